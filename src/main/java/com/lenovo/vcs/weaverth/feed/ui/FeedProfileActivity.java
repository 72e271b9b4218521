/*
 * Hosts the feed profile screen and hands its work to a FeedProfileUIHelper built in onCreate over
 * the discover_container view. Activity results and new intents are forwarded to the helper. The
 * helper is released before super.onDestroy, and pending toasts are cancelled in onStop.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.ToastUtil;

public class FeedProfileActivity extends YouyueAbstratActivity {
    FeedProfileUIHelper profileHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper receives the result only after the base activity has handled it.
        profileHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_profile);
        View rootView = findViewById(R.id.discover_container);
        profileHelper = new FeedProfileUIHelper(this, rootView);
    }


    @Override
    protected void onDestroy() {
        profileHelper.release();
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The guard skips picture handling if no helper has been created yet.
        if (profileHelper != null) {
            profileHelper.handlePicResult(intent);
        }
    }


    @Override
    protected void onStop() {
        ToastUtil.cancelToast();
        super.onStop();
    }
}
