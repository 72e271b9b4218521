/*
 * Fades the whole hint out on a background thread once the slide-in has ended. It waits half a
 * second, then every 100 ms posts a lower alpha to the HintWindow handler. Finally it posts an end
 * state, which makes the window hide and schedule its own removal.
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

import android.os.Message;

class AlphaAnimThread extends Thread{
	final HintWindow hintWindow;
	private float alpha = 1;
	private int stepMillis = 100;
	private float alphaStep = 0;

	AlphaAnimThread(HintWindow hintWindow) {
		this.hintWindow = hintWindow;
	}
	
	@Override
	public void run(){
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
		}
		// With alpha 1, fadeDuration 1000 and 100 ms steps this is 0.1, so about ten frames cover
		// the fade.
		alphaStep = alpha / HintWindow.fadeDuration * stepMillis;
		DebugLog.log("AlphaThread :alphtStep:"+alphaStep);
		
		while (true) {
			try {
				Thread.sleep(stepMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			alpha = alpha - alphaStep;
			if (alpha >= 0){
				Message msg = Message.obtain();
				// HintWindow's alpha-subtract message
				msg.what = 2014062503;
				AnimState t = new AnimState(hintWindow);
				t.alpha = alpha;
				t.isEnd  = false;
				msg.obj = t;
				hintWindow.handler.sendMessage(msg);
				DebugLog.log("AlphaThread :t.alpha:"+t.alpha+" t.isEnd:"+t.isEnd);
			}else{
				break;
			}
		}
		
		// This is sent even when the loop posted nothing, so the window always reaches alpha 0 and
		// starts removal.
		Message endMsg = Message.obtain();
		endMsg.what = 2014062503;
		AnimState t = new AnimState(hintWindow);
		t.alpha = 0f;
		t.isEnd  = true;
		endMsg.obj = t;
		hintWindow.handler.sendMessage(endMsg);
		DebugLog.log("AlphaThread :t.alpha:"+t.alpha+" t.isEnd:"+t.isEnd);
	}
}
