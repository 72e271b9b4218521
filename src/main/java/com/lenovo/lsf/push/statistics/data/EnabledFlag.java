package com.lenovo.lsf.push.statistics.data;

public class EnabledFlag {
    private boolean enabled;

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares only the flag. A null argument gives false, and any other type throws
     * ClassCastException.
     */
    @Override
    public boolean equals(Object other) {
        if (null != other) {
            EnabledFlag dataInfo = (EnabledFlag) other;
            return enabled == dataInfo.isEnabled();
        }
        return false;
    }
}
