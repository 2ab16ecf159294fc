package com.renmevio.daishou;

import com.amap.api.location.AMapLocation;
import com.renmevio.daishou.session.SimpleLocationListener;

class LocationCallback extends SimpleLocationListener {
    final HdApplication app ;
    LocationCallback ( HdApplication app ) {
        this.app = app ;
    }

    @Override
    public void onLocationChanged ( AMapLocation location ) {
        // Null locations, and those where location.getAMapException().getErrorCode() is not 0, are dropped without upload.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            // The doubles are narrowed to float, which keeps about 7 significant digits.
            float lat = (float) location.getLatitude();
            float lng = (float) location.getLongitude() ;
            String address = location.c() ;
            app.uploadLocation(lat, lng, address) ;
        }
    }
}
