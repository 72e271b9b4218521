/*
 * Base screen for publishing a leave message. It binds an emoji pager, a publish button and a
 * word-counting text box, and keeps a counter of the characters left. The back key first closes
 * the emoji pager. Otherwise it asks for confirmation before leaving, reopening the keyboard if
 * the user stays. It also launches the media activity to play a local video or download and play a
 * remote one, with request code 805.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopSelectDialog;
import com.lenovo.vcs.weaverth.view.CountWordEditView;
import com.lenovo.vcs.weaverth.view.OnCountChangeListener;

import java.util.Timer;
import java.util.TimerTask;

public class AbstractPublishLeaveMsgActivity extends YouyueAbstratActivity implements
		OnCountChangeListener {

	/**
	 * Upper limit for the counter in onCountChanged, which shows 140 minus the typed count: 30
	 * typed shows 110, and 150 typed would show -10.
	 */
	public static final int MAX_INPUT_COUNT = 140;

	protected View mCancelYes;
	protected View mCancelNo;
	protected LeaveMessage mFeedItem;
	protected CountWordEditView mEditText;
	protected LeEmojViewPager mEmojPager;
	protected View mEmoj;
	protected View mPublish;
	private TextView mCountWord;
	protected ImageView mPreview;
	protected int mFromType;

	protected void initView() {

		mEmojPager = (LeEmojViewPager) findViewById(R.id.emojpager);
		mEmoj = findViewById(R.id.emoj);
		mPublish = findViewById(R.id.publish_share);
		mEditText = (CountWordEditView) findViewById(R.id.edittext_input);
		// Registers this activity so each count change from the edit view reaches onCountChanged
		// and refreshes mCountWord.
		mEditText.setWordCountChangeListener(this);
		mCountWord = (TextView) findViewById(R.id.count_word);
	}

	@Override
	public void onBackPressed() {
		// Back is handled in two stages: an open emoji pager is closed and the screen stays. Only
		// when the pager is hidden does back lead to the cancel dialog.
		if (mEmojPager.isShown()) {
			mEmojPager.setVisibility(View.GONE);
		} else {
			cancelButtonClick();
		}
	}

	protected void cancelButtonClick() {
		// The keyboard is closed first so the dialog does not appear over it.
		hideSoftInput();
		final LePopSelectDialog shareDialog = new LePopSelectDialog(this);
		// The left button is labelled "no" and the right "yes". The right callback leaves the
		// screen, and the left one returns to editing.
		shareDialog.build(getString(R.string.text_hint),
				getString(R.string.leavemsg_publish_cancel_yes),
				getString(R.string.no), 
				getString(R.string.yes),
				new LePopSelectDialog.OnPopSelectDialogClick() {

					@Override
					public void OnRightClicked() {
						setResult(RESULT_CANCELED, null);
						shareDialog.dismiss();
						// The Handler is created on the UI thread that runs the click, so finish
						// runs there 600 ms after the dialog is dismissed.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								setResult(RESULT_CANCELED);
								finish();
							}
						}, 600);
					}

					@Override
					public void OnLeftClicked() {
						shareDialog.dismiss();
						// Gives focus back to the text box and reopens the keyboard after 300 ms.
						showSoftInput(300);

					}
				});
		shareDialog.show();
	}

	protected void showSoftInput(int normalDelaymile) {

		mEditText.requestFocus();

		// Timer runs the task on its own background thread after normalDelaymile milliseconds.
		// requestFocus happens first on the caller's thread so the forced showSoftInput has a
		// focused view to attach to.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText,
						InputMethodManager.SHOW_FORCED);
			}

		}, normalDelaymile);
	}

	protected void hideSoftInput() {
		// Closes the keyboard using the text box's window token with no flags.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	/**
	 * Plays a file already on the device. MEDIA_FROM is added for every mFromType except 4. The
	 * result returns to onActivityResult under request code 805, the same code
	 * downloadAndPlayVideo uses.
	 */
	protected void playLocalVideo(final String localUrl,final String firstUrl) {
		Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
		intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_PLAY);
		MediaEntry mediaEntry = new MediaEntry();
		mediaEntry.setUrl(localUrl);
		mediaEntry.setTo("publish_video");
		mediaEntry.setFirFrameUrl(firstUrl);
		intent.putExtra(MediaEntry.MEDIA_ENTRY,mediaEntry);
		if (mFromType != 4) {
			intent.putExtra(MediaEntry.MEDIA_FROM, MediaEntry.Media_VIEW_FROM);
		}
		startActivityForResult(intent,805);
	}
	/**
	 * Same launch as playLocalVideo, but with a network URL and the size taken from mFeedItem, so
	 * mFeedItem must be set before this is called.
	 */
	protected void downloadAndPlayVideo(final String url,final String firstFrameUrl) {
		Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
		intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE,  MediaEntry.Media_VIEW_TYPE_DOWNLOAD);
		MediaEntry mediaEntry = new MediaEntry();
		mediaEntry.setNetUrl(url);
		mediaEntry.setTo("publish_video");
		mediaEntry.setSize(mFeedItem.getVideoSize());
		mediaEntry.setFirFrameUrl(firstFrameUrl);
		intent.putExtra(MediaEntry.MEDIA_ENTRY,mediaEntry);
		if (mFromType != 4) {
			intent.putExtra(MediaEntry.MEDIA_FROM, MediaEntry.Media_VIEW_FROM);
		}
		startActivityForResult(intent, 805);
	}

	@Override
	public void onCountChanged(int count) {
		mCountWord.setText(String.valueOf(MAX_INPUT_COUNT - count));
	}

}
