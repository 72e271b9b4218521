// Part of the market update SDK's internals (unnamed.DownloadCallback), written from its caller:
// the silent download service's progress listener, which only logs.
package unnamed;

import android.app.Service;

import com.priravan.market.updatesdk.ProgressListener;

public class DownloadCallback implements ProgressListener {
    private final Service service;

    public DownloadCallback(Service service) {
        this.service = service;
    }

    public void start() {
        Logger.log("silent download started by " + service.getClass().getSimpleName());
    }

    public void onLoading(long done, long total) {
        Logger.log("silent download " + done + "/" + total);
    }

    public void onSuccess() {
        Logger.log("silent download done");
    }

    public void error() {
        Logger.log("silent download failed");
    }

    public void onCancel() {
        Logger.log("silent download cancelled");
    }
}
