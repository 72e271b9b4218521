// Stand-in for the AMap location SDK (com.amap.api.location): its location manager. There is no
// AMap service on this host; the place the device is in is set with place(province, city) (none:
// the answer is error 33, no fix), and each request answers the listener once on the main thread,
// unless removeUpdates or destroy comes first.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    public static final int ERROR_NO_FIX = 33;

    private static String province;
    private static String city;

    private boolean gpsEnable = true;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Where the device is; null city means no fix can be had. */
    public static synchronized void place(String inProvince, String inCity) {
        province = inProvince;
        city = inCity;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        final String p;
        final String c;
        synchronized (LocationManagerProxy.class) {
            p = province;
            c = city;
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onLocationChanged(c == null ? new AMapLocation(provider, null, null, ERROR_NO_FIX)
                        : new AMapLocation(provider, p, c, 0));
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
