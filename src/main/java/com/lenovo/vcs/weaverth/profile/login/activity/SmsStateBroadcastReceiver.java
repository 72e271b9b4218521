/*
 * Turns the results of sent and delivered SMS broadcasts into callbacks on the listener passed at
 * construction. For each of the two handled actions, the broadcast result code is mapped to a
 * success flag and passed, with the "smsId" extra (0 when absent), to onSmsSent or onSmsDelivered.
 * Result codes outside the four handled cases produce no callback. A RuntimeException from either
 * path is logged instead of propagating out of onReceive.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.lenovo.vctl.weaverth.common.log.ExceptionLogger;

public class SmsStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * May be null; the notify helpers then drop the result silently.
     */
    private SmsResultListener listener;

    public SmsStateBroadcastReceiver(SmsResultListener listener) {
        this.listener = listener;
    }

    private void notifySent(boolean isSuc, long smsId) {
        if (listener != null) {
            listener.onSmsSent(isSuc, smsId);
        }
    }

    private void notifyDelivered(boolean isSuc, long smsId) {
        if (listener != null) {
            listener.onSmsDelivered(isSuc, smsId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two action strings "SMS_SENT_ACTION" and "SMS_DELIVERY_ACTION" are handled; any
        // other action falls through without effect.
        if (intent.getAction().equals("SMS_SENT_ACTION")) {
            try {
                // getResultCode gives the code set for this broadcast. RESULT_OK reports success,
                // and each of the three listed SmsManager errors reports failure. For example,
                // RESULT_ERROR_RADIO_OFF with smsId 7 calls onSmsSent(false, 7).
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        notifySent(true, intent.getLongExtra("smsId", 0));
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        notifySent(false, intent.getLongExtra("smsId", 0));
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        notifySent(false, intent.getLongExtra("smsId", 0));
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        notifySent(false, intent.getLongExtra("smsId", 0));
                        break;
                }
            } catch (RuntimeException ex) {
                ExceptionLogger.log(SmsResultListener.TAG, "Sms sent exception !", ex);
            }

        } else if (intent.getAction().equals("SMS_DELIVERY_ACTION")) {
            try {

                // Same mapping as the sent branch, but it reports through onSmsDelivered.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        notifyDelivered(true, intent.getLongExtra("smsId", 0));
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        notifyDelivered(false, intent.getLongExtra("smsId", 0));
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        notifyDelivered(false, intent.getLongExtra("smsId", 0));
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        notifyDelivered(false, intent.getLongExtra("smsId", 0));
                        break;
                }
            } catch (RuntimeException ex) {
                ExceptionLogger.log(SmsResultListener.TAG, "Sms delivery exception !", ex);
            }
        }
    }

}
