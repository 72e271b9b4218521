/*
 * Shows the same close_or_open_remout_camera_diloag notice as InCallActivity$11, but with the
 * open-camera icon and text. It then hides the notice after one second through
 * InCallActivity$12$1.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$12 implements Runnable {
    final InCallActivity activity;

    InCallActivity$12(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_remout_camera_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_remout_camera_image_view)).setImageResource(R.drawable.videocall_open_camera_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_remout_camera_text_view)).setText(R.string.videocall_remout_open_camera);
        // Unlike InCallActivity$11, this posts through getMainHandler() rather than mViewHandler,
        // so removing callbacks on only one of them leaves the other hide pending.
        this.activity.getMainHandler().postDelayed(new InCallActivity$12$1(this), 1000);
    }
}
