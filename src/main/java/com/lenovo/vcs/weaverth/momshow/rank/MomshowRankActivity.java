/*
 * Holds the mom-show ranking screen. onCreate sets the layout first, then finds the title bar
 * views and sets the rank title, and last makes the back view act like the system back key. The
 * listener step reads backView, so it must run after the view lookup.
 */
package com.lenovo.vcs.weaverth.momshow.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class MomshowRankActivity extends YouyueAbstratActivity {
    protected static final String TAG = MomshowRankActivity.class.getSimpleName();
    
    private TextView backView;
    private TextView titleView;
    
    /**
     * Both lookups need the layout from setContentView to be in place, or they find nothing and
     * setText fails.
     */
    private void initViews() {
        this.backView = (TextView) this.findViewById(R.id.title_back);
        this.titleView = (TextView) this.findViewById(R.id.title_mid);
        this.titleView.setText(R.string.mom_rank_title);
    }

    private void initListeners() {
        // A tap on the title's back view runs the same path as the hardware back key, so the
        // activity closes as usual.
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomshowRankActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_momshow_rank);
        this.initViews();
        this.initListeners();
    }
}
