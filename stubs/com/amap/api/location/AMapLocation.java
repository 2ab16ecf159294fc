// Stand-in for the AMap location SDK's AMapLocation: a framework Location with an error code and address texts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final Error error;
    private final String region;
    private final String address;

    /** The result's error code, 0 when the location is good. */
    public static class Error {
        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }

    AMapLocation(Location location, int errorCode, String region, String address) {
        super(location);
        this.error = new Error(errorCode);
        this.region = region;
        this.address = address;
    }

    public Error a() {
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
