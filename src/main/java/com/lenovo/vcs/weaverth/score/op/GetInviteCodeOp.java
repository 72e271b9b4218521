/*
 * Fetches the current user's invite code from the server as a queued operation. exec looks up the
 * account, posts its token and stores the parsed reply; op then hands that stored reply to the
 * callback, so it depends on exec having run first. A missing reply gives failure with code -1,
 * while a reply whose status is not "200" shows its ERROR_INFO as a toast and gives failure with
 * code 0.
 */
package com.lenovo.vcs.weaverth.score.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.HashMap;
import java.util.Map;

public class GetInviteCodeOp extends AbstractCtxOp<Context> {
	private static final String TAG = GetInviteCodeOp.class.getSimpleName();
	/**
	 * May be null, in which case op reports nothing.
	 */
	private ResultCallback<InviteCode> mCallback;
	/**
	 * Held per instance, so op reports only this op's own result: an exec that returns early
	 * leaves it null.
	 */
	private InviteCode mInviteCode = null;

	public GetInviteCodeOp(Context paramContext,
			ResultCallback<InviteCode> paramCallback) {
		super(paramContext);
		Logger.debug(TAG, "--BabyshowPraiseOp--");
		mCallback = paramCallback;
	}

	/**
	 * Returns null when the request throws WeaverException, and exec then stores that null as the
	 * result.
	 */
	private InviteCode httpPost(AccountDetailInfo info) {
		Logger.debug(TAG, "--httpPost--");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", info.getToken());
		InviteCode babyshowPraiseResult = null;
		try {
			babyshowPraiseResult = JsonParse.getParseData(getCtx(),
					ApiAction.INVITE_GET_CODE, map, InviteCode.class);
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

		// Without a token no request is sent, and the result stays null.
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
		// Any other GetInviteCodeOp counts as the same operation, returning 0; other types give
		// -1.
		return (paramIOperation instanceof GetInviteCodeOp) ? 0 : -1;
	}

	@Override
	protected void op() {
		if (mCallback != null) {
			if (mInviteCode == null) {
				mCallback.onResult(false, -1, null);
			} else {
				Logger.debug(TAG, "--succ--mInviteCode: " + mInviteCode.code);
				// Only status "200" counts as success; the parsed reply is passed on in both
				// branches so the caller can read its error fields.
				if ("200".equals(mInviteCode.getStatus())) {
					mCallback.onResult(true, 0, mInviteCode);
				} else {
					ToastUtil.showToast(activity, mInviteCode.ERROR_INFO);
					mCallback.onResult(false, 0, mInviteCode);
				}
			}
		}
	}
}
