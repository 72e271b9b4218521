/*
 * Asks the server for the user's total score by calling the score history action with a count of
 * DEFAULT_COUNT and no start, so only the reply's totalScore is of use. exec checks for an account
 * token and stores the parsed reply; op passes it to the callback, reporting failure with -1 when
 * there is none and failure with 0 when its status is not "200". Unlike the history and invite
 * code ops, it shows no toast on a failed status.
 */
package com.lenovo.vcs.weaverth.score.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.HashMap;
import java.util.Map;

public class GetTotalScoreOp extends AbstractCtxOp<Context> {
	private static final String TAG = GetTotalScoreOp.class.getSimpleName();
	private ResultCallback<ScoreHistory> mCallback;
	/**
	 * Held per instance; an early return in exec leaves it null, so op reports a failure.
	 */
	private ScoreHistory mInviteCode = null;
	/**
	 * Sent as the count, so no history records are requested.
	 */
	public static final int DEFAULT_COUNT = 0;

	public GetTotalScoreOp(Context paramContext, ResultCallback<ScoreHistory> paramCallback) {
		super(paramContext);
		Logger.debug(TAG, "--GetTotalScoreOp--");
		mCallback = paramCallback;
	}

	private ScoreHistory httpPost(AccountDetailInfo info) {
		Logger.debug(TAG, "--httpPost--");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", info.getToken());
		map.put("count", DEFAULT_COUNT);
		ScoreHistory babyshowPraiseResult = null;
		try {
			babyshowPraiseResult = JsonParse.getParseData(getCtx(),
					ApiAction.INVITE_SCORE_HISTORY, map, ScoreHistory.class);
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

		// With no account or an empty token, no request is sent and op reports failure with -1.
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
		// Any two total score ops count as the same, returning 0; other types give -1.
		return (paramIOperation instanceof GetTotalScoreOp) ? 0 : -1;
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
					mCallback.onResult(false, 0, mInviteCode);
				}
			}
		}
	}
}
