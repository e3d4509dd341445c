/*
 * Runs a two-field unit converter. A subclass fills factors and calls bindViews to wire a keypad,
 * two inputs and two unit-choice dialogs. Keypad clicks edit fromValue or toValue and write it
 * into the focused input, whose watcher calls recalculate; that converts the source text to the
 * base unit, then to the other unit, and writes the result into the other input. Orange text marks
 * the source input, and each watcher is attached only while its input has focus.
 */
package com.soldevan.calc.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calculator.exchange.pre.R;
import com.soldevan.calc.SpButton;
import com.soldevan.science.BaseFragment;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseConvertFrag extends BaseFragment implements View.OnClickListener {
    protected SpButton fromSpinner;
    protected SpButton toSpinner;
    protected EditText fromInput;
    protected EditText toInput;
    protected TextView fromUnitLabel;
    protected TextView toUnitLabel;
    protected TextView toolbarTitle;


    /**
     * These mirror the two inputs' text for the keypad handlers, and recalculate writes each
     * converted value back into the opposite one.
     */
    protected String fromValue = "";
    protected String toValue = "";
    protected String fromUnit = "";
    protected String toUnit = "";
    protected String baseUnit = "";

    protected View rootView;
    /**
     * Checked item of the from-unit dialog, kept so that reopening the dialog scrolls to the last
     * choice; toIndex does the same for the to-unit dialog.
     */
    int fromIndex = 0;
    AlertDialog fromDialog;
    AlertDialog toDialog;

    /**
     * Maps a unit key to how many of that unit equal one baseUnit. baseUnit needs no entry,
     * because both conversions return the value unchanged for it.
     */
    protected final Map<String, Double> factors = new TreeMap<>();

    int toIndex = 0;


    /**
     * Each unit array entry is read as a label and a unit key separated by a space. The label goes
     * into the text view beside the input, and the key becomes fromUnit or toUnit and must match
     * baseUnit or a key of factors.
     */
    private void setupUnitDialogs(final String[] fromUnits, final String[] toUnits) {
        ((TextView) fromSpinner.findViewById(R.id.tv1)).setText(fromUnit);
        ((TextView) toSpinner.findViewById(R.id.tv1)).setText(toUnit);
        fromUnitLabel.setText(fromUnits[0].split(" ")[0].trim());
        toUnitLabel.setText(toUnits[0].split(" ")[0].trim());

        fromDialog = new AlertDialog.Builder(getActivity()).setSingleChoiceItems(fromUnits, fromIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An entry with no space throws ArrayIndexOutOfBoundsException on parts[1].
                String[] parts = fromUnits[which].split(" ");

                ((TextView) fromSpinner.findViewById(R.id.tv1)).setText(parts[1].trim());
                fromUnit = parts[1].trim();
                fromUnitLabel.setText(parts[0].trim());

                fromIndex = which;
                fromDialog.dismiss();
                // Reconverts at once so the shown pair matches the new unit without further keypad
                // input.
                recalculate();
            }
        }).setNegativeButton("cancel", null).setCustomTitle(createUnitTitle()).create();


        toDialog = new AlertDialog.Builder(getActivity()).setSingleChoiceItems(toUnits, toIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] parts = toUnits[which].split(" ");

                ((TextView) toSpinner.findViewById(R.id.tv1)).setText(parts[1].trim());

                toUnit = parts[1].trim();
                toUnitLabel.setText(parts[0].trim());

                toIndex = which;
                toDialog.dismiss();
                recalculate();
            }
        }).setNegativeButton("cancel", null).setCustomTitle(createUnitTitle()).create();


        fromSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDialog.getListView().setSelection(fromIndex);
                fromDialog.show();
            }
        });

        toSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDialog.getListView().setSelection(toIndex);
                toDialog.show();
            }
        });
    }

    /**
     * Switches to scientific notation when the text has 10 or more characters, then drops a
     * leading zero in the exponent. For example, "0.000123456789" becomes "1.234568e-04" through
     * %e and then "1.234568e-4"; Locale.US keeps the decimal separator a dot.
     */
    private String formatNumber(String text) {
        if (text.length() >= 10) {
            text = String.format(Locale.US, "%e", Double.parseDouble(text));
        } else if (text.contains(".") && text.substring(0, text.indexOf(".")).length() >= 10) {
            text = String.format(Locale.US, "%e", Double.parseDouble(text));
        }

        text = text.toLowerCase();

        if (text.contains("e+0"))
            text = text.replace("e+0", "e");
        else if (text.contains("e-0"))
            text = text.replace("e-0", "e-");

        return text;
    }


    /**
     * Divides by the source unit's factor: 1 ft² gives 1 / 10.7639104, about 0.09290304, which
     * formatNumber renders as "9.290304e-2". A value already in baseUnit is returned untouched and
     * unformatted.
     */
    protected String convertToBase(String sourceUnit, String value) {
        String result = "";
        if (!baseUnit.equals(sourceUnit)) {
            // Zero becomes "0" without a factor lookup. A non-numeric value throws
            // NumberFormatException here, which recalculate catches.
            if (Double.parseDouble(value) == 0) {
                value = "0";
            } else {
                for (String unit : factors.keySet()) {
                    if (unit.equals(sourceUnit)) {
                        result = formatNumber(String.valueOf(Double.parseDouble(value.trim()) / factors.get(unit)));
                    }
                }
                // If sourceUnit has no entry in factors, result stays empty and the empty string
                // is returned.
                value = result;
            }
        }


        return value;
    }


    protected abstract void fillFactors();


    /**
     * bindKeyboard reads contentView, so the subclass must set contentView before calling this.
     * The view lookups must come before setupInputs and setupUnitDialogs, which use those views.
     */
    protected void bindViews(View viewA, View viewB, String[] units1, String[] units2) {
        bindKeyboard();
        fromSpinner = viewA.findViewById(R.id.spinner1);
        toSpinner = viewB.findViewById(R.id.spinner2);
        fromInput = viewA.findViewById(R.id.editText1);
        toInput = viewB.findViewById(R.id.editText2);
        fromUnitLabel = viewA.findViewById(R.id.textView1);
        toUnitLabel = viewB.findViewById(R.id.textView2);

        setupInputs();
        setupUnitDialogs(units1, units2);
    }


    /**
     * Builds a new view on each call, because a single view cannot be the title of both dialogs.
     */
    protected View createUnitTitle() {
        TextView tv = new TextView(getActivity());
        tv.setText("Select unit");
        tv.setTextSize(20f);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 25, 0, 25);

        return tv;
    }

    /**
     * Recalculates after each edit of the input it is attached to; the other two callbacks do
     * nothing.
     */
    class RecalcWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            recalculate();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    }

    protected void setupInputs() {
        // The text is set before any watcher is attached, so these starting values cause no
        // conversion.
        fromInput.setText(fromValue);
        toInput.setText(toValue);
        fromInput.setTextColor(Color.parseColor("#f19a37"));


        // Each input gets its own watcher so it can be detached from that input alone when focus
        // leaves.
        final RecalcWatcher fromWatcher = new RecalcWatcher();
        final RecalcWatcher toWatcher = new RecalcWatcher();

        // Gaining focus marks this input as the source by colouring it orange and the other one
        // dark, and recalculate uses that to pick the direction. Removing the watcher on focus
        // loss stops recalculate's write into this input from calling recalculate again.
        fromInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    fromInput.addTextChangedListener(fromWatcher);
                    fromInput.setTextColor(Color.parseColor("#f19a37"));
                    toInput.setTextColor(Color.parseColor("#080808"));
                } else {
                    fromInput.removeTextChangedListener(fromWatcher);
                }
            }
        });

        toInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    toInput.addTextChangedListener(toWatcher);
                    toInput.setTextColor(Color.parseColor("#f19a37"));
                    fromInput.setTextColor(Color.parseColor("#080808"));
                } else {
                    toInput.removeTextChangedListener(toWatcher);
                }
            }
        });

        // Focusing fromInput runs its listener, which attaches its watcher, so from-to is the
        // starting direction.
        fromInput.requestFocus();
    }

    protected void bindKeyboard() {

        // Routes every keypad button to onClick below.
        View v = contentView.findViewById(R.id.keyboard);
        v.findViewById(R.id.zero).setOnClickListener(this);
        v.findViewById(R.id.one).setOnClickListener(this);
        v.findViewById(R.id.two).setOnClickListener(this);
        v.findViewById(R.id.three).setOnClickListener(this);
        v.findViewById(R.id.four).setOnClickListener(this);
        v.findViewById(R.id.five).setOnClickListener(this);
        v.findViewById(R.id.six).setOnClickListener(this);
        v.findViewById(R.id.seven).setOnClickListener(this);
        v.findViewById(R.id.eight).setOnClickListener(this);
        v.findViewById(R.id.nine).setOnClickListener(this);
        v.findViewById(R.id.dott).setOnClickListener(this);
        v.findViewById(R.id.backSp).setOnClickListener(this);
        v.findViewById(R.id.ac).setOnClickListener(this);
    }


    // -943561 is #f19a37, the text colour of the input being edited
    protected void recalculate() {
        // When toInput is not orange, fromInput is the source. With m² as base and cm² as target,
        // "2" stays "2" as base, and convertFromBase gives 1e4 * 2 = "20000.0".
        try {
            if (toInput.getCurrentTextColor() != -943561) {
                String orig = fromInput.getText().toString().trim();
                orig = normalizeNumber(orig);
                String base=convertToBase(fromUnit, orig);
                base = normalizeNumber(base);
                Log.e("meters", base);
                toValue = normalizeNumber(convertFromBase(toUnit, base));
                toInput.setText(toValue);
            } else if (fromInput.getCurrentTextColor() != -943561) {

                // This is the reverse direction: toInput's text goes from toUnit to base and then
                // into fromUnit.
                String orig = toInput.getText().toString().trim();
                orig = normalizeNumber(orig);
                String base = normalizeNumber(convertToBase(toUnit, orig));
                fromValue = normalizeNumber(convertFromBase(fromUnit, base));
                fromInput.setText(fromValue);
            }
        } catch (Exception e) {
            // Any failure, such as an empty or non-numeric input, is only printed, so the other
            // input keeps its last text.
            e.printStackTrace();
        }
    }


    /**
     * Multiplies by the target's factor, so 0.09290304 m² to ft² gives about 1.0. baseUnit returns
     * the input unchanged, zero returns "0", and an unknown unit returns an empty string.
     */
    protected String convertFromBase(String targetUnit, String base) {
        String dest = "";
        if (!baseUnit.equals(targetUnit)) {
            if (Double.parseDouble(base) == 0) {
                base = "0";
            } else {
                for (String unit : factors.keySet()) {
                    if (unit.equals(targetUnit)) {
                        dest = "" + factors.get(unit) * Double.parseDouble(base.trim());
                        Log.e("dest", dest);
                        dest = formatNumber(dest);
                    }
                }
                base = dest;
            }
        }

        return base;
    }


    /**
     * Appends to the focused input's value, but a lone "0" is replaced: pressing 5 on "0" gives
     * "5" and on "12" gives "125". setText then fires that input's watcher.
     */
    protected void appendDigit(String digit) {
        if (fromInput.hasFocus()) {
            if ("0".equals(fromValue)) {
                fromInput.setText(fromValue = digit);
            } else {
                fromInput.setText(fromValue = fromValue + digit);
            }
        } else if (toInput.hasFocus()) {
            if ("0".equals(toValue)) {
                toInput.setText(toValue = digit);
            } else {
                toInput.setText(toValue = toValue + digit);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one:
                appendDigit("1");
                break;

            case R.id.two:
                appendDigit("2");
                break;

            case R.id.three:
                appendDigit("3");
                break;

            case R.id.four:
                appendDigit("4");
                break;

            case R.id.five:
                appendDigit("5");
                break;

            case R.id.six:
                appendDigit("6");
                break;

            case R.id.seven:
                appendDigit("7");
                break;

            case R.id.eight:
                appendDigit("8");
                break;

            case R.id.nine:
                appendDigit("9");
                break;

            case R.id.zero:
                appendDigit("0");
                break;

            case R.id.dott:
                // A second decimal point is ignored, so "1.5" stays "1.5".
                if (fromInput.hasFocus() && !fromValue.contains(".")) {
                    fromInput.setText(fromValue = fromValue + ".");
                } else if (toInput.hasFocus() && !toValue.contains(".")) {
                    toInput.setText(toValue = toValue + ".");
                }
                break;

            case R.id.backSp:
                // Backspace drops the last character but never leaves the value empty: "12.5"
                // becomes "12.", while "7" or "0" becomes "0".
                if (fromInput.hasFocus()) {
                    if ("0".equals(fromValue)) {
                        fromValue = "0";
                        fromInput.setText(fromValue);
                    } else if (fromValue.length() <= 1) {
                        fromValue = "0";
                        fromInput.setText(fromValue);
                    } else {
                        fromValue = fromValue.substring(0, fromValue.length() - 1);
                        fromInput.setText(fromValue);
                    }
                } else if (toInput.hasFocus()) {
                    if ("0".equals(toValue)) {
                        toValue = "0";
                        toInput.setText(toValue);
                    } else if (toValue.length() <= 1) {
                        toValue = "0";
                        toInput.setText(toValue);
                    } else {
                        toValue = toValue.substring(0, toValue.length() - 1);
                        toInput.setText(toValue);
                    }
                }
                break;

            case R.id.ac:
                // Clears both values to "0", and the focused input's watcher then recalculates the
                // other one from zero.
                fromValue = "0";
                toValue = "0";
                fromInput.setText(fromValue);
                toInput.setText(toValue);
                break;
        }
    }
}
