/*
 * Reads and writes two per-channel privacy settings, adding-contact permission and night
 * do-not-disturb, and sends feedback text, each through one server task. Each method first passes
 * its strings to ArgumentChecker.isValid and returns null or false without a request when that
 * check fails. Getters send a category and no value, and return the first parsed setting. Setters
 * send a value and no category, and report success only when the task returns at least one item. A
 * WeaverException passes through unchanged and any other exception is wrapped in one.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.parse.task.ReportIdeaTask;
import com.lenovo.vctl.weaverth.parse.task.UserPrivacySettingTask;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.List;

/**
 * Functions related with settings
 */
public class SettingsCloudService extends CloudServiceBase<UserSettings> {
    private static final String TAG = "ISettingsCloudService";

    public SettingsCloudService(Context context) {
        super(context);
    }

    /**
     * Returns the first element of the task's list, or null when the list is null or empty.
     */
    protected UserSettings getAddingContactSettingBase(String channelId, String category)
            throws WeaverException {
        if (!ArgumentChecker.isValid("getAddingContactSettingBase", channelId, category)) {
            return null;
        }
        UserSettings userSettings = null;
        try {
            Logger2.info(TAG, "start getting adding contact setting task");
            UserPrivacySettingTask task = new UserPrivacySettingTask(mContext, channelId,
                    ApiAction.USER_PRIVACY_SETTING_GET, TYPE.ADDING_CONTACT, null, category);
            List<UserSettings> list = task.run();
            if (list != null && list.size() > 0) {
                userSettings = list.get(0);
            }
            return userSettings;
        } catch (WeaverException e) {
            Logger2.debug(TAG, "get adding contact setting task ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.debug(TAG, "get adding contact setting task ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
    }

    /**
     * Same flow as the adding-contact getter, with the do-not-disturb action and type.
     */
    protected UserSettings getDoNotDisturbSettingBase(String channelId, String category)
            throws WeaverException {
        if (!ArgumentChecker.isValid("getDoNotDisturbSettingBase", channelId, category)) {
            return null;
        }
        UserSettings userSettings = null;
        try {
            Logger2.info(TAG, "start getting do not disturb task");
            UserPrivacySettingTask task = new UserPrivacySettingTask(mContext, channelId,
                    ApiAction.DO_NOT_DISTURB_SETTING_GET, TYPE.DO_NOT_DISTURB_NIGHT, null, category);
            List<UserSettings> list = task.run();
            if (list != null && list.size() > 0) {
                userSettings = list.get(0);
            }
            return userSettings;
        } catch (WeaverException e) {
            Logger2.debug(TAG, "get do not disturb task ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.debug(TAG, "get do not disturb task ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
    }

    /**
     * Success only needs a non-null list from the task, so an empty list still counts as true,
     * unlike the setters below.
     */
    protected boolean reportIdeaBase(String channelId, String idea) throws WeaverException {
        if (!ArgumentChecker.isValid("reportIdeaBase", channelId, idea)) {
            return false;
        }
        boolean state = false;
        try {
            Logger2.info(TAG, "start report idea task");
            ReportIdeaTask task = new ReportIdeaTask(mContext, channelId,
                    ApiAction.REPORT_IEDA, idea);
            List<String> list = task.run();
            if (list != null) {
                state = true;
            }
            return state;
        } catch (WeaverException e) {
            Logger2.debug(TAG, "report idea task ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.debug(TAG, "report idea task ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
    }

    /**
     * A null value returns false before any request; the task gets the value and a null category.
     */
    protected boolean setAddingContactSettingBase(String channelId, VALUE value)
            throws WeaverException {
        if (!ArgumentChecker.isValid("getAddingContactSettingBase", channelId) || value == null) {
            return false;
        }
        boolean ret = false;
        try {
            Logger2.info(TAG, "start setting adding contact setting task");
            UserPrivacySettingTask task = new UserPrivacySettingTask(mContext, channelId,
                    ApiAction.USER_PRIVACY_SETTING_DO, TYPE.ADDING_CONTACT, value, null);
            List<UserSettings> list = task.run();
            // A null or empty list means false even though no exception was thrown.
            if (list != null && list.size() > 0) {
                ret = true;
            }
            return ret;
        } catch (WeaverException e) {
            Logger2.debug(TAG, "set adding contact setting task ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.debug(TAG, "set adding contact setting task ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }

    }

    /**
     * Mirrors the adding-contact setter with the do-not-disturb action and type; a null value or a
     * rejected channelId gives false.
     */
    protected boolean setDoNotDisturbSettingBase(String channelId, VALUE value)
            throws WeaverException {
        if (!ArgumentChecker.isValid("getAddingContactSettingBase", channelId) || value == null) {
            return false;
        }
        boolean ret = false;
        try {
            Logger2.info(TAG, "start setting do not disturb task");
            UserPrivacySettingTask task = new UserPrivacySettingTask(mContext, channelId,
                    ApiAction.DO_NOT_DISTURB_SETTING_DO, TYPE.DO_NOT_DISTURB_NIGHT, value, null);
            List<UserSettings> list = task.run();
            if (list != null && list.size() > 0) {
                ret = true;
            }
            return ret;
        } catch (WeaverException e) {
            Logger2.debug(TAG, "set do not disturb task ERROR:" + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Logger2.debug(TAG, "set do not disturb task ERROR:" + e.getMessage(), e);
            throw new WeaverException(e);
        }
    }

}
