/*
 * Static helpers for a video-stream feature: looking up a contact by phone number or account id
 * through two contact services with the current account token, mapping x/y sensor readings to one
 * of four orientation codes, formatting byte counts as readable sizes, and checking whether this
 * app's process is in the foreground. The methods share no state apart from the constant
 * orientation codes, so they can be called in any order.
 */
package com.lenovo.vcs.weaverth.videostream.common;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceCache;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceNetImpl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.math.BigDecimal;
import java.util.List;

public class Utility {

    /**
     * Orientation codes that getDirection returns, from 0 to 3.
     */
    private final static int PHONE_ORIENTATION_LEFT = 0;

    private final static int PHONE_ORIENTATION_DOWN = 1;

    private final static int PHONE_ORIENTATION_RIGHT = 2;

    private final static int PHONE_ORIENTATION_UP = 3;

    /**
     * Returns null for a null or empty target, for a null service result, or when the lookup
     * throws; the exception is only logged.
     */
    public static ContactCloud getContactFromDB(Context context, String target) {
        ContactCloud contactResult = null;
        if (null == target || "".equals(target)) {
            return contactResult;
        }
        ContactCloud requestContact = new ContactCloud();
        // Any target of 11 or more characters is sent as a phone number, and anything shorter as
        // an account id, so a 10-character target is looked up as an account.
        if (target.length() >= 11) {
            Log.e("JPA", "[1]");
            requestContact.setPhoneNum(target);
        } else {
            Log.e("JPA", "[2]");
            requestContact.setAccountId(target);
        }
        String token = new AccountTokenHelper(context).getCurrentToken();
        ContactServiceCache service = new ContactServiceCache(context);
        try {
            Result result = service.getContact(token, requestContact);
            if (result != null) {
                // A value that is not a ContactCloud throws ClassCastException here, which the
                // catch below logs and turns into a null result.
                contactResult = (ContactCloud) result.value;
            }
        } catch (Exception e) {
            Log.e("JPA", "", e);
        }
        return contactResult;
    }
    
    /**
     * Same lookup as getContactFromDB, but it goes through ContactServiceNetImpl instead of
     * ContactServiceCache, with the same null and exception handling.
     */
    public static ContactCloud getContactFromNet(Context context, String target) {
        ContactCloud contactResult = null;
        if (null == target || "".equals(target)) {
            return contactResult;
        }
        ContactCloud requestContact = new ContactCloud();
        if (target.length() >= 11) {
            Log.e("JPA", "[1]");
            requestContact.setPhoneNum(target);
        } else {
            Log.e("JPA", "[2]");
            requestContact.setAccountId(target);
        }
        String token = new AccountTokenHelper(context).getCurrentToken();
        ContactServiceNetImpl service = new ContactServiceNetImpl(context);
        try {
            Result result = service.getContact(token, requestContact);
            if (result != null) {
                contactResult = (ContactCloud) result.value;
            }
        } catch (Exception e) {
            Log.e("JPA", "", e);
        }
        return contactResult;
    }

    /**
     * Maps the x/y components of a sensor reading to a phone orientation.
     */
    public static int getDirection(int x, int y, int z) {
        // Quadrants are tested in order and split by the diagonals |x| = |y|, so points on an axis
        // or a diagonal go to the first branch that matches: (3,5) gives DOWN, (5,3) gives LEFT,
        // (-6,2) gives RIGHT, (0,0) gives DOWN and (2,-2) gives UP.
        int direction = 0;
        if (x >= 0 && y >= 0) {
            if (x <= y) {
                direction = PHONE_ORIENTATION_DOWN;
            } else {
                direction = PHONE_ORIENTATION_LEFT;
            }
        } else if (x <= 0 && y >= 0) {
            if (Math.abs(x) > y) {
                direction = PHONE_ORIENTATION_RIGHT;
            } else {
                direction = PHONE_ORIENTATION_DOWN;
            }
        } else if (x <= 0 && y <= 0) {
            if (Math.abs(x) > Math.abs(y)) {
                direction = PHONE_ORIENTATION_RIGHT;
            } else {
                direction = PHONE_ORIENTATION_UP;
            }
        } else if (x >= 0 && y <= 0) {
            if (x > Math.abs(y)) {
                direction = PHONE_ORIENTATION_LEFT;
            } else {
                direction = PHONE_ORIENTATION_UP;
            }
        } else {
            Log.e("JPA", "WRONG!");
            direction = PHONE_ORIENTATION_UP;
        }
        return direction;
    }

    /**
     * Divides by 1024 step by step and stops at the first unit whose value is below 1024, keeping
     * two decimals: 500 gives "500B" and 1536 gives "1.50KB". Any negative size stays in the bytes
     * branch.
     */
    public static String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        String result;
        if (kiloByte < 1) {
            result = size + "B";
            return result;
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building from Double.toString rounds the shortest printed decimal, so 1.005 becomes
            // 1.01; the raw binary value would round to 1.00.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            result = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "KB";
            return result;
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            result = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "MB";
            return result;
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            result = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
            return result;
        }

        // TB is the largest unit, so 2048 TB prints as "2048.00TB".
        BigDecimal result4 = new BigDecimal(teraBytes);
        result = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        return result;
    }

    /**
     * Returns false when the process list is null or when no process matches.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
                // Only the process whose name equals the package name counts, so other processes
                // of the app that have a different name are ignored.
                if (appInfo.processName.equals(packageName)
                        && appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }
}
