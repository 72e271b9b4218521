/*
 * Combines the network and cache implementations of ISettingsService. Adding-contact and
 * do-not-disturb settings go to the server, and each server answer without error text is mirrored
 * into the cache. Every other setting and the auto-binding counter are handled only by the cache,
 * while reportIdea goes only to the server. Success is judged by res.text being null, because the
 * network implementation fills only text on failure. A RuntimeException it rethrows passes
 * straight through and leaves the cache unchanged.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.phone.result.Result;

public class SettingsServiceImpl implements ISettingsService {
    /**
     * Only the server-backed operations are delegated to this instance; all other calls go to
     * mCache.
     */
    private ISettingsService mServer;
    private ISettingsService mCache;
    
    public SettingsServiceImpl(Context context) {
        mServer = new SettingsServiceNetImpl(context);
        mCache = new SettingsServiceCacheImpl(context);
    }
    
    @Override
    public int get3rdAutoBinding(String spaceId) {
        return mCache.get3rdAutoBinding(spaceId);
    }

    @Override
    public Result<UserSettings> getAddingContactSetting(String weaverId,
            String lenovoId) {
        Result<UserSettings> res = mServer.getAddingContactSetting(weaverId, lenovoId);
        if (res != null) {
            if (res.text == null) {
                // The server value is cached with a null user id, which is the same global key the
                // cache getter reads; res.value is dereferenced on the assumption that it is
                // non-null whenever text is null.
                mCache.setAddingContactSetting(null, res.value.getValue());
            }
        }
        return res;
    }

    @Override
    public Result<UserSettings> getDoNotDisturbSetting(String weaverId,
            String lenovoId) {
        Result<UserSettings> res = mServer.getDoNotDisturbSetting(weaverId, lenovoId);
        if (res != null) {
            if (res.text == null) {
                mCache.setDoNotDisturbSetting(null, res.value.getValue());
            }
        }
        return res;
    }

    /**
     * Device-only settings are answered from local storage without any server round trip.
     */
    @Override
    public boolean getEarpieceMode() {
        return mCache.getEarpieceMode();
    }

    @Override
    public boolean getNotification() {
        return mCache.getNotification();
    }

    @Override
    public boolean getSavingTrafficMode() {
        return mCache.getSavingTrafficMode();
    }

    @Override
    public boolean isNotificationEnable() {
        return mCache.isNotificationEnable();
    }

    @Override
    public boolean isNotificationSoundOn() {
        return mCache.isNotificationSoundOn();
    }

    @Override
    public boolean isNotificationVibrateOn() {
        return mCache.isNotificationVibrateOn();
    }
    
    @Override
    public boolean isRecvNewFlowers() {
        return mCache.isRecvNewFlowers();
    }
    
    @Override
    public boolean isUserReRegistered(TYPE type) {
        return mCache.isUserReRegistered(type);
    }

    @Override
    public Result<Boolean> reportIdea(String weaverId, String content) {
        return mServer.reportIdea(weaverId, content);
    }

    @Override
    public void set3rdAutoBinding(String spaceId) {
        mCache.set3rdAutoBinding(spaceId);
    }

    @Override
    public Result<Boolean> setAddingContactSetting(String weaverId,
            VALUE settings) {
        Result<Boolean> res = mServer.setAddingContactSetting(weaverId, settings);
        if (res != null) {
            if (res.text == null) {
                // The cache is updated only after the server accepts the change, so a failed
                // server call keeps the previous local value.
                mCache.setAddingContactSetting(null, settings);
            }
        }
        return res;
    }

    @Override
    public Result<Boolean> setDoNotDisturbSetting(String weaverId,
            VALUE settings) {
        Result<Boolean> res = mServer.setDoNotDisturbSetting(weaverId, settings);
        if (res != null) {
            if (res.text == null) {
                mCache.setDoNotDisturbSetting(null, settings);
            }
        }
        return res;
    }

    @Override
    public boolean setEarpieceMode(boolean enable) {
        return mCache.setEarpieceMode(enable);
    }

    @Override
    public boolean setNotification(boolean enable) {
        return mCache.setNotification(enable);
    }

    @Override
    public void setNotificationEnable(boolean enable) {
        mCache.setNotificationEnable(enable);
    }

    @Override
    public void setNotificationSoundOn(boolean enable) {
        mCache.setNotificationSoundOn(enable);
    }

    @Override
    public void setNotificationVibrateOn(boolean enable) {
        mCache.setNotificationVibrateOn(enable);
    }

    @Override
    public void setRecvNewFlowers(boolean recv) {
        mCache.setRecvNewFlowers(recv);
    }

    @Override
    public boolean setSavingTrafficMode(boolean enable) {
        return mCache.setSavingTrafficMode(enable);
    }
    
    @Override
    public void setUserReRegistered() {
        // Sets the local re-registration flags only; nothing is sent to the server.
        mCache.setUserReRegistered();
    }

}
