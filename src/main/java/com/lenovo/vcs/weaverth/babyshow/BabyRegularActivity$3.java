/*
 * Click handler for the ticket control. It records a click event and reads the h5_babydidi page
 * address from configuration. When one is set, it opens that page in NotifyActivity through an
 * intent named by its action, passing a title, the URL and useToken false.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.noti.NotifyActivity;
import com.lenovo.vctl.weaverth.config.ConfigManager;

class BabyRegularActivity$3 implements android.view.View.OnClickListener {
	
	final BabyRegularActivity activity;

	BabyRegularActivity$3(BabyRegularActivity babyregularactivity) {
		this.activity = babyregularactivity;
	}
	
	@Override
	public void onClick(View view) {
		BiManager.getInstance(YouyueApplication.getInstance())
		.recordSimpleAct("P1070", "E1354", "");
		String url = ConfigManager.getInstance(activity)
		        .getConfig("h5_babydidi");
		
		// A null or empty configuration value means no screen is opened, though the click has
		// already recorded its event.
		if (url != null && !url.isEmpty()) {
			Intent intent = new Intent("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
			intent.putExtra(NotifyActivity.TITLE_EXTRA, activity.getString(R.string.baby_didi_taxi));
			intent.putExtra(NotifyActivity.URL_EXTRA, url);
            intent.putExtra("useToken", false);
            activity.startActivity(intent);
		}
	}
}
