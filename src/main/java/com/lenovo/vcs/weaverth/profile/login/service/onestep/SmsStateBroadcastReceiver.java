/*
 * Turns the platform's sent and delivered broadcasts for the one-step login SMS into calls on
 * OneStepLogin, which passes them on to its listener. The request id comes from the smsId extra
 * and defaults to 0 when absent. The outcome comes from the broadcast result code.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class SmsStateBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Checked for null before each dispatch, so a receiver built with null ignores every
	 * broadcast.
	 */
	private OneStepLogin listener;
	
	public SmsStateBroadcastReceiver(OneStepLogin listener) {
		this.listener = listener;
	}
	
	private void dispatchSent(boolean success, long id) {
        if (listener != null) {
        	listener.notifySent(success, id);
        }
    }

	private void dispatchDelivered(boolean success, long id) {
        if (listener != null) {
        	listener.notifyDelivered(success, id);
        }
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("SMS_SENT_ACTION")){
			try {
				// Only RESULT_OK maps to success. The three listed error codes map to failure, and
				// any other result code is not dispatched at all.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					dispatchSent(true, intent.getLongExtra("smsId", 0));
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					dispatchSent(false, intent.getLongExtra("smsId", 0));
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					dispatchSent(false, intent.getLongExtra("smsId", 0));
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					dispatchSent(false, intent.getLongExtra("smsId", 0));
					break;
				}
			} catch (RuntimeException ex) {
				Logger2.info(OneStepLogin.TAG, "Sms sent exception !" , ex);
			}
		} else if(intent.getAction().equals("SMS_DELIVERY_ACTION")){
			try {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					dispatchDelivered(true, intent.getLongExtra("smsId", 0));
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					dispatchDelivered(false, intent.getLongExtra("smsId", 0));
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					dispatchDelivered(false, intent.getLongExtra("smsId", 0));
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					dispatchDelivered(false, intent.getLongExtra("smsId", 0));
					break;
				}
			} catch (RuntimeException ex) {
				Logger2.info(OneStepLogin.TAG, "Sms delivery exception !" , ex);
			}
		}
	}

}
