/*
 * Shows the close_or_open_local_camera_diloag notice with the open-camera icon and the
 * local-open-camera text. It then schedules InCallActivity$14$1 so the notice hides itself after
 * one second.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$14 implements Runnable {
    final InCallActivity activity;

    InCallActivity$14(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_local_camera_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_local_camera_image_view)).setImageResource(R.drawable.videocall_open_camera_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_local_camera_text_view)).setText(R.string.videocall_local_open_camera);
        // Both local-camera variants post through getMainHandler(), so a pending hide from either
        // one closes the notice whichever text the latest show set.
        this.activity.getMainHandler().postDelayed(new InCallActivity$14$1(this), 1000);
    }
}
