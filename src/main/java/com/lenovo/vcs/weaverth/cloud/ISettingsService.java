/*
 * Declares two kinds of user settings: local toggles that take or return plain booleans and ints,
 * and server-side adding-contact and do-not-disturb settings that take a token and return a
 * Result. The nested UserSettings.TYPE and VALUE types carry the re-registration check and the
 * values of the server settings.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.phone.result.Result;

public interface ISettingsService {

    public boolean getNotification();

    /**
     * The notification, traffic-mode and earpiece setters return a boolean, while the later
     * notification enable, vibrate and sound setters return void.
     */
    public boolean setNotification(boolean isOn);

    public boolean getSavingTrafficMode();

    public boolean setSavingTrafficMode(boolean mode);

    public boolean getEarpieceMode();

    public boolean setEarpieceMode(boolean mode);

    /**
     * The check takes a TYPE, but setUserReRegistered takes no argument.
     */
    public boolean isUserReRegistered(TYPE type);

    public void setUserReRegistered();

    // user 3rd auto bind setting
    public int get3rdAutoBinding(String config);

    public void set3rdAutoBinding(String config);

    // adding contact setting
    public Result<Boolean> setAddingContactSetting(String token, VALUE canIAddMe);

    public Result<UserSettings> getAddingContactSetting(String token, String account);

    // do not disturb setting
    public Result<Boolean> setDoNotDisturbSetting(String token, VALUE doNotDisturb);

    public Result<UserSettings> getDoNotDisturbSetting(String token, String account);

    public void setNotificationEnable(boolean isOn);

    public boolean isNotificationEnable();

    public void setNotificationVibrateOn(boolean isOn);

    public boolean isNotificationVibrateOn();

    public void setNotificationSoundOn(boolean isOn);

    public boolean isNotificationSoundOn();

    public void setRecvNewFlowers(boolean flowersIsOn);

    public boolean isRecvNewFlowers();

    /**
     * Interface fields are implicitly public static final, so this name is a compile-time constant
     * shared by every implementation.
     */
    public static final String SETTINGS_XML_FILE_NAME = "settings_config";

    public Result<Boolean> reportIdea(String verifyString, String content);
}
