package com.soldevan.calc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tappable currency picker. Its layout holds the ImageView banner with the flag and the
 * TextView countryTv with the currency code.
 */
public class CurrSpButton extends LinearLayout {
    public CurrSpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
