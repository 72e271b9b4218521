/*
 * Central controller for call alerting. From system settings and the ringer mode it decides
 * whether to ring, vibrate or drive the tone player, and it also switches the speakerphone. A
 * single instance, built from the application context, owns a RingManager for ringtone and
 * vibrator playback, a TonePlayer and a HeadsetHandler, and points the shared AudioFocusManager at
 * its AudioManager. Call state lives in static fields shared by all callers, and
 * onRingerModeChanged reads the outgoing and incoming flags to choose which player to drive.
 * Vibration decisions go through isSystemVibrateOn, which reads brand-specific Settings.System
 * keys through readSettingInt.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.lenovo.vcs.weaverth.cache.model.SoundEntity;
import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.util.DeviceUtil;
import com.lenovo.vcs.weaverth.util.PhoneBrand;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class MediaController {
    private static final String TAG = "MediaManager";
    /**
     * Last value passed to setCallState; because it is static, every caller in the process shares
     * it.
     */
    private static int callState = 0;
    /**
     * Read once at class load. The platform's default-ringtone URI resolves to whatever ringtone
     * the user currently has selected.
     */
    private static String defaultRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI.toString();
    private static MediaController instance = null;
    private static boolean incomingCall = false;
    private static int lastCallState = -1;
    private static int lastRingerState = -1;
    private static int lastSpeakerState = -1;
    private static int noValue = -2;
    private static boolean outgoingCall = false;
    private static int pendingRingerMode = 0;
    private static int savedAudioMode = 0;
    private static int savedRingerVolume = -1;
    private static boolean savedSpeakerPhoneStatus = false;
    /**
     * These mirror AudioManager's values for the voice-call stream, the audio modes and the ringer
     * modes. They are mutable statics, so any reassignment changes them for every reader.
     */
    public static int streamVoiceCall = 0;
    public static int modeNormal = 0;
    public static int ringerModeSilent = 0;
    public static int modeInCall = 2;
    public static int modeInCommunication = 3;
    public static int ringerModeNormal = 2;
    public static int currentStreamType = streamVoiceCall;
    public static int screenOffState = 0;
    public static int currentAudioMode = -1;
    /**
     * Settings.System keys used by the vibrate checks; which key applies depends on the phone
     * brand.
     */
    private static String vibrateInNormalKey = "vibrate_in_normal";
    private static String vibrateInSilentKey = "vibrate_in_silent";
    private static String vibrateOnKey = "vibrate_on";
    private static String vibrateWhenRingingKey = "vibrate_when_ringing";
    private RingManager ringtonePlayer = null;
    private AudioManager audioManager = null;
    private AudioFocusManager audioFocusManager = null;
    private TonePlayer ringerModeHandler = null;
    private HeadsetHandler headsetHandler = null;
    private Context appContext = null;
    private SoundEntity currentSound = null;
    private ISettingsService settingsService = null;
    private ContentResolver contentResolver = null;

    /**
     * Reads an integer from Settings.System. Any failure, including a missing key, is logged and
     * returns defaultValue, so each caller picks its own meaning for "unset" (-1 for off, 1 for
     * on).
     */
    private int readSettingInt(String key, int defaultValue) {
        int retValue = defaultValue;
        try {
            retValue = Settings.System.getInt(this.contentResolver, key);
            Logger.debug(TAG, "vibrateWhenRinging, " + key + ":" + retValue);
        } catch (Exception e) {
            Logger.debug(TAG, "Oops! Cannot get the vibratWhenRinging setting: " + key + ".", e);
        }
        return retValue;
    }

    /**
     * Keeps the application context when one is available, because the singleton lives as long as
     * the process. It falls back to the given context when getApplicationContext returns null.
     */
    private MediaController(Context context) {
        Context tmpContext = context.getApplicationContext();
        if (tmpContext != null) {
            this.appContext = tmpContext;
        } else {
            this.appContext = context;
        }
        this.audioManager = (AudioManager) this.appContext.getSystemService("audio");
        this.ringtonePlayer = new RingManager(this.appContext, this.audioManager);
        this.ringerModeHandler = new TonePlayer(this.appContext);
        this.headsetHandler = new HeadsetHandler(this.appContext);
        // getInstance ignores its argument after the first call, so the setAudioManager call that
        // follows makes the shared focus manager hold this controller's AudioManager.
        this.audioFocusManager = AudioFocusManager.getInstance(this.audioManager);
        this.audioFocusManager.setAudioManager(this.audioManager);
        this.settingsService = new SettingsServiceCacheImpl(this.appContext);
        this.contentResolver = this.appContext.getContentResolver();
    }

    /**
     * Synchronized lazy singleton. The context passed on the first call fixes appContext for the
     * rest of the process; contexts passed later are ignored.
     */
    public static synchronized MediaController getInstance(Context context) {
        if (instance == null) {
            instance = new MediaController(context);
        }
        return instance;
    }

    public static void setCallState(int pCallState) {
        callState = pCallState;
    }

    public static void setSavedSpeakerPhoneStatus(boolean savedStatus) {
        Logger.info(TAG, "setSaveSpeakerPhoneStatus:" + savedStatus);
        savedSpeakerPhoneStatus = savedStatus;
    }

    public static boolean getSavedSpeakerPhoneStatus() {
        return savedSpeakerPhoneStatus;
    }

    /**
     * Only the exact stored value 5 counts as on. An absent or unreadable key yields -1 and
     * therefore off. The brand argument is not consulted.
     */
    private boolean isVibrateSettingOn(PhoneBrand phoneBrand) {
        return readSettingInt(vibrateOnKey, -1) == 5;
    }

    /**
     * vibrate_on goes through the value-5 test. Any other key counts as on when its stored value
     * is positive, so a missing key (default -1) reads as off.
     */
    private boolean checkVibrateSetting(String settingKey, PhoneBrand phoneBrand) {
        if (settingKey.equals(vibrateOnKey)) {
            return isVibrateSettingOn(phoneBrand);
        }
        if (readSettingInt(settingKey, -1) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Static, so it works without the singleton. A null context or a missing audio service is
     * treated as no headset.
     */
    public static boolean isWiredHeadsetOn(Context context) {
        if (context == null) {
            Logger.warn(TAG, "context is null");
            return false;
        }
        AudioManager audioManager2 = (AudioManager) context.getSystemService("audio");
        if (audioManager2 == null) {
            Logger.warn(TAG, "acquired audio manager is null");
            return false;
        } else if (audioManager2.isWiredHeadsetOn()) {
            Logger.info(TAG, "WiredHeadset Connected.");
            return true;
        } else {
            return false;
        }
    }

    private static void notifyEngine(boolean status) {
    }

    public static int getCallState() {
        return callState;
    }

    public static boolean isOutgoingCall() {
        return outgoingCall;
    }

    public static String getDefaultRingtoneUri() {
        return defaultRingtoneUri;
    }

    public static boolean isIncomingCall() {
        return incomingCall;
    }

    /**
     * Rings with the default ringtone only when the ring stream is audible and the app setting
     * allows it. A null SoundEntity, a null ringtone field or the value "1" all mean allowed; any
     * other value suppresses ringing. isRinging prevents restarting a tone that is already
     * playing.
     */
    private void startRinging() {
        Logger.debug(TAG, "Try to start ring...");
        this.currentSound = getSoundEntity();
        Logger.warn(TAG, String.valueOf(this.currentSound));
        // With the ring stream's volume at 0, nothing is played.
        if (this.audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
            Logger.debug(TAG, "Stream ring volume is 0, don't ring.");
        } else if (this.currentSound == null || this.currentSound.getCallRingTone() == null || this.currentSound.getCallRingTone().equals("1")) {
            if (!this.ringtonePlayer.isRinging()) {
                this.ringtonePlayer.ring(getDefaultRingtoneUri());
            } else {
                Logger.debug(TAG, "Already ringing...");
            }
        } else {
            Logger.debug(TAG, "Don't ring because of weaver set.");
        }
    }

    /**
     * Returns null, and every caller treats null as app-level sound and vibration enabled.
     */
    private SoundEntity getSoundEntity() {
        return null;
    }

    /**
     * Vibration is gated twice: first by the system setting in isSystemVibrateOn, then by the
     * app's call-vibrate field in vibrateNow.
     */
    private void startVibrating() {
        Logger.debug(TAG, "Try to start vibrator...");
        if (isSystemVibrateOn()) {
            vibrateNow();
        }
    }

    /**
     * Picks the Settings.System key that this brand uses for "vibrate when ringing." Brands
     * handled through isLegacyVibrateOn use AudioManager's ringer vibrate setting instead. UNKNOWN
     * and any unlisted brand fall back to vibrate_when_ringing.
     */
    private boolean isVibrateOnRing() {
        PhoneBrand phoneBrand = DeviceUtil.getPhoneBrand();
        switch (phoneBrand) {
            case LENOVO:
                // Non-legacy phones, pads and ROMs of this brand read vibrate_on; any legacy one
                // uses the AudioManager setting.
                if (!DeviceUtil.isLenovoLegacyPhone() && !DeviceUtil.isLenovoLegacyPad() && !DeviceUtil.isLenovoLegacyRom()) {
                    return checkVibrateSetting(vibrateOnKey, phoneBrand);
                }
                return isLegacyVibrateOn();
            case SAMSUNG:
                return checkVibrateSetting(vibrateWhenRingingKey, phoneBrand);
            case XIAOMI:
                return checkVibrateSetting(vibrateInNormalKey, phoneBrand);
            case ZTE:
                return checkVibrateSetting(vibrateOnKey, phoneBrand);
            case HUAWEI:
                return checkVibrateSetting(vibrateOnKey, phoneBrand);
            case COOLPAD:
                return isLegacyVibrateOn();
            case UNKNOWN:
                return checkVibrateSetting(vibrateWhenRingingKey, phoneBrand);
            default:
                return checkVibrateSetting(vibrateWhenRingingKey, phoneBrand);
        }
    }

    private boolean isLegacyVibrateOn() {
        // Only VIBRATE_SETTING_ON counts, so VIBRATE_SETTING_ONLY_SILENT and VIBRATE_SETTING_OFF
        // both read as off.
        return this.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
    }

    /**
     * Refreshes currentSound, then starts the vibrator unless the call-vibrate field holds a value
     * other than "1".
     */
    private void vibrateNow() {
        this.currentSound = getSoundEntity();
        if (this.currentSound == null || this.currentSound.getCallVibrate() == null || this.currentSound.getCallVibrate().equals("1")) {
            this.ringtonePlayer.startVibrator();
        }
    }

    /**
     * Touches the speakerphone only when its state differs from the requested one, logging
     * otherwise. It re-fetches the AudioManager if the field is null, and passes the notifyEngine
     * flag on after either path.
     */
    public void setSpeakerphone(boolean on, boolean notifyEngine) {
        Logger.info(TAG, "setSpeaker, open:" + on + ",notifyEngine:" + notifyEngine);
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.appContext.getSystemService("audio");
        }
        if (!on) {
            if (this.audioManager.isSpeakerphoneOn()) {
                if (Build.MODEL.contains("GT-N7100")) {
                    this.audioManager.setSpeakerphoneOn(false);
                } else {
                    this.audioManager.setSpeakerphoneOn(false);
                }
            } else {
                Logger.info(TAG, "No need to close speaker.");
            }
        } else if (this.audioManager.isSpeakerphoneOn()) {
            Logger.info(TAG, "No need to open speaker.");
        } else if (Build.MODEL.contains("GT-N7100")) {
            this.audioManager.setSpeakerphoneOn(true);
        } else {
            this.audioManager.setSpeakerphoneOn(true);
        }
        notifyEngine(notifyEngine);
    }

    /**
     * Three device paths. On one brand from SDK 16, vibrate_when_ringing is read with default 1,
     * so an unreadable key means on. On another brand, vibrate_in_normal or vibrate_in_silent is
     * read depending on the ringer mode, again defaulting to on. On every other device, vibrate
     * mode always vibrates and normal mode vibrates when isVibrateOnRing agrees; for example,
     * silent mode on such a device gives false.
     */
    public boolean isSystemVibrateOn() {
        boolean vibrateOn = false;
        if (DeviceUtil.isSamsung() && DeviceUtil.getSdkVersion() >= 16) {
            if (readSettingInt(vibrateWhenRingingKey, 1) == 1) {
                vibrateOn = true;
            }
        } else if (DeviceUtil.isXiaomi()) {
            int vibrateInNormal = readSettingInt(vibrateInNormalKey, 1);
            int vibrateInSilent = readSettingInt(vibrateInSilentKey, 1);
            Logger.debug(TAG, "vibrateInNormal:" + vibrateInNormal);
            Logger.debug(TAG, "vibrateInSilent:" + vibrateInSilent);
            // Any non-normal mode, whether vibrate or silent, is judged by vibrate_in_silent.
            if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                if (vibrateInSilent == 1) {
                    vibrateOn = true;
                }
            } else if (vibrateInNormal == 1) {
                vibrateOn = true;
            }
        } else {
            int ringerMode = this.audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE || (ringerMode == AudioManager.RINGER_MODE_NORMAL && isVibrateOnRing())) {
                vibrateOn = true;
            }
        }
        Logger.info(TAG, "isSystemVibrateOn:" + vibrateOn);
        return vibrateOn;
    }

    /**
     * Stops only when RingManager reports that it is vibrating, so calling this while idle just
     * logs.
     */
    public void stopVibrating() {
        if (this.ringtonePlayer.isVibrating()) {
            this.ringtonePlayer.stopVibrator();
        } else {
            Logger.debug(TAG, "It's not vibrating.");
        }
    }

    /**
     * Stores the flag as is_ringtone_mode_restored in the audio_config preferences. apply writes
     * asynchronously, so the value reaches disk after this method returns.
     */
    public void saveRingtoneModeRestored(boolean restored) {
        Logger.info(TAG, "isRingtoneModeRestored : " + restored);
        // MODE_MULTI_PROCESS, so other processes see the flag.
        SharedPreferences.Editor prefs = this.appContext.getSharedPreferences("audio_config", Context.MODE_MULTI_PROCESS).edit();
        prefs.putBoolean("is_ringtone_mode_restored", restored);
        prefs.apply();
    }

    /**
     * Reacts to a system ringer-mode change according to call direction. During an outgoing call
     * it drives the RingManager ring and vibrator; during an incoming call it mutes, starts or
     * unmutes the tone player; with neither flag set it only logs. The body is synchronized on
     * this, so overlapping broadcasts are applied one at a time.
     */
    public void onRingerModeChanged() {
        AudioManager am = (AudioManager) this.appContext.getSystemService("audio");
        synchronized (this) {
            int ringerMode = am.getRingerMode();
            if (isOutgoingCall()) {
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                        Logger.debug(TAG, "Silent mode");
                        stopVibrating();
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        Logger.debug(TAG, "Vibrate mode");
                        startVibrating();
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        // Ringing is still skipped inside startRinging when the ring stream volume
                        // is 0. Vibration then follows isVibrateOnRing, and startVibrating
                        // rechecks the system setting.
                        startRinging();
                        if (isVibrateOnRing()) {
                            startVibrating();
                            break;
                        } else {
                            stopVibrating();
                            break;
                        }
                }
            } else if (isIncomingCall()) {
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                    // Silent and vibrate both mute the tone rather than stopping it, so switching
                    // back to normal can unmute it.
                    case AudioManager.RINGER_MODE_VIBRATE:
                        Logger.debug(TAG, "Silent or Vibrate mode");
                        this.ringerModeHandler.mute();
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        Logger.debug(TAG, "Normal mode");
                        // A tone that is not playing gets started; one that is still playing was
                        // muted earlier and is unmuted instead.
                        if (!this.ringerModeHandler.isPlaying()) {
                            this.ringerModeHandler.startTone();
                            break;
                        } else {
                            this.ringerModeHandler.unmute();
                            break;
                        }
                }
            } else {
                Logger.debug(TAG, "No incoming or outgoing call, ignored ringer mode change.");
            }
        }
    }

    public AudioManager getAudioManager() {
        return this.audioManager;
    }

    /**
     * Checks only the app's notice-vibrate field, where null or "1" mean on. NotificationAlerter
     * combines this result with the system vibrate setting.
     */
    public boolean isWeaverVibrateOn() {
        boolean vibrate = false;
        Logger.info(TAG, "System vibrate on.");
        SoundEntity sound = getSoundEntity();
        if (sound == null || sound.getNoticeVibrate() == null || sound.getNoticeVibrate().equals("1")) {
            Logger.info(TAG, "Weaver Vibrate on.");
            vibrate = true;
        } else {
            Logger.info(TAG, "Weaver Vibrate off.");
        }
        return vibrate;
    }

    /**
     * Same rule for the notice-ringtone field: null or "1" allow the notification sound.
     */
    public boolean isWeaverRingOn() {
        SoundEntity sound = getSoundEntity();
        if (sound == null || sound.getNoticeRingTone() == null || sound.getNoticeRingTone().equals("1")) {
            return true;
        }
        return false;
    }
}
