/*
 * A message popup built on BaseMsg that supplies the anim_msg_dialog layout, places its slide-in
 * between 45% and 40% of screen height, and shows text in the tv_msg view.
 */
package com.lenovo.vcs.weaverth.view.messagedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

/**
 * 最新消息提示 dialog 动画效果
 */
public class AnimMsgDialog extends BaseMsg {
	/**
	 * This field has no initializer, so the value set by computePositions during the BaseMsg
	 * constructor is kept after this constructor runs.
	 */
	private TextView messageView;

	public AnimMsgDialog(Context context) {
		super(context);
	}

	public AnimMsgDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimMsgDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void computePositions() {
		messageView = (TextView) getRootView().findViewById(R.id.tv_msg);
		Log.d("TMP", "************this.getRootView().getMeasuredHeight():" + this.getRootView().getMeasuredHeight());
		// With a screen 1920 px high, startY is 864 and endY is 768, so showMenu slides the
		// content up by 96 px.
		int startY = getScreenHeight()*45/100;
		int endY = getScreenHeight()*40/100;
		setStartX(startY);
		setEndX(endY);
	}

	@Override
	public void configureLayout() {
		this.setLayoutID(R.layout.anim_msg_dialog);
	}
	

	/**
	 * If init failed and messageView was never found, the view is still brought to the front but
	 * no text is set.
	 */
	public void setShowMsg(String msg){
		this.bringToFront();
		if (messageView != null) {
			messageView.setText(msg);	
		}
	}

	/**
	 * Called once the show animation has ended: the message has been seen and fades out.
	 */
	public void onShowFinished() {
		closeMenu();
	}

	
}
