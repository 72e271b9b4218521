/*
 * Posted to the main looper by update(), so that updatePraiseCount reads the observer's data and
 * changes views on the UI thread.
 */
package com.lenovo.vcs.weaverth.babyshow.praise;

class BabyPraiseActivityII$9 implements Runnable {
    final BabyPraiseActivityII activity;
    final Object data;

    BabyPraiseActivityII$9(BabyPraiseActivityII activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        activity.updatePraiseCount(data);
    }
}
