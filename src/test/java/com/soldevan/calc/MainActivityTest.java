/*
 * Checks the first screen after launch, then that each menu entry puts its own title and default
 * result in place, all with no rates server.
 */
package com.soldevan.calc;

import static com.soldevan.calc.AppDriver.text;
import static org.junit.Assert.assertEquals;

import com.calculator.exchange.pre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensOnAreaWithDefaultsAndEachMenuEntryOpensItsScreen() throws Exception {
        MainActivity activity = AppDriver.start(null);
        assertEquals("Area", text(activity, R.id.toolbar_title));
        assertEquals("1", text(activity, R.id.editText1));
        assertEquals("10000", text(activity, R.id.editText2));

        // Pairs of menu title and the second field's expected default; Currency expects 0 because
        // no rates are available.
        String[][] screens = {{"Currency", "0"}, {"Area", "10000"}, {"Length", "100"}, {"Speed", "0.001"},
                {"Temperature", "32"}, {"Timing", "60"}, {"Volume", "1000"}, {"Mass", "1000"}};
        for (String[] screen : screens) {
            AppDriver.pick(activity, screen[0]);
            assertEquals(screen[0], text(activity, R.id.toolbar_title));
            assertEquals(screen[1], text(activity, R.id.editText2));
        }
    }
}
