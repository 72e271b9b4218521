/*
 * Builds an invite text message and hands it to CommonUtil.sendSms with an empty second argument.
 * On success the text embeds the invite code and the SMS_INVITE_MSG config value. On failure it
 * falls back to the search_unregister_content string with only the config value, so data is read
 * only when the request succeeded.
 */
package com.lenovo.vcs.weaverth.score;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;

class EarnScoreActivity$4$2 implements ResultCallback {
		final EarnScoreActivity$4 parent;

		EarnScoreActivity$4$2(EarnScoreActivity$4 parent) {
			this.parent = parent;
		}

		@Override
		public void onResult(boolean isSuccess, int errorCode, Object data) {
			this.handleMsgInvite(isSuccess, errorCode, (InviteCode)data);
		}

		public void handleMsgInvite(boolean isSucc, int errorCode, InviteCode data) {
			Log.d(EarnScoreActivity.TAG, "msg invite isSucc = " + isSucc);
			String msg = null;
			if (isSucc) {
				msg = String.format(parent.activity.getResources().getString(R.string.invite_code_msg_content), 
						data.code, ConfigManager.getInstance(parent.activity).getConfig("SMS_INVITE_MSG"));
			} else {
				msg = parent.activity.getResources().getString(R.string.search_unregister_content, 
						ConfigManager.getInstance(parent.activity).getConfig("SMS_INVITE_MSG"));
			}
			CommonUtil.sendSms(parent.activity, msg, "");
		}		
}
