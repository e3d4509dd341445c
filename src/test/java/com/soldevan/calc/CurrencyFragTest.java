/*
 * Drives the Currency screen against a rates server on this machine, checking conversion in both
 * directions, the warning when no rates can be had, and the display under a German locale.
 */
package com.soldevan.calc;

import static com.soldevan.calc.AppDriver.text;
import static org.junit.Assert.assertEquals;

import com.calculator.exchange.pre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFragTest {
    /**
     * Positions of entries in the currency dialog's list.
     */
    private static final int USD = 0;
    private static final int GBP = 10;

    @Test
    public void convertsWithStoredRatesBothWays() throws Exception {
        // Two pairs are served; the 0.8 expected at once shows the screen opening on USD to EUR
        // with 1 in the first field.
        MainActivity activity = AppDriver.start("{\"rate\":[{\"n1\":\"USD\",\"n2\":\"EUR\",\"r\":\"0.8\"},"
                + "{\"n1\":\"GBP\",\"n2\":\"USD\",\"r\":\"1.25\"}]}");
        AppDriver.pick(activity, "Currency");
        assertEquals("0.8", text(activity, R.id.editText2));

        AppDriver.choose(activity, R.id.currencySpButton1, GBP);
        assertEquals("GBP", text(activity, R.id.countryTv));
        assertEquals("British Pound Sterling ", text(activity, R.id.textView1));
        AppDriver.choose(activity, R.id.currencySpButton2, USD);
        // GBP to USD is served as it stands, so 1 GBP gives 1.25.
        assertEquals("1", text(activity, R.id.editText1));
        assertEquals("1.25", text(activity, R.id.editText2));

        // Clearing and typing 4 in the first field gives 4 × 1.25 = 5.
        AppDriver.tap(activity, R.id.ac, R.id.four);
        assertEquals("5", text(activity, R.id.editText2));

        // With the second field focused the keypad writes there and the first is computed back: 5
        // / 1.25 = 4.
        activity.findViewById(R.id.editText2).requestFocus();
        AppDriver.tap(activity, R.id.ac, R.id.five);
        assertEquals("4", text(activity, R.id.editText1));
    }

    @Test
    public void warnsNeedNetworkWithoutRates() throws Exception {
        // A null answer stops the server before the refresh runs, so the request fails and nothing
        // is stored; the screen then warns and shows 0.
        MainActivity activity = AppDriver.start(null);
        AppDriver.pick(activity, "Currency");
        assertEquals("Need Network!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.editText2));
    }

    @Test
    @Config(qualifiers = "de")
    public void convertsUnderADecimalComma() throws Exception {
        // Under the "de" qualifier the rate still shows with a point, not a comma.
        MainActivity activity = AppDriver.start("{\"rate\":[{\"n1\":\"USD\",\"n2\":\"EUR\",\"r\":\"0.8\"}]}");
        AppDriver.pick(activity, "Currency");
        assertEquals("0.8", text(activity, R.id.editText2));
    }
}
