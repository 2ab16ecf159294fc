// Stand-in for the AMap location SDK's LocationManagerProxy, over the framework's LocationManager
// and Geocoder: a request with a negative interval gets one result, otherwise updates go on.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serves location requests through the platform's LocationManager and Geocoder. The provider name
 * passed in is ignored, so the network provider always answers, and GPS also answers when enabled.
 * The AMap SDK instead picks its source from that name.
 */
public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private boolean gps;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    /** Whether GPS may be used besides the network provider. */
    public void setGpsEnable(boolean useGps) {
        gps = useGps;
    }

    /** Provider "lbs" is the network provider; interval below 0 asks for a single result. */
    public void requestLocationData(String provider, final long interval, float minDistance, final AMapLocationListener listener) {
        LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (interval < 0) {
                    manager.removeUpdates(this);
                }
                listener.onLocationChanged(location);
                listener.onLocationChanged(describe(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        long minTime = Math.max(interval, 0);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, bridge, Looper.getMainLooper());
        if (gps) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, bridge, Looper.getMainLooper());
        }
    }

    private AMapLocation describe(Location location) {
        String region = "";
        String address = String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude());
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    region = join(a.getCountryName(), a.getAdminArea());
                    address = join(a.getLocality(), a.getAddressLine(0));
                }
            } catch (IOException e) {
                return new AMapLocation(location, 1, region, address);
            }
        }
        return new AMapLocation(location, 0, region, address);
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }
}
