/*
 * An empty ScrollView subclass with only the constructor that layout inflation calls, so it
 * behaves exactly like ScrollView.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view.
 */
public class CompatibleScrollview extends ScrollView {

    public CompatibleScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
