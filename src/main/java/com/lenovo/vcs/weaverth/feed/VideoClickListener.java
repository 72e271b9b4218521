/*
 * Handles taps on a video row's play button or video container: with a signed-in account it first
 * records an act through WeaverBiRecorder, then asks the owning row to play.
 */
package com.lenovo.vcs.weaverth.feed;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;

public class VideoClickListener implements View.OnClickListener {

    final VideoFeedListItem owner;

    public VideoClickListener(VideoFeedListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.play || id == R.id.video_container) {
            AccountTokenHelper accountTokenHelper = new AccountTokenHelper(owner.activity);
            if (null != accountTokenHelper.getCurrentAccount()) {
                WeaverBiRecorder.getInstance(owner.activity.getApplicationContext()).recordAct(
                        "", "PHONE", "P0049",
                        owner.feedItem.getCategory() == 3 ? "E0080" : "E0082", "", "", "", true);
            }
            // Playback starts whether or not an account is signed in; only the recording depends
            // on the account.
            owner.onPlayClick();
        }

    }
}
