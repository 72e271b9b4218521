/*
 * Runs on the Looper of the thread that creates it. It stops the result activity's prepare
 * animation when a refreshWhat message arrives and ignores other codes. The activity is held
 * weakly so queued messages do not keep it alive.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ResultHandler extends Handler {
    private WeakReference<QuizResultActivity> activityRef;

    public ResultHandler(QuizResultActivity activity) {
        super();
        activityRef = new WeakReference<QuizResultActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == QuizResultActivity.refreshWhat) {
            activityRef.get().stopPrepareAnimation();

        }
    }
}
