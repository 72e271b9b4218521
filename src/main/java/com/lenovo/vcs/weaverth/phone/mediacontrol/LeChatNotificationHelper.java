/*
 * Plays a short new-message alert, which is a notification sound, a vibration or both, chosen from
 * the phone's ringer mode and from the app's ring and vibrate settings read through
 * MediaController. Each call runs on its own background thread. The system services, the ringtone
 * and the current thread are cached in static one-element arrays, and each array is also the lock
 * that guards its entry. onDestroy drops the cached services and ringtone, so the next alert
 * fetches them again from the context.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;

public class LeChatNotificationHelper {
    /**
     * This value goes to Process.setThreadPriority, where larger values mean lower priority.
     */
    private final static int MY_THREAD_PRIORITY = 3;
    private static final int VIBRATE_DURATION = 370;
    
    private static Ringtone[] aryRt = new Ringtone[1];
    private static AudioManager[] aryAm = new AudioManager[1];
    private static Vibrator[] aryVb = new Vibrator[1];
    private static Thread[] aryTd = new Thread[1];

    public static void playMsgNotification(final Context context) {
        if (context != null) {
            Runnable theRun = new Runnable() {
                @Override
                public void run() {
                    int ringerMode;

                    Process.setThreadPriority(MY_THREAD_PRIORITY);
                    
                    synchronized (aryAm) {
                        if (aryAm[0] == null) {
                            aryAm[0] = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        }
                        ringerMode = aryAm[0].getRingerMode();
                    }

                    // In normal mode the sound plays if the app's ring setting is on, and
                    // vibration happens only if both the system's notification vibrate setting and
                    // the app's setting allow it. In vibrate or silent mode there is never a
                    // sound, and vibration depends on the app setting alone.
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        if (MediaController.getInstance(context).isWeaverRingOn()) {
                            playSound(context);
                        }
                        if (aryAm[0].shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)
                                && MediaController.getInstance(context).isWeaverVibrateOn()) {
                            playVibration(context);
                        }
                    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE
                            || ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        if (MediaController.getInstance(context).isWeaverVibrateOn()) {
                            playVibration(context);
                        }
                    }
                    
                    synchronized (aryTd) {
                        aryTd[0] = null;
                    }
                }
            };
            // A newer message replaces the running alert thread: the old one is interrupted and a
            // fresh one is started under the same lock.
            synchronized (aryTd) {
                if (aryTd[0] != null) {
                    aryTd[0].interrupt();
                }
                aryTd[0] = new Thread(theRun);
                aryTd[0].start();
            }
        }
    }

    private static void playSound(Context context) {
        Uri uri;
        
        synchronized (aryRt) {
            if (aryRt[0] == null) {
                uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                aryRt[0] = RingtoneManager.getRingtone(context, uri);
            }
            if (aryRt[0] == null) {
                Log.d("____", "LeChatNotificationHelper.playSound: aryRt[0]==null");
            } else {
                // A tone that is still playing is restarted, so back-to-back messages each play
                // the sound from its beginning.
                if (aryRt[0].isPlaying()) {
                    aryRt[0].stop();
                }
                aryRt[0].play();
            }
        }
    }

    private static void playVibration(Context context) {
        synchronized (aryVb) {
            if (aryVb[0] == null) {
                aryVb[0] = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Cancelling first makes a new alert replace a vibration still running instead of
            // overlapping it; each vibration lasts VIBRATE_DURATION, 370 ms.
            aryVb[0].cancel();
            aryVb[0].vibrate(VIBRATE_DURATION);
        }
    }
    
    public static void onDestroy() {
        synchronized (aryAm) {
            aryAm[0] = null;
        }
        synchronized (aryRt) {
            aryRt[0] = null;
        }
        synchronized (aryVb) {
            aryVb[0] = null;
        }
    }
}
