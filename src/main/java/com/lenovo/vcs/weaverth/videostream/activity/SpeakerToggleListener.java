/*
 * Speaker click handler: in audio modes 0 and 1 it flips the back-speaker flag, sets hands-free in
 * MediaManager, closes the popup, passes the state to setSpeakerState and saves earpiece mode as
 * its opposite.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class SpeakerToggleListener implements View.OnClickListener {
	private final InCallActivity activity;

	SpeakerToggleListener(InCallActivity activity) {
		this.activity = activity;
	}

    public void onClick(View v) {
        int mode = MediaManager.getInstance().getCurrentAudioMode();

        // 仅在音频模式 0、1 下才允许操作扬声器
        if(mode == 0 || mode == 1) {
            activity.mIsBackspeakerOn = !activity.mIsBackspeakerOn;
            MediaManager.getInstance().setHandfree(activity.mIsBackspeakerOn);
            activity.mPopupWindow.dismiss();
            activity.setSpeakerState(activity.mIsBackspeakerOn);
            // A failure saving the earpiece setting is only logged; the speaker change already
            // made stays.
            try {
            	activity.mSettingService
						.setEarpieceMode(activity.mIsBackspeakerOn ? false : true);
			} catch (Exception e) {
				Log.e("JPA", "", e);
			}
        }
        // The usage event is recorded on every click, even when the mode blocks the toggle.
        WeaverBiRecorder.getInstance(activity.mContext).recordSimpleAct("P0014",
                "E0027",
                "");
    }
}
