/*
 * Loads score history either from the server or from a JSON copy in preferences, chosen by
 * isFromNet. The network path posts the token with start and a count of PAGE_ITEM_SIZE, and writes
 * the first page to the "getScoreHistory" preference; the local path reads that same preference
 * back with Gson. op then reports the stored result as the other score ops do: null gives failure
 * with -1, status "200" gives success, and any other status shows ERROR_INFO as a toast and gives
 * failure with 0.
 */
package com.lenovo.vcs.weaverth.score.op;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;
import com.lenovo.vcs.weaverth.util.PrefsHelper;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetScoreHistoryOp extends AbstractCtxOp<Context> {
	private static final String TAG = GetScoreHistoryOp.class.getSimpleName();
	private ResultCallback<ScoreHistory> mCallback;
	/**
	 * The result field is held per instance: a local load with no cache, or one with start other
	 * than 0, leaves it null and reports a failure.
	 */
	private ScoreHistory mInviteCode = null;
	private int start;
	boolean isFromNet;
	
	/**
	 * Number of records asked for per network page.
	 */
	public static final int PAGE_ITEM_SIZE = 20;

	public GetScoreHistoryOp(Context paramContext, boolean isFromNet, int start,
			ResultCallback<ScoreHistory> paramCallback) {
		super(paramContext);
		Logger.debug(TAG, "--BabyshowPraiseOp--");
		mCallback = paramCallback;
		this.start = start;
		this.isFromNet = isFromNet;
		
		// Initialised here so exec can read and write the cache.
		PrefsHelper.getInstance().init(paramContext);
	}

	private ScoreHistory httpPost(AccountDetailInfo info) {
		Logger.debug(TAG, "--httpPost--");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", info.getToken());
		// start is sent as given, next to a fixed count of 20.
		map.put("start", start);
		map.put("count", PAGE_ITEM_SIZE);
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
		if (isFromNet) {
			AccountServiceImpl impl = new AccountServiceImpl(getCtx());
			AccountDetailInfo account = impl.getCurrentAccount();

			if ((account == null) || (TextUtils.isEmpty(account.getToken()))) {
				Logger.e(TAG, "account == null||TextUtils.isEmpty(account.getToken())");
				return;
			}

			mInviteCode = httpPost(account);
			// cache the first page for offline display
			if (mInviteCode != null && start == 0 && mInviteCode.scores != null) {
				// The status is not checked here, so any parsed reply with a scores list replaces
				// the cache, and a reply without one leaves the old cache in place.
				Gson gson = new Gson();
				String jsonStr = gson.toJson(mInviteCode);
				PrefsHelper.getInstance().setString("getScoreHistory", jsonStr);
			}
		} else {
			// Only the first page is cached, so a local request for a later page ends with a null
			// result.
			if (start != 0) {
				return;
			}
			
			String jsonStr = PrefsHelper.getInstance().getString("getScoreHistory", "");
			Logger.debug(TAG, "jsonStr: " + jsonStr);
			try {
				// An empty or missing cache leaves the result null; a parse failure is caught and
				// logged, which also leaves it null.
				if (!TextUtils.isEmpty(jsonStr)) {
					Gson gson = new Gson();
					Type type = new TypeToken<ScoreHistory>() {
					}.getType();
					mInviteCode = gson.fromJson(jsonStr, type);
				}
			} catch (Exception e) {
				Logger.e(TAG, "Excepiton: " + e.getMessage());
			}
		}
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation paramIOperation) {
		int i = -1;
		if (paramIOperation instanceof GetScoreHistoryOp) {
			GetScoreHistoryOp v = (GetScoreHistoryOp) paramIOperation;
			// Ops match only when both start and source agree, so a network load and a local load
			// of page 0 are kept apart.
			if (this.start == v.start && this.isFromNet == v.isFromNet) {
				i = 0;
			}
		}

		return i;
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
					ToastUtil.showToast(activity, mInviteCode.ERROR_INFO);
					mCallback.onResult(false, 0, mInviteCode);
				}
			}
		}
	}
}
