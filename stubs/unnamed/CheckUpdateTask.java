// Part of the market update SDK's internals (unnamed.CheckUpdateTask), written from its caller:
// asks the market for an update in the background; the answer goes to the listener, or, without
// one, a newer version opens the given dialog activity with the AppInfo as EXTRA_DATA. The
// offered download address and md5 are kept for the silent download service.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.priravan.market.updatesdk.AppInfo;
import com.priravan.market.updatesdk.CheckUpdateListener;
import com.priravan.market.updatesdk.UpdateManager;

public class CheckUpdateTask extends AsyncTask<Void, Void, AppInfo> {
    private final String appKey;
    private final String packageName;
    private final Class dialogClass;
    private final CheckUpdateListener listener;
    private Exception error;

    public CheckUpdateTask(String appKey, String packageName, Class dialogClass, CheckUpdateListener listener) {
        this.appKey = appKey != null ? appKey : UpdateManager.appKey;
        this.packageName = packageName;
        this.dialogClass = dialogClass;
        this.listener = listener;
    }

    @Override
    protected AppInfo doInBackground(Void... params) {
        try {
            return Downloader.checkUpdate(UpdateManager.getContext(), appKey);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(AppInfo info) {
        Context context = UpdateManager.getContext();
        if (info != null && info.isHasUpdate()) {
            UpdateManager.md5 = info.getMd5();
            context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                    .putString("DOWNLOAD_PATH", info.getDownloadUrl()).putString("MD5", info.getMd5()).commit();
        }
        if (listener != null) {
            if (error == null && (info == null || !info.isHasUpdate())) {
                error = new Exception("no update");
            }
            listener.onResult(error, error == null ? info : null);
            return;
        }
        if (info != null && info.isHasUpdate() && dialogClass != null) {
            Intent intent = new Intent(context, dialogClass);
            intent.putExtra("EXTRA_DATA", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Logger.log("no update for " + packageName + ": " + error);
        }
    }
}
