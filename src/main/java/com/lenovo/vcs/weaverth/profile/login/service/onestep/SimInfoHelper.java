/*
 * Static helpers that read the SIM subscriber ID, classify it by its leading digits and test the
 * device model string. Through reflection on android.provider.MultiSIMUtils, they also pick a
 * subscriber ID on a multi-SIM phone or send a text through a chosen slot. getSimInfo and
 * sendLeTextMessage each look up that class, call its getDefault(Context) and use the returned
 * object as the receiver of the later calls. The SIM number they deal with is 1-based, while the
 * reflected calls take a 0-based slot. No state is kept between calls, and reflection failures are
 * logged under OneStepLogin.TAG and end in null or a plain return.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimInfoHelper {

	/**
	 * Returns the subscriber ID from TelephonyManager, or null when it has none or when the lookup
	 * throws a RuntimeException, such as a SecurityException when the phone-state permission is
	 * missing; the result is logged either way.
	 */
	public static String getSimImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (RuntimeException ex) {
			Logger2.debug(OneStepLogin.TAG, "Get local sim IMSI fail !", ex);
		}
		Logger2.debug(OneStepLogin.TAG, "SIM IMSI:" + imsi);
		return imsi;
	}

	// Maps the IMSI's operator prefix to a type code; " " when unknown.
	public static String getOperatorType(String imsi) {
		// A single space, not null, is the unknown result, so callers always get a non-null
		// string, even for a null or empty IMSI.
		String operator = " ";
		if (imsi != null && !imsi.isEmpty()) {
			// Only the first five digits are compared: an IMSI starting 46002 gives "1", one
			// starting 46005 gives "3", and any other prefix keeps " ".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007"))
				operator = "1";
			else if (imsi.startsWith("46001") || imsi.startsWith("46006"))
				operator = "2";
			else if (imsi.startsWith("46003") || imsi.startsWith("46005"))
				operator = "3";
		}
		return operator;
	}

	/**
	 * True when Build.MODEL contains the fixed text anywhere in it; the context argument is never
	 * read.
	 */
	public static boolean isLenovoDevice(Context context) {
		String model = android.os.Build.MODEL;
		if (model != null && model.contains("Lenovo"))
			return true;
		return false;
	}

	/**
	 * Prefix test on Build.MODEL, so a model name that starts with the fixed text matches even
	 * with a suffix; the context is unused.
	 */
	public static boolean isLenovoK910(Context context) {
		String model = android.os.Build.MODEL;
		if (model != null && model.startsWith("Lenovo K910"))
			return true;
		return false;
	}

	/**
	 * Returns the first non-empty subscriber ID together with its 1-based slot in simType, trying
	 * slot 0 before slot 1. A phone count of 0 or above 2, empty IDs, or a caught reflection
	 * failure all give null.
	 */
	public static SimInfo getSimInfo(Context context) {
		SimInfo simInfo = new SimInfo();
		try {
			Class<?> cl = Class.forName("android.provider.MultiSIMUtils");
			Method getDefault = cl.getMethod("getDefault", Context.class);
			// The object returned here is the receiver for getPhoneCount and getSubscriberId
			// below.
			Object teleDefault = getDefault.invoke(cl, context);
			Method getPhoneCount = cl.getMethod("getPhoneCount");
			Method getSubscriberId = cl.getMethod("getSubscriberId",
					int.class);
			Integer count = (Integer) getPhoneCount.invoke(teleDefault);
			if (count == 0) {
				return null;
			} else if (count == 1) {
				Object sim1Id = getSubscriberId.invoke(teleDefault, 0);
				if (sim1Id != null && sim1Id.toString() != null
						&& !sim1Id.toString().isEmpty()) {
					simInfo.setImsi(sim1Id.toString());
					simInfo.setSimType(1);
					Logger2.debug(OneStepLogin.TAG, "|LE|One SIM IMSI:"
							+ sim1Id.toString());
					return simInfo;
				}
			} else if (count == 2) {
				// Both slots are read before either is checked, so slot 1 is queried even when
				// slot 0 already has an ID.
				Object sim1Id = getSubscriberId.invoke(teleDefault,
						new Object[] { 0 });
				Object sim2Id = getSubscriberId.invoke(teleDefault,
						new Object[] { 1 });
				if (sim1Id != null && sim1Id.toString() != null
						&& !sim1Id.toString().isEmpty()) {
					simInfo.setImsi(sim1Id.toString());
					simInfo.setSimType(1);
					Logger2.debug(OneStepLogin.TAG, "|LE| SIM1 IMSI:"
							+ sim1Id.toString());
					return simInfo;
				} else if (sim2Id != null && sim2Id.toString() != null
						&& !sim2Id.toString().isEmpty()) {
					simInfo.setImsi(sim2Id.toString());
					simInfo.setSimType(2);
					Logger2.debug(OneStepLogin.TAG, "|LE| SIM2 IMSI:"
							+ sim2Id.toString());
					return simInfo;
				}
			}

		} catch (ClassNotFoundException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (NoSuchMethodException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (IllegalArgumentException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (IllegalAccessException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (InvocationTargetException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		}
		return null;
	}

	/**
	 * Sends msgstr to toAddr through the reflected sendTextMessage, with null for the second
	 * string argument and the two pending intents passed through. sim is 1-based like
	 * SimInfo.simType, so sim 2 selects slot 1. Failures are only logged, so the caller gets no
	 * signal that nothing was sent.
	 */
	public static void sendLeTextMessage(Context context, String toAddr, String msgstr, PendingIntent firePI, PendingIntent fireDL, Integer sim) {
		Logger2.info(OneStepLogin.TAG, "sendTextMsgForLe");
		try {
			Class<?> cl = Class.forName("android.provider.MultiSIMUtils");
			Method getDefault = cl.getMethod("getDefault", Context.class);
			Object teleDefault = getDefault.invoke(cl, context);
			Method sendTextMessage = cl.getMethod("sendTextMessage",
					String.class, String.class, String.class,
					PendingIntent.class, PendingIntent.class,int.class);
			sendTextMessage.invoke(teleDefault, toAddr, null, msgstr, firePI, fireDL, sim-1);

		} catch (ClassNotFoundException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (NoSuchMethodException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (IllegalArgumentException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (IllegalAccessException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		} catch (InvocationTargetException e) {
			Logger2.debug(OneStepLogin.TAG, "", e);
		}
	}
}
