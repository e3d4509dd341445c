/*
 * Two-way currency converter screen with two amount rows, a currency picker dialog per row and an
 * on-screen keypad. onCreateView loads the rates. onViewCreated then runs setupInputs, which
 * through bindViews wires the keypad, finds the row views, installs the focus listeners and builds
 * the dialogs with USD/EUR defaults. The active row is marked only by its orange text color,
 * 0xfff19a37, which is the value Color.parseColor gives for "#f19a37". convertAmounts reads that
 * color to pick the direction. Keypad keys edit the String mirrors amount1Text and amount2Text,
 * and a watcher on the focused input reruns the conversion.
 */
package com.soldevan.calc.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calculator.exchange.pre.R;
import com.soldevan.calc.CurrSpButton;
import com.soldevan.calc.CurrencyListAdapter;
import com.soldevan.calc.CurrencyListAdapter.CurrencyItem;
import com.soldevan.calc.RateManager;
import com.soldevan.calc.rates.RateEntry;
import com.soldevan.science.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

public class CurrencyFrag extends BaseFragment implements OnClickListener {
	/**
	 * Toolbar title that belongs to the host activity, not to this fragment's own layout.
	 */
	protected TextView titleView;
	protected View rootView;
	
	/**
	 * Written by the keypad and by convertAmounts; their text color doubles as the flag for which
	 * side is the source.
	 */
	protected EditText amountInput1;
	protected EditText amountInput2;
	
	/**
	 * Hold the name part of a picked currency label; the three-letter code part goes on the button
	 * instead.
	 */
	protected TextView currencyName1;
	protected TextView currencyName2;
	
	private CurrSpButton currencyButton1;
	private CurrSpButton currencyButton2;
	/**
	 * Built once in setupDialogs and kept so each list handler can dismiss its own dialog after a
	 * pick.
	 */
	private AlertDialog dialog1;
	private AlertDialog dialog2;
	
	/**
	 * Mirrors of the inputs' text that keypad edits build on; convertAmounts also stores its
	 * results here, so typing continues from the shown value.
	 */
	protected String amount1Text="";
	protected String amount2Text="";
	
	/**
	 * Loaded in onCreateView and passed to every RateManager.convert call; null or empty makes
	 * showNetworkToast show the plain warning.
	 */
	private ArrayList<RateEntry> rates;
	
