package com.ralreza.prototype.ui.fragment.mine;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

/**
 * Makes media holders for a nested banner, one new holder per call.
 */
class ItemFactory implements CBViewHolderCreator<MineFragment.MediaHolder> {
    final MineFragment.BannerViewHolder outer;

    ItemFactory(MineFragment.BannerViewHolder outer) {
        this.outer = outer;
    }

    @Override
    public MineFragment.MediaHolder createHolder() {
        // The fragment is reached through the outer BannerViewHolder.
        return outer.fragment.new MediaHolder();
    }

}
