/*
 * Reads and updates the server-held settings by calling the inherited SettingsCloudService base
 * methods and wrapping their answers in Result objects. A WeaverException is handled in one of two
 * ways. If CommonUtil.getRunTimeError yields a string, the exception is rethrown as a
 * RuntimeException with that string as its message. Otherwise its error code goes into res.text
 * and value stays unset. Methods for device-only settings return false or 0 or do nothing, because
 * SettingsServiceImpl serves those from the cache.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.SettingsCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.phone.result.Result;

public class SettingsServiceNetImpl extends SettingsCloudService implements ISettingsService {

    private static final String TAG = "SettingsServiceNetImpl";
    
    public SettingsServiceNetImpl(Context context) {
        super(context);
    }

    @Override
    public int get3rdAutoBinding(String spaceId) {
        // Always 0, since the auto-binding counter is kept only on the device.
        return 0;
    }

    @Override
    public Result<UserSettings> getAddingContactSetting(String weaverId,
            String lenovoId) {
        Result<UserSettings> res = new Result<UserSettings>();
        try {
            // This class sets only value or text and never success, so callers such as
            // SettingsServiceImpl detect failure by a non-null text.
            res.value = super.getAddingContactSettingBase(weaverId, lenovoId);
        } catch (WeaverException e) {
            // A non-null string from getRunTimeError turns the failure into an unchecked
            // exception, and the caller gets no Result at all; any other error is reported through
            // text.
            String errNum = CommonUtil.getRunTimeError(e);
            if (errNum != null) {
                throw new RuntimeException(errNum, e);
            }
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public Result<UserSettings> getDoNotDisturbSetting(String weaverId,
            String lenovoId) {
        Result<UserSettings> res = new Result<UserSettings>();
        try {
            res.value = super.getDoNotDisturbSettingBase(weaverId, lenovoId);
        } catch (WeaverException e) {
            String errNum = CommonUtil.getRunTimeError(e);
            if (errNum != null) {
                throw new RuntimeException(errNum, e);
            }
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public boolean getEarpieceMode() {
        // Device-only setting: SettingsServiceImpl reads it from the cache, so this false is not
        // used there.
        return false;
    }

    @Override
    public boolean getNotification() {
        return false;
    }

    @Override
    public boolean getSavingTrafficMode() {
        return false;
    }

    @Override
    public boolean isNotificationEnable() {
        return false;
    }

    @Override
    public boolean isNotificationSoundOn() {
        return false;
    }

    @Override
    public boolean isNotificationVibrateOn() {
        return false;
    }
    
    @Override
    public boolean isRecvNewFlowers() {
        return false;
    }
    
    @Override
    public boolean isUserReRegistered(TYPE type) {
        return false;
    }

    @Override
    public Result<Boolean> reportIdea(String weaverId, String content) {
        // The full idea content is written to the log at info level before any check.
        Logger.info(TAG, "report idea, content:"+content);
        Result<Boolean> res = new Result<Boolean>();
        // A null or empty weaverId skips the server call and returns a Result with a null value
        // and text left untouched.
        if (weaverId != null && !weaverId.isEmpty()) {
            try {
                res.value = super.reportIdeaBase(weaverId, content);
            } catch (WeaverException e) {
                String errNum = CommonUtil.getRunTimeError(e);
                if (errNum != null) {
                    throw new RuntimeException(errNum, e);
                }
                res.text = e.getErrorCode();
            }
        } else {
            res.value = null;
        }
        return res;
    }

    @Override
    public void set3rdAutoBinding(String spaceId) {
    }

    @Override
    public Result<Boolean> setAddingContactSetting(String weaverId,
            VALUE settings) {
        Result<Boolean> res = new Result<Boolean>();
        try {
            // value carries whatever setAddingContactSettingBase returns; on failure it stays
            // unset and text holds the error code.
            res.value = super.setAddingContactSettingBase(weaverId, settings);
        } catch (WeaverException e) {
            String errNum = CommonUtil.getRunTimeError(e);
            if (errNum != null) {
                throw new RuntimeException(errNum, e);
            }
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public Result<Boolean> setDoNotDisturbSetting(String weaverId,
            VALUE settings) {
        Result<Boolean> res = new Result<Boolean>();
        try {
            // Same handling as setAddingContactSetting, but the value goes to
            // setDoNotDisturbSettingBase.
            res.value = super.setDoNotDisturbSettingBase(weaverId, settings);
        } catch (WeaverException e) {
            String errNum = CommonUtil.getRunTimeError(e);
            if (errNum != null) {
                throw new RuntimeException(errNum, e);
            }
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public boolean setEarpieceMode(boolean enable) {
        return false;
    }

    @Override
    public boolean setNotification(boolean enable) {
        return false;
    }

    @Override
    public void setNotificationEnable(boolean enable) {
    }

    @Override
    public void setNotificationSoundOn(boolean enable) {
    }

    @Override
    public void setNotificationVibrateOn(boolean enable) {
    }

    @Override
    public void setRecvNewFlowers(boolean recv) {
    }

    @Override
    public boolean setSavingTrafficMode(boolean enable) {
        return false;
    }
    
    @Override
    public void setUserReRegistered() {
    }

}
