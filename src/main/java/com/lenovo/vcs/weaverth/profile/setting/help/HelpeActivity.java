/*
 * Shows the list of help topics and opens the detail screen for a tapped topic. onCreate wires the
 * back button and five topic rows. Each row calls openHelpDetail with its topic number, which
 * HelpDetailActivity reads back as the "type" extra.
 */
package com.lenovo.vcs.weaverth.profile.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class HelpeActivity extends AbstractActivity {

    private void setupBackButton() {
        findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the detail screen through an implicit intent resolved by this action string, so the
     * system must map the action to the detail screen; helpType goes in the "type" extra.
     */
    final void openHelpDetail(int helpType) {
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.profile.setting.help.HelpDetailActivity");
        intent.putExtra("type", helpType);
        startActivity(intent);
    }

    /**
     * The topic numbers sent here (100, 101, 103, 104 and 105) must match the cases in
     * HelpDetailActivity.showHelpContent; for example, the bind-TV row sends 104.
     */
    private void setupItemClicks() {
        findViewById(R.id.help_qyy_what).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpDetail(100);
            }
        });
        findViewById(R.id.help_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpDetail(101);
            }
        });
        findViewById(R.id.help_del_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpDetail(103);
            }
        });
        findViewById(R.id.help_bind_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpDetail(104);
            }
        });
        findViewById(R.id.help_how_bind_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpDetail(105);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qyy_help);

        setupBackButton();
        setupItemClicks();
    }

}
