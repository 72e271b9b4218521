/*
 * Chrome client that watches page load progress for a HelperActivity and tells it once loading is
 * done.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.vctl.weaverth.util.log.Logger2;

class HelperChromeClient extends WebChromeClient {
    final HelperActivity activity;
    
    HelperChromeClient(HelperActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Progress at or above 100 counts as done. The activity is notified only when the view
        // also has a non-null URL; otherwise a warning is logged instead.
        if (progress >= 100) {
            if (view.getUrl() != null) {
                Logger2.info("Help", "Page load finish! 100%" + " ");
                activity.onPageLoadFinished();
            } else {
                Logger2.warn("Help", "Load page url is null!");
            }
        } else {
            Logger2.debug("Help", "Current progress:" + progress);
        }
    }
}
