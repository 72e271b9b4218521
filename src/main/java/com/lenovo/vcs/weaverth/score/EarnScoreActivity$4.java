/*
 * Listener given to the invite dialog; each callback fetches an invite code through ScoreManager.
 * onScoreUpdate sends the result to the WeChat share handler, and onScoreError sends it to the
 * text-message handler.
 */
package com.lenovo.vcs.weaverth.score;

import com.lenovo.vctl.weaverth.base.util.Log;

class EarnScoreActivity$4 implements ScoreCallback {

		final EarnScoreActivity activity;

		EarnScoreActivity$4(EarnScoreActivity a) {
			activity = a;
		}

		@Override
		public void onScoreUpdate() {
			Log.d(EarnScoreActivity.TAG, "weixin invite clicked");
			ScoreManager.getInstance().getInviteCode(activity, new EarnScoreActivity$4$1(this));
		}

		@Override
		public void onScoreError() {
			Log.d(EarnScoreActivity.TAG, "Msg invite clicked");
			ScoreManager.getInstance().getInviteCode(activity, new EarnScoreActivity$4$2(this));
		}



		
	}
