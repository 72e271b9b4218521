/*
 * Plays the manager's ringtone over and over on its own thread until interrupted: it starts
 * playback, polls isPlaying every 100 ms, and restarts the tone once it ends.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import com.lenovo.vctl.weaverth.common.log.Logger;

class RingerThread extends Thread {
    final RingManager manager;

    RingerThread(RingManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // manager.ringtone is read fresh on each pass, so a tone swapped in by
                // RingManager.ring is picked up on the next restart.
                this.manager.ringtone.play();
                while (this.manager.ringtone.isPlaying()) {
                    sleep(100);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during sleep ends the loop. Any other exception, such as a null
            // ringtone, also ends it, and finally stops the tone in both cases.
            Logger.debug("RingManager", "interrupt ringer thread.");
        } catch (Exception e) {
            Logger.debug("RingManager", "Exception in RingerThread.run.", e);
        } finally {
            if (this.manager.ringtone != null) {
                try {
                    this.manager.ringtone.stop();
                } catch (Exception e2) {
                    Logger.debug("RingManager", "Exception in RingerThread.run when ringtone.stop.", e2);
                }
            }
        }
        Logger.debug("RingManager", "exit ringer thread.");
    }
}
