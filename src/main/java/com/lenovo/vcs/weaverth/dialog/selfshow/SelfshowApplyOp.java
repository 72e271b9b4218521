/*
 * Sends a self-show application to the server using the current account's token, then reports the
 * result through the optional callback. exec does the network call and stores a code in mResult;
 * op reads that code, so it depends on exec having run first. Codes: 5 applied, -8 already
 * applied, -6 WeaverException, -7 other runtime failure, 0 no token or any other server error
 * code.
 */
package com.lenovo.vcs.weaverth.dialog.selfshow;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.task.SelfshowApplyTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class SelfshowApplyOp extends AbstractCtxOp<Context> {
	private final String TAG = "SelfshowApplyOp";

	/**
	 * Starts at 0, which op treats as failure unless exec replaces it.
	 */
	private int mResult = 0;

	private Context mContext;

	private IAccountService mAccountService;

	private SelfshowService.SelfShowCallback mCallback;

	private String mToken;

	public SelfshowApplyOp(Context context, SelfshowService.SelfShowCallback callback) {
		super(context);
		mContext = context;
		mCallback = callback;
		mAccountService = new AccountServiceImpl(context);
		mResult = 0;
	}

	@Override
	protected void exec() throws Exception {
		mToken = getToken();
		// Returning here leaves mResult at 0, so op reports a failure with code 0.
		if (mToken == null || mToken.length() < 1) {
			Logger.e(TAG, "getToken is null");
			return;
		}
		SelfshowApplyTask selfApplyTask = new SelfshowApplyTask(mContext, mToken);

		// 请求server
		try {
			Logger.d(TAG, "start SelfshowApplyTask");
			List<String> ret = selfApplyTask.run();
			// A null error code means success (5), while an empty-string code means an application
			// already exists (-8). Any other code leaves mResult unchanged.
			if(selfApplyTask.getErrorCode() == null){
				//申请成功
				mResult = 5;
			}else if("".equals(selfApplyTask.getErrorCode())){
				//已申请成功
				mResult = -8;
			}
			Logger.d(TAG, "finish SelfshowApplyTask" + ret.toString());
		} catch (WeaverException e) {
			Logger.e(TAG, "getServerList fail! ERROR:" + e.getMessage());
			mResult = -6; // 网络异常
		} catch (RuntimeException e2) {
			Logger.e(TAG, "getServerList fail! ", e2);
			mResult = -7; // 其他异常
		}
		if(mResult == 5){
		}
	}

	@Override
	protected void op() throws Exception {
		// Every code other than 5 and -8, including 0, -6 and -7, is logged as a failure but still
		// passed to the callback.
		switch(mResult){
		case 5:
			Log.d("SelfshowApplyOp", "apply success");
			break;
		case -8:
			Log.d("SelfshowApplyOp", "apply duplicate");
			break;

		default:
			Log.d("SelfshowApplyOp", "apply fail");
			break;
		}
		if (mCallback != null) {
			mCallback.NotifyResult(mResult);
		}
	}

	/**
	 * Returns null when there is no current account or it has no token.
	 */
	private String getToken() {
		AccountInfo account = mAccountService.getCurrentAccount();
		String token = null;
		if (account != null && account.getToken() != null) {
			token = account.getToken();
		}
		return token;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
