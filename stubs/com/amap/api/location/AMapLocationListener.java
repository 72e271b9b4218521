// Stand-in for the AMap location SDK (com.amap.api.location): the listener the app implements. Like
// the SDK's, it is also a platform LocationListener.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
