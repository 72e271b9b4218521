/*
 * Handles outgoing image chat messages: sendMsg wraps the message's local image path, size and
 * recipient into a PicFileInfo of type 3, registers a progress listener that writes the upload
 * rate back into the same LeChatInfo and asks LeChatViewHelper to redraw it, then hands the file
 * to MediaControl.uploadPic. updateStatus folds the server's reply into the locally held message,
 * and makeInfo builds a type-15 message from stored fields.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vcs.weaverth.media.op.MediaControl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.model.PicFileInfo;

import java.util.List;
import java.util.Map;

public class ImageDataHelper extends AbstractDataHelper {

    public static final String TAG = "ImageDataHelper";
    
    public ImageDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    @Override
    public boolean sendMsg(LeChatInfo info) {
        PicFileInfo vfiupload = new PicFileInfo(info.getImageStoreURL(), info.getSize(), info.getTo());
        vfiupload.setRatio(info.getRation());
        vfiupload.setType(3);

        // The listener may fire after sendMsg has returned, and it updates this same message
        // object, which is the one passed to updateRateOnMainThread.
        final LeChatInfo infoupload = info;
        vfiupload.registerUiListener(new IFileStateListener() {

            @Override
            public void handleFinish(String friend, String path, String failetReason) {
                Log.w(TAG, "handleFinish uploadimage");  
            }

            @Override
            public void fileState(String friend, String path, int percentage) {
                Log.w(TAG, "uploadimage fileState percentage:" + percentage);
                // Progress of 0 or 1 leaves the rate untouched; 2 to 99 is stored as given (50
                // gives rate 50); 100 or more is held at 99 and media status goes back to 0, so
                // the rate never reaches 100 here.
                if (percentage > 1 && percentage < 100) {
                    infoupload.setMediaRate(percentage);
                } else if (percentage >= 100) {
                    infoupload.setMediaRate(99);
                    infoupload.setMediaStatus(0);
                }
                LeChatViewHelper ch = LeChatViewHelper.getInstance();
                if (ch != null) {
                    ch.updateRateOnMainThread(infoupload);
                }
            }
        });
        MediaControl control = new MediaControl(ctx);
        // Status 1 is set before uploadPic starts, so a callback reporting 100 during the upload
        // can reset it to 0.
        info.setMediaStatus(1);
        control.uploadPic(vfiupload, false, info);
        return true;
    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        // Image messages get no handling on receipt; false is returned.
        return false;
    }

    @Override
    public boolean updateStatus(LeChatInfo newInfo, LeChatInfo oldInfo) {
        boolean result = true;
        // A failed reply changes only the status, to 4; success sets status 0 and copies the
        // server id and image network URL from the reply.
        if (newInfo.isFailed()) {
            result = false;
        }
        if (result) {
            oldInfo.setMsgStatus(0);
            oldInfo.setServerid(newInfo.getServerid());
            oldInfo.setImageNetURL(newInfo.getImageNetURL());
            Long createAt=newInfo.getMsgtime();
            // The time is copied only when the reply carries one, so a null time keeps the local
            // timestamp.
            if(createAt!=null){
                oldInfo.setMsgtime(createAt);
            }
        } else {
            oldInfo.setMsgStatus(4);
        }
        return result;
    }


    public static LeChatInfo makeInfo(String jid,String rid,String storedUrl,String imageNetUrl,long size,String ration,String serverId,long msgTime,boolean isOpposing) {
        LeChatInfo info = new LeChatInfo(15, jid, rid,
                msgTime);
        info.setMsgStatus(0);
        info.setImageStoreURL(storedUrl);
        info.setImageNetURL(imageNetUrl);
        info.setServerid(serverId);
        info.setOpposing(isOpposing);
        info.setRation(ration);
        return info;
    }
}
