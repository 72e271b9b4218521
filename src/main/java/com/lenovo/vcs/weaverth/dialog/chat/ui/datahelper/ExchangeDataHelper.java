/*
 * Helper for exchange records, which are listed and stored without any network send. sendMsg
 * always reports success, so sendInLst always takes its success path. updateStatus always reports
 * failure, so any updateSendResult call for these records takes the failed branch.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.List;
import java.util.Map;

public class ExchangeDataHelper extends AbstractDataHelper {
    
    public ExchangeDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    public boolean sendMsg(LeChatInfo info) {
        boolean result = true;
        return result;
    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        return false;
    }

    @Override
    public boolean updateStatus(LeChatInfo newinfo, LeChatInfo oldinfo) {
        return false;
    }
    
    public static LeChatInfo makeExchangeInfo(String from,String to,boolean isOpposing,String tid,long msgTime,String localUrl,String netUrl,boolean isPlay){
    	// TAG resolves to AbstractDataHelper's constant, since this class declares none of its
    	// own.
    	Log.i(TAG, "makeCallRecord,serverId:"+tid+",contactId:"+to+", msgTime:"+msgTime);
    	
        // Sender and recipient start empty and are set right after. Each url is set only when its
        // argument is non-empty, so a null or empty argument leaves that field as the constructor
        // made it.
        LeChatInfo ci = new LeChatInfo(16,"","",msgTime);
        ci.setFrom(from);
        ci.setOpposing(isOpposing);
        ci.setTo(to);
        if(localUrl!=null&&!localUrl.isEmpty()){
            ci.setImageStoreURL(localUrl);
        }
        if(netUrl!=null&&!netUrl.isEmpty()){
            ci.setImageNetURL(netUrl);
        }
        ci.setServerid(tid);
        return ci;
    }
}
