/*
 * Slides the hint from startY to endY while fading its text in, on a background thread. prepare
 * must be called before start, because it sets the per-frame steps. run then posts one AnimState
 * every 10 ms to the HintWindow handler. It ends with a state at endY and alpha 1, which makes the
 * handler start the fade-out thread.
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

import android.os.Message;

class MoveAnimThread extends Thread{
	final HintWindow hintWindow;
	private final int frameDelay = 10;
	private int startY = 0;
	private int endY = 0;
	private float moveStep = 0;
	private float alphaStep = 0;
	private float alphaAccum = 0;

	MoveAnimThread(HintWindow hintWindow) {
		this.hintWindow = hintWindow;
	}
	
	public void prepare(int startY,int endY){
		this.startY = startY;
		this.endY = endY;
		float all = this.startY - this.endY;
		if (all < 0) {
			all = -all;
		}
		DebugLog.log("MoveAndAlphaThread :all:"+all);
		// Example: going from 960 to 672 gives 288/500*10 = 5.76 px per frame, and alpha rises
		// 0.02 per frame.
		moveStep = all/HintWindow.moveDuration * frameDelay;
		alphaStep = 1f/HintWindow.moveDuration * frameDelay;
	}

	@Override
	public void run() {
		DebugLog.log("MoveAndAlphaThread :moveStep:"+moveStep+" alphaStep:"+alphaStep);
		
		int py = 0;
		py = this.startY;
		while (true) {
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The cast truncates each new position, so from 960 the sequence is 954, 948, …. That
			// is 48 posted frames reaching 672 exactly, with alpha at 0.96.
			py = (int) (py - moveStep);
			if(py >= this.endY){					
				Message msg = Message.obtain();
				// HintWindow's move-and-alpha message
				msg.what = 2014062502;
				AnimState t = new AnimState(hintWindow);
				alphaAccum += alphaStep;
				// Alpha is capped at 1 in case the slide takes more frames than the fade-in.
				if (alphaAccum < 1) {
					t.alpha = alphaAccum;
				} else {
					t.alpha = 1;
				}
				t.step = py;
				t.isEnd = false;
				msg.obj = t;
				hintWindow.handler.sendMessage(msg);
				DebugLog.log("MoveAndAlphaThread :t.alpha:"+t.alpha+" t.step:"+t.step+" t.isEnd:"+t.isEnd);
			}else{
				break;
			}
		}
		
		// move end
		Message msg = Message.obtain();
		msg.what = 2014062502;
		AnimState t = new AnimState(hintWindow);
		// The end state snaps to the exact endY with full alpha, whatever the loop last posted.
		t.alpha = 1;
		t.step = this.endY;
		t.isEnd  = true;
		msg.obj = t;
		
		DebugLog.log("MoveAndAlphaThread :t.alpha:"+t.alpha+" t.step:"+t.step+" t.isEnd:"+t.isEnd);
		
		hintWindow.handler.sendMessage(msg);
	}
}
