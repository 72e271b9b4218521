package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * Hosts one feed with its praise and comments and hands lifecycle callbacks to
 * CommentDetaileViewHelper, which reads the feed (or the comment it belongs to) from the starting
 * intent.
 */
public class CommentDetailActivity extends YouyueAbstratActivity {

	private CommentDetaileViewHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_comment_detail);
		mHelper = new CommentDetaileViewHelper(this, null, findViewById(R.id.comment_detail_root));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHelper.registerPushReceiver();
	}

	@Override
	protected void onPause() {
		mHelper.unregisterPushReceiver();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.forwardActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		mHelper.finishWithResult();
	}

	@Override
	protected void onDestroy() {
		mHelper.finished = true;
		super.onDestroy();
	}
}
