package com.lenovo.vctl.weaverth.phone.widget;

/**
 * Told when a PrivacySwitch changes state.
 */
public interface OnPrivacyChangeListener {
    /**
     * checked is the switch's state after the change.
     */
    void onPrivacyChanged(String key, boolean checked);
}
