/*
 * A GridLayout subclass adding nothing, with only the constructor that layout inflation calls.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * A grid layout.
 */
public class HLGridLayout extends GridLayout {

    public HLGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
