/*
 * Routes chat messages between the network, the local database and listeners. getHelper picks one
 * DataHelper by message type, and sendInfo, receiveInfo and updateSendStatus call that helper,
 * insert into the LeChatDao store and post ChatDataEvent codes through ChatDataManager. A send
 * marks status 1 and appends the message to the recipient-keyed conversation map in
 * ChatDataManager. updateSendStatus later removes the matching entry from that map and stores the
 * final outcome.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import android.content.Context;

import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataEvent;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.dialogue.data.dao.LeChatDao;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatDbImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class LeChatInfoHelper
{
    /**
     * Created in the constructor; every insert and failed-row deletion in this class goes through
     * it.
     */
    protected LeChatDao store;
    protected Context context;
    /**
     * One instance of each helper, built once in the constructor and shared by all calls to
     * getHelper.
     */
    private DataHelper normalHelper;
    private DataHelper audioHelper;
    private DataHelper imageHelper;
    private DataHelper repostHelper;
    private DataHelper noOpHelper;

    /**
     * The record is inserted before event code 2 is posted, and postUpdateFailure does the same
     * with code 1.
     */
    private void postUpdateSuccess(LeChatInfo send)
    {
        ChatDataEvent event = null;
        this.store.insert(send);
        event = new ChatDataEvent(2, send.getFrom(), send.getTo());
        event.chatInfo = send;
        postEvent(event);
    }

    private void postUpdateFailure(LeChatInfo send)
    {
        ChatDataEvent event = null;
        this.store.insert(send);
        event = new ChatDataEvent(1, send.getFrom(), send.getTo());
        event.chatInfo = send;
        postEvent(event);
    }

    public LeChatInfoHelper()
    {
        this.store = new LeChatDbImpl();

        this.context = YouyueApplication.getContext();

        this.normalHelper = new NormalDataHelper();
        this.audioHelper = new AudioDataHelper();
        this.imageHelper = new ImageDataHelper();
        this.repostHelper = new RepostDataHelper();
        this.noOpHelper = new NoOpDataHelper();
    }

    /**
     * Types 30 to 34 share the repost helper, and any unlisted type gets the no-op helper, whose
     * methods all return true. For example, type 32 yields repostHelper and type 3 yields
     * noOpHelper.
     */
    public DataHelper getHelper(int infoType)
    {
        DataHelper helper = null;
        switch (infoType)
        {
        case 2:
            helper = this.imageHelper;
            break;
        case 1:
            helper = this.normalHelper;
            break;
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
            helper = this.repostHelper;
            break;
        case 4:
            helper = this.audioHelper;
            break;
        default:
            helper = this.noOpHelper;
        }

        return helper;
    }

    /**
     * Applies a send's final outcome. The matching entry is dropped from the in-memory
     * conversation, and the type's helper both decides success and may write status onto that old
     * entry.
     */
    public void updateSendStatus(LeChatInfo info)
    {
        Logger.log("LeChatInfoHelper", "updateSendStatus info:" + info);
        if (info == null) {
            return;
        }

        // Conversations are keyed by the recipient; a missing list or no match leaves oldInfo
        // null, which checkSendResult receives as is.
        List<LeChatInfo> list = ChatDataManager.getInstance().getConversationMap().get(info.getTo());

        LeChatInfo oldInfo = list == null ? null : ChatInfoConverter.findMatchingInfo(list, info);

        if (list != null) {
            list.remove(oldInfo);
        }

        Logger.log("LeChatInfoHelper", "updateSendResult:" + info + ", old info:" + oldInfo);
        DataHelper helper = getHelper(info.getType());
        boolean isSucess = helper.checkSendResult(info, oldInfo);

        if (isSucess) {
            postUpdateSuccess(info);
            // A stored failed copy is deleted only when the uuid was pending or the message is
            // flagged as a resend; the uuid also leaves the pending map.
            if ((ChatDataManager.getInstance().getPendingUuids().containsKey(info.getUuid())) || (info.isReSend()))
            {
                ChatDataManager.getInstance().getPendingUuids().remove(info.getUuid());
                this.store.deleteFailed(info);
            }
        } else {
            postUpdateFailure(info);
        }
    }

    /**
     * Status 1 is set before the helper runs. A false from send stores the message and posts code
     * 1, and true appends it to the recipient's conversation and posts code 0. Text returns false
     * for a null or -1 id, while audio, image and repost always return true at this point.
     */
    public void sendInfo(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
        Logger.log("LeChatInfoHelper", "sendInfo info:" + info);
        info.setMsgStatus(1);
        DataHelper helper = getHelper(info.getType());
        boolean isSucess = helper.send(info, callback);

        if (!isSucess) {
            postUpdateFailure(info);
        } else {
            appendToConversation(info);

            ChatDataEvent event = new ChatDataEvent(0, info.getFrom(), info.getTo());
            event.chatInfo = info;
            postEvent(event);
        }
    }

    /**
     * Always inserts; only a new message posts code 4, with the peer id as from and the owner id
     * as to.
     */
    public void addStoredInfo(LeChatInfo info, boolean isNewMessage)
    {
        Logger.log("LeChatInfoHelper", "addStoreInLst info" + info.toString());

        this.store.insert(info);
        if (isNewMessage) {
            ChatDataEvent event = null;

            event = new ChatDataEvent(4, info.getmUserId(), info.getOwnerId());

            event.chatInfo = info;
            postEvent(event);
        }
    }

    protected void postEvent(ChatDataEvent event) {
        ChatDataManager.getInstance().postEvent(event);
    }

    /**
     * A received message is inserted only when prepare returns true and posted as code 5 only when
     * that insert succeeds. Audio's prepare returns false, so its download callback stores the
     * record instead.
     */
    public void receiveInfo(LeChatInfo info)
    {
        Logger.log("LeChatInfoHelper", "recvInfo info:" + info);
        DataHelper helper = getHelper(info.getType());
        boolean pass = helper.prepare(info);
        if (pass) {
            boolean isSucess = this.store.insert(info);

            if (isSucess) {
                ChatDataEvent event = new ChatDataEvent(5, info.getmUserId(), info.getOwnerId());

                event.chatInfo = info;
                postEvent(event);
            }
        }
    }

    /**
     * Keyed by recipient, like the lookup in updateSendStatus; the first message for a recipient
     * creates the list.
     */
    protected void appendToConversation(LeChatInfo info) {
        String owner = info.getTo();
        List<LeChatInfo> oldList = ChatDataManager.getInstance().getConversationMap().get(owner);
        if (oldList == null) {
            oldList = new ArrayList<LeChatInfo>();
            oldList.add(info);
            ChatDataManager.getInstance().getConversationMap().put(owner, oldList);
        } else {
            ChatDataManager.getInstance().getConversationMap().get(owner).add(info);
        }
    }
}
