/*
 * Serves record-type messages, which are only built locally: the send, receive and update hooks do
 * no work, with sendMsg returning true and the other two false, and makeInfo creates a message of
 * the caller-given type with its duration and direction.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;

import java.util.List;
import java.util.Map;

public class RecordDataHelper extends AbstractDataHelper {

    public RecordDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    @Override
    public boolean sendMsg(LeChatInfo info) {
        return true;
    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        return false;
    }

    @Override
    public boolean updateStatus(LeChatInfo newInfo, LeChatInfo oldInfo) {
        return false;
    }


    public static LeChatInfo makeInfo(int type,String jid,String rid,int length,String serverId,long msgTime,boolean isOpposing) {
        LeChatInfo info = new LeChatInfo(type, jid, rid,
                msgTime);
        info.setMsgStatus(0);
        info.setTimeLen(length);
        info.setOpposing(isOpposing);
        // A null or empty server id is skipped, so the message keeps whatever server id LeChatInfo
        // starts with.
        if (serverId != null && !serverId.isEmpty()) {
            info.setServerid(serverId);
        }
        return info;
    }

}
