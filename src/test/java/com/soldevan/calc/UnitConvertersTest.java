/*
 * Runs one conversion per unit screen through the keypad and the second unit dialog, checking the
 * shown texts exactly, e-notation included.
 */
package com.soldevan.calc;

import static com.soldevan.calc.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calculator.exchange.pre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConvertersTest {
    /**
     * Opens the screen, clears it and types the digit key, checks the other field, then picks
     * entry toUnit of the second unit dialog and checks the other field again.
     */
    private MainActivity convert(String screen, int key, String expected, int toUnit, String expectedInUnit)
            throws Exception {
        // Each call starts a new activity, so each test begins from the screen's defaults.
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, screen);
        // Clearing first leaves the field holding just the tapped digit; for example, 2 on Area
        // gives 20000 in the default second unit.
        AppDriver.tap(activity, R.id.ac, key);
        assertEquals(expected, text(activity, R.id.editText2));
        AppDriver.choose(activity, R.id.spinner2, toUnit);
        assertEquals(expectedInUnit, text(activity, R.id.editText2));
        return activity;
    }

    @Test
    public void area() throws Exception {
        MainActivity activity = convert("Area", R.id.two, "20000", 4, "0.02");
        // The label beside the second field reads "Are" while the picker shows "are", so the two
        // are checked separately.
        assertEquals("Are", text(activity, R.id.textView2));
        assertEquals("are", ((TextView) activity.findViewById(R.id.spinner2).findViewById(R.id.tv1)).getText());
    }

    @Test
    public void length() throws Exception {
        convert("Length", R.id.three, "300", 13, "9.8425197");
    }

    @Test
    public void speed() throws Exception {
        convert("Speed", R.id.five, "0.005", 2, "18");
    }

    @Test
    public void timing() throws Exception {
        // Small results are expected in e-notation, here 1.984127e-4.
        convert("Timing", R.id.two, "120", 3, "1.984127e-4");
    }

    @Test
    public void volume() throws Exception {
        convert("Volume", R.id.two, "2000", 12, "1.572292e-2");
    }

    @Test
    public void mass() throws Exception {
        MainActivity activity = convert("Mass", R.id.three, "3000", 7, "15000");
        // Entry 5 of the second dialog is shown as "lb", and its result is expected as 6.613868e0,
        // in e-notation even at exponent 0.
        AppDriver.choose(activity, R.id.spinner2, 5);
        assertEquals("lb", ((TextView) activity.findViewById(R.id.spinner2).findViewById(R.id.tv1)).getText());
        assertEquals("6.613868e0", text(activity, R.id.editText2));
    }
}
