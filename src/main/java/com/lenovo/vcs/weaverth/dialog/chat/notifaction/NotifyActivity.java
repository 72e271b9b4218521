/*
 * Shows a web page in a WebView under a title bar, mainly a prompt page whose address carries the
 * account token, unless the intent supplies its own URL and title. Page images are blocked and a
 * loading dialog is shown until the chrome client reports 100% progress. At that point loadFinish
 * unblocks images, dismisses the dialog and calls NotifyHandler. onNewIntent reuses the same
 * WebView for a new URL and title and shows a fresh dialog, so the same finish path runs again.
 * Links stay inside the WebView, downloads go to an ACTION_VIEW intent, and a JavaScript object
 * named js_invoke lets the page reload its start URL.
 */
package com.lenovo.vcs.weaverth.dialog.chat.notifaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatNotification;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.activity.setting.NotifyHandler;

public class NotifyActivity extends YouyueAbstratActivity {
    private static final String TAG = "Notification";

    public static final String ACTION = "com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity";
    /**
     * Default page; onCreate appends "?token=" plus the account token when one exists.
     */
    public static final String URL = "http://www.prompt-host.example/prompt/4/getPrompt.do";

    private WebView mWebView;
    private Dialog mLoadingDialog;

    /**
     * Builds a new PhoneAccountUtil2 from the application context on every call, so each call does
     * a fresh account lookup.
     */
    private AccountDetailInfo getAccount() {
        PhoneAccountUtil2 phoneAccountUtil = new PhoneAccountUtil2(this.getApplicationContext());
        return phoneAccountUtil.getAccount();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_notify);
        String title = null;
        if (getIntent() != null) {
            title = getIntent().getStringExtra(LeChatNotification.WebViewTitle);
        }

        // A missing or empty title extra falls back to the string resource, so the title bar never
        // shows an empty title on first creation.
        if (title == null || title.isEmpty()) {
            title = getResources().getString(R.string.set_dajiang_title);
        }

        setUpTitleBar(title);

        mWebView = (WebView) findViewById(R.id.set_notify_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Wide viewport with overview mode fits the page to the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until loadFinish turns them back on after the page reaches
        // 100%.
        mWebView.getSettings().setBlockNetworkImage(true);
        // Cached content is used when present, even if expired, and the network only when there is
        // no cache entry.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        String url = "";
        // For example, token "abc" gives the default URL followed by "?token=abc".
        if (!TextUtils.isEmpty(getAccount().getToken())) {
            url = URL + "?token=" + getAccount().getToken();
        }
        else {
            url = URL;
        }
        // Logs the constant URL, not the built one, so the token is not written to the log.
        Log.i(TAG, "onCreate1:url is " + URL);

        // An explicit URL passed in the intent takes precedence over the default prompt page
        if (getIntent() != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(LeChatNotification.YunYingURL))) {
            url = getIntent().getStringExtra(LeChatNotification.YunYingURL);
        }
        // When the default URL is in use, only its base is logged, which hides the token query. An
        // explicit intent URL is logged in full.
        Log.i(TAG, "onCreate2:url is " + (url.startsWith(URL) ? URL : url));

        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new NotifyWebViewClient());
        mWebView.setWebChromeClient(new NotifyWebChromeClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());

        // The URL captured here is the one reload() loads later, even after onNewIntent has moved
        // the WebView to another page.
        mWebView.addJavascriptInterface(new RemoteInvokeService(this, mWebView, url), "js_invoke");
        // Dismissed by loadFinish once the page reports 100% progress.
        mLoadingDialog = CommonUtil.showBackCancelDialog(this, R.string.loading_app, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This must come before the title lookup below, which reads through getIntent() and so
        // sees the new intent.
        this.setIntent(intent);

        String url;
        String title;

        // Without a URL extra, the default URL is loaded without a token and the title is set to
        // "", which clears the title text.
        url = URL;
        title = "";

        if (intent != null
                && !TextUtils.isEmpty(intent.getStringExtra(LeChatNotification.YunYingURL))) {
            url = intent.getStringExtra(LeChatNotification.YunYingURL);
            title = getIntent().getStringExtra(LeChatNotification.WebViewTitle);
        }

        Log.i(TAG, "onNewIntent:url is " + url);
        mWebView.loadUrl(url);
        setUpTitleBar(title);

        // Replaces the dialog reference, so loadFinish dismisses this one and calls hasRead again
        // for the new page.
        mLoadingDialog = CommonUtil.showBackCancelDialog(this, R.string.loading_app, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Exposed to page scripts as js_invoke. It holds the WebView and the start URL from onCreate.
     */
    public class RemoteInvokeService {

        private Activity context;
        private WebView webView;
        private String url;

        public RemoteInvokeService(Activity context, WebView webView, String url) {
            this.context = context;
            this.webView = webView;
            this.url = url;
        }

        public void goNext() {
        }

        /**
         * Loads the URL given at construction, not the page currently shown.
         */
        public void reload() {
            webView.loadUrl(this.url);
        }
    }

    private class NotifyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Only logs. Finishing work is driven by the chrome client's progress callback.
            int progress = view.getProgress();

            if (progress >= 100) {
                Logger.d(TAG, "onPageFinished 100%");
            }
            else {
                Logger.d(TAG, "onPageFinished current progress" + progress);
            }
        }
    }

    private class NotifyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {

            // Progress can hit 100 more than once per page, so loadFinish relies on its dialog
            // check to act only once. A null page URL skips finishing entirely.
            if (progress >= 100) {
                if (view.getUrl() != null) {
                    Logger.i(TAG, "Page load finish! 100% ");
                    loadFinish();
                }
                else {
                    Logger.w(TAG, "Load page url is null!");
                }
            }
            else {
                Logger.d(TAG, "Current progress:" + progress);
            }
        }
    }

    private void loadFinish() {
        // Undoes the image block set in onCreate.
        mWebView.getSettings().setBlockNetworkImage(false);

        // Only the first completed load while the dialog is showing marks the notification as read
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            hasRead();
        }
    }

    private void hasRead() {
        // Called only from loadFinish, after the loading dialog is dismissed; passes null to
        // updateClientData.
        new NotifyHandler(this).updateClientData(null);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to whatever activity resolves ACTION_VIEW for it; nothing
            // is downloaded here.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            NotifyActivity.this.startActivity(intent);
        }

    }

    /**
     * Both the back button and the back text finish the activity returned by getActivity(). A null
     * res leaves the current title unchanged, while "" clears it.
     */
    public void setUpTitleBar(String res) {
        ImageButton backButton = (ImageButton) findViewById(R.id.edit_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title_back_text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (res != null) {
            TextView titleView = (TextView) findViewById(R.id.edit_title);
            titleView.setText(res);
        }

    }

}
