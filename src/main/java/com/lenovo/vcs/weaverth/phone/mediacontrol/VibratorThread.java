/*
 * Pulses the manager's vibrator on its own thread until interrupted, using the manager's duration
 * and pause fields, and cancels vibration when the loop ends.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import com.lenovo.vctl.weaverth.common.log.Logger;

class VibratorThread extends Thread {
    final RingManager manager;

    VibratorThread(RingManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // vibrate returns at once, so the sleep sets the cycle. With 200 and 700, a pulse
                // starts about every 700 ms, leaving about 500 ms still between pulses.
                this.manager.vibrator.vibrate((long) this.manager.vibrateDuration);
                sleep((long) this.manager.vibratePause);
            }
        } catch (InterruptedException e) {
            Logger.debug("RingManager", "interrupt VibratorThread.");
        } catch (Exception e2) {
            Logger.debug("RingManager", "Exception in VibratorThread.run.", e2);
        } finally {
            // In finally, so a pulse still running is stopped on every exit path.
            this.manager.vibrator.cancel();
        }
        Logger.debug("RingManager", "exit VibratorThread.");
    }
}
