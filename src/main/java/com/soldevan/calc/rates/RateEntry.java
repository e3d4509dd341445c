/*
 * Holds one stored exchange rate as a source code, a target code and the rate kept as text, which
 * is parsed only when a conversion needs it.
 */
package com.soldevan.calc.rates;

public class RateEntry {
    private String fromCurrency;
    private String toCurrency;
    private String rate;

    public String getFromCurrency() {
        return fromCurrency;
    }

    public void setFromCurrency(String fromCurrency) {
        this.fromCurrency = fromCurrency;
    }

    public String getToCurrency() {
        return toCurrency;
    }

    public void setToCurrency(String toCurrency) {
        this.toCurrency = toCurrency;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * The text contains both codes, and RateManager.convert searches this string to find the entry
     * for a pair.
     */
    @Override
    public String toString() {
        return "RateEntry{" +
                "fromCurrency='" + fromCurrency + '\'' +
                ", toCurrency='" + toCurrency + '\'' +
                ", rate='" + rate + '\'' +
                '}';
    }
}
