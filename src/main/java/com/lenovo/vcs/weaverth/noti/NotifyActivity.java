/*
 * Shows a web page in a WebView under a title bar with a back button. onCreate takes the URL from
 * the URL_EXTRA extra or falls back to PROMPT_URL. It appends the account token as a query
 * parameter when the "useToken" extra allows it and the host matches PROMPT_URL's. Images stay
 * blocked and a loading dialog stays up until NotifyChromeClient calls hideLoadingDialog at full
 * progress. NotifyWebViewClient reads useToken and getAccountInfo for later links and sends
 * "function" links to callJsFunction, and back presses walk the WebView history before finishing.
 */
package com.lenovo.vcs.weaverth.noti;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotifyActivity extends YouyueAbstratActivity {
	static final String PROMPT_URL = "http://www.service.example/prompt/4/getPrompt.do";
	private String url = PROMPT_URL;
	public static String URL_EXTRA = "YunYingURL";
	public static String TITLE_EXTRA = "WebViewTitle";
	private String tokenSuffix = "";
	/**
	 * Set in onCreate from the "useToken" extra; NotifyWebViewClient reads it for each link it
	 * intercepts.
	 */
	boolean useToken = false;
	WebView webView;
	private Dialog loadingDialog;

	/**
	 * Builds a new helper on each call and may return null, which callers check before reading the
	 * token.
	 */
	final AccountDetailInfo getAccountInfo() {
		AccountTokenHelper token = new AccountTokenHelper(getApplicationContext());
		return token.getCurrentAccount();
	}

	private static boolean isPromptHost(String target) {
		String host = Uri.parse(target).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(PROMPT_URL).getHost());
	}

	/**
	 * Undoes the image blocking set in onCreate and dismisses only a dialog that is showing, so
	 * repeated calls just re-enable images.
	 */
	final void hideLoadingDialog() {
		webView.getSettings().setBlockNetworkImage(false);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Rebinds the back button on each call; a null title keeps the current text, while an empty
	 * one clears it.
	 */
	public void showTitle(String title) {
		((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					getActivity().finish();
				}
			}
		});
		if (title != null) {
			((TextView) findViewById(R.id.edit_title)).setText(title);
		}
	}

	/**
	 * Handles "function:name?" links by dropping a trailing "?", taking the second ":"-separated
	 * part as the name of a no-argument method declared on this class, and invoking it by
	 * reflection. Example: "function:onBackPressed?" calls onBackPressed. Any failure, including a
	 * string with no ":", is only printed.
	 */
	public void callJsFunction(String func) {
		if (func.endsWith("?")) {
			func = func.substring(0, func.length() - 1);
		}
		String[] temp = func.split(":");
		Method method;
		try {
			method = this.getClass().getDeclaredMethod(temp[1]);
			method.invoke(this);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_set_notify);

		String title = null;
		if (getIntent() != null)
			title = getIntent().getStringExtra(TITLE_EXTRA);
		if (title == null || title.isEmpty())
			title = getResources().getString(R.string.set_dajiang_title);
		showTitle(title);

		webView = (WebView) findViewById(R.id.set_notify_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置
																		// webview不读取缓存，每次都直接从网络取最新的数据
		webView.getSettings().setDomStorageEnabled(true);

		Logger.info("NotifyActivity", "onCreate1:url is " + url);

		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(URL_EXTRA))) {
			url = getIntent().getStringExtra(URL_EXTRA);
		}
		// Defaults to true when the extra is absent.
		useToken = getIntent().getBooleanExtra("useToken", true);
		if (getAccountInfo() != null && !TextUtils.isEmpty(getAccountInfo().getToken()) && useToken
				&& isPromptHost(url)) {
			// Example: with token "abc", ".../getPrompt.do" becomes ".../getPrompt.do?token=abc"
			// and ".../getPrompt.do?id=1" becomes ".../getPrompt.do?id=1&token=abc".
			if (!url.contains("?")) {
				tokenSuffix = "?token=" + getAccountInfo().getToken();
			} else {
				tokenSuffix = "&token=" + getAccountInfo().getToken();
			}
			url += tokenSuffix;
		}

		webView.loadUrl(url);

		// 日志中隐藏 token
		Logger.info("NotifyActivity", "onCreate2:url is " + url.replaceAll("token=[^&]*", "token=***"));

		webView.setWebViewClient(new NotifyWebViewClient(this));
		webView.setWebChromeClient(new NotifyChromeClient(this));

		webView.setDownloadListener(new NotifyDownloadListener(this));

		// Shown after the load starts; NotifyChromeClient dismisses it through hideLoadingDialog.
		loadingDialog = CommonUtil.showBackCancelDialogForLoginNew(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reuses this screen for a new intent, and setIntent makes later getIntent calls see it.
	 * Without a URL extra the default page loads with an empty title, and no token is appended on
	 * this path.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		String url = "http://www.service.example/prompt/4/getPrompt.do";
		String title = "";

		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(URL_EXTRA))) {
			url = intent.getStringExtra(URL_EXTRA);
			title = getIntent().getStringExtra(TITLE_EXTRA);
		}
		Logger.info("NotifyActivity", "onNewIntent:url is " + url);

		webView.loadUrl(url);
		showTitle(title);
		loadingDialog = CommonUtil.showLoadingDialog(this, R.string.loading_app, null);

	}
}
