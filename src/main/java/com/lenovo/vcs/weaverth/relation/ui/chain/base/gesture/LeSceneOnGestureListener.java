/*
 * Passes gesture-detector events to the scene: a down goes to dispatchTouchDown, a single tap up
 * goes to dispatchTouchMove, and onUp goes to dispatchTouchUp.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class LeSceneOnGestureListener extends GestureDetector.SimpleOnGestureListener {

	private LeBaseScene mGLSurfaceView = null;

	public LeSceneOnGestureListener(Context context , LeBaseScene glSurfaceView ) {
		mGLSurfaceView = glSurfaceView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		mGLSurfaceView.dispatchTouchDown(e);
		// Returning true claims the down, so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return mGLSurfaceView.dispatchTouchMove(e);
	}
	
	/**
	 * Not a detector callback, so this runs only when called directly.
	 */
	public void onUp(MotionEvent e) {
		mGLSurfaceView.dispatchTouchUp(e);
	}
}
