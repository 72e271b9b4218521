/*
 * Shows the close_or_open_local_camera_diloag notice with the close-camera icon and the
 * close-local-camera text. It then schedules InCallActivity$13$1 so the notice hides itself after
 * one second.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$13 implements Runnable {
    final InCallActivity activity;

    InCallActivity$13(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_local_camera_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_local_camera_image_view)).setImageResource(R.drawable.videocall_close_camera_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_local_camera_text_view)).setText(R.string.videocall_close_local_camera);
        // The hide is posted through getMainHandler() with no cancel, so a repeat show within 1000
        // ms is hidden early by the earlier hide.
        this.activity.getMainHandler().postDelayed(new InCallActivity$13$1(this), 1000);
    }
}
