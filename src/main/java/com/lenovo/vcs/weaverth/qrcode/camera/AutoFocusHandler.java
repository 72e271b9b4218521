/*
 * Forwards a camera auto-focus result to a registered Handler as a one-time delayed message.
 * setHandler arms it, and each callback clears the handler, so later callbacks are only logged
 * until it is armed again.
 */
package com.lenovo.vcs.weaverth.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageWhat;

    void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The success flag travels as the message's obj, boxed as a Boolean.
            Message message = handler.obtainMessage(messageWhat, success);
            // Deliver the result after a delay; the handler is used only once.
            handler.sendMessageDelayed(message, 1500L);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
