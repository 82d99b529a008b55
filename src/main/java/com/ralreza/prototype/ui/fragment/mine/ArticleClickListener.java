package com.ralreza.prototype.ui.fragment.mine;

import android.view.View;

import com.ralreza.news.dssz.R;
import com.ralreza.prototype.data.proto.ArticleModels;
import com.ralreza.prototype.data.proto.Articles;
import com.ralreza.prototype.data.proto.ShareModels;

/**
 * Routes article clicks by view id: the w and f ids share, all others open the article.
 */
class ArticleClickListener implements View.OnClickListener {
    final MineFragment fragment;

    ArticleClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag;
        switch (v.getId()) {
            case R.id.w:
                tag = v.getTag();
                if (tag instanceof Articles.ArticleInfo) {
                    Articles.ArticleInfo item = (Articles.ArticleInfo) tag;
                    // Only ArticleInfo tags are shared; any other tag makes the click do nothing.
                    fragment.configLoader.share(item.getShareType(), item.getId(), ShareModels.ShareChannel.wechat);
                }
                break;
            case R.id.f:
                tag = v.getTag();
                if (tag instanceof Articles.ArticleInfo) {
                    Articles.ArticleInfo item = (Articles.ArticleInfo) tag;
                    fragment.configLoader.share(item.getShareType(), item.getId(), ShareModels.ShareChannel.timeline);
                }
                break;
            default:
                tag = v.getTag();
                if (tag instanceof ArticleModels.ArticleItem) {
                    // ArticleItem opens as is; ArticleInfo is passed as its serialized bytes
                    // instead.
                    fragment.router.openArticleItem(fragment.getMainActivity(), (ArticleModels.ArticleItem) tag);
                } else if (tag instanceof Articles.ArticleInfo) {
                    fragment.router.openArticleData(fragment.getMainActivity(), ((Articles.ArticleInfo) tag).toByteString());
                }
                break;
        }
    }

}
