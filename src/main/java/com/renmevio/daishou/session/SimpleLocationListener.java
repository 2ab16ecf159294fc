package com.renmevio.daishou.session;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.e;

/**
 * Location listener whose framework callbacks do nothing; subclasses handle a(AMapLocation).
 */
public abstract class SimpleLocationListener implements e {

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
