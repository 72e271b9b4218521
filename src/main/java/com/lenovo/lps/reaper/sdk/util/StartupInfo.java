/*
 * Value holder for traffic byte counts and launch data. Session fills the package-private launch
 * fields directly and sets the traffic fields through the constructor or the setters. getDeviceId
 * is a separate static lookup that tries several sources in turn.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lenovo.lps.reaper.sdk.device.SimInfoProvider;
import com.lenovo.lps.reaper.sdk.storage.FileStorage;

public class StartupInfo {
    private long rxBytes;
    private long txBytes;
    long launchCount;
    long startupDuration;

    public StartupInfo() {}

    public StartupInfo(long rxBytes, long txBytes) {
		this.rxBytes = rxBytes;
		this.txBytes = txBytes;
	}
    
    /**
     * First asks SimInfoProvider for the given slot. If that is empty, it invokes the telephony
     * manager's getDeviceIdGemini reflectively with the same slot and ignores any error. As a last
     * resort it falls back to the default getDeviceId.
     */
    public final static String getDeviceId(Context context, int type) {
    	SimInfoProvider provider = SimInfoProvider.getInstance(context);
    	String deviceId = provider.getDeviceId(type);
    	TelephonyManager tmManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	if(deviceId == null || deviceId.length() == 0){
    		 try {
    			 deviceId = (String)FileStorage.invokeMethod(tmManager,"getDeviceIdGemini", new Class[]{int.class},type);
			} catch (Exception e) {
			}
    	}
    	return (deviceId != null && deviceId.length() != 0) ? deviceId : tmManager.getDeviceId();
	}

	public final long getLaunchCount() {
		return launchCount;
	}

	public final long getStartupDuration() {
		return startupDuration;
	}

	public final long getRxBytes() {
		return rxBytes;
	}

	public final void setRxBytes(long rxBytes) {
		this.rxBytes = rxBytes;
	}

	public final long getTxBytes() {
		return txBytes;
	}

	public final void setTxBytes(long txBytes) {
		this.txBytes = txBytes;
	}
}
