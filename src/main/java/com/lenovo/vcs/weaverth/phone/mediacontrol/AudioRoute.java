/*
 * Names two external audio routes: headset and Bluetooth.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

public enum AudioRoute {
    HEADSET,
    BLUETOOTH;
}
