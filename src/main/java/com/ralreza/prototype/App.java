/*
 * Builds the app's object graph by hand in onCreate, creating each shared object once. The order
 * follows constructor arguments: ApiSettings and DataRepository feed UserProfile and DataStore,
 * and Presenter feeds Router, Navigator and DataStore, so DataStore comes last. The instances go
 * to Dagger's generated MineFragment_MembersInjector through lambdas that always return the same
 * object, and supportFragmentInjector hands dagger.android an injector built from it.
 */
package com.ralreza.prototype;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.liulishuo.filedownloader.FileDownloader;
import com.ralreza.prototype.base.Navigator;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Resources2;
import com.ralreza.prototype.base.Router;
import com.ralreza.prototype.common.UserSession;
import com.ralreza.prototype.core.presenter.DataStore;
import com.ralreza.prototype.core.presenter.UserProfile;
import com.ralreza.prototype.service.impl.DataRepository;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragment_MembersInjector;

import common.lib.app.settings.ApiSettings;
import common.library.app.storage.Analytics;
import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Creates the shared objects once and injects the fragments with them.
 */
public class App extends Application implements HasSupportFragmentInjector {

    private AndroidInjector<Fragment> fragmentInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // FileDownloader must be set up before any download starts, so this runs first.
        FileDownloader.setup(this);
        ApiSettings apiSettings = new ApiSettings(this);
        DataRepository repository = new DataRepository(apiSettings);
        Presenter presenter = new Presenter(this);
        Router router = new Router(presenter);
        Navigator navigator = new Navigator(presenter);
        Resources2 eventBus = new Resources2();
        UserSession userSession = new UserSession();
        Analytics analytics = new Analytics(this);
        UserProfile userProfile = new UserProfile(this, repository);
        DataStore dataStore = new DataStore(repository, presenter, eventBus, userProfile);
        // Each lambda captures the single instance created above, so every injected fragment
        // shares the same repository, stores and event bus rather than getting new ones.
        final MembersInjector<MineFragment> mineInjector = MineFragment_MembersInjector.create(
                () -> repository, () -> router, () -> navigator, () -> presenter, () -> apiSettings,
                () -> userSession, () -> dataStore, () -> eventBus, () -> analytics, () -> userProfile);
        // Every fragment is cast to MineFragment, so this injector serves only MineFragment; any
        // other fragment type asking for injection throws ClassCastException.
        fragmentInjector = fragment -> mineInjector.injectMembers((MineFragment) fragment);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }
}
