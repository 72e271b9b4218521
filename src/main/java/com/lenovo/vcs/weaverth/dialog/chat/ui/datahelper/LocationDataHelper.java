/*
 * Handles outgoing location messages, which travel as a picture upload: sendMsg packs the stored
 * image path, size, recipient, ratio and the text content into a PicFileInfo of type 5, watches
 * progress through a listener that updates the same LeChatInfo and refreshes the view, and starts
 * MediaControl.uploadPic. updateStatus merges the server's reply into the local message, and
 * makeInfo rebuilds a type-17 message, including its content and size, from stored fields.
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

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class LocationDataHelper extends AbstractDataHelper {
    private static String TAG = "LocationDataHelper";

    public LocationDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    @Override
    public boolean sendMsg(LeChatInfo info) {
        PicFileInfo vfiupload = new PicFileInfo(info.getImageStoreURL(), info.getSize(), info.getTo());
        vfiupload.setRatio(info.getRation());
        try {
            // Encoding to UTF-8 and decoding back gives an equal string for well-formed text, and
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; a null content throws before reaching it.
            vfiupload.setMessage(new String(info.getContent().getBytes("UTF-8"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        vfiupload.setType(5);

        final LeChatInfo infoupload = info;
        vfiupload.registerUiListener(new IFileStateListener() {
            @Override
            public void handleFinish(String friend, String path, String failetReason) {
                Log.w(TAG, "handleFinish uploadLocation");
            }

            @Override
            public void fileState(String friend, String path, int percentage) {
                Log.w(TAG, "uploadLocation fileState percentage:" + percentage);
                // Same mapping as the other uploads: 2 to 99 becomes the rate, 100 and up is shown
                // as 99 with media status back to 0, and 0 or 1 changes nothing; the view is
                // refreshed in every case when a view helper exists.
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
        // Status 1 is set before uploadPic, so any progress callback during the upload finds it
        // set and can reset it to 0 at completion.
        info.setMediaStatus(1);
        control.uploadPic(vfiupload, false, info);
        return true;

    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        // Nothing is done on receipt; true is returned without touching the message.
        return true;
    }

    @Override
    public boolean updateStatus(LeChatInfo newInfo, LeChatInfo oldInfo) {
        boolean result = true;
        // On failure only the status changes, to 4; on success status becomes 0 and the server id,
        // image network URL and, when the reply has one, the message time are copied over.
        if (newInfo.isFailed()) {
            result = false;
        }
        if (result) {
            oldInfo.setMsgStatus(0);
            oldInfo.setServerid(newInfo.getServerid());
            oldInfo.setImageNetURL(newInfo.getImageNetURL());
            Long createAt = newInfo.getMsgtime();
            if (createAt != null) {
                oldInfo.setMsgtime(createAt);
            }
        } else {
            oldInfo.setMsgStatus(4);
        }
        return result;
    }


    public static LeChatInfo makeInfo(String jid,String rid,String imageUrl,long size,String ration,String content,String engineId,long msgTime,boolean isOpposing) {
        LeChatInfo info = new LeChatInfo(17, jid, rid,
                msgTime);
        info.setMsgStatus(0);
        // This text is what sendMsg later attaches to the upload as its message.
        info.setContent(content);
        info.setEngineId(engineId);
        info.setOpposing(isOpposing);
        info.setImageStoreURL(imageUrl);
        info.setSize(size);
        info.setRation(ration);
        return info;
    }
}
