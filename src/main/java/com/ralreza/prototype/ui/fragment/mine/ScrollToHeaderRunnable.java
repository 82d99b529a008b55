/*
 * Scrolls the fragment's scroll view down by the header's measured height divided by display
 * density; for example, a 300 height at density 2.0 scrolls 150. It does nothing once either view
 * field is null, as after unbind.
 */
package com.ralreza.prototype.ui.fragment.mine;

import android.util.DisplayMetrics;

class ScrollToHeaderRunnable implements Runnable {
    final MineFragment fragment;

    ScrollToHeaderRunnable(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scrollview != null && fragment.headerLayout != null) {
            int height = fragment.headerLayout.getMeasuredHeight();
            DisplayMetrics displayMetrics = fragment.scrollview.getResources().getDisplayMetrics();
            fragment.scrollview.scrollBy(0, (int) (height / displayMetrics.density));
        }
    }
}
