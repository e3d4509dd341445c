/*
 * Length converter built on BaseConvertFrag: onCreateView inflates the layout and sets the toolbar
 * title. onViewCreated then sets the default pair 1 m to 100 cm, fills the factor table and hands
 * both input rows and their unit name arrays to bindViews.
 */
package com.soldevan.calc.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.exchange.pre.R;

public class LengthFrag extends BaseConvertFrag {
	
	public static LengthFrag newInstance() {
		Bundle args = new Bundle();
		
		LengthFrag fragment = new LengthFrag();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		toolbarTitle = getActivity()
				.findViewById(R.id.toolbar_title);
		toolbarTitle.setText("Length");
		rootView = inflater.inflate(R.layout.frag_length, container, false);
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		contentView = view.findViewById(R.id.length);
		// The defaults agree with the table: 1 m times the cm factor 1e+2 gives the 100 shown.
		fromValue = "1";
		toValue = "100";
		fromUnit = "m";
		baseUnit = "m"; 
		toUnit = "cm";
		
		// Factors and default units are set before setupUnitSpinners calls bindViews.
		fillFactors();
		setupUnitSpinners();
	}

	@Override
	protected void fillFactors() {
		factors.put("km", 1e-3);
		factors.put("dm", 1e+1);
		factors.put("cm", 1e+2);
		factors.put("mm", 1e+3);
		factors.put("\u03bcm", 1e+6);
		factors.put("nm", 1e+9);
		factors.put("pm", 1e+12);
		factors.put("nmi", 5.39956803e-4);
		factors.put("mi", 6.21371192e-4);
		factors.put("fur", 4.97096954e-3);
		factors.put("fm", 5.46806649e-1);
		factors.put("yd", 1.09361330);
		factors.put("ft", 3.28083990);
		factors.put("in", 3.93700787e+1);
		factors.put("pc", 3.24077929e-17);
		factors.put("ld", 2.60145005e-9);
		factors.put("ly", 1.05700083e-16);
	}
	
	/**
	 * Each input row is passed together with its own unit name array.
	 */
	public void setupUnitSpinners() {
		bindViews(
			contentView.findViewById(R.id.length_input1), 
			contentView.findViewById(R.id.length_input2),
			getResources().getStringArray(R.array.unit_length1),
			getResources().getStringArray(R.array.unit_length2));
	}
}
