/*
 * Front end for score features: each request method wraps a callback in an op and submits it to
 * ViewDealer, and results come back through the caller's ResultCallback. It also keeps the user's
 * total score in preferences under "totalScore". Both the first network page of history and the
 * total score request refresh that value, and getSavedTotalScore reads it back. Only the history
 * and total requests add their own handling around the caller's callback; the others pass it
 * straight to the op.
 */
package com.lenovo.vcs.weaverth.score;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.score.model.InviteSubmitCode;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;
import com.lenovo.vcs.weaverth.score.op.GetInviteCodeOp;
import com.lenovo.vcs.weaverth.score.op.GetScoreHistoryOp;
import com.lenovo.vcs.weaverth.score.op.GetTotalScoreOp;
import com.lenovo.vcs.weaverth.score.op.SubmitCodeOp;
import com.lenovo.vcs.weaverth.util.PrefsHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class ScoreManager {
	private static final String TAG = ScoreManager.class.getSimpleName();
	private static ScoreManager sInstance = null;

	/**
	 * Lazily creates the shared instance, checking again inside the lock so that two first callers
	 * do not both construct one.
	 */
	public static ScoreManager getInstance() {
		if (sInstance == null) {
			synchronized (ScoreManager.class) {
				if (sInstance == null) {
					sInstance = new ScoreManager();
				}
			}
		}
		return sInstance;
	}

	public void saveTotalScore(int paramInt) {
		// Negative values are ignored, so saving -1 keeps the last stored total; init runs first
		// so the helper has the application context.
		if (paramInt >= 0) {
			PrefsHelper.getInstance().init(YouyueApplication.getAppContext());
			PrefsHelper.getInstance().setInt("totalScore", paramInt);
		}
	}

	public void getScoreHistoryNet(Context paramContext, final int start,
			final ResultCallback<ScoreHistory> callback) {
		Logger.debug(TAG, "---getScoreHistoryNet---");

		GetScoreHistoryOp op = new GetScoreHistoryOp(paramContext, true, start,
				new ResultCallback<ScoreHistory>() {

					@Override
					public void onResult(boolean success, int code,
							ScoreHistory history) {
						// The caller is told first, so reading getSavedTotalScore inside its
						// callback still gives the older total.
						if (callback != null) {
							callback.onResult(success, code, history);
						}

						// only the first page carries the total to cache
						if (success) {
							// Success is only reported with a non-null history, so totalScore can
							// be read here.
							if (start == 0
									&& !TextUtils.isEmpty(history.totalScore)) {
								saveTotalScore(Integer
										.parseInt(history.totalScore));
							}
						}
					}
				});
		ViewDealer.getVD().submit(op);
	}

	public void getTotalScore(Context paramContext,
			final ResultCallback<ScoreHistory> callback) {
		Logger.debug(TAG, "---getTotalScore---");

		GetTotalScoreOp op = new GetTotalScoreOp(paramContext,
				new ResultCallback<ScoreHistory>() {

					@Override
					public void onResult(boolean success, int code,
							ScoreHistory history) {
						if (callback != null) {
							callback.onResult(success, code, history);
						}

						if (success) {
							if (!TextUtils.isEmpty(history.totalScore)) {
								saveTotalScore(Integer
										.parseInt(history.totalScore));
							}
						}
					}
				});
		ViewDealer.getVD().submit(op);
	}

	public void submitInviteCode(Context paramContext, String paramString,
			ResultCallback<InviteSubmitCode> callback) {
		Logger.debug(TAG, "---getScoreHistoryNet---");
		SubmitCodeOp op = new SubmitCodeOp(paramContext, paramString, callback);
		ViewDealer.getVD().submit(op);
	}

	public int getSavedTotalScore() {
		PrefsHelper.getInstance().init(YouyueApplication.getAppContext());
		// Returns 0 when no total has been saved yet.
		return PrefsHelper.getInstance().getInt("totalScore", 0);
	}

	public void getScoreHistoryLocal(Context paramContext,
			ResultCallback<ScoreHistory> callback) {
		Logger.debug(TAG, "---getScoreHistoryLocal---");

		// Reads the cached first page only; no network request or account check is made.
		GetScoreHistoryOp op = new GetScoreHistoryOp(paramContext, false, 0,
				callback);
		ViewDealer.getVD().submit(op);
	}

	public void getInviteCode(Context paramContext,
			ResultCallback<InviteCode> callback) {
		Logger.debug(TAG, "---getScoreHistoryNet---");
		GetInviteCodeOp op = new GetInviteCodeOp(paramContext, callback);
		ViewDealer.getVD().submit(op);
	}
}
