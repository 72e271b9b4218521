/*
 * Forwards gesture callbacks to the scene: a down goes to dispatchTouchDown, a single tap up goes
 * to dispatchTouchMove, and dispatchLongPress goes to dispatchTouchUp.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class SceneGestureListener extends GestureDetector.SimpleOnGestureListener {

    private LeBaseScene scene = null;

    public SceneGestureListener(Context context, LeBaseScene scene) {
        this.scene = scene;
    }

    public void dispatchLongPress(final MotionEvent event) {
        scene.dispatchTouchUp(event);
    }

    @Override
    public boolean onDown(final MotionEvent event) {
        // Returns true to mark the down event as handled.
        scene.dispatchTouchDown(event);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return scene.dispatchTouchMove(event);
    }


}
