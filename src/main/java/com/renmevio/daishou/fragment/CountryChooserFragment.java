/*
 * Bottom-anchored dialog with two linked wheels for choosing a country and one of its cities,
 * filled from a string array resource. Each entry is split on commas: the first field is the
 * country and the rest are its cities, kept in citiesByCountry at the same index.
 * CountryWheelListener swaps the city wheel's items when the country changes. OK sends the country
 * and city to the callback, then dismisses.
 */
package com.renmevio.daishou.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renmevio.daishou.R;
import com.renmevio.daishou.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CountryChooserFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener
{
	private WheelView countryWheel;
	/**
	 * Package-private, like citiesByCountry, so CountryWheelListener can refill it.
	 */
	WheelView cityWheel;
	private ArrayList countries = new ArrayList();
	/**
	 * One list of cities per country, in the same order as countries.
	 */
	ArrayList citiesByCountry = new ArrayList();
	
	private void loadCountries()
	{
		// Cleared first so recreating the view does not append duplicates.
		countries.clear();
		citiesByCountry.clear();
		
		String[] countries = getResources().getStringArray(R.array.start_countries);
		for(String value : countries){
			// An entry "A,B,C" gives country A with cities B and C; an entry without a comma gives
			// a country with an empty city list.
			String[] temp = value.split(",");
			this.countries.add(temp[0]);
			ArrayList<String> cities = new ArrayList<String>();
			for(int i=1;i<temp.length;i++){
				cities.add(temp[i]);
			}
			citiesByCountry.add(cities);
		}
		countryWheel.setItems(this.countries);
		countryWheel.setSeletion(0);
		// Shows the first country's cities to match the initial selection; the array must have at
		// least one entry or get(0) throws.
		cityWheel.setItems((List) citiesByCountry.get(0));
		cityWheel.setSeletion(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.layout_country_chose, container,false);
		v.findViewById(R.id.textView_cancel).setOnClickListener(this);
		v.findViewById(R.id.textView_ok).setOnClickListener(this);
		cityWheel = (WheelView) v.findViewById(R.id.view_city);
		cityWheel.setOffset(1);
		countryWheel = (WheelView) v.findViewById(R.id.view_country);
		countryWheel.setOffset(1);
		countryWheel.setOnWheelViewListener(new CountryWheelListener(this));
		loadCountries();
		
		return v;
	}
	
	//----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		// Only the cancel and OK buttons close the dialog, because back presses and outside taps
		// are ignored.
		setCancelable(false);
		setStyle(android.support.v4.app.DialogFragment.STYLE_NO_FRAME,R.style.BottomDialog);
    }
    
	private CountrySelectListener callback;
	public void setCallback(CountrySelectListener callback) {
		this.callback = callback;
	}
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		Window wnd = dlg.getWindow();
		// Sets full screen width and wrapped height, pins the dialog to the bottom centre and
		// clears the background dim.
		wnd.setLayout(getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = wnd.getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		lp.flags &= ~(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wnd.setAttributes(lp);
		return dlg;
	}
	
	//----------------------------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.textView_cancel:
				dismiss();
				break;
				
			case R.id.textView_ok:
				if(callback!=null){
					StringBuilder countryInfo = new StringBuilder();
					// Joins the two selections with one space, so country A and city B give "A B".
					countryInfo.append(countryWheel.getSeletedItem()).append(" ").append(cityWheel.getSeletedItem());
					callback.onCountrySelected(countryInfo.toString());
				}
				// Dismisses whether or not a callback was set.
				dismiss();
				break;
	
			default:
				break;
		}
	}
	
}
