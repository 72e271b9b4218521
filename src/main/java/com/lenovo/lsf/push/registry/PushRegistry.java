/*
 * Keeps the push registration list as one JSON array string in the system setting "lsf_push_reg".
 * readRegInfo parses it into a fresh array, and saveRegInfo writes it back after reordering it and
 * dropping apps that are not installed or are disabled. Each entry holds sid, package_name,
 * receiver_name, realtime_level, status and optional wifi_only, pt, expired, init_status and
 * engine_code. Every mutator reads the whole array, changes its own copy and saves the whole
 * array, so overlapping calls can overwrite each other. getCurrentEngine picks the package that
 * acts as push engine, using getSdkEngine as a fallback, and updateEngine broadcasts to that
 * engine and to any running ":PushService" processes.
 */
package com.lenovo.lsf.push.registry;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.lenovo.lsf.device.DeviceInfo2;
import com.lenovo.lsf.push.log.PushLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushRegistry {
    /**
     * Cached result of hasFilter for the life of the process: -1 means not yet computed, 0 means
     * no filter, 1 means a filter was found.
     */
    private static int filterState = -1;

    /**
     * Returns 0 if any entry has realtime_level 1 or 2, otherwise 1. An entry without
     * realtime_level makes getInt throw, which ends the scan and leaves the result at 1 even if a
     * later entry would match.
     */
    public static int getAlarmType(Context context) {
        int alarmType = 1;
        JSONArray regs = readRegInfo(context);

        try {
            for(int i = 0; i < regs.length(); ++i) {
                JSONObject reg = regs.getJSONObject(i);
                int level = reg.getInt("realtime_level");
                if(level == 1 || level == 2) {
                    return 0;
                }
            }
        } catch (RuntimeException e) {
            PushLog.info(context, "PushReg." + "getAlarmType", e.toString());
        } catch (JSONException e) {
            PushLog.info(context, "PushReg." + "getAlarmType", e.toString());
        }
        return alarmType;
    }

    /**
     * Matching entries are not deleted; instead their package_name is set to "". saveRegInfo then
     * keeps them only if checkApp accepts an empty package. An entry matches by sid or by package.
     * If several entries match, the package of the last one is returned, and "" is returned when
     * none match.
     */
    public static String removeRegInfo(Context context, String sid, String packageName) {
        String regPackage = "";
        String removedPackage = "";
        try {
            JSONArray regs = readRegInfo(context);
            for(int i = 0; i < regs.length(); ++i) {
                JSONObject reg = regs.getJSONObject(i);
                String regSid = reg.optString("sid", "");
                regPackage = reg.optString("package_name", "");
                if(regSid.equals(sid) || regPackage.equals(packageName)) {
                    removedPackage = regPackage;
                    reg.put("package_name", "");
                }
            }
            saveRegInfo(context, regs);
        } catch (RuntimeException e) {
            PushLog.info(context, "PushReg." + "removeRegInfo", e.toString());
        } catch (JSONException e) {
            PushLog.info(context, "PushReg." + "removeRegInfo", e.toString());
        }
        return removedPackage;
    }

    /**
     * First collects every package that declares a service for the internal start action and is
     * not a push service package by AppUtil. If any of these are also running PushService, their
     * list (such as "OLD:a,b") is returned. Otherwise the first registration is returned that is
     * active (status 1), is not in that service list and passes checkApp, and with requireInit it
     * must also have init_status 1. The result is null when no service packages exist and no
     * registration qualifies; it is "" when service packages exist but none is running and no
     * registration qualifies.
     */
    private static String getSdkEngine(Context context, boolean requireInit) {
        ArrayList<String> servicePackages = new ArrayList<String>();
        Intent intent = new Intent("com.lenovo.lsf.intent.internal.START_ALL_SERVICE");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 16384);

        Iterator<ResolveInfo> iterator = services.iterator();
        while(iterator.hasNext()) {
            String packageName = iterator.next().serviceInfo.packageName;
            if(!AppUtil.isPushServicePackage(packageName)) {
                servicePackages.add(packageName);
            }
        }

        String engine = null;
        if(servicePackages.size() > 0) {
            ArrayList<String> runningPackages = getRunningPushServices(context);
            engine = buildOldPackageList(servicePackages, runningPackages);
        }

        if(TextUtils.isEmpty(engine)) {
            JSONArray regs = readRegInfo(context);

            try {
                int length = regs.length();
                for(int i = 0; i < length; ++i) {
                    JSONObject reg = regs.getJSONObject(i);
                    String packageName = reg.optString("package_name", "");
                    // The servicePackages check keeps packages that have the start-action service
                    // out of the registration fallback.
                    if(reg.optInt("status", 0) == 1 && !servicePackages.contains(packageName) && checkApp(context, packageName)) {
                        if(!requireInit) {
                            return packageName;
                        }

                        if(reg.optInt("init_status", 0) == 1) {
                            PushLog.info(context, "PushReg." + "getSdkEngine", "init_status==1, pkg=" + packageName);
                            return packageName;
                        }
                    }
                }
            } catch (RuntimeException e) {
                PushLog.debug(context, "PushReg." + "getSdkEngine", "e=" + e);
            } catch (JSONException e) {
                PushLog.debug(context, "PushReg." + "getSdkEngine", "e=" + e);
            }
        }
        return engine;
    }

    /**
     * Follows the order of runningPackages. Example: service list [a,b] and running list [b,c,a]
     * give "OLD:b,a". If nothing matches, the result is "", and callers treat that as empty.
     */
    private static String buildOldPackageList(ArrayList<String> servicePackages, ArrayList<String> runningPackages) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = runningPackages.iterator();

        while(iterator.hasNext()) {
            String packageName = iterator.next();
            if(servicePackages.contains(packageName)) {
                if(builder.length() == 0) {
                    builder.append("OLD:");
                } else {
                    builder.append(",");
                }
                builder.append(packageName);
            }
        }

        return builder.toString();
    }

    /**
     * Updates the entry with the intent's sid, or appends a new one with status 1; an existing
     * entry keeps its status. The scan does not stop at the first hit, so the last entry with that
     * sid wins. The returned object may be one that saveRegInfo left out of the stored list
     * because its package failed checkApp. It is null only if an exception happened before an
     * entry was found or created.
     */
    public static JSONObject addRegInfo(Context context, Intent intent) {
        JSONObject reg = null;
        try {
            JSONArray regs = readRegInfo(context);
            String sid = intent.getStringExtra("sid");
            String packageName = intent.getStringExtra("package_name");
            String receiverName = intent.getStringExtra("receiver_name");
            int realtimeLevel = intent.getIntExtra("realtime_level", 0);
            int engineCode = intent.getIntExtra("engine_code", 0);

            for(int i = 0; i < regs.length(); ++i) {
                JSONObject item = regs.optJSONObject(i);
                if(item != null && sid.equals(item.optString("sid"))) {
                    reg = item;
                }
            }

            if(reg == null) {
                reg = new JSONObject();
                reg.put("sid", sid);
                reg.put("status", 1);
                regs.put(reg);
            }

            reg.put("package_name", packageName);
            reg.put("receiver_name", receiverName);
            reg.put("realtime_level", realtimeLevel);
            reg.put("engine_code", engineCode);
            saveRegInfo(context, regs);
        } catch (RuntimeException e) {
            PushLog.info(context, "PushReg." + "addRegInfo", e.toString());
        } catch (JSONException e) {
            PushLog.info(context, "PushReg." + "addRegInfo", e.toString());
        }
        return reg;
    }

    /**
     * Returns the first entry whose sid equals the given one, or null for an empty sid or no
     * match. An entry with no sid key throws in get, which is logged before the scan moves on.
     */
    public static JSONObject getRegBySid(Context context, String sid) {
        if(!TextUtils.isEmpty(sid)) {
            JSONArray regs = readRegInfo(context);

            for(int i = 0; i < regs.length(); ++i) {
                try {
                    JSONObject reg = regs.getJSONObject(i);
                    if(sid.equals(reg.get("sid"))) {
                        return reg;
                    }
                } catch (JSONException e) {
                    PushLog.debug(context, "PushReg." + "getRegBySid", "e=" + e);
                }
            }
        }
        return null;
    }

    // Saves installed apps' registrations ordered: real-time, normal, wifi-only real-time, wifi-only normal, inactive
    private static void saveRegInfo(Context context, JSONArray regs) {
        StringBuilder realtimeRegs = new StringBuilder();
        StringBuilder normalRegs = new StringBuilder();
        StringBuilder wifiRealtimeRegs = new StringBuilder();
        StringBuilder wifiNormalRegs = new StringBuilder();
        StringBuilder inactiveRegs = new StringBuilder();
        int length = regs.length();

        for(int i = 0; i < length; ++i) {
            JSONObject reg = regs.optJSONObject(i);
            if(reg != null && checkApp(context, reg.optString("package_name", ""))) {
                int wifiOnly = reg.optInt("wifi_only", 0);
                int realtimeLevel = reg.optInt("realtime_level", 0);
                if(reg.optInt("status", 0) != 1) {
                    inactiveRegs.append(reg).append(",");
                } else if(wifiOnly == 1) {
                    if(realtimeLevel == 1) {
                        wifiRealtimeRegs.append(reg).append(",");
                    } else {
                        wifiNormalRegs.append(reg).append(",");
                    }
                } else {
                    try {
                        // Writes an explicit wifi_only 0 on active non-wifi entries so that every
                        // saved active entry carries the key.
                        reg.put("wifi_only", 0);
                    } catch (JSONException e) {
                    }

                    if(realtimeLevel == 1) {
                        realtimeRegs.append(reg).append(",");
                    } else {
                        normalRegs.append(reg).append(",");
                    }
                }
            }
        }

        // Each group is a run of entry strings, each followed by a comma. If every group is empty,
        // the result is "[]".
        String regInfo = "[" + realtimeRegs + normalRegs + wifiRealtimeRegs + wifiNormalRegs + inactiveRegs + "]";
        // Removes the one trailing comma. Example: a single entry {...} gives "[{...},]", which
        // becomes "[{...}]".
        if(regInfo.endsWith("},]")) {
            regInfo = regInfo.replace("},]", "}]");
        }

        PushLog.record(context, "keyPushLog", "Save regInfo : " + regInfo);
        Settings.System.putString(context.getContentResolver(), "lsf_push_reg", regInfo);
    }

    /**
     * sid, package_name, receiver_name and realtime_level are required; if one is missing,
     * getString or getInt throws and nothing is saved. pt defaults to "" and expired to 0. Only
     * the first entry with the same sid is changed, and no entry is added when none matches.
     * status is left as it was.
     */
    public static void updateRegInfo(Context context, JSONObject regUpdate) {
        try {
            String sid = regUpdate.getString("sid");
            String packageName = regUpdate.getString("package_name");
            String receiverName = regUpdate.getString("receiver_name");
            int realtimeLevel = regUpdate.getInt("realtime_level");
            String pt = regUpdate.optString("pt");
            long expired = regUpdate.optLong("expired");
            JSONArray regs = readRegInfo(context);

            for(int i = 0; i < regs.length(); ++i) {
                JSONObject reg = regs.optJSONObject(i);
                if(reg != null && sid.equals(reg.optString("sid"))) {
                    reg.put("package_name", packageName);
                    reg.put("receiver_name", receiverName);
                    reg.put("realtime_level", realtimeLevel);
                    reg.put("expired", expired);
                    reg.put("pt", pt);
                    saveRegInfo(context, regs);
                    return;
                }
            }
        } catch (RuntimeException e) {
            PushLog.info(context, "PushReg." + "updateRegInfo", e.toString());
        } catch (JSONException e) {
            PushLog.info(context, "PushReg." + "updateRegInfo", e.toString());
        }

    }

    public static JSONObject getRegByPkg(Context context, String packageName) {
        if(!TextUtils.isEmpty(packageName)) {
            JSONArray regs = readRegInfo(context);

            for(int i = 0; i < regs.length(); ++i) {
                try {
                    JSONObject reg = regs.getJSONObject(i);
                    // opt returns null when package_name is missing, so such entries never match.
                    if(packageName.equals(reg.opt("package_name"))) {
                        return reg;
                    }
                } catch (JSONException e) {
                    PushLog.debug(context, "PushReg." + "getRegByPkg", "e=" + e);
                }
            }
        }
        return null;
    }

    /**
     * Synchronized on the class, so two engine updates in the same process run one after the
     * other. The target package is worked out first: an empty result means this app, an "OLD:"
     * list means its first package, and "SDAC_LIMIT" stops the method with no broadcast. The same
     * intent is then sent to PushReceiver in the target package and in every package that has a
     * running "<pkg>:PushService" process.
     */
    public static synchronized void updateEngine(Context context, Intent intent) {
        String sdkEngine = getCurrentEngine(context);
        if (TextUtils.isEmpty(sdkEngine)) {
            sdkEngine = context.getPackageName();
        } else if (sdkEngine.startsWith("OLD:")) {
            // Example: "OLD:p1,p2" gives "p1,p2" after dropping the 4-character prefix, and
            // splitting then yields "p1".
            sdkEngine = sdkEngine.substring(4).split(",")[0];
        } else if (sdkEngine.equals("SDAC_LIMIT")) {
            PushLog.record(context, "keyPushLog", "PushReg.updateEngine : SDAC_LIMIT");
            return;
        }

        String pushService = "com.lenovo.lsf.push.receiver.PushReceiver";
        ArrayList<String> pkList = new ArrayList<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                int pos = proc.processName.indexOf(":PushService");
                // pos > 0 requires a package part before the colon, so a process name that starts
                // with ":PushService" is ignored.
                if (pos > 0) {
                    pkList.add(proc.processName.substring(0, pos));
                }
            }
        }

        // Avoids sending twice when the engine's own PushService process is already listed.
        if (!pkList.contains(sdkEngine)) {
            pkList.add(sdkEngine);
        }

        PushLog.record(context, "keyPushLog", "PushReg.updateEngine : " + pkList);
        for (int i = 0; i < pkList.size(); i++) {
            try {
                // The caller's intent object is changed on every pass, so after the loop it is
                // addressed to the last package in the list.
                intent.setClassName(pkList.get(i), pushService);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets apps in the stopped state receive the
                // broadcast.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.sendBroadcast(intent);
            } catch (RuntimeException e) {
                PushLog.record(context, "keyPushLog", "PushReg.updateEngine : " + e);
            }
        }
    }

    /**
     * True if any entry has realtime_level 1 or 3. As in getAlarmType, an entry without the key
     * ends the scan early with the current result.
     */
    public static boolean isRealTimePoll(Context context) {
        boolean realTime = false;
        JSONArray regs = readRegInfo(context);

        try {
            for(int i = 0; i < regs.length(); ++i) {
                JSONObject reg = regs.getJSONObject(i);
                int level = reg.getInt("realtime_level");
                if(level == 1 || level == 3) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            PushLog.info(context, "PushReg." + "isRealTimePoll", e.toString());
        } catch (JSONException e) {
            PushLog.info(context, "PushReg." + "isRealTimePoll", e.toString());
        }

        return realTime;
    }

    /**
     * Starts from the engine package that DeviceInfo2 reports and returns it unchanged when it is
     * this app. This call can have side effects: for a "V4.0.0" engine it writes push_switch 0 and
     * broadcasts a switch-off before falling back to getSdkEngine(context, false). The same
     * fallback is used when the reported engine fails checkApp.
     */
    public static String getCurrentEngine(Context context) {
        String engine = DeviceInfo2.getEnginePackage(context);
        if(!engine.equals(context.getPackageName())) {
            String version = AppUtil.getVersionName(context, engine);
            if(version.startsWith("V4.0.0")) {
                // Switch the old engine off, then fall back to an SDK engine
                Settings.System.putInt(context.getContentResolver(), "push_switch", 0);
                Intent switchIntent = new Intent("android.intent.action.PUSHCONF_UPDATE");
                switchIntent.putExtra("sid", "PushService");
                switchIntent.putExtra("switch_on", false);
                switchIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.sendBroadcast(switchIntent);
            } else if(checkApp(context, engine)) {
                // The version test compares strings character by character and needs a 'p' at
                // index 11. Example: "V4.5.0.0001p1" has 13 characters, with 'p' at index 11, and
                // '5' > '3' puts it above "V4.3.1". When such an engine is not allowed, only an
                // SDK engine with init_status 1 is accepted; if there is none, the result is
                // "SDAC_LIMIT".
                if(version.compareTo("V4.3.1") > 0 && version.length() > 12
                        && version.substring(11, 12).equals("p") && !PushUtil.isEngineAllowed(context)) {
                    engine = getSdkEngine(context, true);
                    if(TextUtils.isEmpty(engine)) {
                        return "SDAC_LIMIT";
                    }
                }
                return engine;
            }
            engine = getSdkEngine(context, false);
        }

        return engine;
    }

    /**
     * Looks for the package in the registration list first. If that gives no sid, it looks in the
     * older "lsf_PushEngine" setting, which has the form {"PushEngine":[{"package":..,"sid":..}]}.
     * If that setting is missing or malformed, the exception is ignored and "" is returned.
     */
    public static String getSidByPkg(Context context, String packageName) {
        String sid = "";
        JSONObject reg = getRegByPkg(context, packageName);
        if(reg != null) {
            sid = reg.optString("sid", "");
        }

        if(TextUtils.isEmpty(sid)) {
            String engineInfo = Settings.System.getString(context.getContentResolver(), "lsf_PushEngine");

            try {
                JSONArray engines = (new JSONObject(engineInfo)).getJSONArray("PushEngine");
                for(int i = 0; i < engines.length(); ++i) {
                    JSONObject engine = engines.getJSONObject(i);
                    if(engine.optString("package", "").equals(packageName)) {
                        return engine.optString("sid", "");
                    }
                }
            } catch (JSONException e) {
            } catch (RuntimeException e) {
            }
        }

        return sid;
    }

    /**
     * The check runs once per process because of the static cache. It passes if this package
     * declares a service for any of the three actions, and the first match stops the loop. Also on
     * the first call only, a push service package copies the older engine list into the
     * registration setting.
     */
    public static boolean hasFilter(Context context) {
        if(filterState < 0) {
            filterState = 0;
            String[] actions = new String[]{"com.lenovo.lsf.intent.internal.APP_INSTALL", "com.lenovo.lsf.intent.ONLINE_SERVICE", "com.lenovo.leos.push.intent.SYS_NOTIFICATION"};
            Intent intent = new Intent();
            String packageName = context.getPackageName();
            intent.setPackage(packageName);

            for(String action : actions) {
                intent.setAction(action);
                if(context.getPackageManager().queryIntentServices(intent, 16384).size() > 0) {
                    PushLog.info(context, "PushReg.hasFilter", "Has filter action = " + action);
                    filterState = 1;
                    break;
                }
            }

            if(AppUtil.isPushServicePackage(packageName)) {
                copyReg(context);
            }
        }

        return filterState == 1;
    }

    /**
     * An app counts as usable when AppUtil reports a version code above 0 and its enabled setting
     * is 0 or 1 (COMPONENT_ENABLED_STATE_DEFAULT or COMPONENT_ENABLED_STATE_ENABLED). For an
     * unknown package, PackageManager throws IllegalArgumentException, which is caught here and
     * gives false.
     */
    private static boolean checkApp(Context context, String packageName) {
        boolean usable = false;

        try {
            if(AppUtil.getVersionCode(context, packageName) > 0) {
                int enabledSetting = context.getPackageManager().getApplicationEnabledSetting(packageName);
                if(enabledSetting == 0 || enabledSetting == 1) {
                    usable = true;
                }
            }
        } catch (RuntimeException e) {
            PushLog.debug(context, "PushReg." + "checkApp", "e=" + e);
        }

        return usable;
    }

    public static boolean isRegEmpty(Context context) {
        // A missing or unparseable setting also counts as empty, because readRegInfo then returns
        // an empty array.
        return readRegInfo(context).length() <= 0;
    }

    /**
     * Lists the sid of each entry that lacks pt or whose expired time is less than 24 hours
     * (86400000 ms) away, as a comma-separated string. Example: if now is 1000, the deadline is
     * 86401000; expired 86401000 is skipped and expired 86400999 is listed. Entries without a sid
     * throw and are left out.
     */
    public static String getOutdatedApps(Context context) {
        StringBuilder builder = new StringBuilder();
        JSONArray regs = readRegInfo(context);

        for(int i = 0; i < regs.length(); ++i) {
            try {
                JSONObject reg = regs.getJSONObject(i);
                String sid = reg.getString("sid");
                String pt = reg.optString("pt", "");
                long expired = reg.optLong("expired", 0L);
                long deadline = System.currentTimeMillis() + 86400000L;
                if(!TextUtils.isEmpty(pt) && deadline <= expired) {
                    continue;
                }

                if(builder.length() == 0) {
                    builder.append(sid);
                } else {
                    builder.append(",").append(sid);
                }
            } catch (JSONException e) {
                PushLog.debug(context, "PushReg." + "getOutdatedApps", "e=" + e);
            }
        }

        return builder.toString();
    }

    public static void switchOn(Context context) {
        updateEngine(context, new Intent("com.lenovo.lsf.intent.SWITCH_ON_SERVICE"));
    }

    /**
     * Reads wifi_only from the first entry for this app's own package, and returns 0 if there is
     * none.
     */
    public static int getWifiOnly(Context context) {
        String packageName = context.getPackageName();
        JSONArray regs = readRegInfo(context);

        for(int i = 0; i < regs.length(); ++i) {
            try {
                JSONObject reg = regs.getJSONObject(i);
                if(packageName.equals(reg.optString("package_name"))) {
                    return reg.optInt("wifi_only", 0);
                }
            } catch (JSONException e) {
                PushLog.debug(context, "PushReg." + "getWifiOnly", "e=" + e);
            }
        }

        return 0;
    }

    /**
     * Only the current engine can answer true, and checking this can trigger the side effects of
     * getCurrentEngine. A push service package answers for the whole list through isRealTimePoll
     * (levels 1 or 3); any other app looks only at its own entry and needs level 1.
     */
    public static boolean isRealTimeApp(Context context) {
        String packageName = context.getPackageName();
        if(packageName.equals(getCurrentEngine(context))) {
            if(AppUtil.isPushServicePackage(packageName)) {
                return isRealTimePoll(context);
            }

            JSONObject reg = getRegByPkg(context, packageName);
            if(reg != null && reg.optInt("realtime_level") == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Migration step that runs only when "lsf_push_reg" is empty and "lsf_PushEngine" has data.
     * Each engine that has both a package and a sid becomes an active entry with realtime_level 0.
     * The result is written directly, so it skips the checkApp pruning and ordering that
     * saveRegInfo applies.
     */
    private static void copyReg(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String regInfo = Settings.System.getString(resolver, "lsf_push_reg");
            String engineInfo = Settings.System.getString(resolver, "lsf_PushEngine");
            if(TextUtils.isEmpty(regInfo) && !TextUtils.isEmpty(engineInfo)) {
                JSONArray engines = (new JSONObject(engineInfo)).getJSONArray("PushEngine");
                JSONArray regs = new JSONArray();
                int length = engines.length();

                for(int i = 0; i < length; ++i) {
                    JSONObject engine = engines.getJSONObject(i);
                    String sid = engine.optString("sid", "");
                    String packageName = engine.optString("package", "");
                    String receiverName = engine.optString("receiver", "");
                    if(packageName.length() > 0 && sid.length() > 0) {
                        PushLog.info(context, "PushReg." + "copyReg", "CopyReg : " + packageName);
                        JSONObject reg = new JSONObject();
                        reg.put("sid", sid);
                        reg.put("package_name", packageName);
                        reg.put("receiver_name", receiverName);
                        reg.put("realtime_level", 0);
                        reg.put("status", 1);
                        regs.put(reg);
                    }
                }

                Settings.System.putString(resolver, "lsf_push_reg", regs.toString());
            }
        } catch (JSONException e) {
            PushLog.debug(context, "PushReg." + "copyReg", "CopyReg : " + e);
        } catch (RuntimeException e) {
            PushLog.debug(context, "PushReg." + "copyReg", "CopyReg : " + e);
        }

    }

    private static ArrayList<String> getRunningPushServices(Context context) {
        ArrayList<String> packages = new ArrayList<String>();
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        // Asks for at most 1000 running services and keeps the package of each one whose class is
        // the push service class.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(1000);
        if(services != null) {
            Iterator<ActivityManager.RunningServiceInfo> iterator = services.iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningServiceInfo info = iterator.next();
                if("com.lenovo.lsf.push.service.PushService".equals(info.service.getClassName())) {
                    packages.add(info.service.getPackageName());
                }
            }
        }

        return packages;
    }

    /**
     * Removes every occurrence of the text "null" before parsing. It never returns null: a missing
     * or empty setting, or a parse error, gives a new empty array, so callers can loop over the
     * result without checking it.
     */
    private static JSONArray readRegInfo(Context context) {
        JSONArray regs = new JSONArray();

        try {
            String regInfo = Settings.System.getString(context.getContentResolver(), "lsf_push_reg");
            if(!TextUtils.isEmpty(regInfo)) {
                return new JSONArray(regInfo.replace("null", ""));
            }
        } catch (JSONException e) {
            PushLog.error(context, "PushReg." + "readRegInfo", "e = " + e);
        }

        return regs;
    }
}
