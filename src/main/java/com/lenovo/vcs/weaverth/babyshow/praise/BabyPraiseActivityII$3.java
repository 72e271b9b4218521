/*
 * Handles the ignore button. It acts only when the container holds at least one card and the user
 * passes the login check. It then blocks further button actions, calls the container's onTouchUp,
 * records an analytics event and sends the ignore requests for the entry at currentIndex.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import android.view.View;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;

class BabyPraiseActivityII$3 implements View.OnClickListener {
    final BabyPraiseActivityII activity;

    BabyPraiseActivityII$3(BabyPraiseActivityII activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.praiseContainer.getChildCount() == 0) {
      
        } else {
            if (LoginCheckUtil.getInstance().loginThenStartWithOptions(activity, null, false, 0, true, 0, 0)) {
                // actionEnabled is set back to true only in onSwipeComplete, so a second tap
                // before the previous swipe finishes does nothing.
                if (!activity.actionEnabled) {
                    return;
                }
                activity.actionEnabled = false;
                activity.praiseContainer.onTouchUp();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1412", "");
                // currentIndex can equal the list size after the last card has gone, and then no
                // request is sent.
                if (activity.currentIndex < activity.babyshowList.size()) {
                    activity.ignore((BabyshowInfo) activity.babyshowList.get(activity.currentIndex));
                }
            }
        }
    }
}
