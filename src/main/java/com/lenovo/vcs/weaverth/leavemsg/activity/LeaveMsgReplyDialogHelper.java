/*
 * Reply input shown as a full-screen dialog anchored to the bottom. initView creates the dialog
 * and inflates the comment layout, then clearEditText attaches a before-IME listener to its root
 * that hides the dialog. Data-change notices are passed on to the view helper kept from the
 * constructor.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgViewHelper;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseReplyInputHelper;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.Toggleable;

public class LeaveMsgReplyDialogHelper extends BaseReplyInputHelper {

	private View mRootView;
	private BaseLeaveMsgViewHelper mViewHelper;

	public LeaveMsgReplyDialogHelper(Context context,
			BaseLeaveMsgViewHelper viewHelper) {
		super(context, viewHelper,null);
		mViewHelper = viewHelper;
	}

	@Override
	protected View initView() {
		// Dialog.onTouchEvent receives touches no child view consumed, so tapping an empty area
		// hides the dialog and the keyboard.
		mDialog = new Dialog(mContext, R.style.CustomDialog) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				hideDialog();
				return super.onTouchEvent(event);
			}
			
		};
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_feed_comment, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mRootView);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Fills the screen and anchors to the bottom. setFlags with FLAG_FULLSCREEN as the mask
		// clears that flag. ADJUST_RESIZE below shrinks the window so the input stays above the
		// keyboard.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must come after mRootView is assigned, because clearEditText looks up before_ime_layout
		// inside it.
		clearEditText();
		return mRootView;
	}

	@Override
	public void hideDialog() {
		if (mDialog != null) {
			hideSoftInput();
			mDialog.dismiss();
		}
	}

	public boolean isShowing() {
		// Valid only after initView has created mDialog.
		return mDialog.isShowing();
	}
	
	@Override
	protected void notifyDataSetChanged(){
		mViewHelper.notifyDataSetChanged();
	}
	@Override
	protected void clearEditText(){
		// Despite its name, this installs the listener and does not clear text. canSwipe hides the
		// dialog and allows the swipe, and reset calls this method again, which installs a new
		// listener.
		BeforeImeRelativeLayout beforeImeLayout = (BeforeImeRelativeLayout) mRootView
				.findViewById(R.id.before_ime_layout);
		beforeImeLayout.setBeforeIMEListener(new Toggleable() {

			@Override
			public boolean canSwipe() {
				hideDialog();
				return true;
			}

			@Override
			public void reset() {
				LeaveMsgReplyDialogHelper.this.clearEditText();
			}
		});
	}
}
