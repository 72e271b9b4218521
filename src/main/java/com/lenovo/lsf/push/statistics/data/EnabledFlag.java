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
     * Compares only the flag. A null or non-EnabledFlag argument gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof EnabledFlag) {
            EnabledFlag dataInfo = (EnabledFlag) other;
            return enabled == dataInfo.isEnabled();
        }
        return false;
    }
}
