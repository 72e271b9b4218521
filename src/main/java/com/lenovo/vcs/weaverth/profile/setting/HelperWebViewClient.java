/*
 * WebView client for the help page that keeps every link inside the same view and logs the load
 * progress when a page finishes.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.vctl.weaverth.util.log.Logger2;

class HelperWebViewClient extends WebViewClient {
    final HelperActivity activity;
    
    HelperWebViewClient(HelperActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true makes this WebView handle the navigation itself
        // rather than passing it elsewhere.
        view.loadUrl(url);
        return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        // The progress read here may still be below 100. Both cases are only logged and have no
        // other effect.
        int progress = view.getProgress();
        if (progress >= 100){
            Logger2.debug("Help", "onPageFinished 100%");
        }else{
            Logger2.debug("Help", "onPageFinished current progress" + progress);
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
