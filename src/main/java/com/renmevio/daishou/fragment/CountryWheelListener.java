/*
 * Keeps the city wheel of a CountryChooserFragment in step with its country wheel.
 */
package com.renmevio.daishou.fragment;

import com.renmevio.daishou.widget.WheelValueListener;

import java.util.List;

class CountryWheelListener extends WheelValueListener {

	final CountryChooserFragment fragment;
	
	CountryWheelListener(CountryChooserFragment thiz)
	{
		fragment = thiz;
	}
	
	@Override
	public void onValueChanged(int idx, String value) {
		int size = fragment.citiesByCountry.size();
		// The reported index is one past the list position, so one is subtracted: idx 1 selects
		// the first country's cities, and indexes outside the list are ignored.
		idx = idx-1;
		if(idx>=0 && idx<size){
			fragment.cityWheel.setItems((List) fragment.citiesByCountry.get(idx));
			fragment.cityWheel.setSeletion(0);
		}
	}
	
}
