/*
 * Shows a locally stored HTML page in a WebView, with a transparent skip button that closes the
 * screen. When the activity is destroyed, it deletes the stored page files and saves a false
 * result. onCreate wires up the button and then calls setupWebView, which loads the page from the
 * recommendation folder and exposes a JavaScript bridge. The skip button and the back key both
 * report the same analytics event before leaving.
 */
package com.lenovo.vcs.weaverth.profile.recommendationtoday.activity;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.main.RecommendationTodayOP;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RecommendationTodayActivity extends AbstractActivity {

    public static final String recommendDir = RecommendationTodayOP.FOLDER_RECOMMANDATION_TODAY;
    /**
     * The folder constant is joined directly to the file name, so it must end with a path
     * separator for the page to sit inside the folder.
     */
    public static final String recommendHtmlPath = recommendDir + "recommandtoday.html";
    
    private Button skipButton;
    private WebView webView;
    
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient());
        // Builds a file URL from the local path, so the page is read from storage rather than the
        // network.
        String urlTemp = "file://" + recommendHtmlPath;
        webView.loadUrl(urlTemp);
        // Scripts in the page reach the bridge object under the name js_recommend.
        webView.addJavascriptInterface(new RecommendationJsInterface(this), "js_recommend");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On a load error, the WebView stops and clears its content instead of leaving the
                // error page on screen.
                view.stopLoading();
                view.clearView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        RecommendationTodayOP.saveShowPageState(this, false);
    }
    
    private void clearRecommendFiles() {
        File recommendDirectory = new File(recommendDir);
        File[] recommendFiles = recommendDirectory.listFiles();
        // listFiles returns null when the folder is missing or is not a directory, and the delete
        // that follows just returns false.
        if(recommendFiles == null || recommendFiles.length == 0) {
            recommendDirectory.delete();
            return;
        }
        for(File file : recommendFiles) {
            file.delete();
        }
        // File.delete removes only files and empty directories, so the folder goes only if every
        // entry was deleted.
        recommendDirectory.delete();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendation_today);
        skipButton = (Button) findViewById(R.id.tv_skip);
        // Alpha 0 hides the button background so only its text shows.
        skipButton.getBackground().setAlpha(0);
        try {
            // A parse failure is only logged, and the button keeps its default text colour.
            XmlResourceParser xrp = getResources().getXml(R.drawable.selector_color_blue_white);
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            skipButton.setTextColor(csl);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                BiReporter.getInstance(RecommendationTodayActivity.this).reportEvent("", "PHONE", 
                "P0070", "E0160", "P0001", "", "", true);    
            }
        });
        webView = (WebView) findViewById(R.id.wv_recommandation_today);
        setupWebView();
    }
    
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs on every destroy, whether it comes from skip, back or the system.
        clearRecommendFiles();
        RecommendationTodayOP.saveResult(this, false);
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the same event as the skip button; super still handles the key, so the screen
            // closes as usual.
            BiReporter.getInstance(this).reportEvent("", "PHONE", 
            "P0070", "E0160", "P0001", "", "", true); 
        }
        return super.onKeyDown(keyCode, event);
    }
}
