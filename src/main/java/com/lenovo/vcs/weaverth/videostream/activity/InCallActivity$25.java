/*
 * Click handler for switching cameras. The activity's backOrFrontCamera() runs first, and then
 * CameraManager.switchNextCamera() moves to the next camera.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverth.videostream.common.CameraManager;

class InCallActivity$25 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$25(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.backOrFrontCamera();
        CameraManager.switchNextCamera();
    }
}
