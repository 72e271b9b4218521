/*
 * Voice-message form of the data helper. Sending submits an UploadAudioOp for background upload,
 * and updateStatus applies the upload's outcome to the listed message as audio status 3 on success
 * or 5 on failure.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.UploadAudioOp;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;
import java.util.Map;

public class AudioDataHelper extends AbstractDataHelper {

    public static final String TAG = "AudioDataHelper";
    
    public AudioDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    /**
     * Sets audio status 1 and queues the upload. A true result means only that the op was
     * submitted; the upload's outcome arrives later through UploadAudioOp. A null info returns
     * false.
     */
    public boolean sendMsg(LeChatInfo info) {
        boolean result = false;
        if(info != null){
            info.setAudioStatus(1);
            String friendId = info.getTo();
            String url = info.getStoredURL();
            int length = info.getTimeLen();
            String id = info.getId();
            String uuid = info.getUuid();
            
            UploadAudioOp op = new UploadAudioOp(ctx, friendId, url ,length, id, uuid);
            ViewDealer.getVD().submit(op);
            result = true;
        }
        return result;
    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        return false;
    }

    @Override
    public boolean updateStatus(LeChatInfo newinfo, LeChatInfo oldinfo) {
        // Success is judged only by newinfo not being marked as failed.
        boolean result = !newinfo.isFailed();
        
        if(result){
            oldinfo.setAudioStatus(3);
            oldinfo.setServerid(newinfo.getServerid());
            oldinfo.setNetURL(newinfo.getNetURL());
            oldinfo.setIsRead(1);
        
            //time update
            Long createAt = newinfo.getMsgtime();
            // The local time is replaced by the reply's time only when the reply has one.
            if(createAt != null){
            oldinfo.setMsgtime(createAt);
            }
        }else{
            oldinfo.setAudioStatus(5);
            // The failed copy is stored here and the key returned for it is kept on the message.
            oldinfo.setPky(mcs.storeMsgFailed(oldinfo));
            oldinfo.setIsRead(1);
        }
        return result;
    }
    
    /**
     * Builds a message of kind 15 with message status 0 that carries the local and network image
     * urls, the server id, the direction and the ration.
     */
    public static LeChatInfo makeInfo(String from,String to,String localUrl,String netUrl,long size,String ration,String serverId,long msgTime,boolean isOpposing){
        
        LeChatInfo info = new LeChatInfo(15, from, to, msgTime);
        info.setMsgStatus(0);
        info.setImageStoreURL(localUrl);
        info.setImageNetURL(netUrl);
        info.setServerid(serverId);
        info.setOpposing(isOpposing);
        info.setRation(ration);
        
        return info;
    }
}
