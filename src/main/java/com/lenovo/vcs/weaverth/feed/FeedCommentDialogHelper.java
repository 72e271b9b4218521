/*
 * Shows the comment input for a feed in its own bottom-aligned dialog, on top of the input logic
 * in BaseCommentInputHelper. initView builds the dialog at match-parent size and lets it resize
 * for the soft keyboard. Touches the dialog's views do not consume close it through hideDialog,
 * and so does back on the wrapping layout. This class also supplies the comment category and the
 * reply-target fields.
 */
package com.lenovo.vcs.weaverth.feed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.unread.BaseCommentInputHelper;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vctl.weaverth.model.FeedComment;

public class FeedCommentDialogHelper extends BaseCommentInputHelper {
	
	private FeedUiHelper mViewHelper;
	private View mRootView;
	
	/**
	 * 600 selects the fixed category 7 in getType; any other value uses the feed's own category.
	 */
	private int mType;

	
	public FeedCommentDialogHelper(Context context, FeedUiHelper viewHelper,
			int type) {
		super(context, viewHelper, null);
		mViewHelper = viewHelper;
		mType = type;
	}

	@Override
	protected View initView() {
		mDialog = new Dialog(mContext, R.style.CustomDialog){

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				hideDialog();
				return super.onTouchEvent(event);
			}
			
		};
		
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_feed_comment, null);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mRootView);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		clearEditText();
		
		return mRootView;
	}

	/**
	 * Does nothing until initView has created mDialog.
	 */
	@Override
	public void hideDialog() {
		if (mDialog != null) {
			hideSoftInput();
			mDialog.dismiss();
		}
	}
	
	/**
	 * Needs initView to have run, since mDialog is not null-checked here.
	 */
	public boolean isShowing(){
		return mDialog.isShowing();
	}

	@Override
	protected void notifyDataSetChanged() {
		mViewHelper.notifyDataSetChanged();
	}

	/**
	 * Despite its name, it installs the back-press listener on before_ime_layout rather than
	 * clearing text. That listener's clearText callback calls this method again.
	 */
	@Override
	protected void clearEditText() {
		BeforeImeRelativeLayout beforeImeLayout = (BeforeImeRelativeLayout)mRootView.findViewById(R.id.before_ime_layout);
		beforeImeLayout.setBeforeIMEListener(new BeforeImeRelativeLayout.BeforeIMEListener() {

			@Override
			public boolean afterBackPressedEvent() {
				hideDialog();
				return true;
			}

			@Override
			public void clearText() {
				clearEditText();
			}
			
		});
	}
	
	@Override
	protected int getType() {
		int category;
        if(mType == 600){
            category = 7;
        }else{
            category = mFeedItem.getCategory();
        }
        return category;
	}

	/**
	 * Copies the replied-to comment's name and user id. Its floor is copied only when above zero,
	 * so a floor of 0 leaves the new comment's toFloor unchanged. Nothing is set when
	 * toFeedComment is null.
	 */
	@Override
	protected void fillReplyParameters(FeedComment feedComment,
			FeedComment toFeedComment) {
		if(toFeedComment != null){
			feedComment.setToUserRealName(toFeedComment.getRealName());
			feedComment.setToUserid(toFeedComment.getUserid());
			if(toFeedComment.getFloor() > 0){
				feedComment.setToFloor(toFeedComment.getFloor());
			}
		}
	}
}
