/*
 * Maps a device name to its number through the Device enum; an unknown name gives -1.
 */
package com.lenovo.vctl.weaverth.model;

public class DeviceType {

    public enum Device {
        PC(1),
        PHONE(2),
        PAD(3),
        TV(4);
        private int mType = -1;

        private Device(int type) {
            this.mType = type;
        }

        public int getDeviceType() {
            return mType;
        }

    }

    /**
     * Matches the exact constant name, so "PHONE" returns 2 while "phone", null or "" return -1.
     * Each constant checked before a match has its name printed to standard output.
     */
    public static int getDeviceType(String device) {
        if (device == null || device.isEmpty()) {
            return -1;
        }
        for (Device k : Device.values()) {
            if (device.equals(k.toString())) {
                return k.getDeviceType();
            }
            System.out.println(k.toString());
        }
        return -1;
    }
}