	private void setupDialogs() {
		 // Show warning if needed
	    showNetworkToast();
	    // Get the list of currencies
	    ArrayList<CurrencyItem> items =  RateManager.createCurrencyList();
	    // Init currency buttons
	    TextView countryTv1 = currencyButton1.findViewById(R.id.countryTv);
	    // Codes and names are set before the default amount "1" is written just below, so a
	    // conversion set off by that write reads USD to EUR.
	    countryTv1.setText("USD");
	    ImageView currencyIv = currencyButton1.findViewById(R.id.banner);
	    currencyIv.setImageResource(R.drawable.currency_usd);
	    currencyName1.setText("US Dollar");
	    
	    TextView countryTv2 = currencyButton2.findViewById(R.id.countryTv);
	    countryTv2.setText("EUR");

	    currencyIv = currencyButton2.findViewById(R.id.banner);
	    currencyIv.setImageResource(R.drawable.currency_eur);
	    currencyName2.setText("Euro");
	    
	    // Set 1 as default value
	    amountInput1.setText(amount1Text = "1");
	    // Create and set custom adapter for the currency list dialogue
	    final CurrencyListAdapter adapter = new CurrencyListAdapter(getActivity(), items);
	    
	    // Create and setup dialogs
	    AlertDialog.Builder builder;
	    // First one
	    builder = new AlertDialog.Builder(getActivity());
	    // Both dialogs share one adapter; the cancel button only closes the dialog.
	    builder.setCustomTitle(createDialogTitle()).setNegativeButton("cancel", null);
	    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            CurrencyItem selectedItem = (CurrencyItem) adapter.getItem(which);
	            String selectedLabel = selectedItem.label;
	            //the last 3 characters of the label are the currency code
	            TextView countryTv = currencyButton1.findViewById(R.id.countryTv);
	            // Labels need at least three characters or substring throws; for a 12-character
	            // label the code is characters 9 to 11 and the name set below is characters 0 to
	            // 8.
	            countryTv.setText(selectedLabel.substring(selectedLabel.length()-3, 
	            		selectedLabel.length()));
	            ImageView currencyIv = currencyButton1.findViewById(R.id.banner);
	            currencyIv.setImageResource(selectedItem.flagResId);
	            
	            currencyName1.setText(selectedLabel.substring(0, selectedLabel.length()-3));
	            dialog1.dismiss();
	            
	            // Only the orange side is reset to 1, so the other side then shows the rate for
	            // one unit of the source currency.
	            if(amountInput1.getCurrentTextColor()==0xfff19a37){
	        		amountInput1.setText(amount1Text="1");
	        	}else if(amountInput2.getCurrentTextColor()==0xfff19a37){
	        		amountInput2.setText(amount2Text="1");
	        	}
	            
	            // Recomputes the other side with the newly chosen currency pair.
	            convertAmounts();
	        }
	    });
	    dialog1 = builder.create();
	    
	    // Second one
	    builder = new AlertDialog.Builder(getActivity());
	    builder.setCustomTitle(createDialogTitle()).setNegativeButton("cancel", null);
	    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            CurrencyItem selectedItem = (CurrencyItem) adapter.getItem(which);
	            String selectedLabel = selectedItem.label;
	            //the last 3 characters of the label are the currency code
	            TextView countryTv = currencyButton2.findViewById(R.id.countryTv);
	            // Same label split as the first dialog, applied to the second button and name.
	            countryTv.setText(selectedLabel.substring(selectedLabel.length()-3, 
	            		selectedLabel.length()));
	            ImageView currencyIv = currencyButton2.findViewById(R.id.banner);
	            currencyIv.setImageResource(selectedItem.flagResId);
	            
	            currencyName2.setText(selectedLabel.substring(0, selectedLabel.length()-3));
	            dialog2.dismiss();
	            
	            // Same reset rule and conversion as in the first handler.
	            if(amountInput1.getCurrentTextColor()==0xfff19a37){
	        		amountInput1.setText(amount1Text="1");
	        	}else if(amountInput2.getCurrentTextColor()==0xfff19a37){
	        		amountInput2.setText(amount2Text="1");
	        	}
	            
	            convertAmounts();
	            
	        }
	    });
	    dialog2 = builder.create();
	    
	    // Assign tap listeners
	    currencyButton1.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // The dialog is reused on every tap rather than rebuilt.
	            dialog1.show();
	        }
	    });
	    currencyButton2.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dialog2.show();
	        }
	    });
	    
	}
	
	private void showNetworkToast(){
	    // Warn user if there are no fresh data available
	    if(rates ==null || rates.isEmpty()) {
	        Toast.makeText(getActivity(), "Need Network!", Toast.LENGTH_LONG).show();
	    } else if(!RateManager.updating) {
	        Toast.makeText(getActivity(), "Need Network! Last data is " 
	                + RateManager.lastUpdated, Toast.LENGTH_LONG).show();
	    }
	}
	
	public static CurrencyFrag newInstance() {
		// No arguments are put in the bundle.
		Bundle args = new Bundle();
		
		CurrencyFrag fragment = new CurrencyFrag();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		titleView = getActivity()
				.findViewById(R.id.toolbar_title);
		titleView.setText("Currency");
		rootView = inflater.inflate(R.layout.frag_currency, container, false);
		// Rates are loaded here, before onViewCreated, because setupDialogs shows the network
		// toast and may convert, and both read rates.
		rates = RateManager.loadRates(getActivity());
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// contentView must be set before setupInputs, since setupKeyboard and setupInputs look up
		// their children in it.
		contentView = view.findViewById(R.id.currency);
		setupInputs();
	}
	
	/**
	 * view1 and view2 are the two input rows, and each control is found in its own row. The order
	 * matters: the keypad is wired first, then setupFocusListeners paints input 1 orange, and only
	 * after that does setupDialogs write the default amount and build the dialogs that call
	 * convertAmounts.
	 */
	protected void bindViews(View view1, View view2){
		setupKeyboard();
		
		currencyButton1 = view1.findViewById(R.id.currencySpButton1);
        currencyButton2 = view2.findViewById(R.id.currencySpButton2);

        amountInput1 = view1.findViewById(R.id.editText1);
        amountInput2 = view2.findViewById(R.id.editText2);
        
        currencyName1 = view1.findViewById(R.id.textView1);
        currencyName2 = view2.findViewById(R.id.textView2);
        
        setupFocusListeners();
        setupDialogs();
	}
	
	public void setupInputs() {
		bindViews(
			contentView.findViewById(R.id.cur_input1), 
			contentView.findViewById(R.id.cur_input2));
	}
	
	
	protected void setupFocusListeners(){
		// Input 1 starts orange so convertAmounts treats it as the source before any focus event.
		amountInput1.setTextColor(Color.parseColor("#f19a37"));
		// A watcher is added on focus gain and removed on loss, so only the focused field
		// converts; writing the result into the other field fires no watcher and cannot loop.
		final AmountWatcher watcher1 = new AmountWatcher();
		final AmountWatcher watcher2 = new AmountWatcher();
		
		amountInput1.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					amountInput1.addTextChangedListener(watcher1);
					// Gaining focus makes this side orange and the other dark, which flips the
					// direction convertAmounts takes.
					amountInput1.setTextColor(Color.parseColor("#f19a37"));
					amountInput2.setTextColor(Color.parseColor("#080808"));
				}else{
					amountInput1.removeTextChangedListener(watcher1);
				}
			}
		});
		
		amountInput2.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							// Mirror of the first listener for the second input.
							amountInput2.addTextChangedListener(watcher2);
							amountInput2.setTextColor(Color.parseColor("#f19a37"));
							amountInput1.setTextColor(Color.parseColor("#080808"));
						}else{
							amountInput2.removeTextChangedListener(watcher2);
						}
					}
				});
		
		// Once focus arrives, the listener above gives input 1 its watcher.
		amountInput1.requestFocus();
	}
	
	/**
	 * All thirteen keys share this fragment's onClick, which dispatches on the view id.
	 */
	protected void setupKeyboard() {
		
		View kb = contentView.findViewById(R.id.keyboard);
		
		kb.findViewById(R.id.zero).setOnClickListener(this);
		kb.findViewById(R.id.one).setOnClickListener(this);
		kb.findViewById(R.id.two).setOnClickListener(this);
		kb.findViewById(R.id.three).setOnClickListener(this);
		kb.findViewById(R.id.four).setOnClickListener(this);
		kb.findViewById(R.id.five).setOnClickListener(this);
		kb.findViewById(R.id.six).setOnClickListener(this);
		kb.findViewById(R.id.seven).setOnClickListener(this);
		kb.findViewById(R.id.eight).setOnClickListener(this);
		kb.findViewById(R.id.nine).setOnClickListener(this);
		kb.findViewById(R.id.dott).setOnClickListener(this);
		kb.findViewById(R.id.backSp).setOnClickListener(this);
		kb.findViewById(R.id.ac).setOnClickListener(this);
	}
	
	class AmountWatcher implements TextWatcher{
					
		@Override
		public void afterTextChanged(Editable s) {
		    // Runs on every change to the watched input, including keypad setText calls and the
		    // reset to "1" after a currency pick.
		    convertAmounts();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	protected void convertAmounts() {
		
		// Any exception from parsing, converting or formatting is printed, and both inputs keep
		// their current text.
		try {
            final String selectedCurrency1 = ((TextView) currencyButton1.findViewById(R.id.countryTv)).
            										getText().toString().trim();
            final String selectedCurrency2 = ((TextView) currencyButton2.findViewById(R.id.countryTv)).
					getText().toString().trim();
            
			// If input 2 is not orange, input 1 is the source and is multiplied by the
			// cur1-to-cur2 ratio; e.g. ratio 1.1 and "10" give "11.000000" before normalizeNumber.
			if (amountInput2.getCurrentTextColor()!=0xfff19a37) {
				String ed1Text = amountInput1.getText().toString().trim();
			    ed1Text = normalizeNumber(ed1Text);
			    
				Double exchangeRatio = RateManager.convert(rates, selectedCurrency1, selectedCurrency2);
				Double res = exchangeRatio*Double.parseDouble(ed1Text);
				// Six decimals are kept before normalizeNumber. Ratio 0.9 times 25 gives "22.500000".
				String digs = String.format(Locale.US, "%.6f", res);
				amount2Text = normalizeNumber(digs);
				amountInput2.setText(amount2Text);
			} else if(amountInput1.getCurrentTextColor()!=0xfff19a37){
				String ed2Text = amountInput2.getText().toString().trim();
			    ed2Text = normalizeNumber(ed2Text);
			    
				Double exchangeRatio = RateManager.convert(rates, selectedCurrency2, selectedCurrency1);
				Double res = exchangeRatio*Double.parseDouble(ed2Text);
				String digs = String.format(Locale.US, "%.6f",res);
				amount1Text = normalizeNumber(digs);
				amountInput1.setText(amount1Text);
			}
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	}
	
	protected View createDialogTitle() {
	    // A fresh view is made per call because one View can have only one parent, so the two
	    // dialogs cannot share a title.
	    TextView title = new TextView(getActivity());
	    title.setText("Select currency");
	    title.setTextSize(20);
	    title.setGravity(Gravity.CENTER);
	    title.setPadding(0, 25, 0, 25);
	    
	    return title;
	}
	
	/**
	 * A lone "0" is replaced rather than extended, so "0" then 5 gives "5", while "0." then 5
	 * gives "0.5" and "12" then 5 gives "125". With neither input focused the key is ignored.
	 */
	protected void appendDigit(String n){
		if(amountInput1.hasFocus()){
			if("0".equals(amount1Text)){
				amountInput1.setText(amount1Text=n);
			} else {
				amountInput1.setText(amount1Text+=n);
			}
		} else if(amountInput2.hasFocus()){
			if("0".equals(amount2Text)){
				amountInput2.setText(amount2Text=n);
			}else{
				amountInput2.setText(amount2Text+=n);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clears both sides to "0"; the focused input's watcher then reruns the conversion
			// from 0.
			case R.id.ac:
				amount1Text = "0";
				amount2Text = "0";
				
				amountInput1.setText(amount1Text);
				amountInput2.setText(amount2Text);
				
				break;
			// Deleting from "0" or from a single character leaves "0", never an empty field;
			// otherwise the last character is dropped, e.g. "12.5" becomes "12.".
			case R.id.backSp:
				if(amountInput1.hasFocus()){
					if("0".equals(amount1Text)){
						amount1Text = "0";
						amountInput1.setText(amount1Text);
					} else if(amount1Text.length()<=1) {
						amount1Text = "0";
						amountInput1.setText(amount1Text);
					} else {
						amount1Text = amount1Text.substring(0,amount1Text.length()-1);
						amountInput1.setText(amount1Text);
					}
				} else if(amountInput2.hasFocus()) {
					if("0".equals(amount2Text)){
						amount2Text = "0";
						amountInput2.setText(amount2Text);
					} else if(amount2Text.length()<=1) {
						amount2Text = "0";
						amountInput2.setText(amount2Text);
					} else {
						amount2Text = amount2Text.substring(0,amount2Text.length()-1);
						amountInput2.setText(amount2Text);
					}
				}
				break;
			// A second point is refused, so "12.5" stays as it is while "12" becomes "12.";
			// Double.parseDouble still reads "12." as 12.
			case R.id.dott:
				if(amountInput1.hasFocus() && !amount1Text.contains(".")){
					amountInput1.setText(amount1Text+=".");
				} else if(amountInput2.hasFocus() && !amount2Text.contains(".")){
					amountInput2.setText(amount2Text+=".");
				}
				break;
			// Each digit key passes its matching character to appendDigit.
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
			default:
				break;
		}
	}
}
