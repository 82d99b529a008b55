/*
 * A TextView subclass that adds nothing, exposing only the constructor layout inflation calls.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view.
 */
public class HLTextView extends TextView {

    public HLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
