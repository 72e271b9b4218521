/*
 * Click handler that closes the EarnScoreActivity it holds when its view is clicked.
 */
package com.lenovo.vcs.weaverth.score;

import android.view.View;

class EarnScoreActivity$1 implements View.OnClickListener {
    final EarnScoreActivity activity;

    EarnScoreActivity$1(EarnScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
