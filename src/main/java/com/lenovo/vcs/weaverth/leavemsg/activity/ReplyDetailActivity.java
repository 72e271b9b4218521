package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * Hosts one leave message with its replies and hands lifecycle callbacks to
 * ReplyDetaileViewHelper, which reads the message from the starting intent.
 */
public class ReplyDetailActivity extends YouyueAbstratActivity {

	private ReplyDetaileViewHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavemsg_reply_detail);
		mHelper = new ReplyDetaileViewHelper(this, null, findViewById(R.id.reply_detail_root));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHelper.onResume();
	}

	@Override
	protected void onPause() {
		mHelper.onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		mHelper.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mHelper.onDestroy();
		super.onDestroy();
	}
}
