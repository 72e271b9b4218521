/*
 * Shows the close_or_open_remout_camera_diloag notice with the close-camera icon and the
 * close-remote-camera text. It then schedules InCallActivity$11$1 to hide the notice, so the
 * notice removes itself after one second.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$11 implements Runnable {
    final InCallActivity activity;

    InCallActivity$11(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_remout_camera_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_remout_camera_image_view)).setImageResource(R.drawable.videocall_close_camera_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_remout_camera_text_view)).setText(R.string.videocall_close_remout_camera);
        // The hide goes through mViewHandler and is not cancelled by a later show, so a second
        // show within 1000 ms is hidden early by the first hide.
        this.activity.mViewHandler.postDelayed(new InCallActivity$11$1(this), 1000);
    }
}
