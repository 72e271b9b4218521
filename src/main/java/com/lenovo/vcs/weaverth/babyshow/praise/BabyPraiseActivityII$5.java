/*
 * Handles the detail button: it records an analytics event and, if currentIndex still points into
 * babyshowList, opens the detail page for that entry, passing 2. Unlike the ignore and praise
 * buttons, it needs no login check and no card on screen.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import android.view.View;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class BabyPraiseActivityII$5 implements View.OnClickListener {
    final BabyPraiseActivityII activity;

    BabyPraiseActivityII$5(BabyPraiseActivityII activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1077", "E1414", "P1068");
        if (activity.currentIndex < activity.babyshowList.size()) {
            BabyMainUtils.gotoBabyDetail(activity, (BabyshowInfo) activity.babyshowList.get(activity.currentIndex), 2);
        }
    }
}
