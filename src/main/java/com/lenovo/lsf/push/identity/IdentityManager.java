package com.lenovo.lsf.push.identity;

import android.content.Context;

import java.util.UUID;

/**
 * The push identity of this install: its pid, made once and kept in the library's preferences.
 */
public final class IdentityManager {
    private static IdentityManager instance;
    private final Context context;

    private IdentityManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized IdentityManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdentityManager(context);
        }
        return instance;
    }

    /** {pid} */
    public synchronized String[] getIdentity() {
        // Synchronized on the single instance, so two first calls in one process make only one
        // pid.
        android.content.SharedPreferences prefs = context.getSharedPreferences("lsf_identity", 0);
        String pid = prefs.getString("pid", null);
        if (pid == null) {
            // 32 hex digits: the UUID without its dashes.
            pid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("pid", pid).commit();
        }
        // A new array on every call.
        return new String[] { pid };
    }

    public String[] getIds() {
        return getIdentity();
    }
}
