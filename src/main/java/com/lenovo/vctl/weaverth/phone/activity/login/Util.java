/*
 * Checks the device model string from Build.MODEL to tell a vendor device, or one specific model,
 * apart from other devices.
 */
package com.lenovo.vctl.weaverth.phone.activity.login;

import android.content.Context;
import android.os.Build;

public class Util {
    private static final String LENOVO = "Lenovo";
    private static final String K910 = "Lenovo K910";
    public static boolean isLeDevice(Context context) {
        final String model = Build.MODEL;
        // Matches the LENOVO text anywhere in the model, while isK910 needs the K910 text at the
        // start.
        if (model != null && model.contains(LENOVO)) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isK910(Context context){
    	final String model = Build.MODEL;
        // A model such as "Lenovo K910e" passes this prefix check, but "XLenovo K910" does not.
        if (model != null && model.startsWith(K910)) {
            return true;
        } else {
            return false;
        }
    }
}
