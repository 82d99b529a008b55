/*
 * Fills a MineFragment's dependencies from ten providers. injectMembers first sets the fields
 * declared on the base fragment through BaseFragment_MembersInjector, then assigns the fragment's
 * own fields with the static inject helpers. Each use calls the provider's get(), so the router,
 * Navigator and Presenter providers are queried twice per injection. Whether both calls return the
 * same object depends on each provider's scope. The static helpers can also be called on their own
 * to set a single field.
 */
package com.ralreza.prototype.ui.fragment.mine;

import com.ralreza.prototype.base.Navigator;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Resources2;
import com.ralreza.prototype.base.Router;
import com.ralreza.prototype.common.UserSession;
import com.ralreza.prototype.service.impl.DataRepository;
import com.ralreza.prototype.core.presenter.DataStore;
import com.ralreza.prototype.core.presenter.UserProfile;
import com.ralreza.prototype.ui.base.BaseFragment_MembersInjector;

import common.library.app.storage.Analytics;
import common.lib.app.settings.ApiSettings;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
	private final Provider<DataRepository> repositoryProvider;
	private final Provider<Router> routerProvider;
	/**
	 * Supplies the Navigator, stored both in the base fragment and in this fragment's sexProvider
	 * field.
	 */
	private final Provider<Navigator> sexProvider;
	/**
	 * Supplies the Presenter, assigned to the base fragment's presenter and to this fragment's
	 * userRepository field.
	 */
	private final Provider<Presenter> userRepositoryProvider;
	private final Provider<ApiSettings> apiSettingsProvider;
	private final Provider<UserSession> userSessionProvider;
	/**
	 * Supplies the DataStore that ends up in this fragment's own presenter field, a different type
	 * from the base Presenter.
	 */
	private final Provider<DataStore> presenterProvider;
	private final Provider<Resources2> eventBusProvider;
	private final Provider<Analytics> sharedPrefsProvider;
	private final Provider<UserProfile> userProfileProvider;

	public MineFragment_MembersInjector(
			Provider<DataRepository> repositoryProvider,
			Provider<Router> routerProvider,
			Provider<Navigator> sexProvider,
			Provider<Presenter> userRepositoryProvider,
			Provider<ApiSettings> apiSettingsProvider,
			Provider<UserSession> userSessionProvider,
			Provider<DataStore> presenterProvider,
			Provider<Resources2> eventBusProvider,
			Provider<Analytics> sharedPrefsProvider,
			Provider<UserProfile> userProfileProvider) {
		this.repositoryProvider = repositoryProvider;
		this.routerProvider = routerProvider;
		this.sexProvider = sexProvider;
		this.userRepositoryProvider = userRepositoryProvider;
		this.apiSettingsProvider = apiSettingsProvider;
		this.userSessionProvider = userSessionProvider;
		this.presenterProvider = presenterProvider;
		this.eventBusProvider = eventBusProvider;
		this.sharedPrefsProvider = sharedPrefsProvider;
		this.userProfileProvider = userProfileProvider;
	}

	/**
	 * Static factory equivalent to calling the constructor with the same ten providers in the same
	 * order.
	 */
	public static MembersInjector<MineFragment> create(
			Provider<DataRepository> repositoryProvider,
			Provider<Router> routerProvider,
			Provider<Navigator> sexProvider,
			Provider<Presenter> userRepositoryProvider,
			Provider<ApiSettings> apiSettingsProvider,
			Provider<UserSession> userSessionProvider,
			Provider<DataStore> presenterProvider,
			Provider<Resources2> eventBusProvider,
			Provider<Analytics> sharedPrefsProvider,
			Provider<UserProfile> userProfileProvider) {
		return new MineFragment_MembersInjector(
				repositoryProvider,
				routerProvider,
				sexProvider,
				userRepositoryProvider,
				apiSettingsProvider,
				userSessionProvider,
				presenterProvider,
				eventBusProvider,
				sharedPrefsProvider,
				userProfileProvider);
	}

	@Override
	public void injectMembers(MineFragment instance) {
		// Base fragment fields come first. The fragment's own router field then receives a second
		// get() from the same router provider.
		BaseFragment_MembersInjector.injectDataRepository(instance, repositoryProvider.get());
		BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
		BaseFragment_MembersInjector.injectNavigator(instance, sexProvider.get());
		BaseFragment_MembersInjector.injectPresenter(instance, userRepositoryProvider.get());
		BaseFragment_MembersInjector.injectApiSettings(instance, apiSettingsProvider.get());
		BaseFragment_MembersInjector.injectUserSession(instance, userSessionProvider.get());
		// The Presenter provider feeds userRepository here, while presenter below is filled from
		// the DataStore provider, not the Presenter one.
		injectUserRepository(instance, userRepositoryProvider.get());
		injectRouter(instance, routerProvider.get());
		injectPresenter(instance, presenterProvider.get());
		injectSexProvider(instance, sexProvider.get());
		injectEventBus(instance, eventBusProvider.get());
		injectSharedPrefs(instance, sharedPrefsProvider.get());
		injectUserProfile(instance, userProfileProvider.get());
	}

	/**
	 * Static setter that writes straight to the fragment's field, so that field must be visible
	 * within this package.
	 */
	public static void injectUserRepository(MineFragment instance, Presenter userRepository) {
		instance.userRepository = userRepository;
	}

	public static void injectRouter(MineFragment instance, Router router) {
		instance.router = router;
	}

	public static void injectPresenter(MineFragment instance, DataStore presenter) {
		instance.presenter = presenter;
	}

	public static void injectSexProvider(MineFragment instance, Navigator sexProvider) {
		instance.sexProvider = sexProvider;
	}

	public static void injectEventBus(MineFragment instance, Resources2 eventBus) {
		instance.eventBus = eventBus;
	}

	public static void injectSharedPrefs(MineFragment instance, Analytics sharedPrefs) {
		instance.sharedPrefs = sharedPrefs;
	}

	/**
	 * Sets the UserProfile that the click listeners in this package use for sharing.
	 */
	public static void injectUserProfile(MineFragment instance, UserProfile userProfile) {
		instance.userProfile = userProfile;
	}
}
