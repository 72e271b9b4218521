/*
 * Callback notified when the dialog's circle or friend share button is tapped.
 */
package com.lenovo.vcs.weaverth.share;

public interface WeixinShareCallback {
    void onCircleShare();
    void onFriendShare();
}
