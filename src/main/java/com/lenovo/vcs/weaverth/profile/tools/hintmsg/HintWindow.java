/*
 * Shows text messages one at a time in a floating overlay window, queuing any that arrive while
 * one is on screen. Each message is added to the window manager, slides upward from half to four
 * tenths of the display height while fading in, pauses, then fades out and is removed. Removal
 * shows the next queued message and closes the matching callback. Two worker threads compute
 * animation frames and post them to a Handler, which applies them to the view. The singleton must
 * first be obtained on a thread with a Looper, because the Handler binds to the constructing
 * thread.
 */
package com.lenovo.vcs.weaverth.profile.tools.hintmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import com.lenovo.vcs.weaverth.profile.tools.hint.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class HintWindow {

	/**
	 * Queue of pending messages; while canShowHintMsg is false, index 0 is the message currently
	 * on screen.
	 */
	private List<String> hintMsgList = new ArrayList<String>();
	/**
	 * Only the context passed on the first getInstance call is ever used.
	 */
	private static Context context;
	private static HintWindow hintWindow;
	/**
	 * Callbacks are linked to messages by string equality, through their msg field.
	 */
	private List<HintWindowCallBack> callbackList = new ArrayList<HintWindowCallBack>();
	
	// window param
	private WindowManager mWm;
	private View layout;
	private TextView tvHintMsg;
	
	private WindowManager.LayoutParams mParams;
	
	private int moveStart = 600;
	private int moveEnd = 200;

	/**
	 * Slide and fade-in duration in ms; with the 10 ms frame step this gives about 50 frames.
	 */
	public static int MoveAndAlphaTime = 500;
	/**
	 * Fade-out duration in ms; with 100 ms frames this gives about 10 frames.
	 */
	public static int AlphaThreadTime = 1000;

	// Animation
	private MoveAndAlphaThread moveThread;

	/**
	 * True only when no message is displayed; it keeps the single layout from being added to the
	 * window twice.
	 */
	private boolean canShowHintMsg = true;

	/**
	 * Not synchronized, and any later context argument is ignored once the instance exists.
	 */
	public static HintWindow getInstance(Context contextNew) {
		if (hintWindow == null) {
			context = contextNew ;
			hintWindow = new HintWindow();
		}
		return hintWindow;
	}

	private HintWindow() {
		init();
	}

	private void init() {

		mWm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Example: a 1280 px display gives moveStart 640 and moveEnd 512.
		int displayHeight = mWm.getDefaultDisplay().getHeight() ;
		
		moveStart = (int)(displayHeight*0.5);
		moveEnd = (int)(displayHeight*0.4);
		
		DebugLog.log("moveStart :moveEnd:"+moveStart+" "+moveEnd);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.mytocast, null, false);

		tvHintMsg = (TextView)layout .findViewById(R.id.tv_msg) ;
		
		mParams = new WindowManager.LayoutParams();
		
		mParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.height = displayHeight;
		mParams.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
		mParams.y = moveStart;
		mParams.format = PixelFormat.RGBA_8888;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	}

	/**
	 * Blank or null messages are dropped. A non-null callback has its msg field overwritten with
	 * this message. Display starts only when nothing is showing; otherwise the message waits until
	 * removeHintMsg reaches it.
	 */
	public synchronized void showHintWindow(String hintMsg,HintWindowCallBack callback) {
		
		if ( hintMsg == null || hintMsg.trim().length() == 0 ){
			return ;
		}
		
		if ( callback != null ){
			callback.msg = hintMsg;
			callbackList.add(callback);
		}
		
		this.hintMsgList.add(hintMsg);

		if (canShowHintMsg) {
			canShowHintMsg = false;
			showHintMsg(hintMsg);
		}

	}

	/**
	 * Message codes that tell the handler which animation phase a frame belongs to.
	 */
	private final int AnimMoveAlpha = 2014062502;
	private final int AnimAlphaSubtract = 2014062503;

	/**
	 * Alpha and y are reset before addView, so every message starts invisible at the bottom of its
	 * path.
	 */
	@SuppressLint("NewApi")
	private synchronized void showHintMsg(String hintMsg) {

		tvHintMsg.setText(hintMsg);
		tvHintMsg.setAlpha(0F);
		tvHintMsg.invalidate();
		mParams.y = moveStart ;
		mWm.addView(layout, mParams);
		
		moveThread = new MoveAndAlphaThread();
		moveThread.setSyEy(moveStart, moveEnd);
		Log.d("TMP", "moveStart, moveEnd:" + moveStart + "," + moveEnd);
		moveThread.start();
		
	}

	/**
	 * The view is removed before the next message is shown, because showHintMsg adds the same
	 * layout again. Only the first callback whose msg equals the removed text is closed, so
	 * repeated identical messages close their callbacks one at a time, in order.
	 */
	private synchronized void removeHintMsg() {
		// remove hint msg
		
		String oldMSG = hintMsgList.remove(0);
		mWm.removeView(layout);
		// show next
		if (hintMsgList.size() > 0) {
			showHintMsg(hintMsgList.get(0));
		} else {
			canShowHintMsg = true;
		}
		
		// call back
		if ( callbackList != null && callbackList.size() > 0 ){
			for ( int i = 0 ;i < callbackList.size() ;i++ ){
				HintWindowCallBack cb = callbackList.get(i);
				if ( oldMSG.equals(cb.msg) ){
					cb.close();
					callbackList.remove(i);
					break ;
				}
			}
		}
	}

	/**
	 * Payload for one animation frame; step is the window's y offset.
	 */
	private class MoveAlphaType {
		public int step = 0;
		public float alpha = 0F;
		public boolean isEnd = false;
	}

	private class MoveAndAlphaThread extends Thread {

		private final int stepTime = 10;
		private int sy = 0, ey = 0;
		private float moveStep = 0, alphaStep = 0;
		private float startAlpha = 0;

		/**
		 * Example: sy 640, ey 512 gives all 128, moveStep 128/500*10 = 2.56 px, alphaStep 0.02 per
		 * frame.
		 */
		public void setSyEy(int sy, int ey) {
			this.sy = sy;
			this.ey = ey;

			float all = sy - ey;
			if (all < 0)
				all = -all;

			DebugLog.log("MoveAndAlphaThread :all:" + all);
			moveStep = (all / MoveAndAlphaTime) * stepTime;
			alphaStep = (1F / (float) MoveAndAlphaTime) * stepTime;
		}

		@Override
		public void run() {

			DebugLog.log("MoveAndAlphaThread :moveStep:" + moveStep + " alphaStep:" + alphaStep);

			int nowMovePoint = sy ;

			while (true) {

				try {
					Thread.sleep(stepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// nowMovePoint is an int, so the compound subtraction truncates. With moveStep
				// 2.56, 640 becomes 637, then 634, a 3 px move each frame.
				nowMovePoint -= moveStep;
				// The frame that passes ey is not sent. The final frame below snaps to ey at full
				// alpha instead.
				if ( nowMovePoint < ey ) {
					break;
				}
				
				Message msg = Message.obtain();
				msg.what = AnimMoveAlpha;
				MoveAlphaType t = new MoveAlphaType();
				startAlpha += alphaStep;
				if (startAlpha < 1) {
					t.alpha = startAlpha;
				} else {
					t.alpha = 1;
				}
				t.step = nowMovePoint;
				t.isEnd = false;
				msg.obj = t;
				myHandler.sendMessage(msg);
				DebugLog.log("MoveAndAlphaThread :t.alpha:" + t.alpha + " t.step:" + t.step + " t.isEnd:" + t.isEnd);
			
			}

			Message msg = Message.obtain();
			msg.what = AnimMoveAlpha;
			MoveAlphaType t = new MoveAlphaType();
			t.alpha = 1F;
			t.step = ey;
			// isEnd makes the handler start the fade-out thread, so the two phases run in
			// sequence.
			t.isEnd = true;
			
			msg.obj = t;
			DebugLog.log("MoveAndAlphaThread :t.alpha:" + t.alpha + " t.step:" + t.step + " t.isEnd:" + t.isEnd);
			myHandler.sendMessage(msg);

		}
	}

	/**
	 * Holds the message fully visible for 500 ms, then lowers alpha by 1/1000*100 = 0.1 every 100
	 * ms until it would go negative.
	 */
	private class AlphaThread extends Thread {

		private float sAlpha = 1F;
		private int vTime = 100;
		private float alphtStep = 0F;

		@Override
		public void run() {
			
			// action after 500 millseconds
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
			}
			
			alphtStep = (sAlpha / AlphaThreadTime) * vTime;

			DebugLog.log("AlphaThread :alphtStep:" + alphtStep);

			while (true) {
				try {
					Thread.sleep(vTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				sAlpha -= alphtStep;
				if (sAlpha >= 0) {
					Message msg = Message.obtain();
					msg.what = AnimAlphaSubtract;
					MoveAlphaType t = new MoveAlphaType();
					t.alpha = sAlpha;
					t.isEnd = false;
					msg.obj = t;
					myHandler.sendMessage(msg);
					DebugLog.log("AlphaThread :t.alpha:" + t.alpha + " t.isEnd:" + t.isEnd);
				} else {
					break;
				}
			}

			// The closing frame forces alpha to 0 and tells the handler to remove the message.
			Message msg = Message.obtain();
			msg.what = AnimAlphaSubtract;
			MoveAlphaType t = new MoveAlphaType();
			t.alpha = 0F;
			t.isEnd = true;
			msg.obj = t;
			myHandler.sendMessage(msg);
			DebugLog.log("AlphaThread :t.alpha:" + t.alpha + " t.isEnd:" + t.isEnd);
		}
	}

	/**
	 * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the instance. All frame updates run there.
	 */
	private Handler myHandler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case AnimMoveAlpha:
				MoveAlphaType t = (MoveAlphaType) msg.obj;

				tvHintMsg.setAlpha(t.alpha);

				// Moving the window means changing its layout params and calling updateViewLayout;
				// the view itself is not moved.
				mParams.y = t.step;
				mWm.updateViewLayout(layout, mParams);
				tvHintMsg.invalidate();
				if (t.isEnd) {
					DebugLog.log("myHandler AlphaThread Start");
					AlphaThread alphaThread = new AlphaThread();
					alphaThread.start();
				}

				DebugLog.log("myHandler AnimMoveAlpha:t.alpha:" + t.alpha + " t.step:" + t.step + " t.isEnd:" + t.isEnd);
				break;

			case AnimAlphaSubtract:

				MoveAlphaType alphaType = (MoveAlphaType) msg.obj;

				tvHintMsg.setAlpha(alphaType.alpha);
				tvHintMsg.invalidate();

				DebugLog.log("myHandler AnimAlphaSubtract alphaType.alpha:" + alphaType.alpha);

				// Removal, and with it the next message, happens only on the final fade-out frame.
				if (alphaType.isEnd) {
					removeHintMsg();
				}
				break;
			default:
				break;
			}

		}
	};

}
