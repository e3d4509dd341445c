/*
 * Checks the Temperature screen. Celsius typed in the first field is converted to each scale in
 * the second, and values typed in the second field are converted back. The first field is
 * recomputed when either unit changes.
 */
package com.soldevan.calc;

import static com.soldevan.calc.AppDriver.text;
import static org.junit.Assert.assertEquals;

import com.calculator.exchange.pre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TempFragTest {
    /**
     * Entry positions in the two unit dialogs: Kelvin, Rankine and Reaumur share positions in both
     * lists, while the first list starts with Celsius and the second with Fahrenheit.
     */
    private static final int KELVIN = 2;
    private static final int RANKINE = 3;
    private static final int REAUMUR = 4;
    private static final int CELSIUS_IN_LIST1 = 0;
    private static final int FAHRENHEIT_IN_LIST1 = 1;
    private static final int FAHRENHEIT_IN_LIST2 = 0;

    @Test
    public void convertsEveryScaleThroughCelsiusBothWays() throws Exception {
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, "Temperature");
        AppDriver.tap(activity, R.id.ac, R.id.one, R.id.zero, R.id.zero);
        // 100 °C is 212 °F, 373.15 K, 671.67 °R and 80 °Ré (100 × 0.8).
        assertEquals("212", text(activity, R.id.editText2));
        AppDriver.choose(activity, R.id.spinner2, KELVIN);
        assertEquals("373.15", text(activity, R.id.editText2));
        AppDriver.choose(activity, R.id.spinner2, RANKINE);
        assertEquals("671.67", text(activity, R.id.editText2));
        AppDriver.choose(activity, R.id.spinner2, REAUMUR);
        assertEquals("80", text(activity, R.id.editText2));

        activity.findViewById(R.id.editText2).requestFocus();
        // 8 °Ré back to Celsius is 8 × 1.25 = 10; as kelvin 8 − 273.15 = −265.15; as Rankine 8 ×
        // 5/9 − 273.15 = −268.706 to three decimals.
        AppDriver.tap(activity, R.id.ac, R.id.eight);
        assertEquals("10", text(activity, R.id.editText1));
        AppDriver.choose(activity, R.id.spinner2, KELVIN);
        assertEquals("-265.15", text(activity, R.id.editText1));
        AppDriver.choose(activity, R.id.spinner2, RANKINE);
        assertEquals("-268.706", text(activity, R.id.editText1));
        // Changing the first unit recomputes the first field from the second, which keeps its 8
        // °R.
        AppDriver.choose(activity, R.id.spinner1, FAHRENHEIT_IN_LIST1);
        assertEquals("-451.671", text(activity, R.id.editText1));
        AppDriver.choose(activity, R.id.spinner1, CELSIUS_IN_LIST1);
        // The second field keeps its 8, now read as Fahrenheit, and the first becomes (8 − 32) ×
        // 5/9 = −13.333.
        AppDriver.choose(activity, R.id.spinner2, FAHRENHEIT_IN_LIST2);
        assertEquals("8", text(activity, R.id.editText2));
        assertEquals("-13.333", text(activity, R.id.editText1));
    }

    @Test
    @Config(qualifiers = "de")
    public void convertsUnderADecimalComma() throws Exception {
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, "Temperature");
        // 300 K is 26.85 °C, and 26.85 × 1.8 + 32 = 80.33 °F, shown with a point under "de".
        AppDriver.choose(activity, R.id.spinner1, KELVIN);
        AppDriver.tap(activity, R.id.ac, R.id.three, R.id.zero, R.id.zero);
        assertEquals("80.33", text(activity, R.id.editText2));
    }
}
