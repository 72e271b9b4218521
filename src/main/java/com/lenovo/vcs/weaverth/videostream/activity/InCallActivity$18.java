/*
 * Shows the close_or_open_local_mac_diloag notice with the close-mic icon and the close-local-mic
 * text. It then schedules InCallActivity$18$1 on mViewHandler so the notice hides itself after one
 * second.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$18 implements Runnable {
    final InCallActivity activity;

    InCallActivity$18(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.close_or_open_local_mac_diloag).setVisibility(View.VISIBLE);
        ((ImageView) this.activity.findViewById(R.id.close_or_open_local_mac_image_view)).setImageResource(R.drawable.videocall_close_mic_big);
        ((TextView) this.activity.findViewById(R.id.close_or_open_local_mac_text_view)).setText(R.string.videocall_close_local_mic);
        // The hide is not cancelled, so toggling twice within 1000 ms hides the second text early.
        this.activity.mViewHandler.postDelayed(new InCallActivity$18$1(this), 1000);
    }
}
