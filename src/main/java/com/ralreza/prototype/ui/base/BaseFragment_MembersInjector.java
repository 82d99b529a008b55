/*
 * Static setters, one for each @Inject field of BaseFragment, that a subclass's generated injector
 * calls in turn. They sit in BaseFragment's package because the fields are package-private. Each
 * only assigns the value it is given, so a fragment has whatever its caller passed, and App passes
 * the same instances to every fragment.
 */
package com.ralreza.prototype.ui.base;

import com.ralreza.prototype.base.Navigator;
import com.ralreza.prototype.base.Presenter;
import com.ralreza.prototype.base.Router;
import com.ralreza.prototype.common.UserSession;
import com.ralreza.prototype.service.impl.DataRepository;

import common.lib.app.settings.ApiSettings;

/**
 * Sets BaseFragment's injected fields, one static injector a field.
 */
public final class BaseFragment_MembersInjector {

	public static void injectDataRepository(BaseFragment instance, DataRepository dataRepository) {
		instance.dataRepository = dataRepository;
	}

	public static void injectRouter(BaseFragment instance, Router router) {
		instance.router = router;
	}

	public static void injectNavigator(BaseFragment instance, Navigator navigator) {
		instance.navigator = navigator;
	}

	public static void injectPresenter(BaseFragment instance, Presenter presenter) {
		instance.presenter = presenter;
	}

	public static void injectApiSettings(BaseFragment instance, ApiSettings apiSettings) {
		instance.apiSettings = apiSettings;
	}

	public static void injectUserSession(BaseFragment instance, UserSession userSession) {
		instance.userSession = userSession;
	}
}
