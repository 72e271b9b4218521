/*
 * Shows the close_or_open_remout_mac_diloag notice with the open-mic icon and the remote-open-mic
 * text. It then schedules InCallActivity$17$1 on mViewHandler so the notice hides itself after one
 * second.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$17 implements Runnable {
    final InCallActivity activity;

    InCallActivity$17(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_remout_mac_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_remout_mac_image_view)).setImageResource(R.drawable.videocall_open_mic_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_remout_mac_text_view)).setText(R.string.videocall_remout_open_mic);
        // The hide is not cancelled, so toggling twice within 1000 ms hides the second text early.
        this.activity.mViewHandler.postDelayed(new InCallActivity$17$1(this), 1000);
    }
}
