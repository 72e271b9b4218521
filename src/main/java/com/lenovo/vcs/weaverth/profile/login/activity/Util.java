/*
 * Reads a subscriber ID (IMSI), sends SMS on a chosen SIM slot, checks the device model and maps
 * an IMSI prefix to an operator code for reporting. On single-SIM paths it asks the
 * TelephonyManager directly. On multi-SIM devices it reaches the platform class
 * android.provider.MultiSIMUtils through reflection and calls its default instance. The 1-based
 * simId that getSimImsiForLe records in SimInfo is the form sendTextMsgForLe expects, since that
 * method subtracts one to get the slot index.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Util {
    private final static String LENOVO = "Lenovo"; 
    private final static String K910 = "Lenovo K910";
    
    /**
     * Returns the default subscriber ID, or null when there is none; a RuntimeException such as a
     * SecurityException is logged and also yields null.
     */
    public static String getSimImsi(Context context) {
    	String localImsi = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            localImsi = tm.getSubscriberId();
        } catch (RuntimeException e) {
            Logger.e(OneStepLogin.TAG, "Get local sim IMSI fail !", e);
        }
        Logger.d(OneStepLogin.TAG, "SIM IMSI:" + localImsi);
		return localImsi;
	}
    
    /**
     * True when Build.MODEL contains the LENOVO text anywhere; a null model gives false.
     */
    public static boolean isLeDevice(Context context) {
    	String model = Build.MODEL;
    	boolean ret = false;
    	if (model != null) {
    		ret = model.contains(LENOVO);
    	}
		
		return ret;
	}
    
    /**
     * Uses startsWith so model strings with a suffix after the K910 text still match; a null model
     * gives false.
     */
    public static boolean isK910(Context context) {
    	String model = Build.MODEL;
    	boolean ret = false;
    	if (model != null) {
    		ret = model.startsWith(K910);
    	}
		
		return ret;
	}
    
    /**
     * Loads MultiSIMUtils by reflection, gets its default instance for the context and reads the
     * phone count. A count of 1 reads slot 0; a count of 2 prefers slot 0 and falls back to slot
     * 1. The returned SimInfo carries the IMSI and a 1-based simId. It returns null for a count of
     * 0, for any other count, when no slot has a non-empty ID, or when a reflective step fails.
     */
    @SuppressWarnings("unchecked")
	public static SimInfo getSimImsiForLe(Context context) {
    	SimInfo sim = new SimInfo();
    	try {
			Class multiSIMUtilsClass = Class.forName("android.provider.MultiSIMUtils");
			Class[] paramtypes = {Context.class};
			Method instance = multiSIMUtilsClass.getMethod("getDefault", paramtypes);
			Object[] params = {context};
			// getDefault is invoked with the class as receiver, which only works because it is
			// static; the receiver is ignored.
			Object obj = instance.invoke(multiSIMUtilsClass, params);
			
			Method getPhoneCountMethod = multiSIMUtilsClass.getMethod("getPhoneCount");
			Class[] paramtypes2 = {int.class};
			Method getSubscriberIdMethod = multiSIMUtilsClass.getMethod("getSubscriberId", paramtypes2);
			
			Object countObj = getPhoneCountMethod.invoke(obj);
			Integer e = (Integer)countObj;
			// A count of zero means no phone, so no subscriber lookup is attempted.
			if (e == 0) {
				return null;
			}
			if (e == 1) {
				Object[] param0 = {0};
				Object resultObj = getSubscriberIdMethod.invoke(obj, param0);
				// A null or empty ID counts as absent, so this case falls through to the final
				// null return.
				if (resultObj != null && resultObj.toString() != null && !resultObj.toString().isEmpty()) {
					sim.setImsi(resultObj.toString());
					sim.setSimId(1);
					Logger.d(OneStepLogin.TAG, "|LE|One SIM IMSI:" + resultObj.toString());
					return sim;
				}
			} else if (e == 2) {
				Object[] param0 = {0};
				Object[] param1 = {1};
				
				Object resultObj = getSubscriberIdMethod.invoke(obj, param0);
				// Both slots are read up front, but slot 0 wins whenever it has a non-empty ID;
				// slot 1 is used only as the fallback.
				Object resultObj2 = getSubscriberIdMethod.invoke(obj, param1);
				
				if (resultObj != null && resultObj.toString() != null && !resultObj.toString().isEmpty()) {
					sim.setImsi(resultObj.toString());
					sim.setSimId(1);
					Logger.d(OneStepLogin.TAG, "|LE| SIM1 IMSI:" + resultObj.toString());
					return sim;
				} else if (resultObj2 != null && resultObj2.toString() != null && !resultObj2.toString().isEmpty()) {
					sim.setImsi(resultObj2.toString());
					sim.setSimId(2);
					Logger.d(OneStepLogin.TAG, "|LE| SIM2 IMSI:" + resultObj2.toString());
					return sim;
				}
			}
			
			
		} catch (ClassNotFoundException e) {
			// Each reflective failure is only logged, so the caller sees the same null as for "no
			// SIM found".
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (NoSuchMethodException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (IllegalArgumentException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (IllegalAccessException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (InvocationTargetException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		}
		
		return null;
	}
    
    /**
     * Sends a text through MultiSIMUtils.sendTextMessage on the slot given by a 1-based simId. It
     * passes null for the second String argument. Reflective failures are logged and swallowed, so
     * the caller gets no signal that the send never started.
     */
    @SuppressWarnings("unchecked")
	public static void sendTextMsgForLe(Context context, String serviceAddress, 
    		String message, PendingIntent sentIntent, PendingIntent deliveryIntent, Integer simId){
    	Logger.e(OneStepLogin.TAG, "sendTextMsgForLe");
    	try {
			Class multiSIMUtilsClass = Class.forName("android.provider.MultiSIMUtils");
			Class[] paramtypes = {Context.class};
			Method instance = multiSIMUtilsClass.getMethod("getDefault", paramtypes);
			Object[] params = {context};
			Object obj = instance.invoke(multiSIMUtilsClass, params);
			
			Class[] paramType = {String.class, String.class, 
					String.class, PendingIntent.class, PendingIntent.class, int.class};
			Method getSubscriberIdMethod = multiSIMUtilsClass.getMethod("sendTextMessage", paramType);
			
			// Converts the 1-based simId to a 0-based slot, for example simId 2 gives slot 1.
			Object[] param0 = {serviceAddress, null, message, sentIntent, deliveryIntent, simId-1};		
			getSubscriberIdMethod.invoke(obj, param0);
			
		} catch (ClassNotFoundException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (NoSuchMethodException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (IllegalArgumentException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (IllegalAccessException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		} catch (InvocationTargetException e) {
			Logger.e(OneStepLogin.TAG, "", e);
		}
	}

	/**
	 * Maps the IMSI's first five digits to "1", "2" or "3". A null, empty or unmatched IMSI gives
	 * a single space, never null. For example, an IMSI starting with 46001 matches the second
	 * branch and returns "2".
	 */
	public static String getOperatorForBI(String imsi) {
		String operator = " ";
		if (imsi != null && !imsi.isEmpty()) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				operator = "1";//mobile
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				operator = "2";//unicom
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				operator = "3";//telecom
			}
		}
		return operator;
	}

   }
