/*
 * Timer task that sends message 0 to the view's tapHandler when run.
 */
package com.lenovo.vcs.weaverth.photo.show;

import java.util.TimerTask;

class TapTimerTask extends TimerTask {
    final TouchImageView view;

    TapTimerTask(TouchImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.tapHandler.sendEmptyMessage(0);
    }

}
