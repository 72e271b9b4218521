/*
 * Subclasses fix the data type and a name, while this class runs the fetch. Each start command
 * raises mTasks and posts a job to one HandlerThread, so downloads run in arrival order and never
 * overlap. The job's finally lowers mTasks and calls onATaskFinish whether or not the download
 * worked. download writes to a .tmp file beside the target and hashes bytes as they arrive. It
 * renames the file into place only after the status and checksum checks pass.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the data given with the "com.lenovo.vcs.weaverth.download.support.resume" command
 * (extra "downloadData") one after another on a worker thread into its store path, checks the
 * MD5 when one is given, and reports start, percentage, success or failure and the task's end to
 * the callback. Data marked to update its percentage is also kept in the download table.
 */
public abstract class AbstractDownloadService<T extends DownloadData> extends Service {
    private static final String ACTION_DOWNLOAD = "com.lenovo.vcs.weaverth.download.support.resume";
    /**
     * Static, so the progress throttle is shared by every instance and subclass: across all of
     * them, a percentage report goes out at most once per updateInterval milliseconds.
     */
    private static long lastUpdate = 0;
    private static long updateInterval = 100;

    private final String mName;
    private DownloadCallback<T> mCallback;
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Number of jobs posted but not yet finished.
     */
    private final AtomicInteger mTasks = new AtomicInteger();

    public AbstractDownloadService(String name) {
        mName = name;
    }

    public void setCallback(DownloadCallback<T> callback) {
        mCallback = callback;
    }

    /** True while a download is queued or running. */
    public boolean isRunning() {
        return mTasks.get() > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread("Download" + mName);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            final T data = intent.getParcelableExtra("downloadData");
            // A command without the extra is ignored and produces no callback.
            if (data != null) {
                // Raised before posting, so isRunning is already true when onStartCommand returns.
                mTasks.incrementAndGet();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            download(data);
                        } finally {
                            mTasks.decrementAndGet();
                            if (mCallback != null) {
                                mCallback.onATaskFinish(data);
                            }
                        }
                    }
                });
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // queued downloads must be sent again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mThread != null) {
            // quit discards jobs still waiting in the queue. A download already running continues
            // until it returns.
            mThread.quit();
        }
        super.onDestroy();
    }

    private void download(T data) {
        String path = DownloadUtil.getFileCompletePath(data.getStoreFolder(), data.getStoreName(),
                data.getStoreSuffix());
        // A null path is reported as a failure before onDownloadStart, so a caller can see a
        // failure with no start.
        if (path == null) {
            fail(data, "no storage");
            return;
        }
        if (mCallback != null) {
            mCallback.onDownloadStart(data);
        }
        // updatePercentage is an int flag; 1 means the download's row is kept in the download
        // table and updated as it progresses.
        if (data.updatePercentage == 1) {
            DownloadDBUtil.insert(this, data);
        }
        File file = new File(path);
        // Bytes go to a .tmp sibling, so a broken or rejected download never overwrites an
        // existing file at path.
        File tmp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            // Any status but 200 fails, including 206 partial content.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(data, "http " + conn.getResponseCode());
                return;
            }
            // getContentLength gives -1 when the size is unknown. Then total stays -1 and no
            // progress is sent until the final 100.
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : -1;
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    md.update(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Example: total 2,000,000 and done 500,000 gives 500,000 * 100 / 2,000,000 =
                    // 25. The product is computed in long, so large files do not overflow.
                    if (total > 0 && now - lastUpdate >= updateInterval) {
                        lastUpdate = now;
                        percentage(data, (int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // %032x pads the positive BigInteger to 32 hex digits, so a digest starting with zero
            // bytes still matches a 32-character expected hash.
            String md5 = String.format("%032x", new BigInteger(1, md.digest()));
            // The hash is checked only when a valid expected MD5 is given; otherwise any content
            // is accepted.
            if (DownloadUtil.isValidMD5(data.getMd5()) && !md5.equalsIgnoreCase(data.getMd5())) {
                tmp.delete();
                fail(data, "md5 mismatch");
                return;
            }
            // The old file is removed first because File.renameTo's handling of an existing target
            // depends on the platform. If the rename then fails, the old file is already gone.
            file.delete();
            if (!tmp.renameTo(file)) {
                fail(data, "cannot store " + path);
                return;
            }
            // The final 100 is sent regardless of the throttle.
            percentage(data, 100);
            if (mCallback != null) {
                mCallback.onDownloadSuccess(data, true);
            }
        } catch (Exception e) {
            Log.w(mName, "download failed: " + data, e);
            // Removes the partial .tmp and reports the exception's toString as the reason.
            tmp.delete();
            fail(data, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void percentage(T data, int percentage) {
        // The database row is touched only for tracked data; the callback gets every report.
        if (data.updatePercentage == 1) {
            DownloadDBUtil.updatePercentage(this, data, percentage);
        }
        if (mCallback != null) {
            mCallback.onDownloadPercentage(data, percentage);
        }
    }

    private void fail(T data, String reason) {
        if (mCallback != null) {
            mCallback.onDownloadFail(data, reason);
        }
    }
}
