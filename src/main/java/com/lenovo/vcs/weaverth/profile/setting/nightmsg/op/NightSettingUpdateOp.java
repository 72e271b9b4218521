/*
 * Writes the chosen night setting to the server service in exec. op then either closes the screen
 * or hands the requested value back to onUpdateFailed.
 */
package com.lenovo.vcs.weaverth.profile.setting.nightmsg.op;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.nightmsg.NightSetupActivity;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class NightSettingUpdateOp extends AbstractOp<NightSetupActivity> {
	private Result<Boolean> mRet;
	private String mToken;
	private ISettingsService service;
	private UserSettings.VALUE mValue;
	private boolean now = false;
	public NightSettingUpdateOp(NightSetupActivity friendSetupActivity,
			String token, UserSettings.VALUE vaule) {
		super(friendSetupActivity);
		mToken = token;
		mValue = vaule;
		service = new SettingsServiceImpl(friendSetupActivity);
	}

	@Override
	protected void exec() {
		mRet = service.setDoNotDisturbSetting(mToken, mValue);
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	/**
	 * Two updates match only when they request the same value; the token is not compared.
	 */
	@Override
	public int isSame(IOperation other) {
		if (other instanceof NightSettingUpdateOp) {
			NightSettingUpdateOp op = (NightSettingUpdateOp) other;
			if (mValue.equals(op.mValue)) {
				return 0;
			}
			return -1;
		} else {
			return -1;
		}
	}

	@Override
	protected void op() {
		// A null result or a set error text counts as failure; mValue is the value that was
		// requested, not the value held before.
		if (mRet == null || mRet.text != null) {
			activity.onUpdateFailed(mValue);
		} else {
			activity.close();
		}
	}
}
