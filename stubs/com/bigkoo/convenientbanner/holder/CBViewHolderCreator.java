package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library, which no registry serves: makes a page holder.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
