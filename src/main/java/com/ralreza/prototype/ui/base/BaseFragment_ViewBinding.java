/*
 * The ButterKnife binding for BaseFragment: the constructor binds nothing and unbind releases
 * nothing, so a subclass binding that extends it can call super.unbind() as @CallSuper requires.
 */
package com.ralreza.prototype.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * BaseFragment binds no views of its own; subclasses' bindings extend this one.
 */
public class BaseFragment_ViewBinding implements Unbinder {

    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
