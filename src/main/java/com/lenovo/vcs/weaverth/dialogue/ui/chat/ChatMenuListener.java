/*
 * Callback contract for showing a message's menu and copying it.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;

public interface ChatMenuListener {
    void showMenu(LeChatInfo info);
    void copyMessage(LeChatInfo info);
}
