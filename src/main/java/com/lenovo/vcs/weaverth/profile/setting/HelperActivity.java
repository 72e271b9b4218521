package com.lenovo.vcs.weaverth.profile.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.util.log.Logger2;

/**
 * The web help page; its address is the config's "help" entry.
 */
public class HelperActivity extends MyBaseAbstractContactActivity {

    private WebView webView;

    /**
     * Logs the address the view currently shows.
     */
    final void onPageLoadFinished() {
        Logger2.info("Help", "help page shown: " + webView.getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_helper);
        initTitle(R.string.helper_title);

        webView = (WebView) findViewById(R.id.helper_webview);
        webView.setWebViewClient(new HelperWebViewClient(this));
        webView.setWebChromeClient(new HelperChromeClient(this));
        String url = ConfigManager.getInstance(this).getConfig("help");
        // With no "help" entry in the config, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
