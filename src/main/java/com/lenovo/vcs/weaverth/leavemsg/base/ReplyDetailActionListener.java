/*
 * Callback that opens the reply keyboard for a given message reply.
 */
package com.lenovo.vcs.weaverth.leavemsg.base;

import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;

public interface ReplyDetailActionListener {
    void showShoftInput(LeaveMsgReply msgReply);
}
