/*
 * Stores key-value settings in one of two places, fixed when the object is built: the app's
 * Android SharedPreferences, or an SpFileData file kept under external storage. Every getter,
 * setter and remove checks useSharedPrefs and passes the call to whichever store was chosen, so
 * callers never see which one is in use. External storage is used only when
 * AppUtil.useExternalPrefs() is true and the storage is mounted; otherwise SharedPreferences is
 * used. SharedPreferences writes go through commit(), so they finish before the method returns.
 */
package com.lenovo.lsf.push.registry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.Map;

public final class PushPrefs {
    private Context context;
    private SpFileData fileStore;
    private SharedPreferences prefs;
    /**
     * True exactly when prefs is set and fileStore is null; every accessor uses it to pick the
     * store.
     */
    boolean useSharedPrefs;

    public PushPrefs(Context context, String name) {
        this.useSharedPrefs = false;
        // XOR with true negates the flag, so SharedPreferences is the default unless AppUtil asks
        // for external prefs.
        this.useSharedPrefs = AppUtil.useExternalPrefs() ^ true;
        this.context = context;
        if(this.useSharedPrefs) {
            this.prefs = this.context.getSharedPreferences(name, 0);
        } else if("mounted".equals(Environment.getExternalStorageState())) {
            // Example: for package p and name n, the file is <external>/.system/p/sp/n.
            String dir = Environment.getExternalStorageDirectory() + "/.system/" + this.context.getPackageName() + "/sp/";
            File dirFile = new File(dir);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }

            this.fileStore = new SpFileData(dir + name);
        } else {
            // If external storage is unavailable, this falls back to SharedPreferences so that
            // prefs is never left null while the flag is false.
            this.useSharedPrefs = true;
            this.prefs = this.context.getSharedPreferences(name, 0);
        }
    }

    public final int getInt(String key) {
        // On the SharedPreferences path a missing key reads as 0.
        return this.useSharedPrefs?this.prefs.getInt(key, 0):this.fileStore.getInt(key);
    }

    public final Map<String, ?> getAll() {
        Object all;
        if(this.useSharedPrefs) {
            all = this.prefs.getAll();
        } else {
            all = this.fileStore.getAll();
        }

        return (Map)all;
    }

    public final void putInt(String key, int value) {
        if(this.useSharedPrefs) {
            this.prefs.edit().putInt(key, value).commit();
        } else {
            this.fileStore.putInt(key, value);
        }

    }

    public final void putLong(String key, long value) {
        if(this.useSharedPrefs) {
            this.prefs.edit().putLong(key, value).commit();
        } else {
            this.fileStore.putLong(key, value);
        }

    }

    public final long getLong(String key, long defValue) {
        long value;
        if(this.useSharedPrefs) {
            value = this.prefs.getLong(key, defValue);
        } else {
            value = this.fileStore.getLong(key, defValue);
        }

        return value;
    }

    public final void putString(String key, String value) {
        if(this.useSharedPrefs) {
            this.prefs.edit().putString(key, value).commit();
        } else {
            this.fileStore.putString(key, value);
        }

    }

    public final String getString(String key, String defValue) {
        String value;
        if(this.useSharedPrefs) {
            value = this.prefs.getString(key, defValue);
        } else {
            value = this.fileStore.getString(key, defValue);
        }

        return value;
    }

    public final boolean getBoolean(String key) {
        boolean value;
        if(this.useSharedPrefs) {
            // On the SharedPreferences path a missing key reads as true, not false.
            value = this.prefs.getBoolean(key, true);
        } else {
            value = this.fileStore.getBoolean(key);
        }

        return value;
    }

    public final void remove(String key) {
        if(this.useSharedPrefs) {
            this.prefs.edit().remove(key).commit();
        } else {
            this.fileStore.remove(key);
        }

    }
}
