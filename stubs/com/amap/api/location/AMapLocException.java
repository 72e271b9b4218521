// Stand-in for the AMap location SDK (com.amap.api.location): the error of a location answer;
// code 0 means a valid fix.
package com.amap.api.location;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        super("AMap location error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
