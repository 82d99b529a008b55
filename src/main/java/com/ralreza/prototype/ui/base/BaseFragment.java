/*
 * Holds the dependencies injected from App and binds views with ButterKnife for the lifetime of
 * the fragment's view. Views bound in onCreateView stay valid only until onDestroyView unbinds
 * them, so subclasses must not touch bound views outside that window.
 */
package com.ralreza.prototype.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.prototype.base.Navigator;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Router;
import com.ralreza.prototype.common.UserSession;
import com.ralreza.prototype.service.impl.DataRepository;
import com.ralreza.prototype.ui.MainActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import common.lib.app.settings.ApiSettings;

import javax.inject.Inject;

/**
 * Inflates the layout of getLayoutId() and binds its views with ButterKnife.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Package-private so BaseFragment_MembersInjector, in the same package, can assign these
     * fields.
     */
    @Inject
    DataRepository dataRepository;
    @Inject
    Router router;
    @Inject
    Navigator navigator;
    @Inject
    Presenter presenter;
    @Inject
    ApiSettings apiSettings;
    @Inject
    UserSession userSession;

    /**
     * Nonzero when the tab was selected again; the subclass consumes it on resume.
     */
    public int tabFlag;

    private Unbinder unbinder;


    protected abstract int getLayoutId();


    /**
     * Defaults to true; a subclass returns false to refuse swipe-back.
     */
    protected boolean canSwipeBack() {
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the view references, which must not
        // outlive the view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view is gone.
        unbinder.unbind();
    }


    public MainActivity getMainActivity() {
        // Holds only while the fragment is hosted by MainActivity; when detached, getActivity is
        // null and so is the result.
        return (MainActivity) getActivity();
    }
}
