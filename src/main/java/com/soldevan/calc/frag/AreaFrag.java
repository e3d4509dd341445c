/*
 * Area converter screen: it sets the toolbar title, inflates its layout, then seeds square metres
 * as the base unit with a starting pair of 1 m² and 10000 cm². It then fills the factors and binds
 * the shared converter views, and the base class does the actual conversions.
 */
package com.soldevan.calc.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.exchange.pre.R;

public class AreaFrag extends BaseConvertFrag
{
    public static AreaFrag newInstance()
    {
        Bundle args = new Bundle();
        AreaFrag fragment = new AreaFrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // contentView must be set before initConverter, because the keypad binding looks up its
        // buttons inside it.
        contentView = view.findViewById(R.id.area);

        fromValue = "1";
        toValue = "10000";
        fromUnit = "m²";
        baseUnit = fromUnit;
        toUnit = "cm²";

        fillFactors();

        initConverter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Area");

        rootView = inflater.inflate(R.layout.frag_area, container, false);
        return rootView;
    }


    @Override
    protected void fillFactors() {
        // Each value is how many of that unit make one m². For example, 1 m² is 1e4 cm², so 3 m²
        // to cm² multiplies 3 by 1e4, and 1 acre to m² is 1 / 2.47105407e-4, about 4046.9.
        factors.put("km²", 1e-6);
        factors.put("ha", 1e-4);
        factors.put("are", 1e-2);
        factors.put("dm²", 1e2);
        factors.put("cm²", 1e4);
        factors.put("mm²", 1e6);
        factors.put("μm²", 1e12);
        factors.put("acre", 2.47105407e-4);
        factors.put("mile²", 3.86102159e-7);
        factors.put("yd²", 1.19599005);
        factors.put("ft²", 10.7639104);
        factors.put("in²", 1550.0031);
        factors.put("rd²", 0.039536861);
    }


    public void initConverter() {
        // Each entry in these unit arrays must be a label and a unit key separated by a space, and
        // the key must be m² or one of the keys put in fillFactors.
        bindViews(contentView.findViewById(R.id.area_input1), contentView.findViewById(R.id.area_input2), getResources().getStringArray(R.array.unit_area1), getResources().getStringArray(R.array.unit_area2));
    }
}
