/*
 * Runnable that copies the call-state string resource mCallStateTextId into both the call state
 * text view and the calling process text view.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

class InCallActivity$32 implements Runnable {
    final InCallActivity activity;

    InCallActivity$32(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        // Zero means no state text has been set, so both views keep their current text.
        if (this.activity.mCallStateTextId != 0) {
            // setText(int) treats the value as a string resource id, not as a number to display.
            this.activity.mViewCallStateText.setText(this.activity.mCallStateTextId);
            this.activity.mViewCallingProcessText.setText(this.activity.mCallStateTextId);
        }
    }
}
