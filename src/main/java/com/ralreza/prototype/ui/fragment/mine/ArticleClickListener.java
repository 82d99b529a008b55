/*
 * Routes clicks on article rows of the mine fragment. The view id chooses between sharing through
 * one of two channels and opening the article, and the view's tag supplies the article. The
 * fragment's userProfile and router fields are read at click time, so they must be injected before
 * any click arrives.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.data.model.RouteModels;
import com.ralreza.prototype.data.model.ArticleData;
import com.ralreza.prototype.data.proto.ShareModels;

class ArticleClickListener implements View.OnClickListener {
    final MineFragment fragment;

    ArticleClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag;
        // Every branch ignores a tag of an unexpected type, so a view without a tag does nothing.
        switch (v.getId()) {
            case R.id.w:
                tag = v.getTag();
                if (tag instanceof ArticleData.ArticleInfo) {
                    ArticleData.ArticleInfo item = (ArticleData.ArticleInfo) tag;
                    fragment.userProfile.share(item.getShareType(), item.getId(), ShareModels.ShareChannel.wechat);
                }
                break;
            case R.id.f:
                tag = v.getTag();
                if (tag instanceof ArticleData.ArticleInfo) {
                    ArticleData.ArticleInfo item = (ArticleData.ArticleInfo) tag;
                    fragment.userProfile.share(item.getShareType(), item.getId(), ShareModels.ShareChannel.timeline);
                }
                break;
            default:
                tag = v.getTag();
                if (tag instanceof RouteModels.ArticleItem) {
                    fragment.router.openArticleItem(fragment.getMainActivity(), (RouteModels.ArticleItem) tag);
                } else if (tag instanceof ArticleData.ArticleInfo) {
                    // An ArticleInfo tag is passed on serialized to a ByteString instead of as the
                    // object.
                    fragment.router.openArticleData(fragment.getMainActivity(), ((ArticleData.ArticleInfo) tag).toByteString());
                }
                break;
        }
    }

}
