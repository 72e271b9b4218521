/*
 * Updates the SMS-code button of a LoginPrizeBindActivity on each message, reading the activity's
 * countDownSeconds field. While that count is zero or more, the button shows the remaining
 * seconds. Once it goes negative, the handler cancels and clears the activity's timer and
 * re-enables the button and the phone input.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.os.Handler;
import android.os.Message;

import com.lenovo.vcs.weaverhelper.R;

import java.lang.ref.WeakReference;

class CountDownHandler extends Handler {

    private WeakReference<LoginPrizeBindActivity> activityRef;

    public CountDownHandler(LoginPrizeBindActivity activity) {
        activityRef = new WeakReference<LoginPrizeBindActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        LoginPrizeBindActivity activity = activityRef.get();
        // The handler holds the activity only weakly, so an activity that has already been
        // collected simply drops the message.
        if (activity == null) {
            return;
        }

        if (activity.countDownSeconds >= 0) {
            String str = activity.getString(R.string.prize_smscode_count_down, String.valueOf(activity.countDownSeconds));
            activity.smsCodeButton.setText(str);
        } else {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.smsCodeButton.setText(activity.getString(R.string.prize_get_smscode));
            activity.smsCodeButton.setEnabled(true);
            activity.phoneNumberInput.setEnabled(true);
        }

    }
}
