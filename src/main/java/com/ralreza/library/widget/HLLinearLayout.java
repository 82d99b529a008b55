/*
 * A LinearLayout subclass that adds nothing, exposing only the constructor layout inflation calls.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout.
 */
public class HLLinearLayout extends LinearLayout {

    public HLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
