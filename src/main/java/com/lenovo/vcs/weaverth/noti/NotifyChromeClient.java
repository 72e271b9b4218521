/*
 * Passes WebView load progress to NotifyActivity and ends its loading state once a page is
 * complete.
 */
package com.lenovo.vcs.weaverth.noti;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.vctl.weaverth.common.log.LogUtil;

class NotifyChromeClient extends WebChromeClient {
	final NotifyActivity activity;

	NotifyChromeClient(NotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100% with a known URL the activity unblocks images and dismisses its dialog; a null
		// URL only logs a warning.
		if (newProgress >= 100) {
			if (view.getUrl() != null) {
				LogUtil.info("NotifyActivity", "Page load finish! 100% ");
				activity.hideLoadingDialog();
			} else {

				LogUtil.warn("NotifyActivity", "Load page url is null!");
			}
		} else {
			// 记录加载进度
			LogUtil.debug("NotifyActivity", "Current progress:" + newProgress);
		}
	}
}
