/*
 * Click handler for the invite control. It records the click event, builds a share link from
 * configuration and opens a share dialog whose callback records which kind of share completed.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.share.WeixinShareDialog;
import com.lenovo.vcs.weaverth.share.ShareDialogBuilder;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;

class BabyRegularActivity$2 implements android.view.View.OnClickListener {

	final BabyRegularActivity activity;

	BabyRegularActivity$2(BabyRegularActivity babyregularactivity) {
		this.activity = babyregularactivity;
	}

	@Override
	public void onClick(View view) {
		BiManager.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1070", "E1355",
				"");
		String url = ConfigManager.getInstance(activity).getConfigForKey(ApiAction.BABYSHOW_SHARE_RACE);
		// A trailing question mark is added to whatever the configuration returns, so a configured
		// value V reaches the dialog builder as V?.
		url = (new StringBuilder()).append(url).append("?").toString();
		ShareDialogBuilder sharebuilder = new ShareDialogBuilder(
				activity, url);
		// The circle text, friend title and friend description all come from string resources, and
		// build() ends the chain to produce the dialog.
		WeixinShareDialog dialog = sharebuilder.setTitleAndClearDescription(
				activity.getString(R.string.baby_share_wx_cycle)).setFriendTitle(
				activity.getString(R.string.baby_share_wx_friend_title)).setFriendDescription(
				activity.getString(R.string.baby_share_wx_friend)).build();
		// The callback is set before show() so that share events from the dialog reach the
		// analytics calls in BabyRegularActivity$2$1.
		dialog.setShareCallback(new BabyRegularActivity$2$1(this));
		dialog.show();
	}
}
