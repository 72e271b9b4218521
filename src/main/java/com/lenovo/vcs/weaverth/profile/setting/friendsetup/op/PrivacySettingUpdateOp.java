/*
 * Writes the add-contact verification value chosen on FriendSetupActivity through the settings
 * service. exec stores the service result, and op() then either closes the activity or passes the
 * attempted value to onSettingUpdateFailed.
 */
package com.lenovo.vcs.weaverth.profile.setting.friendsetup.op;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.friendsetup.FriendSetupActivity;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class PrivacySettingUpdateOp extends AbstractOp<FriendSetupActivity> {

    private String mToken;
    private VALUE mValue;
    private ISettingsService service;
    private Result<Boolean> mRet;
    private boolean now = false;

    public PrivacySettingUpdateOp(FriendSetupActivity activity, String token, VALUE value) {
        super(activity);
        mToken = token;
        mValue = value;
        service = new SettingsServiceImpl(activity);
    }

    @Override
    protected void exec() {
        mRet = service.setAddingContactSetting(mToken, mValue);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation other) {
        if (other instanceof PrivacySettingUpdateOp) {
            PrivacySettingUpdateOp otherOp = (PrivacySettingUpdateOp) other;
            if (mValue.equals(otherOp.mValue)) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    protected void op() {
        // A missing result or any error text counts as failure; otherwise the screen closes.
        if (mRet == null || mRet.text != null) {
            activity.onSettingUpdateFailed(mValue);
        } else {
            activity.closeActivity();
        }
    }
}
