/*
 * Settings screen with three check boxes for message notifications: a master switch plus sound and
 * vibration. Each change is written through SettingsServiceImpl and reported to BI. Turning the
 * master off unchecks and disables the other two; turning it on reloads their stored values and
 * re-enables them. A failed write puts the box back in its previous state without firing its
 * listener again, then shows an error toast. The updatingSettings flag marks changes driven by the
 * master switch, so the sound and vibration listeners skip their extra BiUtil report.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.menu.MenuAnimListener;
import com.lenovo.vctl.weaverth.util.log.Logger2;

public class NewMsgSetupActivity extends MyBaseAbstractContactActivity {

	/**
	 * Finishes the activity once a menu close animation ends; the other three callbacks are empty.
	 */
	private MenuAnimListener menuCallback = new MenuAnimListener() {

		@Override
		public void onOpenStart() {

		}

		@Override
		public void onCloseStart() {

		}

		@Override
		public void onCloseEnd() {
			finish();
		}

		@Override
		public void onOpenEnd() {

		}

	};
	SettingsServiceImpl settingsService;
	CheckBox newMessageCheckBox;
	CheckBox soundCheckBox;
	CheckBox shakeCheckBox;
	/**
	 * True only while the master-switch listener is writing settings, so the sound and vibration
	 * listeners can tell their change came from it.
	 */
	boolean updatingSettings = false;
	private void initSettings() {
		settingsService = new SettingsServiceImpl(this);
		newMessageCheckBox = (CheckBox) findViewById(R.id.cb_newmessage);
		newMessageCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					BiReporter.getInstance(YouyueApplication.getAppContext()).reportEvent("P1022", "E1151", "");
				}
				else {
					BiReporter.getInstance(YouyueApplication.getAppContext()).reportEvent("P1022", "E1152", "");
				}
				// The box is disabled during the write so it cannot be toggled again until the
				// call returns.
				newMessageCheckBox.setEnabled(false);
				try {
					updatingSettings = true;
					settingsService.setNotificationEnable(isChecked);
					if(!isChecked) {
						// The master box is already unchecked at this point, so these setChecked
						// calls reach sub-listeners that see it off and write nothing.
						soundCheckBox.setChecked(false);
						shakeCheckBox.setChecked(false);
						soundCheckBox.setEnabled(false);
						shakeCheckBox.setEnabled(false);						
					} else {
						try {
							// With the master on, these setChecked calls fire the sound and
							// vibration listeners when the state changes. Those listeners write
							// the stored values back while updatingSettings is true.
							soundCheckBox.setChecked(settingsService.isNotificationSoundOn());
							shakeCheckBox.setChecked(settingsService.isNotificationVibrateOn());
						} catch (Exception ex) {
							Logger2.error("MoreViewGenerator", " cbNewmessage .setOnCheckedChangeListener fail", ex);
						}
						soundCheckBox.setEnabled(true);
						shakeCheckBox.setEnabled(true);
					}
				}
				catch(Exception e) {
					// The listener is removed before reverting so the revert does not re-enter
					// this handler and write the setting again. The same listener is then
					// re-attached.
					newMessageCheckBox.setOnCheckedChangeListener(null);
					newMessageCheckBox.setChecked(!isChecked);
					newMessageCheckBox.setOnCheckedChangeListener(this);
					showErrorToast(getResources().getString(R.string.set_setup_msg_messagefail));
				}
				finally {
					updatingSettings = false;
				}
				newMessageCheckBox.setEnabled(true);
			}
		});

		soundCheckBox = (CheckBox) findViewById(R.id.cb_sound);
		try {
			soundCheckBox.setChecked(settingsService.isNotificationSoundOn());
		} catch (Exception ex) {
			Logger2.error("MoreViewGenerator", " cb_tt.setChecked fail", ex);
		}
		soundCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Changes made while the master switch is off, such as the forced unchecks, are
				// neither saved nor reported.
				if (newMessageCheckBox.isChecked()) {
					if(isChecked) {
						BiReporter.getInstance(YouyueApplication.getAppContext()).reportEvent("P1022", "E1154", "");
					}
					else {
						BiReporter.getInstance(YouyueApplication.getAppContext()).reportEvent("P1022", "E1153", "");
					}
					soundCheckBox.setEnabled(false);
					try {
						settingsService.setNotificationSoundOn(isChecked);
					} catch (Exception e) {
						soundCheckBox.setOnCheckedChangeListener(null);
						soundCheckBox.setChecked(!isChecked);
						soundCheckBox.setOnCheckedChangeListener(this);
						showErrorToast(getResources().getString(R.string.set_setup_msg_soundfail));
					} finally {
						// Skipped when the change came from the master switch.
						if(!updatingSettings) {
							BiUtil.reportEvent(getApplicationContext(), null, "P0039", "E0085", "");
						}
					}
					soundCheckBox.setEnabled(true);
				}
			}});

		shakeCheckBox = (CheckBox) findViewById(R.id.cb_shake);
		try {
			shakeCheckBox.setChecked(settingsService.isNotificationVibrateOn());
		} catch (Exception ex) {
		}
		shakeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (newMessageCheckBox.isChecked()) {
					if(isChecked) {
						BiReporter.getInstance(YouyueApplication.getAppContext()).reportEvent("P1022", "E1155", "");
					}
					else {
						BiReporter.getInstance(YouyueApplication.getAppContext()).reportEvent("P1022", "E1156", "");
					}
					shakeCheckBox.setEnabled(false);
					try {
						settingsService.setNotificationVibrateOn(isChecked);
					} catch (Exception e) {
						shakeCheckBox.setOnCheckedChangeListener(null);
						shakeCheckBox.setChecked(!isChecked);
						shakeCheckBox.setOnCheckedChangeListener(this);
						showErrorToast(getResources().getString(R.string.set_setup_msg_shakefail));
					} finally {
						if(!updatingSettings) {
							BiUtil.reportEvent(getApplicationContext(), null, "P0039", "E0086", "");
						}
					}
					shakeCheckBox.setEnabled(true);
				}
			}
		});

		// This runs after all listeners are attached. If it changes the master box's state, the
		// master listener fires, writes the stored value back, and refreshes the other two boxes.
		try {
			newMessageCheckBox.setChecked(settingsService.isNotificationEnable());
			if(!settingsService.isNotificationEnable()) {
				soundCheckBox.setChecked(false);
				shakeCheckBox.setChecked(false);
				soundCheckBox.setEnabled(false);
				shakeCheckBox.setEnabled(false);
			}
		} catch (Exception ex) {
			Logger2.error("MoreViewGenerator", " cb_tt.setChecked fail", ex);
		}
        

	}

	public void showErrorToast(String msg) {
		isGetFailMsg = true;
		showToastMsg(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_newmessage);
		initTitle(R.string.set_newmessage);
		// initSettings must run after setContentView, because it looks up the check boxes in that
		// layout.
		initSettings();
	}
}
