package com.soldevan.calc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tappable unit picker. Its layout holds the TextView tv1 that shows the chosen unit.
 */
public class SpButton extends LinearLayout {
    public SpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
