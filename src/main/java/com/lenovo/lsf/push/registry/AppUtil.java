package com.lenovo.lsf.push.registry;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Package and intent helpers of the push library. The library runs as an SDK engine inside the
 * app: its internal intents go to the app's own package, and no push service APK or SUS engine is
 * loaded.
 */
public final class AppUtil {
    /** Package of the device's own push service APK. */
    private static final String PUSH_SERVICE_PACKAGE = "com.lenovo.lsf";

    /**
     * Static helpers only.
     */
    private AppUtil() {
    }

    /** An intent for the library's components in this app. */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(action);
        // The package limits the intent to this app, so no other app's components receive it.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * The internal, service and stop intents are all the same package-bound intent.
     */
    public static Intent createInternalIntent(Context context, String action) {
        return createIntent(context, action);
    }

    public static Intent createServiceIntent(Context context, String action) {
        return createIntent(context, action);
    }

    public static Intent createStopIntent(Context context, String action) {
        return createIntent(context, action);
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        // -1 also for a null or empty name.
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    /** The installed version name of the package, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // "" also when the package reports no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        // Null or empty names are treated as not installed, without asking the package manager.
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                // A prefix match: process names such as "pkg:remote" count, and so does any longer
                // name starting with the same text.
                if (proc.processName != null && proc.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The package of the process in the foreground, or "". */
    public static String getForegroundPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                // The first foreground process wins; its first package is returned.
                if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && proc.pkgList != null && proc.pkgList.length > 0) {
                    return proc.pkgList[0];
                }
            }
        }
        return "";
    }

    /** The component name of the top activity of this app's task, or "". */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            if (top != null) {
                // Written as "package/class", e.g. "pkg/pkg.Main".
                return top.flattenToString();
            }
        }
        return "";
    }

    public static boolean isPushServicePackage(String packageName) {
        // An exact match; isPushPackage also accepts longer names with this prefix.
        return PUSH_SERVICE_PACKAGE.equals(packageName);
    }

    public static boolean isPushApk(String packageName) {
        return isPushServicePackage(packageName);
    }

    public static boolean isPrimaryPackage(String packageName) {
        return isPushServicePackage(packageName);
    }

    /** Packages of the push service itself. */
    public static boolean isPushPackage(String packageName) {
        // Any name starting with the service package counts; null never does.
        return packageName != null && packageName.startsWith(PUSH_SERVICE_PACKAGE);
    }

    /** Packages whose version is not checked against the server. */
    public static boolean isExcluded(String packageName) {
        return isPushPackage(packageName);
    }

    /**
     * Always false: no SUS engine is loaded.
     */
    public static boolean isSusLoaded() {
        return false;
    }

    public static boolean isSusEngine() {
        return false;
    }

    /**
     * Always false.
     */
    public static boolean isLimitExempt() {
        return false;
    }

    /** Preferences live in the app's shared preferences, not on external storage. */
    public static boolean useExternalPrefs() {
        return false;
    }
}
