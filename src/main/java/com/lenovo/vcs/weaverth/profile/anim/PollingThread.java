/*
 * Timer thread for PollingImage: every 3.5 seconds it posts what 1 to the owner's handler. It ends
 * when interrupted, when posting throws, or when the owner's activity is missing, no longer alive
 * or finishing.
 */
package com.lenovo.vcs.weaverth.profile.anim;

import android.os.Handler;

class PollingThread extends Thread {

    final PollingImage owner;

    private long startTime = System.currentTimeMillis();

    public Handler handler;

    PollingThread(PollingImage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            // Checks and clears the interrupt flag; an interrupt during sleep ends the thread
            // through the catch below.
            while (!Thread.interrupted()) {

                Thread.sleep(3500L);

                // Checked after each sleep, so a stopped activity gets at most one more wake-up
                // and never another tick.
                if (owner.activity == null || !owner.activity.isAlive() || owner.activity.isFinishing()) {
                    return;
                }
                try {
                    owner.handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    return;
                }

            }

        } catch (InterruptedException e) {
            return;
        }
    }

}
