/*
 * Keeps device-side settings in the SharedPreferences file "settings_config", opened with
 * MODE_MULTI_PROCESS. Almost every typed getter and setter funnels through getSettingsFromXml and
 * saveSettingsToXml. These build the key from the setting TYPE's string value, and per-user
 * settings append an underscore and the current account's user id taken from AccountServiceImpl.
 * The runtime class of the default or stored value selects which SharedPreferences accessor is
 * used. Global settings are written with a synchronous commit that reports its outcome, while
 * per-user settings and re-registration flags are written with an asynchronous apply.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.phone.result.Result;

public class SettingsServiceCacheImpl implements ISettingsService {

    private static final String TAG = "SettingsServiceCacheImpl";

    private Context mContext;
    /**
     * Queried on every per-user read or write, so the keys used follow whichever account is
     * current at the moment of the call.
     */
    private AccountServiceImpl mAccountService;

    public SettingsServiceCacheImpl(Context context) {
        mContext = context;
        mAccountService = new AccountServiceImpl(mContext);
    }

    /**
     * Returns null when there is no current account; the helpers then use the bare type key, so
     * per-user settings fall back to a single shared key.
     */
    private String getCurrUserId() {
        AccountDetailInfo info = mAccountService.getCurrentAccount();
        return (info != null) ? info.getUserId() : null;
    }

    /**
     * Returns null when type is null or when the default is not a Boolean, Integer, String, Float
     * or Long; every caller here unboxes the result at once, so each must pass a supported
     * non-null default.
     */
    private Object getSettingsFromXml(Context ctx, TYPE type, String userId,
            Object defaultValue) {
        Object rc = null;
        if (type != null) {
            SharedPreferences settings = ctx.getSharedPreferences(
                    "settings_config", Context.MODE_MULTI_PROCESS);
            String key = type.getValue();
            // per-user settings get the user id appended to the key
            if (!TextUtils.isEmpty(userId)) {
                // For example a type value "k" with user id "7" gives the key "k_7", while a null
                // or empty user id leaves the key as "k".
                key += ("_" + userId);
            }
            // The default's class picks the accessor, so the stored entry must have been written
            // with the same type, or SharedPreferences throws ClassCastException.
            if (defaultValue instanceof Boolean) {
                rc = settings.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                rc = settings.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof String) {
                rc = settings.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Float) {
                rc = settings.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                rc = settings.getLong(key, (Long) defaultValue);
            } else {
                Logger.warn(TAG, "unsupported type when get from xml");
            }
            Logger.info(TAG, "get setting TYPE:" + type + ",DEFAULT_VALUE:"
                    + defaultValue + ",return:" + rc);
        }
        return rc;
    }

    /**
     * Returns true after an asynchronous apply without knowing whether the write reached disk;
     * only the synchronous path returns the actual commit outcome.
     */
    private boolean saveSettingsToXml(Context ctx, TYPE type, String userId,
            Object value, boolean bIsAsync) {
        boolean rc = false;
        if (type != null) {
            SharedPreferences settings = ctx.getSharedPreferences(
                    "settings_config", Context.MODE_MULTI_PROCESS);
            Editor editor = settings.edit();
            String key = type.getValue();
            // per-user settings get the user id appended to the key
            if (!TextUtils.isEmpty(userId)) {
                key += ("_" + userId);
            }
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // An unsupported value type adds nothing to the editor, yet the editor is still
                // applied or committed below, so the return value can be true although nothing was
                // stored.
                Logger.warn(TAG, "unsupported type when save to xml");
            }
            rc = true;
            if (bIsAsync) {
                editor.apply();
            } else {
                rc = editor.commit();
            }
            Logger.info(TAG, "save setting TYPE:" + type + ",VALUE:" + value
                    + ",return:" + rc);
        }
        return rc;
    }

    @Override
    public int get3rdAutoBinding(String spaceId) {
        int times = 0;
        // A null or empty space id returns 0 without touching storage.
        if (spaceId != null && !spaceId.isEmpty()) {
            SharedPreferences settings = mContext.getSharedPreferences(
                    "settings_config", Context.MODE_MULTI_PROCESS);
            // The counter key is the space id followed by "_3rd_account_auto_popup_times", kept in
            // the same file but outside the TYPE-based key scheme.
            times = settings.getInt(
                    spaceId + "_3rd_account_auto_popup_times",
                    0);
        }
        return times;
    }

    @Override
    public Result<UserSettings> getAddingContactSetting(String weaverId,
            String lenovoId) {
        Result<UserSettings> result = new Result<UserSettings>();
        UserSettings setting = new UserSettings();
        setting.setType(TYPE.ADDING_CONTACT);
        // Stored as an int under the global key, defaulting to NO_VERIFY's int; intToValue then
        // maps that int back to a VALUE for the returned setting.
        int value = (Integer) getSettingsFromXml(mContext,
                TYPE.ADDING_CONTACT, null,
                UserSettings.VALUE.NO_VERIFY.getValue());
        setting.setValue(UserSettings.intToValue(TYPE.ADDING_CONTACT,
                value));
        result.value = setting;
        return result;
    }

    @Override
    public Result<UserSettings> getDoNotDisturbSetting(String weaverId,
            String lenovoId) {
        Result<UserSettings> result = new Result<UserSettings>();
        UserSettings setting = new UserSettings();
        setting.setType(TYPE.DO_NOT_DISTURB_NIGHT);
        // Same scheme as the adding-contact setting, with IGNORE_DO_NOT_DISTURB_NIGHT's int as the
        // default when nothing has been stored.
        int value = (Integer) getSettingsFromXml(mContext,
                TYPE.DO_NOT_DISTURB_NIGHT, null,
                UserSettings.VALUE.IGNORE_DO_NOT_DISTURB_NIGHT.getValue());
        setting.setValue(UserSettings.intToValue(TYPE.DO_NOT_DISTURB_NIGHT,
                value));
        result.value = setting;
        return result;
    }

    @Override
    public boolean getEarpieceMode() {
        return (Boolean) getSettingsFromXml(mContext, TYPE.EARPIECE_MODE,
                null, Boolean.FALSE);
    }

    @Override
    public boolean getNotification() {
        return (Boolean) getSettingsFromXml(mContext, TYPE.NOTIFICATION,
                null, Boolean.TRUE);
    }

    @Override
    public boolean getSavingTrafficMode() {
        return (Boolean) getSettingsFromXml(mContext,
                TYPE.SAVING_TRAFFIC_MODE, null, Boolean.TRUE);
    }

    /**
     * Per-user flags like this one default to true when the current account has no stored entry
     * yet.
     */
    @Override
    public boolean isNotificationEnable() {
        return (Boolean) getSettingsFromXml(mContext,
                TYPE.NOTIFICATION_ENABLE, getCurrUserId(), true);
    }

    @Override
    public boolean isNotificationSoundOn() {
        return (Boolean) getSettingsFromXml(mContext,
                TYPE.NOTIFICATION_SOUND, getCurrUserId(), true);
    }

    @Override
    public boolean isNotificationVibrateOn() {
        return (Boolean) getSettingsFromXml(mContext,
                TYPE.NOTIFICATION_VIBRATE, getCurrUserId(), true);
    }

    @Override
    public boolean isRecvNewFlowers() {
        // Unlike the other per-user flags, this one defaults to false.
        return (Boolean) getSettingsFromXml(mContext,
                TYPE.FLOWER_RECV_NEW, getCurrUserId(), false);
    }

    @Override
    public boolean isUserReRegistered(TYPE type) {
        // The stored flag is returned and then reset to false with an asynchronous apply. After
        // setUserReRegistered, the first call for a given type returns true and later calls return
        // false until the flags are set again.
        boolean result = (Boolean) getSettingsFromXml(mContext, type,
                null, Boolean.FALSE);
        saveSettingsToXml(mContext, type, null, Boolean.FALSE, true);
        return result;
    }

    @Override
    public Result<Boolean> reportIdea(String weaverId, String content) {
        return null;
    }

    @Override
    public void set3rdAutoBinding(String spaceId) {
        if (spaceId != null && !spaceId.isEmpty()) {
            SharedPreferences settings = mContext.getSharedPreferences(
                    "settings_config", Context.MODE_MULTI_PROCESS);
            // The count is read, incremented and written back: a stored 2 becomes 3, and a missing
            // key counts as 0 and becomes 1. The write uses apply, so it is asynchronous.
            int times = settings
                    .getInt(spaceId
                            + "_3rd_account_auto_popup_times",
                            0);
            Editor editor = settings.edit();
            editor.putInt(
                    spaceId + "_3rd_account_auto_popup_times",
                    times + 1);
            editor.apply();
        }
    }

    @Override
    public Result<Boolean> setAddingContactSetting(String weaverId,
            VALUE addingContact) {
        Result<Boolean> res = new Result<Boolean>();
        // Written with a synchronous commit, so value reports whether the commit succeeded; the
        // VALUE is stored in its int form under the global key that the getter reads.
        boolean ret = saveSettingsToXml(mContext, TYPE.ADDING_CONTACT,null,
                addingContact.getValue(), false);
        res.value = ret;
        return res;
    }

    @Override
    public Result<Boolean> setDoNotDisturbSetting(String weaverId,
            VALUE settings) {
        Result<Boolean> res = new Result<Boolean>();
        boolean ret = saveSettingsToXml(mContext,
                TYPE.DO_NOT_DISTURB_NIGHT, null, settings.getValue(), false);
        res.value = ret;
        return res;
    }

    @Override
    public boolean setEarpieceMode(boolean enable) {
        return saveSettingsToXml(mContext, TYPE.EARPIECE_MODE, null,
                enable, false);
    }

    @Override
    public boolean setNotification(boolean enable) {
        return saveSettingsToXml(mContext, TYPE.NOTIFICATION, null,
                enable, false);
    }

    @Override
    public void setNotificationEnable(boolean enable) {
        // Per-user setters write asynchronously under the current account's suffixed key and do
        // not report the outcome.
        saveSettingsToXml(mContext, TYPE.NOTIFICATION_ENABLE,
                getCurrUserId(), enable, true);
    }

    @Override
    public void setNotificationSoundOn(boolean enable) {
        saveSettingsToXml(mContext, TYPE.NOTIFICATION_SOUND,
                getCurrUserId(), enable, true);
    }

    @Override
    public void setNotificationVibrateOn(boolean enable) {
        saveSettingsToXml(mContext, TYPE.NOTIFICATION_VIBRATE,
                getCurrUserId(), enable, true);
    }

    @Override
    public void setRecvNewFlowers(boolean recv) {
        saveSettingsToXml(mContext, TYPE.FLOWER_RECV_NEW,
                getCurrUserId(), recv, true);
    }

    @Override
    public boolean setSavingTrafficMode(boolean enable) {
        return saveSettingsToXml(mContext, TYPE.SAVING_TRAFFIC_MODE,
                null, enable, false);
    }

    @Override
    public void setUserReRegistered() {
        // Sets all three re-registration flags; isUserReRegistered later reads and clears each one
        // on its own.
        saveSettingsToXml(mContext, TYPE.USER_REREGISTERED_PROFILE, null,
                Boolean.TRUE, true);
        saveSettingsToXml(mContext, TYPE.USER_REREGISTERED_CONTACTS, null,
                Boolean.TRUE, true);
        saveSettingsToXml(mContext, TYPE.USER_REREGISTERED_INCALL, null, Boolean.TRUE,
                true);
    }

}
