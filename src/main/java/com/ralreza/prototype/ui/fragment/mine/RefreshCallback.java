/*
 * Listens for the swipe gesture and asks the fragment's presenter to fetch the user again, keeping
 * no state beyond the fragment it was built for.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: refetches the user; onUserLoaded ends the refresh.
 */
class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    final MineFragment fragment;

    RefreshCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.fetchUserInfo();
    }
}
