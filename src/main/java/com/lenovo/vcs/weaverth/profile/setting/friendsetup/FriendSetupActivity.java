/*
 * Lets the signed-in user choose whether others need verification before adding them as a friend.
 * onCreate reads the current account and wires a checkbox row that flips the checked field and its
 * image locally. It then starts loadPrivacySetting, whose get op later calls onSettingLoaded to
 * sync the checkbox with the stored setting. The send button submits the checked value through an
 * update op, which calls closeActivity on success or onSettingUpdateFailed on failure. Both ops
 * run through ViewDealer and call back into this activity, so the account, the views and the
 * checked field are shared between the click handlers and those callbacks.
 */
package com.lenovo.vcs.weaverth.profile.setting.friendsetup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.setting.friendsetup.op.PrivacySettingGetOp;
import com.lenovo.vcs.weaverth.profile.setting.friendsetup.op.PrivacySettingUpdateOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class FriendSetupActivity extends MyBaseAbstractContactActivity {

    private TextView sendView;
    private ImageView checkImage;
    private AccountInfo accountInfo;
    /**
     * Local mirror of the checkbox, where true means NEED_VERIFY is selected; the row click, the
     * loaded setting and a failed update all change it.
     */
    boolean checked = false;
    /**
     * Set to this in onCreate and passed to both op constructors so their callbacks reach this
     * activity.
     */
    private FriendSetupActivity activity;

    private void updateCheckImage(boolean checked) {
        if (checked) {
            checkImage.setBackgroundResource(R.drawable.set_checkbox_check);
        } else {
            checkImage.setBackgroundResource(R.drawable.set_checkbox_nocheck);
        }
    }

    /**
     * Shows the network error toast when offline and does nothing when there is no current
     * account. Otherwise it disables the checkbox image while the update is pending and maps
     * needCheck to NEED_VERIFY (true) or NO_VERIFY (false) before submitting and reporting the
     * event.
     */
    final void submitPrivacySetting(boolean needCheck) {
        if (!CommonUtil.checkNetwork(this)) {
            showFailMsg(getResources().getString(R.string.dataerror));
        } else if (accountInfo != null) {
            checkImage.setEnabled(false);
            PrivacySettingUpdateOp privacySettingUpdateOp = needCheck ? new PrivacySettingUpdateOp(
                    activity, accountInfo.getToken(), UserSettings.VALUE.NEED_VERIFY)
            : new PrivacySettingUpdateOp(activity, accountInfo.getToken(),
                    UserSettings.VALUE.NO_VERIFY);
            ViewDealer.getVD().submit(privacySettingUpdateOp);
            BiUtil.reportEvent(activity, null, "P0057","E0065",""); 
        }
    }

    public void closeActivity() {
        this.finish();
    }

    /**
     * Called by the update op when the request fails: inverts checked, sets the image's enabled
     * state from the new value, redraws it and shows the failure toast.
     */
    public void onSettingUpdateFailed(UserSettings.VALUE v) {
        if (v == UserSettings.VALUE.NEED_VERIFY) {
        }
        checked = !checked;
        checkImage.setEnabled(checked);
        updateCheckImage(checked);
        showFailMsg(getResources().getString(R.string.set_friends_fail));
    }

    /**
     * A null result leaves the checkbox as it is; any value other than NEED_VERIFY shows it
     * unchecked.
     */
    public void onSettingLoaded(UserSettings userSetting) {
        if (userSetting != null) {
            if (userSetting.getValue().equals(UserSettings.VALUE.NEED_VERIFY)) {
                updateCheckImage(true);
                checked = true;
            } else {
                updateCheckImage(false);
                checked = false;
            }
        }
    }

    public void showFailMsg(String str) {
        isGetFailMsg = true;
        showToastMsg(str);
    }

    public void loadPrivacySetting() {
        if (accountInfo != null) {
            PrivacySettingGetOp privacySettingGetOp = new PrivacySettingGetOp(activity,
                    accountInfo.getToken(), accountInfo.getUserId(), true);
            ViewDealer.getVD().submit(privacySettingGetOp);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.set_friendsetup);
        initTitle(R.string.set_friendsetup_title);
        AccountTokenHelper accountTokenHelper = new AccountTokenHelper(getApplicationContext());
        // Must be read before loadPrivacySetting and any send click, both of which skip all work
        // when it is null.
        accountInfo = accountTokenHelper.getCurrentAccount();
        activity = this;
        initInCallTipBar();
        sendView = (TextView) findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    submitPrivacySetting(checked);
                }
            }
        });
        checkImage = (ImageView) findViewById(R.id.iv_image);
        RelativeLayout checkLyout = (RelativeLayout) findViewById(R.id.rl_iv);

        checkLyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                updateCheckImage(checked);
            }
        });
        // Runs last because the loaded callback draws into checkImage, which is bound above.
        loadPrivacySetting();
    }
}
