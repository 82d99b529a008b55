package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ConvenientBanner library, which no registry serves: one page of a banner.
 * createView makes its view, UpdateUI binds it.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T item);
}
