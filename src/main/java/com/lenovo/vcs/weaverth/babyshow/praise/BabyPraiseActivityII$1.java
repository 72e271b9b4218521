/*
 * Closes the praise screen by finishing its activity; onCreate attaches it to the title bar layout
 * through initTitleBar.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

import android.view.View;

class BabyPraiseActivityII$1 implements View.OnClickListener {
    final BabyPraiseActivityII activity;

    BabyPraiseActivityII$1(BabyPraiseActivityII activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
