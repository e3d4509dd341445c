/*
 * Speed converter built on BaseConvertFrag: onCreateView inflates the layout and sets the toolbar
 * title. onViewCreated then sets the default pair 1 m/s to 0.001 km/s, fills the factor table and
 * binds both input rows with their unit name arrays.
 */
package com.soldevan.calc.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.exchange.pre.R;

public class SpeedFrag extends BaseConvertFrag {
	
	public static SpeedFrag newInstance() {
		Bundle args = new Bundle();
		
		SpeedFrag fragment = new SpeedFrag();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		toolbarTitle = getActivity()
				.findViewById(R.id.toolbar_title);
		toolbarTitle.setText("Speed");
		rootView = inflater.inflate(R.layout.frag_speed, container, false);
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		contentView = view.findViewById(R.id.speed);
		fromValue = "1";
		// 0.001 is 1 m/s times the km/s factor 1e-3.
		toValue = "0.001";
		fromUnit = "m/s";
		baseUnit = "m/s"; 
		toUnit = "km/s";
		
		// Factors and default units are set before setupUnitSpinners calls bindViews.
		fillFactors();
		setupUnitSpinners();
	}

	@Override
	protected void fillFactors() {
		factors.put("km/s", 1e-3);
		factors.put("km/h", 3.60e+0);
		factors.put("c", 3.3356409e-9);
		factors.put("ma", 2.93858360e-3);
		factors.put("kn", 1.94384449e+0);
		factors.put("mph", 2.23693629e+0);
		factors.put("ips", 3.93700787e+1);
		factors.put("fps", 3.28083990e+0);
	}
	
	/**
	 * Each input row is passed together with its own unit name array.
	 */
	public void setupUnitSpinners() {
		bindViews(
			contentView.findViewById(R.id.speed_input1), 
			contentView.findViewById(R.id.speed_input2),
			getResources().getStringArray(R.array.unit_speed1),
			getResources().getStringArray(R.array.unit_speed2));
	}
}
