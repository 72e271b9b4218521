// Stand-in for the video engine SDK's preference store (the SIP account it registers automatically).
package com.lenovo.vcs.weaver.enginesdk.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    private static SharedPreferences gPreferences;

    public static void init(Context context) {
        gPreferences = context.getSharedPreferences("vellalix_user_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return gPreferences.getString(key, "");
    }

    public static void setString(String key, String value) {
        gPreferences.edit().putString(key, value).apply();
    }

    public static boolean getBool(String key, boolean defaultValue) {
        return gPreferences.getBoolean(key, defaultValue);
    }

    public static void setBool(String key, boolean value) {
        gPreferences.edit().putBoolean(key, value).apply();
    }
}
