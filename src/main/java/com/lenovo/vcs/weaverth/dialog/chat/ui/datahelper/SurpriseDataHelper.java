/*
 * Handles outgoing surprise chat messages on top of AbstractDataHelper. sendMsg passes the content
 * to LeStageFactory, choosing a MIME type from the inherited type field, and then queues the
 * message. updateSpSendingStatus later fills that pending message with engine and address details
 * and adds it to the list, unless it is being resent. updateStatus copies the server id and time
 * on success and sets status 2, or sets status 3 on failure. makeInfo builds such a message from
 * stored fields with type code 14.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.MessageCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStageFactory;

import java.util.List;
import java.util.Map;

public class SurpriseDataHelper extends AbstractDataHelper {
    public SurpriseDataHelper(
            Context ctx,
            Map<String, List<LeChatInfo>> mapMsgResending,
            MessageCacheService cacheService,
            LeChatObservable leChatObservable) {
        super(ctx, mapMsgResending, cacheService, leChatObservable);
    }

    @Override
    public boolean sendMsg(LeChatInfo m) {
        // type 0 selects "text/x-surprise"; any other value selects "text/x-surprise-bottle".
        LeStageFactory.getInstance().sendSurprise(
                ctx,
                m.getContent(),
                m.getTo(),
                "P0040",
                type == 0 ? "text/x-surprise"
                        : "text/x-surprise-bottle");

        // Queued after the send call; updateSpSendingStatus later fills the entry returned by
        // getSpSending.
        addSpSendingQueue(m);
        return true;
    }

    @Override
    public boolean receiveMsg(LeChatInfo m) {
        // Incoming messages are accepted as they are, with no processing.
        return true;
    }

    @Override
    public boolean updateStatus(LeChatInfo result, LeChatInfo m) {
        // Success is simply the inverse of result.isFailed(). Only on success are the server id
        // and time taken from the result.
        boolean succ = result.isFailed() ? false : true;
        if (succ) {
            m.setMsgStatus(2);
            m.setServerid(result.getServerid());
            m.setMsgtime(result.getMsgtime());
        }
        else {
            m.setMsgStatus(3);
        }
        return succ;
    }

    public void updateSpSendingStatus(String engineId, String to, String from,
            String content) {
        LeChatInfo sp = getSpSending();
        sp.setEngineId(engineId);
        sp.setFrom(from);
        sp.setTo(to);
        sp.setContent(content);

        // Messages that are being resent are already in the list
        if (!mapMsgResending.containsKey(sp.getUuid())) {
            this.addInLst(sp);
        }

    }

    public static LeChatInfo makeInfo(String from, String to, String content, String engineId,
            long msgTime, boolean isOpposing, int msgStatus, String serverid) {
        LeChatInfo m = new LeChatInfo(14, from, to, msgTime);
        m.setMsgStatus(msgStatus);
        m.setContent(content);
        // engineId is stored even when null or empty. serverid, in contrast, is set only when
        // non-empty and otherwise keeps the constructor default.
        m.setEngineId(engineId);
        m.setOpposing(isOpposing);
        if (engineId != null && !engineId.isEmpty()) {
            m.setEngineId(engineId);
        }
        if (serverid != null && !serverid.isEmpty()) {
            m.setServerid(serverid);
        }
        return m;
    }

}
