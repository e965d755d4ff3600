/*
 * Subclasses AppCompatButton and adds only the three standard view constructors, so code and XML
 * layouts can create it by its own type.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The full-width action button at the bottom of a screen.
 */
public class BottomButton extends AppCompatButton {
    public BottomButton(Context context) {
        super(context);
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
