/*
 * Mutable holder for one device's instance id, numeric type, capability text and device name,
 * filled through the setters or the three-value constructor.
 */
package com.lenovo.vctl.weaverth.model;

public class DeviceInfo {
    private String mInstanceId;
    private int mDeviceType;
    private String mCapability;
    private String mDevice;

    public DeviceInfo(){

    }

    /**
     * Leaves mDevice null, since only setDevice fills it. The no-argument constructor leaves every
     * field at null or 0.
     */
    public DeviceInfo(String instanceId, int deviceType, String capability) {
        this.mInstanceId = instanceId;
        this.mDeviceType = deviceType;
        this.mCapability = capability;
    }

    public String getCapability() {
        return mCapability;
    }

    public String getDevice() {
        return mDevice;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setCapability(String capability) {
        this.mCapability = capability;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }
}
