/*
 * Shows text hints one at a time in an overlay window and queues any that arrive while one is on
 * screen. enqueue stores the text and, when idle, showView adds the view and starts a
 * MoveAnimThread. That thread's frames, and then an AlphaAnimThread's, return as messages to the
 * handler, which updates the window on its own thread. The last fade frame hides the view and
 * starts a RemoveDelayThread. Its message calls dismissCurrent, which removes the view, shows the
 * next queued text and runs the callback registered for the dismissed one. The queue lists and the
 * idle flag are changed under this object's lock.
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class HintWindow {
	
	/**
	 * Milliseconds read by the animation threads to size their per-frame steps.
	 */
	public static int moveDuration = 500;
	public static int fadeDuration = 1000;

	private static HintWindow instance;
	private static Context appContext;
	WindowManager windowManager;
	View hintView;
	TextView msgView;

	WindowManager.LayoutParams layoutParams;
	/**
	 * The head is the text on screen; the rest wait in arrival order.
	 */
	private List<String> pendingMessages = new ArrayList<String>();
	private List<PendingCallback> pendingCallbacks = new ArrayList<PendingCallback>();
	private int moveStart = 600;
	private int moveEnd = 200;
	private boolean idle = true;
	
	/**
	 * The thread classes write these codes as literals, so a change here must be made there too.
	 */
	private final int MSG_MOVE_ALPHA = 2014062502;
	private final int MSG_ALPHA_SUBTRACT = 2014062503;
	private final int MSG_REMOVE = 2014062504;
	
	/**
	 * Created without a Looper argument, so messages run on the thread that built this HintWindow,
	 * where the window views are touched.
	 */
	Handler handler = new Handler() {
		
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_MOVE_ALPHA:
				    AnimState t = (AnimState) msg.obj;
				    msgView.setAlpha(t.alpha);
				    layoutParams.y = t.step;
				    windowManager.updateViewLayout(hintView, layoutParams);
				    msgView.invalidate();
				    
				    if(t.isEnd) {
				    	DebugLog.log("myHandler AlphaThread Start");
				    	AlphaAnimThread alphaAnimThread = new AlphaAnimThread(HintWindow.this);
						alphaAnimThread.start();
				    }
				    DebugLog.log("myHandler AnimMoveAlpha:"+"t.alpha:"+t.alpha+" t.step:"+t.step+" t.isEnd:"+t.isEnd);
				    break;
				case MSG_ALPHA_SUBTRACT:
				    AnimState alphaType = (AnimState)msg.obj;
				    
				    hintView.setAlpha(alphaType.alpha);
				    hintView.invalidate();
				    DebugLog.log("myHandler AnimAlphaSubtract "+"alphaType.alpha:"+alphaType.alpha);
				    if(alphaType.isEnd) {
				        hintView.setVisibility(View.INVISIBLE);
				        scheduleRemoval();
				    }
				    break;
				case MSG_REMOVE:
				    dismissCurrent();
				    break;
				default:
					break;
			}
			
		}
		
		
	};

	private HintWindow() {
		initView();
	}
	
	/**
	 * Each call replaces the stored context and instance and builds a new window with an empty
	 * queue.
	 */
	public static HintWindow create(Context context) {
		appContext = context;
		instance = new HintWindow();
		return instance;
	}
	
	/**
	 * init view
	 */
	private void initView() {
		windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		//get screen height
		int height = windowManager.getDefaultDisplay().getHeight();
		// On a 1920 px tall screen the hint slides from y 960 up to y 672.
		moveStart = (int)(height * 0.5);
		moveEnd = (int)(height * 0.35);
		
		DebugLog.log("moveStart :moveEnd:"+moveStart+" "+moveEnd);
		
		hintView = ((LayoutInflater) appContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bingding_success_hint, null, false);
		
		msgView = (TextView) hintView.findViewById(R.id.tv_msg);

		layoutParams = new LayoutParams();
		layoutParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = height;
		layoutParams.y = moveStart;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | 
				LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	}
	
	@SuppressLint("NewApi")
	private synchronized void showView(String msg){
		msgView.setText(msg);
		msgView.setAlpha(0);
		msgView.invalidate();
		// the view may have been faded out and hidden by a previous message
		hintView.setAlpha(1);
		hintView.setVisibility(View.VISIBLE);
		
		layoutParams.y = moveStart;
		windowManager.addView(hintView, layoutParams);
		//start animation
		moveThread = new MoveAnimThread(this);
		moveThread.prepare(moveStart, moveEnd);
		Log.d("TMP", "moveStart, moveEnd:"+moveStart+","+moveEnd);
		moveThread.start();
	}
	
	private MoveAnimThread moveThread;

	final synchronized void dismissCurrent() {
		// Reached from the remove message after a shown hint ends, so the head is the text being
		// dismissed and the next one becomes the head.
		String msg = pendingMessages.remove(0);
		windowManager.removeView(hintView);
		if(pendingMessages.size()>0){
			showView(pendingMessages.get(0));
		}else{
			idle = true;
		}
		if(pendingCallbacks == null || pendingCallbacks.size() == 0){
			return;
		}
		
		// Only the first callback whose key equals the dismissed text runs and is dropped, so
		// duplicate texts fire their callbacks in order.
		for(int i = 0;i < pendingCallbacks.size();i++){
			PendingCallback callback = pendingCallbacks.get(i);
			if(msg.equals(callback.key)){
				callback.onDismiss();
				pendingCallbacks.remove(i);
				break;
			}
		}
	}
	
	final void scheduleRemoval(){
		new RemoveDelayThread(this).start();
	}
	
	public synchronized void enqueue(String msg,PendingCallback callback) {
		// Null or blank text is ignored, and its callback is not registered.
		if(msg==null||msg.trim().length()==0){
			return;
		}
		if(callback!=null){
			// dismissCurrent matches the callback to its message by this text.
			callback.key = msg;
			pendingCallbacks.add(callback);
		}
		pendingMessages.add(msg);
		// While a hint is showing, the text just waits in the queue until dismissCurrent shows it.
		if(idle){
			idle = false;
			showView(msg);
		}
		
	}
	
}
