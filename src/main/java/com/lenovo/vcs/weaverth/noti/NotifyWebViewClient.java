/*
 * Handles link navigation inside NotifyActivity's WebView. This client reloads http links itself,
 * adding the account token for the prompt host. Links that decode to "function…" go to the
 * activity's callJsFunction, and everything else is left to the WebView. The other callbacks only
 * log or defer to the base class.
 */
package com.lenovo.vcs.weaverth.noti;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.vctl.weaverth.common.log.LogUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class NotifyWebViewClient extends WebViewClient {
	final NotifyActivity activity;

	NotifyWebViewClient(NotifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same host test as NotifyActivity's: case-insensitive, and false for URLs with no host.
	 */
	private static boolean isPromptHost(String target) {
		String host = Uri.parse(target).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(NotifyActivity.PROMPT_URL).getHost());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		int progress = view.getProgress();
		if (progress >= 100) {
			LogUtil.debug("NotifyActivity", "onPageFinished 100%");
		} else {
			LogUtil.debug("NotifyActivity", "onPageFinished current progress" + progress);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		Logger.debug("NotifyActivity", "shouldInterceptRequest URL:" + url);
		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * Returning true means this method handled the URL itself; false lets the WebView load it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean hasLogin = false;
		Logger.debug("NotifyActivity", "shouldOverrideUrlLoading URL:" + url);

		// Change %3A to :
		String decodedUrl = url;
		// Example: "function%3AonBackPressed" decodes to "function:onBackPressed"; if decoding
		// fails the raw URL is kept.
		try {
			decodedUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Tests the raw URL; when useToken is false, http links fall through and the WebView loads
		// them unchanged.
		if (url.startsWith("http") && activity.useToken) {
			String tokenSuffix = null;
			if (activity.getAccountInfo() != null && !TextUtils.isEmpty(activity.getAccountInfo().getToken())
					&& isPromptHost(url)) {
				if (!url.contains("?")) {
					tokenSuffix = "?token=" + activity.getAccountInfo().getToken();
				} else {
					tokenSuffix = "&token=" + activity.getAccountInfo().getToken();
				}
			}
			// Without a token the same URL is still loaded here, so every http link reaching this
			// branch is handled by this client.
			view.loadUrl(url + (tokenSuffix == null ? "" : tokenSuffix));
			return true;
		}

		if (decodedUrl.startsWith("function")) {
			activity.callJsFunction(decodedUrl);
			return true;
		}

		return hasLogin;
	}

}
