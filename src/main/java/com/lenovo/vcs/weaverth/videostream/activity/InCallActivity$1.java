/*
 * Runnable that unregisters the activity from its loader's engine listeners, so the activity stops
 * getting engine callbacks after it runs.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

class InCallActivity$1 implements Runnable {
    final InCallActivity activity;

    InCallActivity$1(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        this.activity.getLoader().removeEngineListener(this.activity);
    }
}
