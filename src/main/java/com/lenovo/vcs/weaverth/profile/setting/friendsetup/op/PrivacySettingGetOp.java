/*
 * Fetches the user's add-contact verification setting and hands it to
 * FriendSetupActivity.onSettingLoaded. A get op built with ifCache true reads the cached value in
 * exec and then submits a second op with ifCache false, which asks the settings service instead.
 * Each op reports its own result in op(), so the checkbox can be drawn from the cache first and
 * then again from the service.
 */
package com.lenovo.vcs.weaverth.profile.setting.friendsetup.op;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.friendsetup.FriendSetupActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class PrivacySettingGetOp extends AbstractOp<FriendSetupActivity> {

    private final static String TAG = "PrivacySettingGetOp";
    private FriendSetupActivity mActivity;
    private String mToken;
    private String mContactStrangerId;
    private Result<UserSettings> mRet;
    private ISettingsService mCache, mService;
    /**
     * True reads from the cache and queues a service read; false reads only from the service.
     */
    private boolean mFromCache;

    public PrivacySettingGetOp(FriendSetupActivity activity, String token, String contactStrangerId, boolean ifCache) {
        super(activity);
        mActivity = activity;
        mToken = token;
        mContactStrangerId = contactStrangerId;
        mFromCache = ifCache;
        mService = new SettingsServiceImpl(activity);
        mCache = new SettingsServiceCacheImpl(activity);
    }

    @Override
    protected void exec() {
            // 先从缓存中获取
        if (mFromCache) {
            mRet = mCache.getAddingContactSetting(mToken, mContactStrangerId);
            PrivacySettingGetOp privacySettingGetOp = new PrivacySettingGetOp(
            		mActivity, mToken,
                    mContactStrangerId, false);
            // The follow-up op carries ifCache false, so it takes the service branch and does not
            // queue another op.
            ViewDealer.getVD().submit(privacySettingGetOp);
        } else {
            mRet = mService.getAddingContactSetting(mToken, mContactStrangerId);
        }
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
        if (other instanceof PrivacySettingGetOp) {
        	PrivacySettingGetOp otherOp = (PrivacySettingGetOp) other;
            if (mFromCache == otherOp.mFromCache) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    protected void op() {
        // A result counts as success only when it has a value and no error text; failures are only
        // logged and leave the checkbox unchanged.
        if (mRet.value != null && mRet.text == null) {
            Logger.debug(TAG,
                    "get privacy setting success,fromCache:" + mFromCache + ",ret:" + mRet.value.toString());
            activity.onSettingLoaded(mRet.value);
        } else {
            Logger.debug(TAG, "get privacy setting fail,fromCache:" + mFromCache);
        }
    }
}
