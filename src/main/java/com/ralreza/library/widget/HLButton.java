/*
 * A Button subclass with no behaviour of its own, offering only the constructor that layout
 * inflation uses.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button.
 */
public class HLButton extends Button {

    public HLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
