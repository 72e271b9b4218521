/*
 * Shows recommended apps in a WebView whose URL comes from the "more_app" entry of ConfigManager,
 * with MoreAppWebViewClient handling its pages. startDownload queues an APK download with
 * DownloadManager and stores the returned id in the private "more_app_download" preferences.
 * DownloadReceiver reads that id to install or remove the download, then clears it. Only one
 * download is tracked at a time.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;

/**
 * 推荐app安装界面
 * 
 */
public class MoreAppActivity extends MyBaseAbstractContactActivity {

    /**
     * DownloadReceiver reads the "downloadId" key as a literal, so renaming the key here breaks
     * the link between them.
     */
    private static final String DOWNLOAD_PREFERENCES = "more_app_download";
    private static final String DOWNLOAD_ID_IN_PREFERENCES = "downloadId";
    private WebView webView;
    Activity activity;

    /**
     * Returns null for a null context; otherwise returns the private preferences that are shared
     * with DownloadReceiver.
     */
    public static SharedPreferences getDownloadPreferences(Context ctx) {
        SharedPreferences settings = null;
        if (null != ctx) {
            settings = ctx.getSharedPreferences(DOWNLOAD_PREFERENCES, Context.MODE_PRIVATE);
        }
        return settings;
    }

    /**
     * Does nothing while an id is stored, so a request made before the previous download finishes
     * or fails is ignored. It relies on the activity field, which is set in onCreate.
     */
    void startDownload(String apkUrl) {
        SharedPreferences settings = getDownloadPreferences(activity);
        if (!settings.contains(DOWNLOAD_ID_IN_PREFERENCES)) {
            DownloadManager dm = (DownloadManager) activity
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri fileUri = Uri.parse(apkUrl);

            DownloadManager.Request dmRequest = new DownloadManager.Request(fileUri);
            // The download may use mobile data or Wi-Fi.
            dmRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            dmRequest.setShowRunningNotification(true);
            dmRequest.setVisibleInDownloadsUi(false);
            dmRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            dmRequest.setDescription(activity.getString(R.string.more_app_download_cancel));
            dmRequest.setTitle(activity.getString(R.string.download_app));
            // The file name is the current time in milliseconds plus ".apk" under
            // weaver/downloadApp in public external storage, so a start at time 1000 writes
            // 1000.apk, giving each download its own file.
            dmRequest.setDestinationInExternalPublicDir("weaver/downloadApp", System
                    .currentTimeMillis()
                    + ".apk");
            Long id = dm.enqueue(dmRequest);
            // commit writes synchronously, so the id is stored before this method returns and
            // before the receiver can look for it.
            settings.edit().putLong(DOWNLOAD_ID_IN_PREFERENCES, id).commit();

            Logger.info("MoreAppActivity", "Add download id:" + id.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity field must be set here before startDownload can be used.
        activity = this;
        setContentView(R.layout.more_app);
        initTitle(R.string.set_about_more_app);
        initInCallTipBar();
        webView = (WebView)findViewById(R.id.recommend_app);
        String url = ConfigManager.getInstance(this).getConfig("more_app");
        webView.loadUrl(url);
        webView.setWebViewClient(new MoreAppWebViewClient(this));
    }

}
