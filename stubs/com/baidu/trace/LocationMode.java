// Stand-in for the Baidu Trace SDK's LocationMode: the location mode picks the Android location
// provider that LBSTraceClient gathers its fixes from.
package com.baidu.trace;

import android.location.LocationManager;

public enum LocationMode {
    /** 高精度定位：卫星定位 */
    High_Accuracy(LocationManager.GPS_PROVIDER);

    final String provider;

    LocationMode(String provider) {
        this.provider = provider;
    }
}
