/*
 * Supplies the banner widget with a new ImageHolder on each call, each one an inner object bound
 * to the given fragment.
 */
package com.ralreza.prototype.ui.fragment.mine;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class BannerHolderCreator implements CBViewHolderCreator<MineFragment.ImageHolder> {

    final MineFragment fragment;

    BannerHolderCreator(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MineFragment.ImageHolder createHolder() {
        return fragment.new ImageHolder();
    }
}
