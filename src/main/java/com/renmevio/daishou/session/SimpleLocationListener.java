package com.renmevio.daishou.session;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocationListener;

/**
 * Location listener whose framework callbacks do nothing; subclasses handle onLocationChanged(AMapLocation).
 */
public abstract class SimpleLocationListener implements AMapLocationListener {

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
