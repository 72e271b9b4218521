/*
 * Plays a short notification alert on a background thread: the notification sound, a brief
 * vibration, or both, chosen from the ringer mode, the system vibrate setting and
 * MediaController's app-level flags. Each shared object sits in a one-element static array that
 * also serves as the lock guarding it; the object is created lazily on first use and reused
 * afterwards. A new alert interrupts the previous alert thread before starting its own.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;

public class NotificationAlerter {
    /**
     * A one-element array gives a fixed lock object for each resource, while the slot itself can
     * be filled in later.
     */
    private static Vibrator[] vibrators = new Vibrator[1];
    private static Ringtone[] ringtones = new Ringtone[1];
    static AudioManager[] audioManagers = new AudioManager[1];
    static Thread[] threads = new Thread[1];

    /**
     * Does nothing for a null context. The worker clears threads[0] when it finishes, so a later
     * call only interrupts a thread that is still running.
     */
    public static void startAlert(final Context context) {
        if (context != null) {
            Runnable notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(3);
                    int ringerMode = 0;
                    synchronized (NotificationAlerter.audioManagers) {
                        if (NotificationAlerter.audioManagers[0] == null) {
                            NotificationAlerter.audioManagers[0] = (AudioManager) context.getSystemService("audio");
                        }
                        // Only the mode read happens under the lock. The cached manager is never
                        // replaced once set.
                        ringerMode = NotificationAlerter.audioManagers[0].getRingerMode();
                    }
                    // Normal ringer mode plays the sound if enabled and vibrates only when the
                    // system and app settings both allow it. Vibrate and silent modes can only
                    // vibrate.
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        if (MediaController.getInstance(context).isWeaverRingOn()) {
                            NotificationAlerter.playSound(context);
                        }
                        if (NotificationAlerter.audioManagers[0].shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION) && MediaController.getInstance(context).isWeaverVibrateOn()) {
                            NotificationAlerter.vibrate(context);
                        }
                    } else if ((ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_SILENT) && MediaController.getInstance(context).isWeaverVibrateOn()) {
                        NotificationAlerter.vibrate(context);
                    }
                    // Marks that no alert is running, so the next startAlert has nothing to
                    // interrupt.
                    synchronized (NotificationAlerter.threads) {
                        NotificationAlerter.threads[0] = null;
                    }
                }
            };
            synchronized (threads) {
                if (threads[0] != null) {
                    threads[0].interrupt();
                }
                threads[0] = new Thread(notifyRunnable);
                threads[0].start();
            }
        }
    }

    /**
     * Resolves the user's default notification tone once and caches the Ringtone, so a later
     * change of the default is not picked up. A tone that is still playing is stopped and
     * restarted from the beginning. If no tone resolves, the method only logs and retries on the
     * next call.
     */
    static void playSound(Context context) {
        synchronized (ringtones) {
            if (ringtones[0] == null) {
                ringtones[0] = RingtoneManager.getRingtone(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtones[0] == null) {
                Log.d("____", "LeChatNotificationHelper.playSound: aryRt[0]==null");
            } else {
                if (ringtones[0].isPlaying()) {
                    ringtones[0].stop();
                }
                ringtones[0].play();
            }
        }
    }

    /**
     * Fetches and caches the Vibrator once. It cancels any running vibration, then vibrates for
     * 370 milliseconds.
     */
    static void vibrate(Context context) {
        synchronized (vibrators) {
            if (vibrators[0] == null) {
                vibrators[0] = (Vibrator) context.getSystemService("vibrator");
            }
            vibrators[0].cancel();
            vibrators[0].vibrate(370);
        }
    }
}
