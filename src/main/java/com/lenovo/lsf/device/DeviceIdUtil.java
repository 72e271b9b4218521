package com.lenovo.lsf.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the push server knows the device by: the Android id, or a random id kept in the
 * library's preferences where there is none.
 */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    public static String getDeviceIdType(Context context) {
        // Gives "uuid" exactly when getDeviceId falls back to the stored random id.
        return TextUtils.isEmpty(androidId(context)) ? "uuid" : "androidid";
    }

    /**
     * Synchronized, so two first callers in one process store only one random id.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = androidId(context);
        // The Android id is never stored. Once it is present it replaces the stored fallback id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("lsf_device", 0);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    private static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
