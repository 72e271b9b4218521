/*
 * Checks free external storage and hands an APK download to a service named by an action string.
 * download rejects the request with a toast when storage is not mounted or has no more room than
 * the expected size. startDownloadService then sends the service intent unless a shared
 * "isDownload" flag shows a download already running. Errors while starting are logged and
 * reported in a version dialog, and they clear the default shared preferences. The class is a
 * lazily created singleton that keeps the Context given to its first getInstance call.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;

public class DownloadUtil {

    private Context context;

    private static DownloadUtil instance = null;

    private DownloadUtil(Context ctx) {
        context = ctx;
    }

    public static synchronized DownloadUtil getInstance(Context ctx) {

        // Only the first caller's Context is stored; the ctx passed to any later call is ignored.
        if (instance == null) {
            instance = new DownloadUtil(ctx);
        }

        return instance;
    }

    /**
     * Returns the free bytes on external storage, or -1 when it is not mounted. For example,
     * 4096-byte blocks with 1000 available give 4,096,000.
     */
    private long getAvailableStorage() {

        String state = Environment.getExternalStorageState();
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            long blockSize = stat.getBlockSize();
            long availableBlock = stat.getAvailableBlocks();
            // Both values are already longs before the multiplication, so a large volume does not
            // overflow int.
            return (blockSize * availableBlock);
        }

        return -1;
    }

    private void startDownloadService(String downloadUrl, long newApkSize, String newApkMd5,
            boolean isFull, String oldApkMD5) {

        // If the flag is set, the only effect is an "is downloading" toast and no intent is sent.
        if (!isDownloading()) {

            // A service intent must name its package (Android 5 and later).
            Intent intent = new Intent("com.lenovo.vctl.weaverth.updatedownload")
                    .setPackage(context.getPackageName());
            // The service must read these exact keys; the new package's checksum goes under
            // "apkName" and the old one's under "targetApkName".
            intent.putExtra("APK_URL", downloadUrl);
            intent.putExtra("apkSize", newApkSize);
            intent.putExtra("apkName", newApkMd5);
            intent.putExtra("isCompletedPack", isFull);
            intent.putExtra("targetApkName", oldApkMD5);

            context.startService(intent);
        } else {
            CommonUtil.showToast(context.getString(R.string.is_downloading), context);
        }
    }

    public void download(String downloadUrl, long apkSize, String apkCrc32, boolean isCompletedPack,
            String oldApkCrc32) {

        long available = getAvailableStorage();

        // Equal sizes count as too little room: with 50,000,000 bytes free, an apkSize of
        // 50,000,000 is rejected.
        if (available == -1 || available <= apkSize) {
            Toast.makeText(context, R.string.sdcard_not_ready, Toast.LENGTH_LONG).show();
            return;
        }

        // This toast appears before the service is started, even if starting then fails or a
        // download is already running.
        Toast.makeText(context, R.string.download_apk, Toast.LENGTH_LONG).show();
        try {
        	Logger.info("DownloadUtil", "trying to download url:"+downloadUrl);
            startDownloadService(downloadUrl, apkSize, apkCrc32, isCompletedPack, oldApkCrc32);
        } catch (IllegalArgumentException e) {
            Logger.error("DownloadUtil", "Download apk fail" + e);
            CommonUtil.showVersionDialog(R.string.download_fail_unknown, null, context);
            // Clearing removes every entry in the default preferences, not only download state.
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        } catch (Exception e) {
            Logger.error("DownloadUtil", "Download apk fail" + e);
            CommonUtil.showVersionDialog(R.string.download_fail_filenotfind, null, context);
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        }
    }

    /**
     * The flag is read from "isDownloadSetting" with MODE_MULTI_PROCESS, so a value written by
     * another process is reloaded; a missing flag means false.
     */
    public boolean isDownloading() {
        SharedPreferences preferences = YouyueApplication.getAppContext().getSharedPreferences("isDownloadSetting",
                Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean("isDownload", false);
    }
}
