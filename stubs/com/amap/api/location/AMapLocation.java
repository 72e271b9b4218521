// Stand-in for the AMap location SDK (com.amap.api.location): a network fix with the province and
// city it falls in, or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String province;
    private final String city;
    private final AMapLocException exception;

    public AMapLocation(String provider, String province, String city, int errorCode) {
        super(provider);
        this.province = province;
        this.city = city;
        this.exception = new AMapLocException(errorCode);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    @Override
    public String toString() {
        return "AMapLocation[" + province + " " + city + ", error " + exception.getErrorCode() + "]";
    }
}
