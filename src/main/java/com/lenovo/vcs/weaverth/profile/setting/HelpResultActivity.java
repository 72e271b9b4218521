/*
 * Shows the help-result layout and hands the shared HelperEntry instance the account info from
 * AccountHelper, the application context and the set_helper container from that layout;
 * setContentView has to come first so findViewById can find the container.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class HelpResultActivity extends YouyueAbstratActivity {
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_helpresult);
        accountInfo = AccountHelper.getAccountInfo(this);

        HelperEntry helperentry = HelperEntry.getInstance();
        helperentry.setAccountInfo(accountInfo);
        helperentry.setContext(getApplicationContext());
        helperentry.setLayout((RelativeLayout)findViewById(R.id.set_helper));
    }
}
