package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.DispatchDefaults;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

final class DispatchConfig implements ConfigHandler {

	private int[] priorities3G4G;
	private int[] priorities2G;
	private int[] prioritiesWifi;
	private boolean[] flags3G4G;
	private boolean[] flags2G;
	private boolean[] flagsWifi;
	private static String logTag = "DispatchConfig";
	
	public DispatchConfig() {
		this.reset();
	}
	
    public final int getDispatchCount(DetectResult detectResult) {
        int count;
        switch (NetworkState.getNetworkState()) {
            case 2: 
                count = this.prioritiesWifi[detectResult.ordinal()];
                break;
            case 3:
                count = this.priorities3G4G[detectResult.ordinal()];
                break;
            case 4:
                count = this.priorities2G[detectResult.ordinal()];
                break;
            case 0:
            case 1:
            default:
                count = this.priorities3G4G[detectResult.ordinal()];
                break;
        }
        
        return count;
    }
	

	@Override
	public final void reset() {
		this.flags2G = DispatchDefaults.flags2G.clone();
		this.flags3G4G = DispatchDefaults.flags3G4G.clone();
		this.flagsWifi = DispatchDefaults.flagsWifi.clone();
		this.priorities2G = DispatchDefaults.priorities2G.clone();
		this.priorities3G4G = DispatchDefaults.priorities3G4G.clone();
		this.prioritiesWifi = DispatchDefaults.prioritiesWifi.clone();
	}

	@Override
	public final void applyValue(String key, String value) {
	    try {
            String[] items = value.split("\u0001"); // separator

            int priority = Integer.parseInt(items[0]);
            int number = Integer.parseInt(items[1]);
            boolean flag = number > 0;
            int[] fixedPriorityNumber = DeviceInfo2.getInstance().getPriorityLimits();
            if (number > fixedPriorityNumber[priority] / 2) {
                number = fixedPriorityNumber[priority] / 2;
            }
            
            if (number > 0 && number < fixedPriorityNumber[priority] && priority >= 0 && priority < fixedPriorityNumber.length) {
                if (key.equals("Dispatch2G")) {
                    this.priorities2G[priority] = number;
                    this.flags2G[priority] = flag;
                }
                if (key.equals("Dispatch3G4G")) {
                    this.priorities3G4G[priority] = number;
                    this.flags3G4G[priority] = flag;
                }
                if (key.equals("DispatchWifi")) {
                    this.prioritiesWifi[priority] = number;
                    this.flagsWifi[priority] = flag;
                }
                
                Logger.logDebug(logTag, key + ":Prio:" + priority + " Num:" + number + " Flag:" + flag);
            } else {
                throw new Exception("Prioriy or Number is illegal");
            }
        } catch (Exception exception) {
            Logger.logError(logTag, exception.getMessage() + ". Wrong Value: " + value, exception);
        }		
	}

	@Override
	public final boolean handlesKey(String key) {
		if (key.equals("Dispatch2G") || key.equals("Dispatch3G4G") || key.equals("DispatchWifi")) {
			return true;
		}
		return false;
	}

    public final boolean shouldDispatch(DetectResult detectResult) {
        boolean should = false;
        // never dispatch while roaming
        if (NetworkState.isRoaming()) {
            Logger.logDebug(logTag, "Now is Roaming");
        } else {
            switch (NetworkState.getNetworkState()) {
                case 0:
                    Logger.logDebug(logTag, "Now is NOTCONCERN");
                    should = true;
                    break;
                case 3:
                    should = this.flags3G4G[detectResult.ordinal()];
                    break;
                case 4:
                    should = this.flags2G[detectResult.ordinal()];
                    break;
                case 2:
                    should = this.flagsWifi[detectResult.ordinal()];
                    break;
                case 1:
                default: 
                    break;
            }            
        }
        return should;
    }
}
