/*
 * Manages a marker file, weaver.config, in the app's data directory. Each of the three methods
 * builds the same path, /data/data/<package>/weaver.config. createConfigFile makes the file with
 * the content environment=test; only when it is absent, deleteConfigFile removes it, and
 * isConfigFileExist reports whether it is present, so callers can branch on the file's presence
 * alone.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ControlEnviromentUtil {
    private static final String TAG = "environmentChange";

    public static void createConfigFile(Context mContext) {
        //create config file if missing
        BufferedWriter writer = null;
        String strName = mContext.getApplicationInfo().packageName;
        File f = new File("/data/data/" + strName + "/weaver.config");

        try {
            // createNewFile returns false when the file is already there, so an existing file
            // keeps its contents and is never rewritten.
            if (!f.createNewFile()) {
                Log.d(TAG, "the file already exists ");
            } else {
                Log.d(TAG, "Create new config file!");
                writer = new BufferedWriter(new FileWriter(f));
                writer.write("environment=test;");
                writer.flush();
            }

        } catch (IOException e) {
            // A failure to create or write is only printed: the caller is not told, and a file
            // created before a failed write stays in place.
            e.printStackTrace();

        } finally {
            if (writer != null) {// 不能缺少此判断，否则空指针异常
                try {
                    writer.close();
                } catch (IOException e) {
                    HttpExHandler.uncaughtException(e, false);
                }
            }
        }
    }

    public static void deleteConfigFile(Context mContext) {
        String strName = mContext.getApplicationInfo().packageName;
        File f = new File("/data/data/" + strName + "/weaver.config");
        if (f.exists()) { //delete config file
            Log.d(TAG, "config file exists ");
            // The boolean result of delete is not checked, so a delete that fails is only visible
            // through the next existence check.
            f.delete();
        } else {
            Log.d(TAG, "config file not exists");
        }
    }

    /**
     * return true :the file  exists;
     */

    public static boolean isConfigFileExist(Context mContext) {
        String strName = mContext.getApplicationInfo().packageName;
        File f = new File("/data/data/" + strName + "/weaver.config");
        boolean ret = false;
        if (f.exists()) {
            Log.d(TAG, "config file exists ------api");
            ret = true;
        } else {
            Log.d(TAG, "config file not exists-------test");
        }
        return ret;
    }
}
