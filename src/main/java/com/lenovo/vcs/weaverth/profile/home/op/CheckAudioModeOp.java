/*
 * Applies the stored audio mode at once and refreshes it from the account server at most once per
 * 30 days. exec applies the current setting first. It returns early when the last successful check
 * is recent or when no cached account token exists. Otherwise it requests user info with the token
 * and, on a non-null reply, applies the mode again and saves the check time under "lastCheckTime"
 * in the "audio_config" preferences. op does nothing.
 */
package com.lenovo.vcs.weaverth.profile.home.op;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.CallExternalHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

// 检查音频模式的更新
public class CheckAudioModeOp extends AbstractCtxOp<Context>{
	private static final String TAG = "CheckAudioModeOp";
	private static final String LAST_CHECK_TIME_KEY = "lastCheckTime";

	/**
	 * 30 days in milliseconds: 30*24*3600 is 2,592,000 as an int, and multiplying by 1000L makes
	 * the product the long 2,592,000,000, a value too large for an int.
	 */
	private static final long CHECK_INTERVAL = 30*24*3600*1000L;



	public CheckAudioModeOp(Context ctx) {
		super(ctx);
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.EMERGENCY;
	}

	@Override
	protected void op() {

	}

	@Override
	protected void exec() {
		Logger.info(TAG, "exec in checkAudioModeOp");
		CallExternalHelper.applyAudioMode(activity);

		SharedPreferences sf = activity.getSharedPreferences("audio_config", Context.MODE_MULTI_PROCESS);
		// The default 0 means no successful check has been saved, so the interval test is skipped
		// and the request goes ahead.
		long lastTime = sf.getLong(LAST_CHECK_TIME_KEY, 0);
		if (lastTime != 0 && System.currentTimeMillis() - lastTime <= CHECK_INTERVAL) {
			Logger.info(TAG, "time is not up yet, ignore getting audio mode");
			return ;
		}

		AccountServiceCacheImpl as = new AccountServiceCacheImpl(activity);
		AccountDetailInfo acc = as.getCurrentAccount();
		if (acc == null || acc.getToken() == null || acc.getToken().isEmpty()) {
			Logger.info(TAG, "token null, waiting for login to get audio mode.");
			return ;
		}
		Logger.info(TAG, "token not null, start getting audio mode...");


		AccountServiceImpl as2 = new AccountServiceImpl(activity);
		// A null reply leaves the saved time unchanged, so the next exec tries again.
		if (as2.showUserInfo(acc.getToken()) != null) {
			Logger.info(TAG, "get audio mode success");
			CallExternalHelper.applyAudioMode(activity);
			SharedPreferences.Editor editor = sf.edit();
			editor.putLong(LAST_CHECK_TIME_KEY, System.currentTimeMillis());
			editor.apply();
		}
	}

}
