/*
 * Receives filter ids from FilterLibraryInterface: remote ids after a YUV filter load or clear,
 * and local ids after a local one.
 */
package com.lenovo.vctl.test.cameraUtil;

public interface FilterCallback {
    public void setRemotFilter(int filter);

    public void setLocaFilFildId(int filter);
}
