/*
 * Click handler that asks its EarnScoreActivity to start the navigation screen.
 */
package com.lenovo.vcs.weaverth.score;

import android.view.View;

class EarnScoreActivity$3 implements View.OnClickListener {
    final EarnScoreActivity activity;

    EarnScoreActivity$3(EarnScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openNavigationTab();
    }
}
