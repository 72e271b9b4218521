/*
 * Handles the invite-code result for the WeChat path. On success it decodes the logo, formats a
 * title from the account name and invite code, and shares a WeChat webpage with the SMS_INVITE_MSG
 * config value as the link argument. On failure it only logs. Because onResult casts data to
 * InviteCode, a success must deliver a non-null InviteCode. The activity's accountInfo must also
 * be loaded first, which onCreate does.
 */
package com.lenovo.vcs.weaverth.score;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vctl.weaverth.config.ConfigManager;

class EarnScoreActivity$4$1 implements ResultCallback {
		final EarnScoreActivity$4 parent;

		EarnScoreActivity$4$1(EarnScoreActivity$4 parent) {
			this.parent = parent;
		}

		@Override
		public void onResult(boolean isSuccess, int errorCode, Object data) {
			this.handleWeixinInvite(isSuccess, errorCode, (InviteCode)data);
		}

		public void handleWeixinInvite(boolean isSucc, int errorCode, InviteCode data) {
			Log.d(EarnScoreActivity.TAG, "weixin invite isSucc = " + isSucc);
			if (isSucc) {

				Bitmap b = BitmapFactory.decodeResource(parent.activity.getResources(), R.drawable.logo2);
				String thumbUrl = ConfigManager.getInstance(parent.activity).getConfig("SMS_INVITE_MSG");
				String title = String.format(parent.activity.getResources().getString(R.string.invite_code_wx_title),
						parent.activity.accountInfo.getName(),
						data.code);
				String desc = parent.activity.getResources().getString(R.string.invite_code_wx_des);
				ThirdPartyShare.getInstance(parent.activity).shareWeChatWebpage(b, thumbUrl, title, desc, 1);
			}
		}

		
}
