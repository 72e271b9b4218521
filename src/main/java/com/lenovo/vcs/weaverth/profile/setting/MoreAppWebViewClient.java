/*
 * WebView client for the more-apps page. It hands any URL containing "down" to the activity's
 * download routine and still lets the WebView load every URL itself.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.vctl.weaverth.common.log.Logger;

class MoreAppWebViewClient extends WebViewClient {
    final MoreAppActivity activity;
    
    MoreAppWebViewClient(MoreAppActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a plain substring test, so "down" anywhere in the URL, for example in a path
        // segment or a query value, starts a download.
        if(url.contains("down")) {
            try{
                activity.startDownload(url);
            } catch(IllegalArgumentException ie) {
                // On either exception the whole download preference store is cleared with a
                // synchronous commit.
                Logger.error("MoreAppActivity", "Download apk fail" + ie);
                //clear preference
                MoreAppActivity.getDownloadPreferences(activity.activity).edit().clear().commit();
            } catch(Exception e) {
                Logger.error("MoreAppActivity", "Download apk fail" + e);
                //clear preference
                MoreAppActivity.getDownloadPreferences(activity.activity).edit().clear().commit();
            }
        }
        // Returning false lets the WebView go on loading the URL, including download URLs after
        // startDownload has run.
        return false;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
