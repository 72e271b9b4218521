package com.lenovo.vcs.weaverth.anon.comment;

import android.content.Intent;
import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * Hosts one anonymous feed with its comments and hands lifecycle callbacks to
 * AnonCommentDetaileViewHelper, which reads the feed (or the comment or object id it belongs to)
 * from the starting intent.
 */
public class AnonCommentDetailActivity extends YouyueAbstratActivity {

	private AnonCommentDetaileViewHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anon_comment_detail);
		mHelper = new AnonCommentDetaileViewHelper(this, null, findViewById(R.id.comment_detail_root));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Receivers are registered only while the activity is resumed, paired with the unregister
		// in onPause.
		mHelper.registerReceivers();
	}

	@Override
	protected void onPause() {
		mHelper.unregister();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.onShareActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called; the helper ends the activity with its result.
		mHelper.finishWithResult();
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy(), so the helper's later work sees that the activity has
		// finished.
		mHelper.finished = true;
		super.onDestroy();
	}
}
