/*
 * Callback that receives the chosen country and city as one space-separated string.
 */
package com.renmevio.daishou.fragment;

public interface CountrySelectListener {

	public void onCountrySelected(String countryInfo);
	
}
