/*
 * Shows the about screen with the app name and client version, and offers three actions: checking
 * for an upgrade, opening a page from the weixinPublicLayout row, and opening help. Each action
 * first records an event with WeaverBiRecorder. The upgrade check shows a progress bar and submits
 * a SettingCheckUpgradeOp, built with this activity, to ViewDealer. The public hideProgress,
 * showMessage and showLatestVersion methods let a caller holding this activity hide the bar,
 * change the button label and show toasts.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.setting.op.SettingCheckUpgradeOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class AboutWeaverActivity extends MyBaseAbstractContactActivity {
    private Button checkUpdateButton;
    private ProgressBar progressBar;
    private RelativeLayout weixinPublicLayout;
    private View helpLayout;

    /**
     * Looks up and wires the views, so it must run after setContentView in onCreate. The version
     * text is the app name string with the client version appended directly, with no separator
     * between them.
     */
    private void initViews() {
        TextView version = (TextView) findViewById(R.id.version);
        version
                .setText(getString(R.string.weaver_app_name) + CommonUtil.getClientVersion(this));
        checkUpdateButton = (Button) findViewById(R.id.bt_set_checkupdate);
        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a network the check never starts and the progress bar stays hidden; only
                // the data-error toast is shown.
                if (!CommonUtil.checkNetwork(AboutWeaverActivity.this)) {
                    showMessage(getResources().getString(R.string.dataerror));
                    return;
                } else {
                    checkUpgrade();
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        weixinPublicLayout = (RelativeLayout) findViewById(R.id.rl_weixin_public);
        weixinPublicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWxHelp();
            }
        });

        helpLayout = findViewById(R.id.rl_help);
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
    }

    /**
     * The target screen is started by an implicit action string, so whichever activity declares
     * that action in the manifest handles it.
     */
    final void openWxHelp() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1030", "E1177",
                "P1031");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.start.aboutwxhelp");
        startActivity(intent);
    }

    /**
     * Like openWxHelp, this records its event first and then starts the help screen through an
     * action string rather than a class reference.
     */
    final void openHelp() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1030", "E1306",
                "P1060");
        Intent intent = new Intent(
                "com.lenovo.vcs.weaverth.profile.setting.help.HelpeActivity");
        startActivity(intent);
    }

    /**
     * The bar becomes visible before the op is submitted and stays visible until hideProgress is
     * called. The check does not run inside this method but is handed to
     * ViewDealer.getVD().submit.
     */
    final void checkUpgrade() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1030", "E1176", "");
        progressBar.setVisibility(View.VISIBLE);
        SettingCheckUpgradeOp op = new SettingCheckUpgradeOp(this, true, null, this);
        ViewDealer.getVD().submit(op);
    }

    /**
     * INVISIBLE keeps the bar's layout space, so nothing around it moves when it hides.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showMessage(String message) {
        showToastMsg(message);
    }

    /**
     * Replaces the check button's label with the has-latest-version string and toasts the given
     * message; the button stays clickable.
     */
    public void showLatestVersion(String versionMessage) {
        checkUpdateButton.setText(getString(R.string.has_latest_version));
        showToastMsg(versionMessage);
    }

    /**
     * The layout must be set before initTitle and initViews, because both look up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weaver_information2);
        initTitle(R.string.set_about);
        initViews();
    }

}
