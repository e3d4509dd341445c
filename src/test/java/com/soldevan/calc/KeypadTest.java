/*
 * Checks how the digit, point, clear and backspace keys edit the focused field and how the other
 * field follows, including the e-notation used for very large and very small results, also under a
 * German locale.
 */
package com.soldevan.calc;

import static com.soldevan.calc.AppDriver.text;
import static org.junit.Assert.assertEquals;

import com.calculator.exchange.pre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The keypad and display rules of the unit screens, on the Length screen (m to cm).
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    @Test
    public void loneZeroIsReplacedAndBackspaceNeverEmptiesAField() throws Exception {
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, "Length");
        // Clearing sets both fields to "0" instead of leaving them empty.
        AppDriver.tap(activity, R.id.ac);
        assertEquals("0", text(activity, R.id.editText1));
        assertEquals("0", text(activity, R.id.editText2));

        // A key pressed on a lone "0" replaces it, so zero then five reads "5", not "05"; 5.2 ×
        // 100 = 520.
        AppDriver.tap(activity, R.id.zero, R.id.five, R.id.dott, R.id.two);
        assertEquals("5.2", text(activity, R.id.editText1));
        assertEquals("520", text(activity, R.id.editText2));
        AppDriver.tap(activity, R.id.backSp);
        // A trailing point stays on screen but converts as 5, hence 500.
        assertEquals("5.", text(activity, R.id.editText1));
        assertEquals("500", text(activity, R.id.editText2));
        // From "5." the backspaces give "5", then "0", and one more leaves "0", so the field never
        // becomes empty.
        AppDriver.tap(activity, R.id.backSp, R.id.backSp, R.id.backSp);
        assertEquals("0", text(activity, R.id.editText1));
        assertEquals("0", text(activity, R.id.editText2));

        // Typing into the focused second field replaces its lone 0, and the first field is
        // computed back: 7 cm / 100 = 0.07 m.
        activity.findViewById(R.id.editText2).requestFocus();
        AppDriver.tap(activity, R.id.seven);
        assertEquals("0.07", text(activity, R.id.editText1));
    }

    @Test
    public void largeAndSmallResultsShowInENotation() throws Exception {
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, "Length");
        // The expected texts fix the format: a mantissa of up to six decimals with trailing zeros
        // dropped, so 1e12 has no point, and an exponent written as e-17, e12 or e+21.
        AppDriver.choose(activity, R.id.spinner2, 15);
        assertEquals("3.240779e-17", text(activity, R.id.editText2));
        AppDriver.choose(activity, R.id.spinner2, 7);
        assertEquals("1e12", text(activity, R.id.editText2));
        // 1234567890 m gives 1.23456789e21 in that unit, rounded to six decimals as 1.234568.
        AppDriver.tap(activity, R.id.ac, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine, R.id.zero);
        assertEquals("1.234568e+21", text(activity, R.id.editText2));
    }

    @Test
    @Config(qualifiers = "de")
    public void eNotationKeepsItsPointUnderADecimalComma() throws Exception {
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, "Length");
        // Under "de" the mantissa keeps its point instead of taking a comma.
        AppDriver.choose(activity, R.id.spinner1, 15);
        assertEquals("3.085678e+18", text(activity, R.id.editText2));
    }
}
