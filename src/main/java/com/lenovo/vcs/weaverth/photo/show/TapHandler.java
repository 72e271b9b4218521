/*
 * Handles a timed tap on the thread whose looper the handler uses. Message 0 makes the
 * TouchImageView perform its click, call its clickListener, and ask its PhotoShowCallback to
 * close. A weak reference lets the view be garbage collected, so each step fetches it again and
 * skips the step if it has been cleared.
 */
package com.lenovo.vcs.weaverth.photo.show;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TapHandler extends Handler {
    private final WeakReference<TouchImageView> viewRef;
    
    TapHandler(TouchImageView view) {
        this.viewRef = new WeakReference<TouchImageView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if(viewRef.get() != null) {
                viewRef.get().performClick();
            }
            if(viewRef.get() != null && viewRef.get().clickListener != null) {
                viewRef.get().clickListener.onClick(viewRef.get());
            }
            if(viewRef.get() != null && viewRef.get().getListener() != null) {
                viewRef.get().getListener().onCloseRequested();
            }
            break;
        }
    }
}
