/*
 * Forwards every click to the presenter's onServiceClick, ignoring which view was clicked and its
 * tag.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

class ServiceClickListener implements View.OnClickListener {
    final MineFragment fragment;

    ServiceClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onServiceClick();
    }

}
