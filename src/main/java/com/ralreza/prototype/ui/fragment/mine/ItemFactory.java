/*
 * Creates MediaHolder instances for a banner, binding each to the fragment held by the given
 * BannerViewHolder. That holder's fragment field must be set before createHolder runs.
 */
package com.ralreza.prototype.ui.fragment.mine;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class ItemFactory implements CBViewHolderCreator<MineFragment.MediaHolder> {
    final MineFragment.BannerViewHolder bannerViewHolder;

    ItemFactory(MineFragment.BannerViewHolder bannerViewHolder) {
        this.bannerViewHolder = bannerViewHolder;
    }

    @Override
    public MineFragment.MediaHolder createHolder() {
        // The fragment is reached through the BannerViewHolder.
        return bannerViewHolder.fragment.new MediaHolder();
    }

}
