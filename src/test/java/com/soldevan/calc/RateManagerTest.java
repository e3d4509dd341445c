/*
 * Tests how the rate refresh stores the server's answer, which stored file is used when no answer
 * comes, and how convert looks up pairs.
 */
package com.soldevan.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.soldevan.calc.rates.RateEntry;
import com.soldevan.calc.rates.RateFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {
    /**
     * OLD and NEW differ only in the USD to EUR rate, so the loaded rate, 0.8 or 0.9, tells which
     * stored answer was read.
     */
    private static final String OLD = "{\"rate\":[{\"n1\":\"USD\",\"n2\":\"EUR\",\"r\":\"0.8\"}]}";
    private static final String NEW = "{\"rate\":[{\"n1\":\"USD\",\"n2\":\"EUR\",\"r\":\"0.9\"}]}";

    @Test
    public void refreshStoresTheAnswerUnderItsTimeAndLastUpdatedFollows() throws Exception {
        MainActivity activity = AppDriver.start(NEW);
        String name = RateManager.dataFileName;
        assertTrue(name.matches("currency_data_\\d+"));
        assertEquals(NEW, RateFileStore.readFile(activity, name));
        // substring(14) drops the 14-character "currency_data_" prefix, leaving the milliseconds
        // that lastUpdated is expected to be formatted from.
        assertEquals(RateManager.formatDate(new Date(Long.parseLong(name.substring(14)))), RateManager.lastUpdated);
        assertEquals("0.9", RateManager.loadRates(activity).get(0).getRate());
    }

    @Test
    public void withoutAnswerTheNewestStoredFileIsUsed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The files are written out of order; with no answer, the one with the largest time in its
        // name, 1600000000000, is expected, not the last one written.
        RateFileStore.writeFile(context, "currency_data_0900000000000", OLD);
        RateFileStore.writeFile(context, "currency_data_1600000000000", NEW);
        RateFileStore.writeFile(context, "currency_data_1500000000000", OLD);
        AppDriver.start(null);
        assertEquals("currency_data_1600000000000", RateManager.dataFileName);
        assertEquals(RateManager.formatDate(new Date(1600000000000L)), RateManager.lastUpdated);
        assertEquals("0.9", RateManager.loadRates(context).get(0).getRate());
    }

    @Test
    public void anAnswerAfterARefreshWithNoneAndNoStoredFileIsStoredAndLoaded() throws Exception {
        // The first start finds neither an answer nor a stored file; the second, in the same
        // process, must still store and load the answer it gets.
        AppDriver.start(null);
        MainActivity activity = AppDriver.startAgain(NEW);
        assertEquals("0.9", RateManager.loadRates(activity).get(0).getRate());
    }

    @Test
    public void convertFindsThePairEitherWayRound() {
        ArrayList<RateEntry> rates = new ArrayList<>();
        RateEntry entry = new RateEntry();
        entry.setFromCurrency("USD");
        entry.setToCurrency("EUR");
        entry.setRate("0.5");
        rates.add(entry);
        // Expected: the same currency gives 1, a stored pair gives its rate, the reversed pair
        // gives 1 / 0.5 = 2, and an unknown pair or a null list gives 0. A delta of 0 demands
        // exact doubles.
        assertEquals(1.0, RateManager.convert(rates, "JPY", "JPY"), 0);
        assertEquals(0.5, RateManager.convert(rates, "USD", "EUR"), 0);
        assertEquals(2.0, RateManager.convert(rates, "EUR", "USD"), 0);
        assertEquals(0.0, RateManager.convert(rates, "USD", "GBP"), 0);
        assertEquals(0.0, RateManager.convert(null, "USD", "EUR"), 0);
    }
}
