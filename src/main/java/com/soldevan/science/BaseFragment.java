package com.soldevan.science;

import android.app.Fragment;
import android.view.View;

/**
 * Parent of every converter screen. Each screen sets contentView to its root in onViewCreated and
 * looks its keypad and inputs up inside it.
 */
public class BaseFragment extends Fragment {
    protected View contentView;

    /**
     * Trims a number's text for display: trailing zeros after the point go, and the point with
     * them, so "10000.0" gives "10000" and "22.500000" gives "22.5". An exponent is kept as it is.
     */
    protected String normalizeNumber(String text) {
        int e = text.toLowerCase().indexOf('e');
        String mantissa = e < 0 ? text : text.substring(0, e);
        if (mantissa.contains(".")) {
            mantissa = mantissa.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return e < 0 ? mantissa : mantissa + text.substring(e);
    }
}
