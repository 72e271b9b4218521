package com.lenovo.vcs.weaverth.profile.bindingtv;

import android.os.Bundle;

import com.lenovo.vcs.weaverth.profile.setting.help.HelpDetailActivity;

/**
 * The help page on binding a TV: the help detail screen opened on its "how to bind a TV" entry.
 */
public class BindingTVHelpActivity extends HelpDetailActivity {

    /** The help detail screen's code for "how to bind a TV". */
    private static final int HELP_HOW_BIND_TV = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put into the intent before super.onCreate, replacing any "type" the caller passed.
        getIntent().putExtra("type", HELP_HOW_BIND_TV);
        super.onCreate(savedInstanceState);
    }
}
