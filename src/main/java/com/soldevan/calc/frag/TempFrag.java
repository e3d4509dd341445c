/*
 * Converts a temperature typed in one of two fields into the other field's unit, in either
 * direction. The formulas use degrees Celsius as the base: recalculate passes the edited field's
 * text through toBaseValue into Celsius, then through fromBaseValue into the other unit, and
 * formatNumber shortens long results. The edited field is the one with orange text. Focusing a
 * field turns it orange and attaches a watcher, so each change to it recalculates the other field.
 * The on-screen keypad edits fromValue or toValue and writes it back, which fires that watcher.
 * onCreateView inflates the layout; onViewCreated sets the defaults and then calls setupSpinners
 * to wire the views and dialogs.
 */
package com.soldevan.calc.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calculator.exchange.pre.R;
import com.soldevan.calc.SpButton;
import com.soldevan.science.BaseFragment;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TempFrag extends BaseFragment implements View.OnClickListener {
    protected final Map<String, Double> factors= new TreeMap<>();
    protected View rootView;
    protected TextView titleView;
    protected EditText fromInput;
    protected EditText toInput;
    protected SpButton fromSpinner;
    protected SpButton toSpinner;
    protected TextView fromUnitLabel;
    protected TextView toUnitLabel;
    /**
     * Single-choice unit pickers, built once in setupUnitDialogs and shown again each time the
     * matching spinner is tapped.
     */
    AlertDialog fromDialog, toDialog;
    /**
     * Current text of each field; keypad edits extend these, and recalculate updates the one it
     * writes, so what is shown and what is stored stay in step.
     */
    protected String fromValue = "";
    protected String toValue = "";
    protected String fromUnit = "";
    protected String toUnit = "";
    protected String baseUnit = "";
    /**
     * Index of the checked row in each unit array; updated on each pick and used to scroll the
     * list back to that row when the dialog reopens.
     */
    int fromIndex = 0;
    int toIndex = 0;
    /**
     * Symbols the conversion switches compare with the second word of a unit array entry; the base
     * unit is held in baseUnit and bypasses the switches.
     */
    private final String fahrenheitSymbol = "\u2109";
    private final String rankineSymbol = "\u00B0R";
    private final String reaumurSymbol = "\u00B0Re";
    private final String kelvinSymbol = "K";
    /**
     * Each entry of fromUnits and toUnits must hold at least two space-separated words, the label
     * first and the unit symbol second; picking an entry without a space makes u[1] throw.
     */
    private void setupUnitDialogs( final String[] fromUnits, final String[] toUnits) {
        ((TextView) fromSpinner.findViewById(R.id.tv1)).setText(fromUnit);
        ((TextView) toSpinner.findViewById(R.id.tv1)).setText(toUnit);
        // The labels start from the first entry of each array, while the spinner text starts from
        // fromUnit and toUnit as set in onViewCreated.
        fromUnitLabel.setText(fromUnits[0].split(" ")[0].trim());
        toUnitLabel.setText(toUnits[0].split(" ")[0].trim());
        fromDialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(fromUnits, fromIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a row copies its symbol into the spinner and fromUnit, its label
                        // into the text view, records the index, closes the dialog and converts
                        // again with the new unit.
                        String[] u = fromUnits[which].split(" ");
                        ((TextView) fromSpinner.findViewById(R.id.tv1)).setText(u[1].trim());
                        fromUnit = u[1].trim();
                        fromUnitLabel.setText(u[0].trim());
                        fromIndex = which;
                        fromDialog.dismiss();
                        recalculate();
                    }
                })
                .setNegativeButton("cancel", null)
                .setCustomTitle(createTitleView())
                .create();
        toDialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(toUnits, toIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same steps as the from dialog, but for the target side; recalculate
                        // still converts from whichever field is orange.
                        String[] u = toUnits[which].split(" ");
                        ((TextView) toSpinner.findViewById(R.id.tv1)).setText(u[1].trim());
                        toUnit = u[1].trim();
                        toUnitLabel.setText(u[0].trim());
                        toIndex = which;
                        toDialog.dismiss();
                        recalculate();
                    }
                })
                .setNegativeButton("cancel", null)
                .setCustomTitle(createTitleView())
                .create();
        fromSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog object is reused, so the list is scrolled to the last picked row
                // before it is shown.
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
     * Recalculates after each edit. It is attached only to the focused field, so text that
     * recalculate writes into the other field does not trigger a conversion back.
     */
    class RecalcWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            recalculate();
        }
    }
    /**
     * Marks fromInput as the edited field by colour before any focus event, so a conversion made
     * at this point reads left to right.
     */
    private void setupInputFocus() {
        fromInput.setText(fromValue);
        toInput.setText(toValue);
        fromInput.setTextColor(Color.parseColor("#f19a37"));
        final RecalcWatcher fromWatcher = new RecalcWatcher();
        final RecalcWatcher toWatcher = new RecalcWatcher();
        fromInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Adding on focus and removing on focus loss keeps at most one watcher per
                    // field; the colour swap also switches which field recalculate reads.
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
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    toInput.addTextChangedListener(toWatcher);
                    toInput.setTextColor(Color.parseColor("#f19a37"));
                    fromInput.setTextColor(Color.parseColor("#080808"));

                } else {
                   toInput.removeTextChangedListener(toWatcher);
                }
            }
        });
        // Focusing fromInput fires its listener above, which attaches fromWatcher.
        fromInput.requestFocus();
    }
    public static TempFrag newInstance() {
        Bundle args = new Bundle();
        TempFrag fragment = new TempFrag();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Shortens a number for display. A string of 10 or more characters is reformatted with three
     * decimals, e.g. "33.333333333333336" becomes "33.333" and "1.2345678E10" becomes
     * "12345678000.000"; Locale.US keeps a dot as separator so the text parses again. The result
     * is lowercased and a zero after the exponent sign is dropped: "1.5e+05" becomes "1.5e5",
     * "2e-07" becomes "2e-7". An empty string comes back empty.
     */
    private String formatNumber(String res) {
        if (res.length() >= 10) {
            res = String.format(Locale.US, "%.3f", Double.parseDouble(res));
        } else if (res.contains(".")) {
            int firstIndex = res.indexOf(".");
            String firstPart = res.substring(0, firstIndex);
            if (firstPart.length() >= 10) {
                res = String.format(Locale.US, "%.3f", Double.parseDouble(res));
            }
        }
        res = res.toLowerCase();
        if (res.contains("e+0")) {
            res = res.replace("e+0", "e");
        } else if (res.contains("e-0")) {
            res = res.replace("e-0", "e-");
        }
        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title view belongs to the host activity's layout, so the activity must be attached
        // and contain toolbar_title.
        titleView = getActivity().findViewById(R.id.toolbar_title);
        titleView.setText("Temperature");
        rootView = inflater.inflate(R.layout.frag_temperature, container, false);
        return rootView;
    }
    /**
     * Converts res from the given unit into Celsius; a value already in baseUnit comes back
     * unparsed and unchanged. The parameter shadows the field, so recalculate can pass either
     * side's unit. Example: 212 from Fahrenheit gives (212 − 32) × 5 / 9 = 100.0; 491.67 from the
     * °R symbol gives (491.67 − 32 − 459.67) × 5 / 9 = 0. An unmatched symbol leaves baseRes empty
     * and returns "". Text that is not a number throws NumberFormatException.
     */
    protected String toBaseValue(String fromUnit, String res) {
        String baseRes = "";
        if (!baseUnit.equals(fromUnit)) {
            double result = Double.parseDouble(res);
            switch (fromUnit) {
                case fahrenheitSymbol:
                    baseRes = String.valueOf(((result - 32) * 5) / 9);
                    break;
                case rankineSymbol:
                    baseRes = String.valueOf(((((result - 32) - 459.67)) * 5) / 9);
                    break;
                case reaumurSymbol:
                    baseRes = String.valueOf((result * 5) / 4);
                    break;
                case kelvinSymbol:
                    baseRes = String.valueOf(result - 273.15);
                    break;
                default:
                    break;
            }
            res = formatNumber(baseRes);
        }
        return res;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.temperature);
        // The defaults agree with fromBaseValue: 0 × 9 / 5 + 32 = 32. They must be set before
        // setupSpinners, which copies them into the fields and spinners.
        fromValue = "0";
        toValue = "32";
        fromUnit = "\u2103";
        baseUnit = "\u2103";
        toUnit = fahrenheitSymbol;
        setupSpinners();
    }
    protected void bindViews(View from, View to, String[] fromUnits, String[] toUnits) {
        // Keypad listeners come first, then the views are looked up; setupInputFocus and
        // setupUnitDialogs use those views, so they must run after the lookups.
        setupKeyboard();

        fromSpinner = from.findViewById(R.id.spinner1);
        toSpinner = to.findViewById(R.id.spinner2);
        fromInput = from.findViewById(R.id.editText1);
        toInput = to.findViewById(R.id.editText2);
        fromUnitLabel = from.findViewById(R.id.textView1);
        toUnitLabel = to.findViewById(R.id.textView2);
        setupInputFocus();
        setupUnitDialogs(fromUnits, toUnits);
    }
    public void setupSpinners() {
        bindViews(contentView.findViewById(R.id.temp_imput1), contentView.findViewById(R.id.temp_imput2),
                getResources().getStringArray(R.array.unit_temperature1), getResources().getStringArray(R.array.unit_temperature2));
    }
    protected View createTitleView() {
        // A new view is built on each call because a view can have only one parent, and each
        // dialog needs its own title.
        TextView title = new TextView(getActivity());
        title.setText("Select unit");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 25, 0, 25);
        return title;
    }
    protected void setupKeyboard() {
        // Every keypad button routes to this fragment's onClick, which dispatches by view id.
        View keyboard = contentView.findViewById(R.id.keyboard);
        keyboard.findViewById(R.id.zero).setOnClickListener(this);
        keyboard.findViewById(R.id.one).setOnClickListener(this);
        keyboard.findViewById(R.id.two).setOnClickListener(this);
        keyboard.findViewById(R.id.three).setOnClickListener(this);
        keyboard.findViewById(R.id.four).setOnClickListener(this);
        keyboard.findViewById(R.id.five).setOnClickListener(this);
        keyboard.findViewById(R.id.six).setOnClickListener(this);
        keyboard.findViewById(R.id.seven).setOnClickListener(this);
        keyboard.findViewById(R.id.eight).setOnClickListener(this);
        keyboard.findViewById(R.id.nine).setOnClickListener(this);
        keyboard.findViewById(R.id.dott).setOnClickListener(this);
        keyboard.findViewById(R.id.backSp).setOnClickListener(this);
        keyboard.findViewById(R.id.ac).setOnClickListener(this);
    }

    /**
     * Converts the orange field into the other one through the base unit. If toInput is not
     * orange, fromInput is read and toInput written; otherwise toInput is read and fromInput
     * written, provided fromInput is not orange. The written text is also stored in toValue or
     * fromValue.
     */
    protected void recalculate() {
        // Any exception, such as Double.parseDouble rejecting text that is not a number, is
        // printed and the other field keeps its previous text.
        try {
            // -943561 is #f19a37, the colour of the field being edited
            if (toInput.getCurrentTextColor() != -943561) {
                String orig = fromInput.getText().toString().trim();
                orig = normalizeNumber(orig);
                String base = toBaseValue(fromUnit, orig);
                base = normalizeNumber(base);
                Log.e("meters", base);
                toValue = normalizeNumber(fromBaseValue(toUnit, base));
                toInput.setText(toValue);
            } else if (fromInput.getCurrentTextColor() != -943561) {
                String orig = toInput.getText().toString().trim();
                orig = normalizeNumber(orig);
                // Here the target field's unit is the source and fromUnit is the target.
                String base = toBaseValue(toUnit, orig);
                base = normalizeNumber(base);
                fromValue = normalizeNumber(fromBaseValue(fromUnit, base));
                fromInput.setText(fromValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Inverse of toBaseValue: converts res from Celsius into the given unit, returning res
     * unchanged for baseUnit. Example: 100 into Fahrenheit gives 100 × 9 / 5 + 32 = 212.0, and
     * into the °Re symbol gives 100 × 4 / 5 = 80.0. An unmatched symbol yields "".
     */
    protected String fromBaseValue(String toUnit, String res) {
        String baseRes = "";
        if (!baseUnit.equals(toUnit)) {
            double result = Double.parseDouble(res);
            switch (toUnit) {
                case fahrenheitSymbol:
                    baseRes = String.valueOf((((result * 9) / 5) + 32));
                    break;
                case rankineSymbol:
                    baseRes = String.valueOf((((result * 9) / 5) + 32 + 459.67));
                    break;
                case reaumurSymbol:
                    baseRes = String.valueOf((result * 4) / 5);
                    break;
                case kelvinSymbol:
                    baseRes = String.valueOf(273.15 + result);
                    break;
                default:
                    break;
            }
            res = formatNumber(baseRes);

        }
        return res;
    }

    //NumPad implementation
    protected void appendDigit(String d) {
        // Appends d to the focused field's value, but a lone "0" is replaced, so "0" then 5 gives
        // "5" while "0." then 5 gives "0.5". Setting the text fires the focused field's watcher,
        // which recalculates.
        if (this.fromInput.hasFocus()) {
            if ("0".equals(this.fromValue)) {
                this.fromInput.setText(this.fromValue = d);
            } else {
                this.fromInput.setText(this.fromValue = this.fromValue + d);
            }
        } else if (this.toInput.hasFocus()) {
            if ("0".equals(this.toValue)) {
                this.toInput.setText(this.toValue = d);
            } else
                this.toInput.setText(this.toValue = this.toValue + d);
        }
    }
    @Override
    public void onClick(View v) {
        // Keypad buttons act on the field that has focus, except AC, which finds the edited field
        // by its orange colour.
        switch (v.getId()) {
            case R.id.zero:
                appendDigit("0");
                break;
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
            case R.id.dott:
                // Adds a point only if the value has none, so "12" becomes "12." and a second
                // press does nothing.
                if (this.fromInput.hasFocus() && !fromValue.contains(".")) {
                    fromInput.setText(fromValue = fromValue + ".");
                } else if (toInput.hasFocus() && !toValue.contains(".")) {
                    toInput.setText(toValue = toValue + ".");
                }
                break;
            case R.id.backSp:

                // Backspace never leaves a field empty: "12" becomes "1", "1" becomes "0" and "0"
                // stays "0".
                if (this.fromInput.hasFocus()) {
                    if ("0".equals(fromValue)) {
                        this.fromInput.setText(fromValue = "0");
                    } else if (fromValue.length() <= 1) {
                        this.fromInput.setText(fromValue = "0");
                    } else {
                        fromValue = fromValue.substring(0, fromValue.length() - 1);
                        this.fromInput.setText(fromValue);
                    }
                } else if (this.toInput.hasFocus()) {
                    if ("0".equals(toValue)) {
                        this.toInput.setText(toValue = "0");
                    } else if (toValue.length() <= 1) {
                        this.toInput.setText(toValue = "0");
                    } else {
                        toValue = toValue.substring(0, toValue.length() - 1);
                        this.toInput.setText(toValue);
                    }
                }
                break;
            case R.id.ac:
                // AC resets the edited field to "0"; its watcher then recalculates the other
                // field.
                if (this.fromInput.getCurrentTextColor() == Color.parseColor("#f19a37")) {
                    fromInput.setText(fromValue = "0");
                } else if (this.toInput.getCurrentTextColor() == Color.parseColor("#f19a37")) {
                    toInput.setText(toValue = "0");
                }
                break;
        }
    }
}
