/*
 * Forwards a tap on the praise counter to the item view, then records a BI action. The action is
 * recorded even when the login check stops the praise.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class PraiseClickListener implements View.OnClickListener {

    final MomshowItemView outer;

    PraiseClickListener(MomshowItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.onPraiseClick(v);
        
         WeaverBiRecorder.getInstance( YouyueApplication.getInstance()).recordSimpleAct("P1068",
         "E1337", "");
    }
}
