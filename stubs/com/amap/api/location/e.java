// Stand-in for the AMap location SDK's obfuscated location listener: a framework LocationListener plus a(AMapLocation).
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
    void a(AMapLocation location);
}
