/*
 * Follows one DownloadManager download whose id is stored under "downloadId" in the preferences
 * from MoreAppActivity.getDownloadPreferences. checkDownloadStatus reads that download's row; on
 * success it passes the file to openDownloadedApk, which checks that it opens as a zip archive and
 * then starts the package installer. On failure it shows a toast and removes the download. Once a
 * row has been queried and the status is not running, the stored id is cleared, which lets
 * MoreAppActivity start a new download. onReceive runs the check for every broadcast and, for a
 * notification click, also removes the download and clears the id.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 用于处理更多APP中下载更新的APK文件的广播接收器
 * 
 * 
 */
public class DownloadReceiver extends BroadcastReceiver {

    /**
     * 检查DownloadManager下载过来的文件，安装响应的文件
     * 
     * @param ctx
     *            上下文对象
     */
    public static void checkDownloadStatus(Context ctx) {
        // -1 matches no DownloadManager status, so when the cursor has no row the finally block
        // still clears the stored id.
        int status = -1;
        SharedPreferences settings = MoreAppActivity.getDownloadPreferences(ctx);
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // With no stored id, the default 0 becomes the filter id.
        query.setFilterById(settings.getLong("downloadId", 0));
        Cursor c = null;
        try {
            c = dm.query(query);
            Logger.debug("DownloadReceiver", "c is " + c.getCount());
            if (c.moveToFirst()) {
                status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Logger.debug("DownloadReceiver", "starus is " + status);
                String filePath = c.getString(c
                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                Logger.debug("DownloadReceiver", "filePath is " + filePath);
                // The byte count and the id are read only for logging.
                long fileLength = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                Logger.debug("DownloadReceiver", "fileLength is " + fileLength);
                long fileId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                Logger.debug("DownloadReceiver", "fileId is " + fileId);
                switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Logger.debug("DownloadReceiver", "STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Logger.debug("DownloadReceiver", "STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    // 正在下载，不做任何事情
                    Logger.debug("DownloadReceiver", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 完成
                    // 安装APP
                    Logger.debug("DownloadReceiver", "download success!!!" + filePath);
                    // Passing true adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                    // activity is started from a non-activity context such as a receiver's.
                    openDownloadedApk(new File(filePath), ctx, true);
                    break;
                case DownloadManager.STATUS_FAILED:
                    // 清除已下载的内容
                    Logger.debug("DownloadReceiver", "download fail!!!");
                    Toast.makeText(ctx, R.string.phone_version_download_fail_mgs,
                            Toast.LENGTH_LONG).show();
                    // Removing by the stored id drops the failed download from DownloadManager
                    // along with any partial file.
                    dm.remove(settings.getLong("downloadId", 0));
                    break;
                default:
                    break;
                }
            }

        } catch (Exception e) {
            // Any exception during the query is only logged; the finally block still runs.
            Logger.warn("DownloadReceiver", "e is " + e.getMessage());
        } finally {
            // A running download keeps its stored id so that a later broadcast checks it again;
            // every other status clears the preferences.
            if (null != c && status != DownloadManager.STATUS_RUNNING) {
                settings.edit().clear().commit();
                c.close();
            }
        }
    }

    /**
     * Opening the file as a ZipFile serves only as a check: an APK is a zip archive, so a missing
     * or corrupt file fails here, shows the file-error toast and nothing is launched. The zip is
     * closed in finally before the installer starts. isNeedLog only decides whether
     * FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void openDownloadedApk(File file, Context ctx, boolean isNeedLog) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
        } catch (Exception e) {
            Toast.makeText(ctx, R.string.download_fail_file_error, Toast.LENGTH_LONG).show();
            return;
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.debug("DownloadReceiver", "close zip file error", e);
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes ACTION_VIEW resolve to the system package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        if (isNeedLog) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id carried by the broadcast is only logged, with 0 when it is absent; the check
        // itself uses the stored id.
        Logger.verbose("DownloadReceiver",
                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + "");
        // Runs before the click branch, so a click on a finished download first opens the
        // installer and clears the stored id.
        checkDownloadStatus(context);
        // A click on the download notification removes the stored download, cancelling it if it is
        // still running. The id is cleared in finally even when the removal throws.
        if (intent != null
                && "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent.getAction())) {
            SharedPreferences downloadSetting = null;
            try {
                DownloadManager dm = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                downloadSetting = MoreAppActivity.getDownloadPreferences(context);
                long remove = downloadSetting.getLong("downloadId", 0);
                Logger.verbose("DownloadReceiver", "remove download id:" + remove);
                dm.remove(remove);
            } finally {
                if (downloadSetting != null) {
                    downloadSetting.edit().clear().commit();
                }
            }
        }
    }

}
