package com.lenovo.lsf.push.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.push.deviceinfo.StatusReporter;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.ui.download.DownloadUtil;

/**
 * The message screen of a system message (show types "Dialog" and "Cover"): its title and text,
 * and a button that downloads the offered app.
 */
public class DisplayActivity extends Activity {
	String title;
	String fbid;
	String url;
	boolean wifiOnly;
	int position;
	private CloseDialogReceiver closeReceiver;

	static void log(Context context, String msg) {
		PushLog.debug(context, "DisplayActivity", msg);
	}

	/** Asks the display service to download the offered app of message fbid. */
	static void startDownload(Context context, String title, boolean wifiOnly, String fbid, String url) {
		// Without a url nothing is downloaded; the skip is logged only in debug mode.
		if (url == null || url.length() == 0) {
			log(context, "startDownload : no url for " + fbid);
			return;
		}
		// A wifi-only download passes "(wifi_only)" as its last argument, others pass "".
		context.startService(DownloadUtil.createDownloadIntent(context, fbid, url, title,
				wifiOnly ? "(wifi_only)" : ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		fbid = intent.getStringExtra("messagefbid");
		url = intent.getStringExtra("url");
		// Only "wifi", in any case, means wifi-only; null or other modes do not.
		wifiOnly = "wifi".equalsIgnoreCase(intent.getStringExtra("netmodes"));
		String desc = intent.getStringExtra("dialogdesc");
		// dialogdesc is preferred; desc is the fallback.
		if (desc == null) {
			desc = intent.getStringExtra("desc");
		}
		String pkg = getPackageName();
		// The layout and ids are looked up by name in the app's package, so the app must ship
		// push_msg_dialog and the push_msg_* ids.
		setContentView(DownloadUtil.getResourceId(this, pkg, "layout", "push_msg_dialog"));
		((TextView) findViewById(DownloadUtil.getResourceId(this, pkg, "id", "push_msg_title"))).setText(title);
		TextView descView = (TextView) findViewById(DownloadUtil.getResourceId(this, pkg, "id", "push_msg_desc"));
		descView.setText(desc);
		ImageView expand = (ImageView) findViewById(DownloadUtil.getResourceId(this, pkg, "id", "push_msg_expand"));
		expand.setOnClickListener(new ExpandToggleListener(this, descView, expand));
		Button action = (Button) findViewById(DownloadUtil.getResourceId(this, pkg, "id", "push_msg_action"));
		String button = intent.getStringExtra("btn_text");
		// Without btn_text the layout's own label stays.
		if (button != null) {
			action.setText(button);
		}
		// Without a url the button is hidden.
		action.setVisibility(url == null ? View.GONE : View.VISIBLE);
		action.setOnClickListener(new ActionClickListener(this));
		findViewById(DownloadUtil.getResourceId(this, pkg, "id", "push_msg_close"))
				.setOnClickListener(new CloseAfterActionListener(this));
		closeReceiver = new CloseDialogReceiver(this);
		// Paired with the unregister in onDestroy.
		registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	/** The main button: download the offered app and close. */
	void action() {
		// The click is reported before the download starts and the screen closes.
		DisplayRouter.reportClickStat(this, fbid);
		startDownload(this, title, wifiOnly, fbid, url);
		finish();
	}

	/** The user left the message without acting on it. */
	void onLeave() {
		log(this, "leave " + fbid);
		// Reported under this screen's fbid.
		StatusReporter.getInstance(this).report(fbid, "STATUS_LEFT");
	}

	void onPositionSelected(int pos) {
		// Only stored here.
		position = pos;
	}
}
