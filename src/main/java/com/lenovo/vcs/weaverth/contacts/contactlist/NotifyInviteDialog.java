/*
 * Shows a popup that offers to invite someone by SMS or WeChat. The view is built once in the
 * constructor from a layout. Each invite choice sends the content only when the values it needs
 * are non-empty, then dismisses the dialog. A close button also dismisses it. The back key is
 * ignored, so the dialog closes only through its buttons.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;

public class NotifyInviteDialog extends LePopDialog {

	private Activity activity;
	
	private String title;
	private String content;
	private String mobileNo;

	public NotifyInviteDialog(Activity context, String title, String content, String mobileNo) {
		super(context, R.style.LePopDialogNoExitAnimation);
		this.activity = context;
		this.title = title;
		this.content = content;
		this.mobileNo = mobileNo;
		initDialog();
	}

	/**
	 * Left empty so the back key does not close the dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@SuppressLint("InflateParams")
	private void initDialog() {
		View view = LayoutInflater.from(activity).inflate(R.layout.notify_invite_dialog, null, false);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
		// A null title keeps the text that the layout provides.
		if (title != null) {
			tvTitle.setText(title);
		}
		RelativeLayout rlSmInvite = (RelativeLayout)view.findViewById(R.id.rl_sm_invite);
		rlSmInvite.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onSmInviteLayoutClicked();
			}
		});
		RelativeLayout rlWeixinInvite = (RelativeLayout)view.findViewById(R.id.rl_weixin_invite);
		rlWeixinInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onWeixinInviteLayoutClicked();
			}
		});
		RelativeLayout rlClose = (RelativeLayout)view.findViewById(R.id.rl_close);
		rlClose.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		build(view);
	}
	
	private void onSmInviteLayoutClicked() {
		// SMS needs both the content and a mobile number; the dialog is dismissed whether or not a
		// message is sent.
		if (this.content != null && !this.content.isEmpty() && this.mobileNo != null && !this.mobileNo.isEmpty()) {
			CommonUtil.sendSms(activity, this.content, this.mobileNo);
		}
		dismiss();
	}
	
	private void onWeixinInviteLayoutClicked() {
		// WeChat sharing needs only the content; the dialog is dismissed either way.
		if (this.content != null && !this.content.isEmpty()) {
			ThirdPartyShare.getInstance(activity).shareWeChatText(this.content, 1);
		}
		dismiss();
	}
}
