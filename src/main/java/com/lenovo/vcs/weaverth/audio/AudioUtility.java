package com.lenovo.vcs.weaverth.audio;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Audio module utility class.
 * 
 */
public final class AudioUtility {

    /**
     * Notify caller about record and play event.
     * 
     * @param listener listener from caller
     * @param event event code when audio action
     * @param eventResult result about audio event
     * @param obj object about audio when audio action
     * */
    public static void notifyCaller(AudioChangeListener listener, int event,
            int eventResult, Object obj) {
        // Logged before the null check, so each event is logged even when no listener is set.
        Logger.info("ASMS_Utility", "notifyCaller,event:" + event + ", eventResult:"
                + eventResult + ",obj:" + obj);
        // A null listener drops the event with a warning instead of throwing.
        if (null != listener) {
            listener.onAudioEvent(event, eventResult, obj);
        } else {
            Logger.warn("ASMS_Utility", "audio change listener null.");
        }
    }
}
