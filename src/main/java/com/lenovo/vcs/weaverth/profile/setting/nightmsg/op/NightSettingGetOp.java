/*
 * Reads the do-not-disturb setting for the screen from one of two sources. A cache-mode instance
 * reads the cache service in exec and also submits a server-mode copy of itself. Each instance's
 * op passes a successful result to onSettingsLoaded, so the screen can update twice. op reads mRet
 * as exec left it.
 */
package com.lenovo.vcs.weaverth.profile.setting.nightmsg.op;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.nightmsg.NightSetupActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class NightSettingGetOp extends AbstractOp<NightSetupActivity> {
	private static final String TAG = "PrivacySettingGetOp";
	private NightSetupActivity mActivity;
	private String mToken;
	private Result<UserSettings> mRet;
	private String mContactStrangerId;
	private ISettingsService mService;
	private ISettingsService mCache;
	/**
	 * Picks the source in exec and is the only field compared in isSame.
	 */
	private boolean mFromCache = false;
	public NightSettingGetOp(NightSetupActivity activity, String token,
			String contactStrangeId, boolean fromCache) {
		super(activity);
		mActivity = activity;
		mToken = token;
		mContactStrangerId = contactStrangeId;
		mFromCache = fromCache;
		mService = new SettingsServiceImpl(activity);
		mCache = new SettingsServiceCacheImpl(activity);
	}

	@Override
	protected void exec() {
		if (mFromCache) {
			// Read the cached value first, then queue a refresh from the server.
			mRet = mCache.getDoNotDisturbSetting(mToken, mContactStrangerId);
			NightSettingGetOp op = new NightSettingGetOp(
					mActivity, mToken, mContactStrangerId, false);
			// The copy has fromCache false, so it reads the server and does not queue another op.
			ViewDealer.getVD().submit(op);
		} else {
			mRet = mService.getDoNotDisturbSetting(mToken, mContactStrangerId);
		}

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
	 * Returns 0 for any two get ops with the same mode, whatever their token or id; a cache op and
	 * a server op always compare as -1, so the queued refresh never matches the op that queued it.
	 */
	@Override
	public int isSame(IOperation other) {
		if (other instanceof NightSettingGetOp) {
			NightSettingGetOp op = (NightSettingGetOp) other;

			if (mFromCache == op.mFromCache) {
				return 0;
			} else {
				return -1;
			}
		}
		return -1;
	}

	@Override
	protected void op() {
		// A null value or a set error text counts as failure; failures are only logged and the
		// screen keeps its current state.
		if (mRet.value == null || mRet.text != null) {
			Logger.debug(TAG, "get privacy setting fail,fromCache:" + mFromCache);
		} else {
			Logger.debug(TAG, "get privacy setting success,fromCache:"
					+ mFromCache + ",ret:" + mRet.value.toString());
			activity.onSettingsLoaded(mRet.value);
		}

	}
}
