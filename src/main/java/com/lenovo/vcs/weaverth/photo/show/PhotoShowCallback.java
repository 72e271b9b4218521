/*
 * Receives save and close requests raised by gestures on the image.
 */
package com.lenovo.vcs.weaverth.photo.show;

public interface PhotoShowCallback {
    public void onSaveRequested();

    public void onCloseRequested();

}
