/*
 * Shows the front_or_back_camera_diloag notice with the front-camera icon and the front-or-back
 * text when the camera is switched. It then hides the notice through InCallActivity$15$1.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$15 implements Runnable {
    final InCallActivity activity;

    InCallActivity$15(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.front_or_back_camera_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.front_or_back_camera_image_view)).setImageResource(R.drawable.videocall_front_to_camera);
        ((TextView) this.activity.findViewById(R.id.front_or_back_camera_view)).setText(R.string.videocall_front_or_back_camera);
        // The delay is 666 ms rather than 1000 ms, and it is not cancelled, so a quick second
        // switch is hidden by the first switch's pending hide.
        this.activity.getMainHandler().postDelayed(new InCallActivity$15$1(this), 666);
    }
}
