/*
 * Praise-button counterpart of the ignore handler. After the same card and login checks it blocks
 * further button actions, calls the container's onTouchDown, records an analytics event and sends
 * a praise for the entry at currentIndex through the activity's praise method.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import android.view.View;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;

class BabyPraiseActivityII$4 implements View.OnClickListener {
    final BabyPraiseActivityII activity;

    BabyPraiseActivityII$4(BabyPraiseActivityII activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.praiseContainer.getChildCount() == 0) {
       
        } else {
            if (LoginCheckUtil.getInstance().loginThenStartWithOptions(activity, null, false, 0, true, 0, 0)) {
                // Cleared below and restored only by onSwipeComplete, so repeated taps during one
                // swipe send a single praise.
                if (!activity.actionEnabled) {
                    return;
                }
                activity.actionEnabled = false;
                activity.praiseContainer.onTouchDown();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1413", "");
                // Guards against currentIndex having run past the end of babyshowList once every
                // card has been swiped.
                if (activity.currentIndex < activity.babyshowList.size()) {
                    activity.praise((BabyshowInfo) activity.babyshowList.get(activity.currentIndex));
                }
            }
        }
    }
}
