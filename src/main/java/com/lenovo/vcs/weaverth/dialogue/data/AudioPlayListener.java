/*
 * Handles the end of a request that fetches a chat audio message for playback. On success it
 * stores the downloaded file's local URL on the message, sets status 4 and the played flag, starts
 * playback through the shared audio manager with the manager's earpiece setting, and saves the
 * message. On failure it only sets status 6 in memory. Either way it then posts a type 9 event
 * carrying the message.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

class AudioPlayListener implements YouyueRequestListener {
    final ChatDataManager manager;
    final LeChatInfo info;
    AudioPlayListener(ChatDataManager manager, LeChatInfo info) {
        this.manager = manager;
        this.info = info;
    }
    @Override
    public void onRequestFinshed(IYouyuerequest youyuerequest) {
        if (youyuerequest.isSuccess()) {
            AudioModel audioModel = (AudioModel) youyuerequest.getmResponse();
            info.setStoredURL(audioModel.getLocal_url());
            info.setMsgStatus(4);
            info.setIsPlay(1);
            AudioManager2.getInstance(manager.context).stopAndPlay(audioModel, manager.isEarpieceMode());
            // Only the success path is persisted; the failure status 6 reaches listeners through
            // the event but is not written through chatDao here.
            manager.chatDao.update(info);
        } else {
            info.setMsgStatus(6);
        }

        manager.postNotify(ChatDataEvent.create(9, info.getmUserId(), info.getOwnerId()).setChatInfo(info));
    }
}
