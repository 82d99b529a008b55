/*
 * Opens the article carried in a clicked view's tag through the fragment's router, using the main
 * activity. Views whose tag is not an ArticleItem are ignored.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

import com.ralreza.prototype.data.model.RouteModels;

class TagClickListener implements View.OnClickListener {
    final MineFragment fragment;

    TagClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof RouteModels.ArticleItem) {
            fragment.router.openArticleItem(fragment.getMainActivity(), (RouteModels.ArticleItem) tag);
        }
    }
}
