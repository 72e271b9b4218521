package com.lenovo.vcs.weaverth.noti;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.lenovo.vctl.weaverth.common.log.LogUtil;

/**
 * A download offered by the notice page is handed to the system (the browser or download app),
 * since the page's web view cannot save files itself.
 */
class NotifyDownloadListener implements DownloadListener {
	final NotifyActivity activity;

	NotifyDownloadListener(NotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		LogUtil.info("NotifyActivity", "Download: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			// Started from the notice activity, so the handling app opens over the notice page.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The download is then only logged; nothing is shown to the user.
			LogUtil.warn("NotifyActivity", "No app takes the download: " + url);
		}
	}
}
