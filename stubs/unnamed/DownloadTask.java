// Part of the market update SDK's internals (unnamed.DownloadTask), written from its caller:
// downloads the market app in the background and reports to the listener on the main thread.
package unnamed;

import android.os.AsyncTask;

import com.priravan.market.updatesdk.ProgressListener;
import com.priravan.market.updatesdk.UpdateManager;

import java.io.File;

public class DownloadTask extends AsyncTask<Void, Long, Integer> {
    private static final int OK = 0, ERROR = 1, CANCELLED = 2;
    private final ProgressListener listener;

    public DownloadTask(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.start();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        final int[] result = { OK };
        Downloader.download(UpdateManager.getMarketDownLoadPath(), new File(UpdateManager.getApkStoragePath()),
                new ProgressListener() {
                    public void start() {
                    }

                    public void onLoading(long done, long total) {
                        publishProgress(done, total);
                    }

                    public void onSuccess() {
                        result[0] = OK;
                    }

                    public void error() {
                        result[0] = ERROR;
                    }

                    public void onCancel() {
                        result[0] = CANCELLED;
                    }
                });
        return result[0];
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        listener.onLoading(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == OK) {
            listener.onSuccess();
        } else if (result == CANCELLED) {
            listener.onCancel();
        } else {
            listener.error();
        }
    }
}
