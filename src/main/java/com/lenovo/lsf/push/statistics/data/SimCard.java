/*
 * Named item with an int type and a string value, kept in DeviceInfo2's list.
 */
package com.lenovo.lsf.push.statistics.data;

public class SimCard {
    public String name;
    public int type;
    public String value;

    public String getName() {
        return name;
    }

    public void setType(int newType) {
        type = newType;
    }

    public String getValue() {
        return value;
    }
}
