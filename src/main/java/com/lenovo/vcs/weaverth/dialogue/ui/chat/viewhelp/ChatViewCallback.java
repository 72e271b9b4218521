/*
 * Callbacks a chat view uses to deliver a chat message, report a named event, and obtain the chat
 * entry.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;

public interface ChatViewCallback {
    void onChatInfo(LeChatInfo info);
    void onChatEvent(String event);
    LeChatEntry getChatEntry();
}
