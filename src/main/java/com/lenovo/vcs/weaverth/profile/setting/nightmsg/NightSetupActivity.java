/*
 * Shows a single toggle for the night do-not-disturb setting and saves it to the server. onCreate
 * submits a NightSettingGetOp to ViewDealer, and that op calls back onSettingsLoaded. Tapping the
 * row flips only the local doNotDisturb flag and the checkbox image. Tapping the send text submits
 * a NightSettingUpdateOp, which on its result either calls close or calls onUpdateFailed.
 * doNotDisturb is the state shared by the click handlers and those callbacks.
 */
package com.lenovo.vcs.weaverth.profile.setting.nightmsg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.setting.nightmsg.op.NightSettingGetOp;
import com.lenovo.vcs.weaverth.profile.setting.nightmsg.op.NightSettingUpdateOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class NightSetupActivity extends MyBaseAbstractContactActivity {
	private ImageView checkImage;
	private TextView sendText;
	/**
	 * Pending toggle state, sent only when the send text is tapped; onSettingsLoaded may overwrite
	 * it twice, once from the cache and once from the server.
	 */
	boolean doNotDisturb = false;
	private NightSetupActivity activity;
	private AccountInfo accountInfo;

	/**
	 * Only redraws the image, plus one BI event when checked; callers must set doNotDisturb to
	 * match themselves.
	 */
	private void updateCheckbox(boolean state) {
		if (state) {
			WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
			.recordSimpleAct(
					"P1024",
					"E1157",
					"");
			checkImage.setBackgroundResource(R.drawable.set_checkbox_select);
		} else {
			checkImage.setBackgroundResource(R.drawable.set_checkbox_noselect);
		}
	}

	/**
	 * With no network only a toast is shown; with a null accountInfo nothing happens and no
	 * feedback is given.
	 */
	final void submitUpdate(boolean flag) {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
				.recordSimpleAct(
						"P1024",
						"E1158",
						"");

		if (!CommonUtil.checkNetwork(this)) {
			showErrorToast(getResources().getString(R.string.dataerror));
		} else if (accountInfo != null) {
			// Stays disabled until onUpdateFailed runs, where its enabled state is taken from the
			// flipped flag; on success the screen closes instead.
			checkImage.setEnabled(false);
			NightSettingUpdateOp op = null;
			// The flag maps to DO_NOT_DISTURB_NIGHT when true and NO_VERIFY when false;
			// onUpdateFailed gets the same value back.
			if (flag == true) {
				op = new NightSettingUpdateOp(activity,
						accountInfo.getToken(), UserSettings.VALUE.DO_NOT_DISTURB_NIGHT);
			} else {
				op = new NightSettingUpdateOp(activity,
						accountInfo.getToken(), UserSettings.VALUE.NO_VERIFY);
			}
			ViewDealer.getVD().submit(op);
			// Recorded right after queuing, whatever the request's later outcome.
			BiUtil.reportEvent(activity, null, "P0057", "E0122", "");
		}
	}

	public void close() {
		finish();
	}

	/**
	 * Rolls the toggle back on failure; e.g. the flag went from false to true and the save failed,
	 * so the flag returns to false and the box is drawn unchecked.
	 */
	public void onUpdateFailed(UserSettings.VALUE vaule) {
		if (vaule == UserSettings.VALUE.NEED_VERIFY) {
		}
		this.doNotDisturb = !this.doNotDisturb;
		this.checkImage.setEnabled(this.doNotDisturb);
		updateCheckbox(this.doNotDisturb);
		showErrorToast(getResources().getString(R.string.set_friends_fail));
	}

	/**
	 * A null settings object leaves the state unchanged; any value other than DO_NOT_DISTURB_NIGHT
	 * counts as off.
	 */
	public void onSettingsLoaded(UserSettings settings) {
		if (settings != null) {
			if (settings.getValue().equals(UserSettings.VALUE.DO_NOT_DISTURB_NIGHT)) {
				updateCheckbox(true);
				this.doNotDisturb = true;
			} else {
				updateCheckbox(false);
				this.doNotDisturb = false;
			}
		}
	}

	public void showErrorToast(String s) {
		isGetFailMsg = true;
		showToastMsg(s);
	}

	public void loadSettings() {
		if (accountInfo != null) {
			// fromCache is true, so the cached value can show first and the op itself queues the
			// server read.
			NightSettingGetOp op = new NightSettingGetOp(activity,
					accountInfo.getToken(), accountInfo.getUserId(), true);
			ViewDealer.getVD().submit(op);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.set_friendsetup);
		initTitle(R.string.set_nithgsetup_title);
		accountInfo = getCurrentAccount();
		activity = this;
		initInCallTipBar();
		this.sendText = ((TextView) findViewById(R.id.tv_send));
		this.sendText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (canClick()) {
					submitUpdate(doNotDisturb);
				}
			}
		});
		this.checkImage = ((ImageView) findViewById(R.id.iv_image));
		((RelativeLayout) findViewById(R.id.rl_iv))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						doNotDisturb = !doNotDisturb;
						updateCheckbox(doNotDisturb);
					}
				});
		((TextView) findViewById(R.id.textView1)).setText(getResources()
				.getString(R.string.set_nithgsetup_msg));
		// Must run after accountInfo and activity are set, because loadSettings and the ops it
		// creates use both.
		loadSettings();
	}
}
