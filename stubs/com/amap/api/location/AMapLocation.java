// Stand-in for the AMap location SDK's AMapLocation: a framework Location with an error code and address texts.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final AMapLocException error;
    private final String region;
    private final String address;

    AMapLocation(Location location, int errorCode, String region, String address) {
        super(location);
        this.error = new AMapLocException(errorCode);
        this.region = region;
        this.address = address;
    }

    public AMapLocException getAMapException() {
        return error;
    }

    /** Region text: country and province. */
    public String b() {
        return region;
    }

    /** Address text: city and street. */
    public String c() {
        return address;
    }
}
