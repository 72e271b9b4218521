// Stand-in for the market update SDK's network layer (unnamed.Downloader): there is no market server
// on this host, so the update check answers with what offer(packageName, info) put on offer (none:
// no update); downloads are real HTTP GETs of the given address into the given file.
package unnamed;

import android.content.Context;

import com.priravan.market.updatesdk.AppInfo;
import com.priravan.market.updatesdk.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Downloader {
    private static final Map<String, AppInfo> offers = new HashMap<String, AppInfo>();
    private static volatile boolean cancelled;

    /** What the market offers for a package. */
    public static synchronized void offer(String packageName, AppInfo info) {
        offers.put(packageName, info);
    }

    public static AppInfo checkUpdate(Context context, String appKey) throws IOException {
        if (appKey == null || appKey.length() == 0) {
            throw new IOException("no app key");
        }
        AppInfo offered;
        synchronized (Downloader.class) {
            offered = offers.get(context.getPackageName());
        }
        if (offered == null) {
            offered = new AppInfo();
            offered.setHasUpdate(false);
        }
        return offered;
    }

    public static void cancel() {
        cancelled = true;
    }

    public static void reset() {
        cancelled = false;
    }

    /**
     * Fetches the address into the file, reporting progress; a cancel stops it and removes the
     * part fetched.
     */
    public static void download(String path, File file, ProgressListener listener) {
        listener.start();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            if (conn.getResponseCode() != 200) {
                listener.error();
                return;
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            try {
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        out.close();
                        file.delete();
                        listener.onCancel();
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    listener.onLoading(done, total > 0 ? total : done);
                }
            } finally {
                out.close();
                in.close();
            }
            listener.onSuccess();
        } catch (IOException e) {
            Logger.log("download error: " + e);
            listener.error();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
