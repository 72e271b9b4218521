package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpSelectorTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a surprise to the other side as a SIP message whose content is the surprise id, and
 * keeps the engine's local ids of the messages still waiting for their sent result.
 */
public class LeSurpriseManager {

    private static final String TAG = LeSurpriseManager.class.getSimpleName();

    /**
     * Only non-negative engine ids go in; every access is under the list's own lock.
     */
    private static final List<Integer> lst = new ArrayList<Integer>();

    public static void send(String id, String to, String tag, String type, Context ct) {
        VellaLixMsgSender sender = VellaLixMsgSender.ES_MSG_SENDER_ANY;
        // Call tags win over "P0040"; any other tag goes with the ANY sender.
        if (LeSpSelectorTool.isCall(tag)) {
            sender = VellaLixMsgSender.ES_MSG_SENDER_UI_CALL;
        } else if ("P0040".equals(tag)) {
            sender = VellaLixMsgSender.ES_MSG_SENDER_UI_DIALOG;
        }
        // A null type falls back to the normal message type.
        String mimeType = type == null ? LeSurpriseMainReceiver.MSG_TYPE_NORMAL : type;
        int msgId = SipServiceForPhone.getInstance().sendMessage(to, id, mimeType, sender);
        Log.d(TAG, "send: id=" + id + "; to=" + to + "; msgId=" + msgId);
        if (msgId < 0) {
            // The engine took no message, so no sent result will come: report the failure now.
            LeSpSelectorTool.sendSpResult(ct, Integer.toString(msgId), false, null, null, to, id);
        } else {
            synchronized (lst) {
                lst.add(msgId);
            }
        }
    }

    public static boolean isInLst(int msgId) {
        synchronized (lst) {
            return lst.contains(msgId);
        }
    }

    public static void pop(int msgId) {
        synchronized (lst) {
            // Integer.valueOf picks remove(Object), so the id itself is removed rather than the
            // entry at that index.
            lst.remove(Integer.valueOf(msgId));
        }
    }
}
