/*
 * Time converter screen built on BaseConvertFrag, with minutes as the base unit. onViewCreated
 * sets the default values and units, fills factors, and then calls setupSpinners, which passes the
 * two input containers and the two unit arrays to bindViews.
 */
package com.soldevan.calc.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.exchange.pre.R;

public class TimingFrag extends BaseConvertFrag {
    public static TimingFrag newInstance() {
        Bundle args = new Bundle();
        TimingFrag fragment = new TimingFrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Timing");
        rootView = inflater.inflate(R.layout.frag_timing, container, false);
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.timing);
        // The defaults agree with the s factor: 1 min is shown as 60 s.
        fromValue = "1";
        toValue = "60";
        fromUnit = "min";
        baseUnit = "min";
        toUnit = "s";
        fillFactors();
        setupSpinners();
    }
    @Override
    protected void fillFactors() {
        // Each factor is how many of that unit make one minute: 60 s, 60000 ms, 6E13 ps. The
        // larger units are reciprocals, e.g. h is 1/60 and yr is 1/525600, a year of 365 days.
        factors.put("s", 60.0);
        factors.put("yr", 1.90258752E-6);
        factors.put("wk", 9.92063492E-5);
        factors.put("day", 6.94444444E-4);
        factors.put("h", 0.01666666670 );
        factors.put("ms", 60000.0);
        factors.put("μs", 6E7);
        factors.put("ps", 6E13);
    }

    public void setupSpinners() {
        bindViews(contentView.findViewById(R.id.timing_input1), contentView.findViewById(R.id.timing_input2),
                getResources().getStringArray(R.array.unit_time1), getResources().getStringArray(R.array.unit_time2));
    }
}
