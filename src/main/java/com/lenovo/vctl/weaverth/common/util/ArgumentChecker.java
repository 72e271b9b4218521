package com.lenovo.vctl.weaverth.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Argument checks of the cloud services and tasks, and the small device and app facts that the
 * request code reads (device ids, client version, channel, file names).
 */
public class ArgumentChecker {

    private static final String TAG = "ArgumentChecker";

    /** Manifest meta-data that names the OEM package / channel. */
    private static final String META_CHANNEL = "lenovo:channel";

    private static boolean isEmpty(Object value) {
        return value == null || (value instanceof String && ((String) value).length() == 0);
    }

    private static boolean allPresent(Object[] values) {
        if (values == null) {
            return false;
        }
        for (Object value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A value that must be there: null or "" throws IllegalArgumentException.
     */
    public static void check(String value) {
        if (isEmpty(value)) {
            throw new IllegalArgumentException("argument is null or empty");
        }
    }

    /** True when no value is null or an empty string. */
    public static boolean check(Object... values) {
        return allPresent(values);
    }

    /** As check(values); the name of the calling method goes first. */
    public static boolean isValid(Object... values) {
        return allPresent(values);
    }

    /**
     * True when no argument is null or an empty string; otherwise the calling method's name is
     * logged and false is returned.
     */
    public static boolean checkArguments(String method, Object... args) {
        if (allPresent(args)) {
            return true;
        }
        Logger.warn(TAG, method + ": an argument is null or empty");
        return false;
    }

    /** True for a non-empty string of decimal digits. */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int parseInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The part of a path after its last '/', or defName when there is none. */
    public static String extractFileName(String path, String defName) {
        if (path == null) {
            return defName;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? defName : name;
    }

    /** The last path segment of a URL, without query or fragment, or defName when there is none. */
    public static String getFileNameFromUrl(String url, String defName) {
        if (url == null) {
            return defName;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return extractFileName(path, defName);
    }

    public static int getProcessId() {
        return Process.myPid();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI, or null when the phone does not give it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no device id: " + e);
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** File names made on this device start with its device id. */
    public static String getNamePrefix(Context context) {
        return getImei(context);
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? null : tm.getSubscriberId();
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no subscriber id: " + e);
            return null;
        }
    }

    /** The phone's own number, or null when the SIM does not give it. */
    public static String getUserNumber(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? null : tm.getLine1Number();
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no line number: " + e);
            return null;
        }
    }

    /** The local user as the phone knows it: its own number. */
    public static String getUserName(Context context) {
        return getUserNumber(context);
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceSerial(Context context) {
        return Build.SERIAL;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no mac address: " + e);
            return null;
        }
    }

    /** The app's version name, or null when the package is not found. */
    public static String getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's label, or null when it has none. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            return null;
        }
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null || label.length() == 0 ? null : label.toString();
    }

    /** The OEM / channel tag from the manifest meta-data, or null when none is declared. */
    public static String getOemTag(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || meta.get(META_CHANNEL) == null) {
                return null;
            }
            return String.valueOf(meta.get(META_CHANNEL));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return getOemTag(context);
    }

    public static String getChannelId(Context context) {
        return getOemTag(context);
    }

    /** The last user agent field: the signed-in account id, empty when none. */
    public static String getAgentSuffix() {
        String accountId = Util.getCurrentAccountId();
        return accountId == null ? "" : accountId;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device type of its name (case ignored), or null for an unknown name. */
    public static DeviceType toDeviceType(String name) {
        if (name == null) {
            return null;
        }
        try {
            return DeviceType.valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Shows a short toast; may be called from any thread. */
    public static void showTip(Context context, final String text) {
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(Context context, String text) {
        showTip(context, text);
    }
}
