/*
 * Ends the current SIM call by reflection: it makes TelephonyManager's hidden getITelephony
 * accessible, invokes it, then invokes endCall on the returned object.
 */
package com.lenovo.vctl.weaverth.phone.service;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class SimCallHangup {

    /**
     * 直接挂断sim卡的通话
     */
    public static boolean hangup(final Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<TelephonyManager> c = TelephonyManager.class;
        Method getITelephonyMethod = null;
        try {
            getITelephonyMethod = c.getDeclaredMethod("getITelephony", (Class[]) null); // 获取声明的方法
            getITelephonyMethod.setAccessible(true);
            Object iTelephony = null;
            iTelephony = getITelephonyMethod.invoke(telManager, (Object[]) null); // 获取实例
            // A null result here throws, which the catch turns into false.
            Class<?> iTelephonyClass = iTelephony.getClass();
            Method endCallMethod = iTelephonyClass.getDeclaredMethod("endCall", (Class[]) null);
            endCallMethod.invoke(iTelephony, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
