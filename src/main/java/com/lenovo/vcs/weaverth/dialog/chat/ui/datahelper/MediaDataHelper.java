/*
 * Handles outgoing video messages: sendMsg derives the file name from the stored video path, fills
 * a VideoFileInfo with the first-frame image, size, duration, angle, ratio, server URLs and a spec
 * number parsed from the message content, and starts MediaControl.upload. A registered listener
 * turns upload percentages into the message's media rate and asks LeChatViewHelper to refresh it.
 * updateStatus merges the server reply, including the video network URL, into the local message,
 * and makeInfo rebuilds a type-3 message whose content holds the id that sendMsg later parses.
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
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.List;
import java.util.Map;

public class MediaDataHelper extends AbstractDataHelper {

    private static String TAG = "MediaDataHelper";

    public MediaDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable) {
        super(ctx, map, mcs, observable);
    }

    @Override
    public boolean sendMsg(LeChatInfo info) {
        // Media status is set before any parsing below, so it stays 1 even if a later step throws.
        info.setMediaStatus(1);
        // The last path segment is taken and its final three characters dropped, e.g.
        // /sdcard/video/clip.vm gives clip; only the length of .vm is removed, the suffix itself
        // is not checked, and a segment shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String[] temp = info.getStoredURL().split("/");
        String nameStr = temp[temp.length - 1];
        int len = ".vm".length();

        // file name without the .vm extension
        String name = nameStr.substring(0, nameStr.length() - len);
        VideoFileInfo vfiupload = new VideoFileInfo("", name, info.getTo());
        vfiupload.setFirstFrameLocalUrl(info.getImageStoreURL());
        vfiupload.setType(1);
        vfiupload.setTotalSize(info.getSize());
        vfiupload.setTime(info.getTimeLen());
        vfiupload.setAngle(info.getOriention());
        vfiupload.setRatio(info.getRation());
        vfiupload.setServerFirstFrameUrl(info.getImageNetURL());
        vfiupload.setServerUrl(info.getNetURL());
        // Content must hold a decimal integer, as makeInfo stores from its id argument; anything
        // else, including null, throws NumberFormatException and the upload never starts.
        vfiupload.setSpec(Integer.valueOf(info.getContent()));

        final LeChatInfo infoupload = info;
        vfiupload.registerUiListener(new IFileStateListener() {
            @Override
            public void handleFinish(String friend, String path, String failetReason) {
                Log.w(TAG, "handleFinish uploadMedia");
                // The failure reason is only logged when present; the message status is not
                // changed here.
                if (failetReason != null) {
                    Log.w(TAG, "handleFinish uploadMedia reason:" + failetReason);
                }
            }

            @Override
            public void fileState(String friend, String path, int percentage) {
                Log.w(TAG, "uploadMedia fileState percentage:" + percentage);
                // A report of 100 or more shows 99 and resets media status to 0, 2 to 99 is stored
                // as the rate, and 0 or 1 changes nothing but still refreshes the view.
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
        control.upload(vfiupload, false, info);
        return true;
    }

    @Override
    public boolean receiveMsg(LeChatInfo info) {
        return true;
    }

    @Override
    public boolean updateStatus(LeChatInfo newInfo, LeChatInfo oldInfo) {
        boolean result = true;
        // Success also copies the video network URL alongside the first-frame image URL and the
        // server id; failure only sets status 4.
        if (newInfo.isFailed()) {
            result = false;
        }
        if (result) {
            oldInfo.setMsgStatus(0);
            oldInfo.setServerid(newInfo.getServerid());
            oldInfo.setImageNetURL(newInfo.getImageNetURL());
            oldInfo.setNetURL(newInfo.getNetURL());
            Long createAt = newInfo.getMsgtime();
            if (createAt != null) {
                oldInfo.setMsgtime(createAt);
            }
        } else {
            oldInfo.setMsgStatus(4);
        }
        return result;
    }

    public static LeChatInfo makeInfo(String jid, String rid, String storeUrl, String netUrl, String imageStoreUrl, String imageNetUrl, String id, long size,
            int length, String serverId, long msgTime, int oriention, boolean isOpposing) {
        LeChatInfo info = new LeChatInfo(3, jid, rid, msgTime);
        info.setMsgStatus(0);
        info.setStoredURL(storeUrl);
        info.setNetURL(netUrl);
        info.setImageStoreURL(imageStoreUrl);
        info.setImageNetURL(imageNetUrl);
        // The id is kept in content, which sendMsg parses as the upload's spec number.
        info.setContent(id);
        info.setServerid(serverId);
        info.setOpposing(isOpposing);
        info.setTimeLen(length);
        info.setSize(size);
        info.setOriention(oriention);
        return info;
    }

}
