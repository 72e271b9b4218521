package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.AccountAuthorityActivity;
import com.lenovo.vcs.weaverth.profile.AccountSettingActivity;
import com.lenovo.vcs.weaverth.profile.setting.feedback.FeedBackActivity;
import com.lenovo.vcs.weaverth.profile.setting.friendsetup.FriendSetupActivity;
import com.lenovo.vcs.weaverth.profile.setting.help.HelpeActivity;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;

/**
 * The settings list opened from the "more" page: account, friend and privacy settings, help and
 * feedback, each row opening its screen.
 */
public class MeSetupActivity extends MyBaseAbstractContactActivity {

    /**
     * Each row opens its screen with a plain intent and no extras. If the row id is missing from
     * profile_me_setup, findViewById returns null and this throws.
     */
    private void bindRow(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeSetupActivity.this, screen));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_me_setup);
        initTitle(R.string.me_setup_title);

        // Row ids and screens pair one to one; a new row needs its id in the layout and a line
        // here.
        bindRow(R.id.me_setup_account, AccountSettingActivity.class);
        bindRow(R.id.me_setup_friend, FriendSetupActivity.class);
        bindRow(R.id.me_setup_authority, AccountAuthorityActivity.class);
        bindRow(R.id.me_setup_help, HelpeActivity.class);
        bindRow(R.id.me_setup_feedback, FeedBackActivity.class);
    }
}
