/*
 * Click handler that opens the invite dialog of the EarnScoreActivity it holds.
 */
package com.lenovo.vcs.weaverth.score;

import android.view.View;

class EarnScoreActivity$2 implements View.OnClickListener {
    final EarnScoreActivity activity;

    EarnScoreActivity$2(EarnScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showInviteDialog();
    }
}
