/*
 * Volume converter screen built on BaseConvertFrag, with m³ as the base unit. onViewCreated sets
 * the default values and units, fills factors, and then calls setupSpinners, which passes the two
 * input containers and the two unit arrays to bindViews.
 */
package com.soldevan.calc.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.exchange.pre.R;

public class VolumeFrag extends BaseConvertFrag {
    public static VolumeFrag newInstance() {
        Bundle args = new Bundle();
        VolumeFrag fragment = new VolumeFrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Volume");
        rootView = inflater.inflate(R.layout.frag_volume, container, false);
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.volume);
        // The defaults agree with the dm³ factor: 1 m³ is shown as 1000 dm³.
        fromValue = "1";
        toValue = "1000";
        fromUnit = "m³";
        baseUnit = "m³";
        toUnit = "dm³";
        fillFactors();
        setupSpinners();
    }
    @Override
    protected void fillFactors() {
        // Each factor is how many of that unit make one m³, e.g. 1000 l, 10 hl, about 35.31 ft³
        // and about 61024 in³. dm³ and l share the factor 1000, and cm³ and ml share 1000000.
        factors.put("dm³", 1000.0);
        factors.put("cm³", 1000000.0);
        factors.put("mm³", 1000000000.0);
        factors.put("hl", 10.0);
        factors.put("l", 1000.0);
        factors.put("dl", 10000.0);
        factors.put("cl", 100000.0);
        factors.put("ml", 1000000.0);
        factors.put("yd³", 1.30795062);
        factors.put("ft³", 35.3146667);
        factors.put("in³", 61023.7441);
        factors.put("rd³", 0.00786146127);
        factors.put("af³", 0.000810372771);
    }

    public void setupSpinners() {
        bindViews(contentView.findViewById(R.id.volume_input1), contentView.findViewById(R.id.volume_input2),
                getResources().getStringArray(R.array.unit_volume1), getResources().getStringArray(R.array.unit_volume2));
    }
}
