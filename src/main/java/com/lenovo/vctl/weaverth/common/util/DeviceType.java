package com.lenovo.vctl.weaverth.common.util;

/**
 * The kind of device an account is signed in on, as the server names it in pushes.
 */
public enum DeviceType {
    PHONE_ANDROID,
    PHONE_IOS,
    PAD_ANDROID,
    PAD_IOS,
    PC_METRO,
    PC_WIN7,
    TV_ANDROID
}
