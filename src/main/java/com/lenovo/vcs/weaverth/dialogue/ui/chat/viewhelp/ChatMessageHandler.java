/*
 * A handler that re-enables games on a group chat view when it receives message code 1. The view
 * is held weakly, so pending messages do not keep it alive, and nothing happens once the view is
 * gone.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ChatMessageHandler extends Handler {

	private WeakReference<LeGroupChatView> viewRef;
    
    public ChatMessageHandler(LeGroupChatView view){
    	viewRef = new WeakReference<LeGroupChatView>(view);
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        // The normal callback and handleMessage routing runs first, and the switch below runs
        // after it.
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 1:
            if (viewRef.get()!=null) {
                viewRef.get().setGameEnabled(true);
            }
            break;
        default:
            break;
        }
    }
}
