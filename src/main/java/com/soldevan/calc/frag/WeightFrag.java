/*
 * Mass converter screen built on BaseConvertFrag, with kilograms as the base unit. onViewCreated
 * sets the default values and units, fills factors, and then calls setupSpinners, which passes the
 * two input containers and the two unit arrays to bindViews.
 */
package com.soldevan.calc.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.exchange.pre.R;

public class WeightFrag extends BaseConvertFrag {
    public static WeightFrag newInstance() {
        Bundle args = new Bundle();
        WeightFrag fragment = new WeightFrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Mass");
        rootView = inflater.inflate(R.layout.frag_weight, container, false);
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.weight);
        // The defaults agree with the g factor: 1 kg is shown as 1000 g.
        fromValue = "1";
        toValue = "1000";
        fromUnit = "kg";
        baseUnit = "kg";
        toUnit = "g";
        fillFactors();
        setupSpinners();
    }
    @Override
    protected void fillFactors() {
        // Each factor is how many of that unit make one kilogram: 1000 g, 0.001 t, about 2.2046
        // lb, about 35.27 oz and 5000 ct.
        factors.put("g", 1000.0);
        factors.put("mg", 1000000.0);
        factors.put("μg", 1000000000.0);
        factors.put("t", 0.001);
        factors.put("lb", 2.20462262);
        factors.put("oz", 35.2739619);
        factors.put("ct", 5000.0);
    }

    public void setupSpinners() {
        bindViews(contentView.findViewById(R.id.weight_input1), contentView.findViewById(R.id.weight_input2),
                getResources().getStringArray(R.array.unit_weight1), getResources().getStringArray(R.array.unit_weight2));
    }
}
