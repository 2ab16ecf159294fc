// Stand-in for the AMap location SDK's AMapLocException: the error code of a location result.
package com.amap.api.location.core;

public class AMapLocException {
    private final int code;

    public AMapLocException(int code) {
        this.code = code;
    }

    /** The result's error code, 0 when the location is good. */
    public int getErrorCode() {
        return code;
    }
}
