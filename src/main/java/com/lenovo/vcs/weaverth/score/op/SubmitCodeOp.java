/*
 * Submits an invite code typed by the user to the server for the current account. exec posts the
 * account token with the code and stores the parsed reply; op then reports it, so the reply is
 * only available once exec has run. Success needs status "200". A failed status gives failure with
 * code 0 and the reply, a missing reply gives failure with code -1, and no toast is shown in
 * either case.
 */
package com.lenovo.vcs.weaverth.score.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.InviteSubmitCode;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.HashMap;
import java.util.Map;

public class SubmitCodeOp extends AbstractCtxOp<Context> {
	private static final String TAG = SubmitCodeOp.class.getSimpleName();
	private ResultCallback<InviteSubmitCode> mCallback;
	/**
	 * Held per instance, so each submission reports only its own response.
	 */
	private InviteSubmitCode mInviteCode = null;
	/**
	 * The code as given by the caller; it is sent without any check.
	 */
	private String mCode;

	public SubmitCodeOp(Context paramContext, String paramString, ResultCallback<InviteSubmitCode> paramCallback) {
		super(paramContext);
		Logger.debug(TAG, "--BabyshowPraiseOp--");
		mCallback = paramCallback;
		mCode = paramString;
	}

	private InviteSubmitCode httpPost(AccountDetailInfo info) {
		Logger.debug(TAG, "--httpPost--");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", info.getToken());
		map.put("code", mCode);
		InviteSubmitCode babyshowPraiseResult = null;
		try {
			babyshowPraiseResult = JsonParse.getParseData(getCtx(),
					ApiAction.INVITE_SUBMIT_CODE, map,
					InviteSubmitCode.class);
		} catch (WeaverException e) {
			Logger.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return babyshowPraiseResult;
	}

	@Override
	protected void exec() {
		Logger.debug(TAG, "--exec--");
		AccountServiceImpl impl = new AccountServiceImpl(getCtx());
		AccountDetailInfo account = impl.getCurrentAccount();

		// No request is made without an account token, leaving the reply null.
		if ((account == null) || (TextUtils.isEmpty(account.getToken()))) {
			Logger.e(TAG, "account == null||TextUtils.isEmpty(account.getToken())");
			return;
		}

		mInviteCode = httpPost(account);
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation paramIOperation) {
		// Every SubmitCodeOp matches every other, whatever code it carries, returning 0; other
		// types give -1.
		return (paramIOperation instanceof SubmitCodeOp) ? 0 : -1;
	}

	@Override
	protected void op() {
		if (mCallback != null) {
			if (mInviteCode == null) {
				mCallback.onResult(false, -1, null);
			} else {
				if ("200".equals(mInviteCode.getStatus())) {
					mCallback.onResult(true, 0, mInviteCode);
				} else {
					// The reply is passed back so the caller can show its ERROR_INFO.
					mCallback.onResult(false, 0, mInviteCode);
				}
			}
		}
	}
}
