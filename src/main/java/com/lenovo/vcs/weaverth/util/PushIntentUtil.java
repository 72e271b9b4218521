/*
 * Saves an incoming push Intent into the "push_tmp_file" preferences and later rebuilds it as a
 * new Intent. storePushIntent writes the action, the component's class and package, and any
 * String, int, long, boolean or float extras as flat keys. restorePushIntent copies every stored
 * key back into an Intent and then clears the file, so a stored intent is restored once. Extras
 * share one key space with "action", "class_name" and "class_package". Storing does not clear
 * earlier entries, so keys from several pushes pile up until a restore or clear.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PushIntentUtil {

    /**
     * For create weaver home intent
     */
    public static Intent createHomeIntent() {
        // An implicit intent, resolved by whichever activity declares this action.
        Intent intent = new Intent("com.lenovo.vctl.weaverth.HOME");
        intent.putExtra("jump_intent", true);
        return intent;
    }

    /**
     * for restore push intent when login
     */
    public static Intent restorePushIntent(Context context) {
        Logger.debug("PushIntentUtil", "getPushIntent");

        Intent intent = new Intent();
        // Mode 0 is Context.MODE_PRIVATE, matching the mode used by storePushIntent and
        // clearPushIntentStore.
        SharedPreferences pref = context.getSharedPreferences("push_tmp_file", 0);
        // getAll keeps each value's stored type, which the branches below test with instanceof.
        Map m = pref.getAll();
        Set<String> keys = m.keySet();
        Iterator<String> it = keys.iterator();
        for (it = keys.iterator(); it.hasNext();) {
            String key = it.next();

            // A stored extra named "action" is also read back here as the intent action.
            if (key.equals("action")) {
                intent.setAction((String) m.get(key));

                Logger.debug("PushIntentUtil", "Action:" + m.get(key));

            } else if (key.equals("class_name")
                    || key.equals("class_package")) {
                try {
                    // The component pairs the application's own package with the named class,
                    // which has to load in this process.
                    intent.setClass(context.getApplicationContext(),
                            Class.forName((String) m.get("class_name")));
                } catch (ClassNotFoundException e) {
                    // When the class is not found, the intent has no component but keeps its
                    // action and extras.
                    e.printStackTrace();
                    Logger.error("PushIntentUtil", "could not get class");
                }

                Logger.debug("PushIntentUtil", "ClassName:" + m.get("class_name"));
                Logger.debug("PushIntentUtil", "ClassPackage:" + m.get("class_package"));

            } else {
                // Only these five types become extras; a stored value of any other type is
                // dropped.
                if (m.get(key) instanceof String) {
                    intent.putExtra(key, (String) m.get(key));
                    Logger.debug("PushIntentUtil", "key:" + key + " " + m.get(key));
                }
                if (m.get(key) instanceof Integer) {
                    intent.putExtra(key, (Integer) m.get(key));
                    Logger.debug("PushIntentUtil", "key:" + key + " " + m.get(key));
                }
                if (m.get(key) instanceof Long) {
                    intent.putExtra(key, (Long) m.get(key));
                    Logger.debug("PushIntentUtil", "key:" + key + " " + m.get(key));
                }
                if (m.get(key) instanceof Boolean) {
                    intent.putExtra(key, (Boolean) m.get(key));
                    Logger.debug("PushIntentUtil", "key:" + key + " " + m.get(key));
                }
                if (m.get(key) instanceof Float) {
                    intent.putExtra(key, (Float) m.get(key));
                    Logger.debug("PushIntentUtil", "key:" + key + " " + m.get(key));
                }

            }
        }

        // Clearing after the copy means a second call returns an intent with no action, component
        // or extras.
        clearPushIntentStore(context);
        return intent;
    }

    /**
     * for save push intent when received push
     */
    public static void storePushIntent(Context context, Intent intent) {
        Logger.debug("PushIntentUtil", "storePushIntent");
        // A null intent writes nothing and is only logged.
        if (intent != null) {
            SharedPreferences pref = context.getSharedPreferences("push_tmp_file", 0);
            Editor editor = pref.edit();
            String action = intent.getAction();
            ComponentName component = intent.getComponent();
            // getExtras returns null for an intent without extras; an empty bundle stands in then.
            Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            // A null action writes nothing, so an "action" left by an earlier push stays in place.
            if (action != null) {
                Logger.debug("PushIntentUtil", "action:" + action);
                editor.putString("action", action);
                editor.commit();
            }

            if (component != null && component.getClassName() != null) {
                String className = component.getClassName();
                String classPackage = component.getPackageName();
                // Class and package are stored only as a pair, and only when both are non-empty.
                if (className != null && !TextUtils.isEmpty(className) && classPackage != null
                        && !TextUtils.isEmpty(classPackage)) {

                    editor.putString("class_name", className);
                    editor.putString("class_package", classPackage);
                    editor.commit();
                    Logger.debug("PushIntentUtil", "ClassName:" + className);
                    Logger.debug("PushIntentUtil", "classPackage:" + classPackage);
                }
            }
            // Extras of other types, such as Parcelables, arrays and bundles, are not stored. An
            // extra named "action", "class_name" or "class_package" overwrites the value written
            // above.
            for (it = keys.iterator(); it.hasNext();) {
                String key = it.next();
                if (bundle.get(key) != null && bundle.get(key) instanceof String) {
                    editor.putString(key, bundle.getString(key));
                    // Each put is committed at once, so every stored extra costs one synchronous
                    // write.
                    editor.commit();
                    Logger.debug("PushIntentUtil", "key:" + key + " " + bundle.getString(key));
                }
                if (bundle.get(key) != null && bundle.get(key) instanceof Integer) {
                    editor.putInt(key, bundle.getInt(key));
                    editor.commit();
                    Logger.debug("PushIntentUtil", "key:" + key + " " + bundle.getInt(key));
                }
                if (bundle.get(key) != null && bundle.get(key) instanceof Long) {
                    editor.putLong(key, bundle.getLong(key));
                    editor.commit();
                    Logger.debug("PushIntentUtil", "key:" + key + " " + bundle.getLong(key));
                }
                if (bundle.get(key) != null && bundle.get(key) instanceof Boolean) {
                    editor.putBoolean(key, bundle.getBoolean(key));
                    editor.commit();
                    Logger.debug("PushIntentUtil", "key:" + key + " " + bundle.getBoolean(key));
                }
                if (bundle.get(key) != null && bundle.get(key) instanceof Float) {
                    editor.putFloat(key, bundle.getFloat(key));
                    editor.commit();
                    Logger.debug("PushIntentUtil", "key:" + key + " " + bundle.getFloat(key));
                }

            }
        } else {
            Logger.debug("PushIntentUtil", "storePushIntent intent is null");
        }

    }

    /**
     * Removes every entry in push_tmp_file, including keys that storePushIntent did not write.
     */
    public static void clearPushIntentStore(Context context) {
        SharedPreferences pref = context.getSharedPreferences("push_tmp_file", 0);
        Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

}
