/*
 * Keeps the exchange rates for the calculator. refreshRates fetches rate JSON over HTTP on a
 * background thread and stores it in a private file, loadRates reads that file back into RateEntry
 * objects, and convert derives the rate between two currency codes from those entries. The static
 * fields are state shared by all callers: dataFileName names the file that both refresh and load
 * use, updating is true while a refresh runs, and lastUpdated holds the formatted creation time of
 * the stored data. Loading before any refresh has written or picked a file reads a file that may
 * not exist, and the result is an empty list. createCurrencyList supplies the rows shown by
 * CurrencyListAdapter.
 */
package com.soldevan.calc;

import android.content.Context;

import com.calculator.exchange.pre.R;
import com.soldevan.calc.rates.RateEntry;
import com.soldevan.calc.rates.RateFileStore;
import com.soldevan.calc.rates.RateHttpClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateManager {
    /**
     * Set once when the class loads, so each process starts with its own name of the form
     * currency_data_ followed by milliseconds. Splitting it on "_" gives three parts, which
     * refreshRates and findLatestDataFile rely on.
     */
    public static String dataFileName = "currency_data_" + new Date().getTime();
    /**
     * True from the moment refreshRates is called until its background thread finishes, including
     * when that thread returns early or fails.
     */
    public static boolean updating = false;
    /**
     * Stays empty until a refresh records the creation time of the stored data.
     */
    public static String lastUpdated = "";

    /**
     * Returns the rate from fromCur to toCur, taken from the first entry whose text form contains
     * both codes. Equal codes give 1.0. No matching entry, a null argument or an unparsable rate
     * gives 0.0. For an entry USD to EUR with rate "0.9", convert(rates, "EUR", "USD") returns 1 /
     * 0.9, about 1.111.
     */
    public static Double convert(ArrayList<RateEntry> rates, String fromCur, String toCur) {
        try {
            if (fromCur.equals(toCur)) {
                return 1.0;
            }

            for (int i = 0; i < rates.size(); i++) {
                RateEntry entry = rates.get(i);
                String rateText = entry.toString();
                // contains looks for the codes anywhere in the text built by RateEntry.toString,
                // so the order of the two codes does not matter at this point; the direction is
                // settled below.
                if (rateText.contains(fromCur) && rateText.contains(toCur)) {
                    // Each pair is stored in one direction only; the reverse uses the inverse rate
                    if (fromCur.equals(entry.getFromCurrency()) && toCur.equals(entry.getToCurrency())) {
                        return Double.parseDouble(entry.getRate());
                    } else {
                        // A stored rate of "0" gives Infinity here rather than an exception.
                        return 1 / Double.parseDouble(entry.getRate());
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Formats with a 24-hour clock in the default time zone, as year-month-day followed by
     * hours:minutes:seconds. A new formatter is made on each call, so no SimpleDateFormat instance
     * is shared between the refresh thread and other threads.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Builds the fixed list of 64 currencies in display order. Each label ends with the
     * three-letter code after its last space, and each entry pairs that label with a flag
     * drawable. Every call builds a new list.
     */
    public static ArrayList<CurrencyListAdapter.CurrencyItem> createCurrencyList() {
        ArrayList<CurrencyListAdapter.CurrencyItem> list = new ArrayList<CurrencyListAdapter.CurrencyItem>();
        list.add(new CurrencyListAdapter.CurrencyItem("US Dollar USD", R.drawable.currency_usd));
        list.add(new CurrencyListAdapter.CurrencyItem("Euro EUR", R.drawable.currency_eur));
        list.add(new CurrencyListAdapter.CurrencyItem("Hong Kong Dollor HKD", R.drawable.currency_hkd));
        list.add(new CurrencyListAdapter.CurrencyItem("Japanese Yen JPY", R.drawable.currency_jpy));
        list.add(new CurrencyListAdapter.CurrencyItem("Chinese Yuan CNY", R.drawable.currency_cny));
        list.add(new CurrencyListAdapter.CurrencyItem("Algerian Dinar DZD", R.drawable.currency_dzd));
        list.add(new CurrencyListAdapter.CurrencyItem("Argentine Peso ARS", R.drawable.currency_ars));
        list.add(new CurrencyListAdapter.CurrencyItem("Austalian Dollar AUD", R.drawable.currency_aud));
        list.add(new CurrencyListAdapter.CurrencyItem("Belarusian Ruble BYR", R.drawable.currency_byr));
        list.add(new CurrencyListAdapter.CurrencyItem("Brazilian Real BRL", R.drawable.currency_brl));
        list.add(new CurrencyListAdapter.CurrencyItem("British Pound Sterling GBP", R.drawable.currency_gbp));
        list.add(new CurrencyListAdapter.CurrencyItem("Brunei Dollar BND", R.drawable.currency_bnd));
        list.add(new CurrencyListAdapter.CurrencyItem("Cambodian Riel KHR", R.drawable.currency_khr));
        list.add(new CurrencyListAdapter.CurrencyItem("Canadian Dollar CAD", R.drawable.currency_cad));
        list.add(new CurrencyListAdapter.CurrencyItem("Chilean Peso CLP", R.drawable.currency_clp));
        list.add(new CurrencyListAdapter.CurrencyItem("Colombian Peso COP", R.drawable.currency_cop));
        list.add(new CurrencyListAdapter.CurrencyItem("Costa Rican Colon CRC", R.drawable.currency_crc));
        list.add(new CurrencyListAdapter.CurrencyItem("Crotian Kuna HRK", R.drawable.currency_hrk));
        list.add(new CurrencyListAdapter.CurrencyItem("Czech Republic Korna CZK", R.drawable.currency_czk));
        list.add(new CurrencyListAdapter.CurrencyItem("Danish Krone DKK", R.drawable.currency_dkk));
        list.add(new CurrencyListAdapter.CurrencyItem("Egyptian Pound EGP", R.drawable.currency_egp));
        list.add(new CurrencyListAdapter.CurrencyItem("Hungarian Forint HUF", R.drawable.currency_huf));
        list.add(new CurrencyListAdapter.CurrencyItem("Icelandic Krona ISK", R.drawable.currency_isk));
        list.add(new CurrencyListAdapter.CurrencyItem("Indian Rupee INR", R.drawable.currency_inr));
        list.add(new CurrencyListAdapter.CurrencyItem("Indonesian Rupiah IDR", R.drawable.currency_idr));
        list.add(new CurrencyListAdapter.CurrencyItem("Ifapi Dinar IQD", R.drawable.currency_iqd));
        list.add(new CurrencyListAdapter.CurrencyItem("Israeli New Shaqel ILS", R.drawable.currency_ils));
        list.add(new CurrencyListAdapter.CurrencyItem("Jordanian Dinar JOD", R.drawable.currency_jod));
        list.add(new CurrencyListAdapter.CurrencyItem("Kenyan Shilling KES", R.drawable.currency_kes));
        list.add(new CurrencyListAdapter.CurrencyItem("Kuwaiti Dinar KWD", R.drawable.currency_kwd));
        list.add(new CurrencyListAdapter.CurrencyItem("Laotian Kip LAK", R.drawable.currency_lak));
        list.add(new CurrencyListAdapter.CurrencyItem("Labanese Pound LBP", R.drawable.currency_lbp));
        list.add(new CurrencyListAdapter.CurrencyItem("Macanese Pataca MOP", R.drawable.currency_mop));
        list.add(new CurrencyListAdapter.CurrencyItem("Malaysian Ringgit MYR", R.drawable.currency_myr));
        list.add(new CurrencyListAdapter.CurrencyItem("Mexicn Peso MXN", R.drawable.currency_mxn));
        list.add(new CurrencyListAdapter.CurrencyItem("Moroccan Dirham MAD", R.drawable.currency_mad));
        list.add(new CurrencyListAdapter.CurrencyItem("Myanmar Kyat MMK", R.drawable.currency_mmk));
        list.add(new CurrencyListAdapter.CurrencyItem("New Taiwan Dollar TWD", R.drawable.currency_twd));
        list.add(new CurrencyListAdapter.CurrencyItem("New Zealand Dollar NZD", R.drawable.currency_nzd));
        list.add(new CurrencyListAdapter.CurrencyItem("NorWegian Krone NOK", R.drawable.currency_nok));
        list.add(new CurrencyListAdapter.CurrencyItem("Offshore RMB CNH", R.drawable.currency_cnh));
        list.add(new CurrencyListAdapter.CurrencyItem("Omani Rial OMR", R.drawable.currency_omr));
        list.add(new CurrencyListAdapter.CurrencyItem("Philippine Peso PHP", R.drawable.currency_php));
        list.add(new CurrencyListAdapter.CurrencyItem("Polish Zloty PLN", R.drawable.currency_pln));
        list.add(new CurrencyListAdapter.CurrencyItem("Qatari Rial QAR", R.drawable.currency_qar));
        list.add(new CurrencyListAdapter.CurrencyItem("Romanian Leu RON", R.drawable.currency_ron));
        list.add(new CurrencyListAdapter.CurrencyItem("Russian Ruble RUB", R.drawable.currency_rub));
        list.add(new CurrencyListAdapter.CurrencyItem("Saudi Riyal SAR", R.drawable.currency_sar));
        list.add(new CurrencyListAdapter.CurrencyItem("Serbian Dinar RSD", R.drawable.currency_rsd));
        list.add(new CurrencyListAdapter.CurrencyItem("Singapore Dollar SGD", R.drawable.currency_sgd));
        list.add(new CurrencyListAdapter.CurrencyItem("South African Rand ZAR", R.drawable.currency_zar));
        list.add(new CurrencyListAdapter.CurrencyItem("South Korean Won KRW", R.drawable.currency_krw));
        list.add(new CurrencyListAdapter.CurrencyItem("Sri Lankan Rupee LKR", R.drawable.currency_lkr));
        list.add(new CurrencyListAdapter.CurrencyItem("Swedish Krona SEK", R.drawable.currency_sek));
        list.add(new CurrencyListAdapter.CurrencyItem("Swiss Franc CHF", R.drawable.currency_chf));
        list.add(new CurrencyListAdapter.CurrencyItem("Syrian Pound SYP", R.drawable.currency_syp));
        list.add(new CurrencyListAdapter.CurrencyItem("Tanzanian SHilling TZS", R.drawable.currency_tzs));
        list.add(new CurrencyListAdapter.CurrencyItem("Thai Baht THB", R.drawable.currency_thb));
        list.add(new CurrencyListAdapter.CurrencyItem("Turkish Lira TRY", R.drawable.currency_try));
        list.add(new CurrencyListAdapter.CurrencyItem("Ugandan Shilling UGX", R.drawable.currency_ugx));
        list.add(new CurrencyListAdapter.CurrencyItem("Ukraninian Hryvnia UAH", R.drawable.currency_uah));
        list.add(new CurrencyListAdapter.CurrencyItem("Unitd Arab Emirates Dirham AED", R.drawable.currency_aed));
        list.add(new CurrencyListAdapter.CurrencyItem("Vietnamese Dong VND", R.drawable.currency_vnd));
        list.add(new CurrencyListAdapter.CurrencyItem("Zambian Kwacha ZMW", R.drawable.currency_zmw));
        return list;
    }

    /**
     * Expects an object whose "rate" array holds objects with string fields n1 (source code), n2
     * (target code) and r (rate). Parsing stops at the first error and keeps the entries read
     * before it. Malformed or empty text gives an empty list, never null.
     */
    private static ArrayList<RateEntry> parseRates(String json) {
        ArrayList<RateEntry> list = new ArrayList<RateEntry>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("rate");
            for (int i = 0; i < array.length(); i++) {
                RateEntry entry = new RateEntry();
                JSONObject rate = array.getJSONObject(i);
                entry.setFromCurrency(rate.getString("n1"));
                entry.setToCurrency(rate.getString("n2"));
                entry.setRate(rate.getString("r"));
                list.add(entry);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return list;
    }

    /**
     * Returns at once, because the network call and the file work run on a new thread. The lock is
     * held only while the flag is set and the thread is started, not during the request.
     */
    public static synchronized void refreshRates(final Context context) {
        updating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The system property rates.url points the refresh at another server
                    String json = RateHttpClient.postRequest(System.getProperty("rates.url", "http://api.example:8089/changesRates"), "a=123@456&b=789456");
                    // A non-empty response overwrites the file under this process's name. An empty
                    // one switches dataFileName to an existing stored file, so loadRates reads the
                    // earlier data. With no stored file the name and lastUpdated stay unchanged, so
                    // a later answer is still stored under the name.
                    if (!json.isEmpty()) {
                        RateFileStore.writeFile(context, dataFileName, json);
                    } else {
                        String latest = findLatestDataFile(context);
                        if (latest.isEmpty()) {
                            // Returning here still runs the finally block below, so updating is
                            // cleared on this path too.
                            return;
                        }
                        // A later non-empty response in this process is then written over this
                        // older file, because writes also go to dataFileName.
                        dataFileName = latest;
                    }

                    // The file name ends with its creation time in milliseconds
                    String startDate = dataFileName.split("_")[2].trim();
                    // If the third part of the name is not a number, NumberFormatException is
                    // thrown and caught below, and lastUpdated keeps its old value.
                    lastUpdated = formatDate(new Date(Long.parseLong(startDate)));
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    updating = false;
                }
            }
        }).start();
    }

    /**
     * Reads the file named by the current dataFileName and parses it. A missing or unreadable file
     * gives an empty list, because readFile returns an empty string and parseRates turns bad text
     * into an empty list. Null comes back only when another exception escapes, for example from a
     * null context.
     */
    public static ArrayList<RateEntry> loadRates(Context context) {
        ArrayList<RateEntry> list = null;
        try {
            String json = RateFileStore.readFile(context, dataFileName);
            list = parseRates(json);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return list;
    }

    /**
     * Scanning from the end of the sorted listing, takes the first name that splits into exactly
     * three parts on "_". The timestamps have the same number of digits, so that is the newest
     * file. Returns an empty string when none match or the directory cannot be listed.
     */
    private static String findLatestDataFile(Context context) {
        String result = "";
        try {
            // listFiles returns null if the directory cannot be listed; the sort then throws, the
            // exception is caught, and the result stays an empty string.
            File[] files = context.getFilesDir().listFiles();
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                String name = files[i].getName();
                if (name.split("_").length == 3) {
                    result = name;
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

}
