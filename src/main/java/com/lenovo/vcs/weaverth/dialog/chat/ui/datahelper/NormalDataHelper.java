/*
 * Sends and reconciles plain text chat messages. sendMsg wraps the message text and emoji title
 * into a two-part XML body, sends it through SipServiceForPhone with a text MIME type, and stores
 * the returned engine id on the message. updateStatus applies the server's reply, and makeInfo
 * builds a type-1 message from stored fields.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;

import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatXML;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.List;
import java.util.Map;

public class NormalDataHelper extends AbstractDataHelper {

    private static String TAG = "NormalDataHelper";
    
    public NormalDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    @Override
    public boolean sendMsg(LeChatInfo ci) {
        boolean result = true;
        // A null message is rejected with false before any status is touched.
        if (null == ci) {
            Log.e(TAG, "info null, cannot send.");
            result = false;
        } else {
            // begin to fill info
            ci.setMsgStatus(1);
            // The body holds a font element with the text followed by an emoj element whose XML is
            // the emoji title; LeChatTool.produceXml turns both into the sent payload.
            LeChatXML[] ciXmlModel = new LeChatXML[2];
            ciXmlModel[0] = new LeChatXML("font",
                    ci.getContent());
            ciXmlModel[1] = new LeChatXML();
            ciXmlModel[1].setRoottag("emoj");
            ciXmlModel[1].setXml(ci.getEmojTitle());
            String mineType = "text/html-fragment-1.0";
            // The inherited type field selects the MIME type: 1 adds the -bottle suffix, any other
            // value keeps the plain fragment type.
            if (type == 1) {
                mineType = "text/html-fragment-1.0-bottle";
            }
            int engineId = SipServiceForPhone.getInstance().sendMessage(ci.getTo(), LeChatTool.produceXml(ciXmlModel), mineType, VellaLixMsgSender.ES_MSG_SENDER_ANY);
            LeChatTool.logbugkongbai("send msgId:" + String.valueOf(engineId));
            // An engine id of 0 or -1 is treated as failure, setting status 3 and returning false;
            // any other value, e.g. 42, is stored as the string "42".
            if (0 == engineId || -1 == engineId) {
                Log.e(TAG, "engineId == 0 ! what happened!");
                ci.setMsgStatus(3);
                result = false;
            } else {
                ci.setEngineId(String.valueOf(engineId));
            }
            Log.d(TAG, "engineId:" + engineId);
        }
        return result;
    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        return true;
    }

    @Override
    public boolean updateStatus(LeChatInfo newInfo, LeChatInfo oldInfo) {
        boolean result = true;
        if (newInfo.isFailed()) {
            result = false;
        }
        if (result) {
            // Success sets status 2 and copies the server id and time; failure sets status 3, the
            // same value sendMsg uses when the engine refuses the message.
            oldInfo.setMsgStatus(2);
            oldInfo.setServerid(newInfo.getServerid());
            oldInfo.setMsgtime(newInfo.getMsgtime());
        } else {
            oldInfo.setMsgStatus(3);
        }
        return result;
    }

    public static LeChatInfo makeInfo(String jid,String rid,String content,String engineId,long msgTime,boolean isOpposing, String serverid) {
        LeChatInfo info = new LeChatInfo(1, jid, rid, msgTime);
        info.setMsgStatus(0);
        info.setContent(content);
        info.setEngineId(engineId);
        info.setOpposing(isOpposing);
        info.setServerid(serverid);
        return info;
    }
}
