/*
 * Shows the close_or_open_remout_mac_diloag notice with the close-mic icon and the
 * close-remote-mic text. It then schedules InCallActivity$16$1 on mViewHandler so the notice hides
 * itself after one second.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$16 implements Runnable {
    final InCallActivity activity;

    InCallActivity$16(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_remout_mac_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_remout_mac_image_view)).setImageResource(R.drawable.videocall_close_mic_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_remout_mac_text_view)).setText(R.string.videocall_close_remout_mic);
        // All four mic notices post their hide through mViewHandler, while the camera notices
        // mostly use getMainHandler(). Callbacks must be removed from the matching handler.
        this.activity.mViewHandler.postDelayed(new InCallActivity$16$1(this), 1000);
    }
}
