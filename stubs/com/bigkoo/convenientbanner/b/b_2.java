package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ConvenientBanner library, which no registry serves: one page of a banner.
 * a(Context) makes its view, a(Context, position, item) binds it.
 */
public interface b_2<T> {

    View a(Context context);

    void a(Context context, int position, T item);
}
