/*
 * Click handler that records a BI event and then opens the activity's menu by calling onMenuOpened
 * directly.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class InCallActivity$26 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$26(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        WeaverBiRecorder.getInstance(this.activity).recordAct(this.activity.getUserId_2(), "PHONE", "P0010", "E0015", "", "", "", true);
        // Feature id 0 is Window.FEATURE_OPTIONS_PANEL. The menu argument is null, so the override
        // must accept a null menu.
        this.activity.onMenuOpened(0, null);
    }
}
