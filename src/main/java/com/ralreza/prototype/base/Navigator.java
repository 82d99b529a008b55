/*
 * Holds no state of its own and asks Presenter on every call, so its answers follow whichever user
 * was saved last.
 */
package com.ralreza.prototype.base;

import com.ralreza.prototype.data.model.UserModels;

/**
 * Answers questions about the cached user.
 */
public class Navigator {

    private final Presenter presenter;

    public Navigator(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The cached user's sex, 0 when no user is cached.
     */
    public int getSex() {
        UserModels.UserInfo userInfo = presenter.getUserInfo();
        return userInfo == null ? 0 : userInfo.getSex();
    }
}
