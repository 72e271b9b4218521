/*
 * Shows the welcome layout and, when the user taps the start button or presses back, opens the
 * screen named by the "goto" extra and closes itself. onCreate reads that extra once into
 * whereToGo, and navigateAway acts on it. Page pause and resume are reported to BiReporter as a
 * pair.
 */
package com.lenovo.vcs.weaverth.profile.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.CallInternal;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class HelpFaqActivity extends YouyueAbstratActivity {
    private ImageView groupPointView = null;

    private View.OnClickListener startClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            navigateAway();
        }
    };

    private void initViews() {
    }

    /**
     * Opens nothing when whereToGo is 0 or matches neither CallInternal constant, but the activity
     * finishes in every case.
     */
    final void navigateAway() {
        Logger.debug("HelpFaqActivity", "goto other activity,whereToGo:" + whereToGo);
        if (whereToGo != 0) {
            if (whereToGo == CallInternal.GOTO_NAVIGATION) {
                CallInternal.gotoNavigation(HelpFaqActivity.this);
            } else if (whereToGo == CallInternal.GOTO_LOGIN) {
                CallInternal.gotoLogin(HelpFaqActivity.this);
            }
        }
        finish();
    }

    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 when the "goto" key is
     * absent, so 0 means no follow-up screen.
     */
    private int whereToGo = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateAway();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intentFrom = getIntent();

        if (intentFrom.getExtras() != null) {
            whereToGo = intentFrom.getExtras().getInt("goto");
        }

        setContentView(R.layout.welcome);
        groupPointView = (ImageView) findViewById(R.id.welcome_group_point);
        ((Button) findViewById(R.id.start_app)).setOnClickListener(startClickListener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageResume below so each visible span of the page is reported.
        BiReporter.getInstance(this).onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BiReporter.getInstance(this).onPageResume(this);
    }
}
