package com.lenovo.vcs.weaverth.dialogue.data;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatDraft;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.dao.ChatSessionMarker;
import com.lenovo.vcs.weaverth.dialogue.data.dao.LeChatDao;
import com.lenovo.vcs.weaverth.dialogue.data.dao.RemoteChatApi;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatDbImpl;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatNetImpl;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.LeChatInfoHelper;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.ChatViewCallback;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;
import com.lenovo.vctl.weaverth.phone.event.EventNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Process-wide singleton that owns the chat dao and remote api and posts ChatDataEvent to
 * listeners.
 */
public class ChatDataManager extends EventNotifier {
    private static ChatDataManager instance = null;

    Context context = null;
    private ISettingsService settingsService;

    private Map<String, LeChatInfo> chatInfoMap = new Hashtable<String, LeChatInfo>();
    private Map<String, List<LeChatInfo>> conversationMap = new Hashtable<String, List<LeChatInfo>>();
    private Queue<LePhotoInfo> pendingPhotos = new LinkedList<LePhotoInfo>();
    
    private Map<String, Integer> unreadCounts = new Hashtable<String, Integer>();
    private Map<String, String> draftMap = new HashMap<String, String>();
    
    LeChatDao chatDao = null;
    private RemoteChatApi remoteApi = null;
    private ChatSessionMarker sessionMarker = null;
    
    private LeChatInfoHelper infoHelper = null;
    
    private int pendingCount = 0;

    /** Uuids of failed messages sent again; their failed rows go once the send succeeds. */
    private Map<String, String> pendingUuids = new Hashtable<String, String>();
    /** Chat screen state per conversation id, as the chat views report it. */
    private Map<String, Integer> chatStates = new Hashtable<String, Integer>();
    /** Relation state per contact id, as the relation ops report it. */
    private Map<String, Integer> relationStates = new Hashtable<String, Integer>();
    
    private ChatDataManager() {
        init();
    }

    public static synchronized ChatDataManager getInstance() {
        if (instance == null) {
            instance = new ChatDataManager();
        }
        return instance;
    }

    /**
     * Only source 2 (group chats) has a group unread counter; it is reset to 0 whatever count is
     * passed.
     */
    private void updateGroupUnread(int source, String id, int count) {
        switch (source) {
        case 2: {
            GroupInfo group = GroupControl.getInstance().getGroupInfo(id);
            if (group != null) {
                group.setUnreadMsgCount(0);
                GroupControl.getInstance().cacheGroup(group);
            }
            break;
        }
        }
    }

    private void onSessionChanged(String conId, int source) {

    }

    /**
     * Counts per contact id; the type 18 event and the group update are skipped when that chat is
     * already open on screen, though the count is still raised.
     */
    private void incrementUnread(LeChatInfo info) {
        String userId = info.getmUserId();
        String contactId = info.getOwnerId();
        int unreadCount = getUnreadCount(contactId);
        unreadCount += 1;
        unreadCounts.put(contactId, unreadCount);
        if (shouldNotify(userId, contactId)) {
        	postNotify(ChatDataEvent.create(18, userId, contactId).setUnreadCount(unreadCount));
            updateGroupUnread(info.getSource(), info.getOwnerId(), unreadCount);
        }
    }


    private void init() {
        context = YouyueApplication.getContext();
        settingsService = new SettingsServiceCacheImpl(context);
        remoteApi = new LeChatNetImpl();
        sessionMarker = new LeChatNetImpl();
        chatDao = new LeChatDbImpl();
        initHelpers();
    }
    
    private void initHelpers() {
        infoHelper = new LeChatInfoHelper();
    }

    public int getUnreadCount(String conId) {
        Integer obj = unreadCounts.get(conId);
        if (obj != null) {
            return obj.intValue();
        }
        return 0;
    }

    public void sendAlbumImage(Uri uri, String ownerId, String contactId, int source){
        new Thread(new AlbumImageTask(this, uri, ownerId, contactId, source)).start();
    }
    
    public void sendInfo(LeChatInfo info) {
        Logger.debug("LeChatManager", "sendInfo info:" + info);
        info.setMsgStatus(1);
        infoHelper.sendInfo(info, null);
        onSessionChanged(info.getOwnerId(), info.getSource());
    }
    
    public void sendInfoWithCallback(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
        Logger.debug("LeChatManager", "sendInfo callback info:" + info);
        info.setMsgStatus(1);
        infoHelper.sendInfo(info, callback);
        onSessionChanged(info.getOwnerId(), info.getSource());
    }
    
    public void storeInfo(LeChatInfo info, boolean isRightAudio, boolean isPlay){
        infoHelper.addStoredInfo(info, isPlay);
    }

    /**
     * Resets local counters before the server call so the UI clears at once; the dao rows are
     * marked read only in ReadStatusCallback.
     */
    public void markSessionRead(final String userId, int source) {
        pendingCount = 0;
        AccountTokenHelper tokenHelper = new AccountTokenHelper(context);
        AccountInfo info = tokenHelper.getCurrentAccount();
        if (info == null) {
            return;
        }
        
        clearDndNotifications();
        unreadCounts.put(userId, 0);
        remoteApi.markRemoteRead(userId, source, new ReadStatusCallback(this, info, userId));
        // Failure to clear the message list entry is logged and does not stop the unread event
        // below.
        try {
            MessageManager msg = MessageManager.getInstance(context);
            msg.deleteChat(userId);
        } catch(Exception e) {
            Logger.error("LeChatManager", "set All read failed");
        }
        postNotify(ChatDataEvent.create(18, info.getUserId(), userId).setUnreadCount(0));
        updateGroupUnread(source, userId, 0);
    }
    
    /**
     * 从服务器端得到最新的消息
     */
    public void loadServerMessages(String userId, int source, boolean isFirstEnter) {
        AccountTokenHelper tokenHelper = new AccountTokenHelper(context);
        AccountInfo info = tokenHelper.getCurrentAccount();
        if (userId == null || info == null) {
            return;
        }
        // 本地最新消息的serverId
        String serverId = chatDao.getLastServerId(userId, info.getUserId());
        // With no local serverId this is a first sync, so only the newest 20 are fetched;
        // otherwise up to 500 newer than the last local one.
        int count;
        if (serverId == null || TextUtils.isEmpty(serverId)) {
            count = 20;
        } else {
            count = 500;
        }
        
        remoteApi.fetchRemoteMsgs(serverId, userId, 1, source, count, new ChatListCallback(this, userId, serverId));
        
    }
    
    /**
     * 加载更多消息，本地没有从服务端取最新的消息
     * @param userId
     * @param lastInfo
     */
    public void loadMessages(String userId, LeChatInfo lastInfo, int source) {
        // A null lastInfo means page from the newest message.
        String serverId = lastInfo == null ? null : lastInfo.getServerid();
        loadPreviousByServerId(userId, serverId, source);
    }

    /**
     * Older messages before this server id: local pages first, else from the server.
     */
    public void loadPreviousByServerId(String userId, String serverId, int source) {
        if (userId == null) {
            return;
        }
        // Throws if there is no current account, unlike methods that check for null.
        List<LeChatInfo> results = chatDao.getOldMsgs(getCurrentAccount().getUserId(), userId, serverId, 20);
        // Local pages are used first; the server is asked only when the store holds no older
        // messages.
        if (results.size() == 0) {
            syncFromServer(userId, serverId, source);
        } else {
            postNotify(ChatDataEvent.create(16,
                    getCurrentAccount().getUserId(), userId).setServerId(serverId).setChatInfos(results).setMode(1));
        
            // A non-empty local page always reports hasMore true, even if it held fewer than 20;
            // the next empty page falls through to the server.
            postNotify(ChatDataEvent.create(11, getCurrentAccount().getUserId(), userId).setHasMore(true));
        }
    }
    
    /**
     * 从服务器得到所有更多消息
     */
    public void syncFromServer(final String userId, final String serverId, final int source) {
        if (userId == null) {
            return;
        }
        remoteApi.fetchRemoteMsgs(serverId, userId, 0, source, 20, new HistoryLoadCallback(this, userId, serverId));
        
    }
    public void setEarpieceMode(boolean isEarpieceMode) {
        try {
            settingsService.setEarpieceMode(isEarpieceMode);
        } catch (Exception e) {
            Logger.warn("LeChatManager", "setEarMode ERROR e:" + e.toString());
            e.printStackTrace();
        }
    }
    public boolean saveDraft(String contactId, ChatDraft draft) {
        AccountInfo info = getCurrentAccount();
        if (contactId == null || draft == null) {
            return false;
        }
        if (info == null) {
            return false;
        }
        chatDao.saveSession(info.getUserId(), contactId, draft);
        
        return true;
    }


    /**
     * Returns false only when the top activity is the chat screen for this exact contact and user
     * pair.
     */
    public boolean shouldNotify(String userId, String contactId) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // The chat screen (LeChatActivity) is the activity that reports its chat entry.
        if (activity instanceof ChatViewCallback) {
            LeChatEntry entry = ((ChatViewCallback)activity).getChatEntry();
            if (contactId.equals(entry.getPhone()) && userId.equals(entry.getUserId())) {
                    return false;
            }
        }
        return true;
    }
    
    /**
     * 加载本地聊天界面刚开始时的聊天历史
     * @param convId
     * @return
     */
    public List<LeChatInfo> loadChatHistory(String convId) {
        if (convId != null) {
            // Starting a new chat screen drops cached send state and pending photos from the
            // previous conversation.
            clearMapInfo();

            List<LeChatInfo> results = new ArrayList<LeChatInfo>();
            results.addAll(chatDao.getOldMsgs(getCurrentAccount().getUserId(), convId, null, 20));
            postNotify(ChatDataEvent.create(12,
                    getCurrentAccount().getUserId(), convId).setChatInfos(results));
            return results;
        }
        return null;
    }
    public Map<String, LeChatInfo> getChatInfoMap() {
        return this.chatInfoMap;
    }
    
    public void updateSendStatus(LeChatInfo chatInfo) {
        Logger.debug("LeChatManager", "updateSendStatus info:" + chatInfo);
        infoHelper.updateSendStatus(chatInfo);
    }
    /**
     * The message goes back into chatInfoMap under its uuid so send-status updates can find it
     * again.
     */
    public void resend(LeChatInfo chatInfo, IHttpCallback<LeChatInfo> callback) {
        ChatDataManager manager = ChatDataManager.getInstance();
        // 保存到chatMap
        manager.getChatInfoMap().put(chatInfo.getUuid(), chatInfo);
        chatInfo.setReSend(true);

        infoHelper.sendInfo(chatInfo, callback);
        
    }
    /**
     * 本地和服务器端都清空
     * @param conId
     * @param source
     */
    public void deleteChatRemote(final String conId, int source) {
        Logger.info("LeChatManagerdeleteChat", "delete chat infos with : " + conId);
        remoteApi.deleteRemote(conId, new DeleteChatCallback(this, conId), source);
    }
    public ChatDraft getDraft(String contactId) {
        if (contactId == null) {
            return null;
        }
        AccountInfo info = getCurrentAccount();
        if (info == null) {
            return null;
        }
        return chatDao.getSession(info.getUserId(), contactId);
    }
    public Map<String, List<LeChatInfo>> getConversationMap() {
        return this.conversationMap;
    }
    public void receiveInfo(LeChatInfo chatInfo) {
        Logger.debug("LeChatManager", "recvInfo info:" + chatInfo);
        infoHelper.receiveInfo(chatInfo);
        
        onSessionChanged(chatInfo.getOwnerId(), chatInfo.getSource());
        incrementUnread(chatInfo);
    }
    
    
    /**
     * 只清空本地
     * @param conId
     * @param source
     */
    public void deleteChatLocal(String conId, int source) {
        Logger.info("LeChatManager", "delete chat infos with : " + conId);
        AccountInfo info = getCurrentAccount();
        if (info == null) {
            return;
        }
        
        if (chatDao.deleteAll(info.getUserId(), conId)) {
            postNotify(ChatDataEvent.create(15, info.getUserId(), conId));
        } else {
            Logger.error("LeChatManager", "deleteChatInfos error");
        }
        
    }
    
    public AccountDetailInfo getCurrentAccount() {
        AccountServiceImpl accountImpl = new AccountServiceImpl(context);
        return accountImpl.getCurrentAccount();
    }
    
    public void deleteInfo(LeChatInfo info) {
        // Failed or local-only messages never reached the server and are deleted locally at once;
        // others wait for DeleteInfoCallback.
        if (info.isFailed() || info.isLocal()) {
            if (chatDao.delete(info)) {
                postNotify(ChatDataEvent.create(14,
                        info.getmUserId(), info.getOwnerId()).setChatInfo(info));
            } else {
                ToastUtil.showToast(context, context.getString(R.string.dialog_delete_fail));
            }
        } else {
            remoteApi.markRemotePlayed(info.getServerid(), info.getSource(), info.getOwnerId(), new DeleteInfoCallback(this, info));
        }
    }

    public void clearMapInfo() {
        Logger.info("LeChatManager", "clear map info");
        chatInfoMap.clear();
        pendingPhotos.clear();
    }
    public void playAudio (LeChatInfo chatInfo) {
        AudioModel audioModel = AudioModel.Build()
                .setId(chatInfo.getUuid())
                .setCurrent(chatInfo.getLocalMsgtime())
                .setLocal_url(chatInfo.getStoredURL())
                .setNet_url(chatInfo.getNetURL())
                .setFrom(chatInfo.getFrom())
                .setTo(chatInfo.getTo())
                .setTimeLen(chatInfo.getTimeLen());

        // A stored local file plays at once; otherwise status 2 is shown while AudioPlayListener
        // downloads it.
        if (chatInfo.getStoredURL() != null && !TextUtils.isEmpty(chatInfo.getStoredURL())) {
            AudioManager2.getInstance(context).stopAndPlay(audioModel, isEarpieceMode());
            // isPlay is only written to the dao on the first play.
            if (chatInfo.getIsPlay() == 0) {
                chatInfo.setIsPlay(1);
                chatDao.update(chatInfo);
            }
        } else {
            AudioManager2.getInstance(context).startPlay(audioModel, false, new AudioPlayListener(this, chatInfo));
            chatInfo.setMsgStatus(2);
            postNotify(ChatDataEvent.create(9, chatInfo.getmUserId(), chatInfo.getOwnerId()).setChatInfo(chatInfo));
        }
        // Only received, unplayed messages are reported to the server; isPlay is set here too, so
        // this runs once per message.
        if (chatInfo.getIsPlay() == 0 && chatInfo.isOpposing()) {
            // 让服务端把该消息标记为已播放
            LeChatNetImpl netHelper = new LeChatNetImpl();
            netHelper.setPlayed(chatInfo.getOwnerId(), chatInfo.getServerid(), chatInfo.getSource(), new ServerSyncCallback(this, chatInfo));
            chatInfo.setIsPlay(1);
            postNotify(ChatDataEvent.create(9, chatInfo.getmUserId(), chatInfo.getOwnerId()).setChatInfo(chatInfo));
        }
    }
    /**
     * Any error reading the setting falls back to false, the loudspeaker.
     */
    public boolean isEarpieceMode() {
        try {
            return settingsService.getEarpieceMode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public void clearDndNotifications() {
        NotificationCenter.getInstance(context).clearDndNotification();
    }

    public Map<String, String> getPendingUuids() {
        return pendingUuids;
    }

    public void postEvent(ChatDataEvent event) {
        postNotify(event);
    }

    /** The in-memory conversation of this id, or null before anything was sent in it. */
    public List<LeChatInfo> getChatInfos(String conId) {
        return conversationMap.get(conId);
    }

    /**
     * Opens a conversation: the local history first, then the newer messages of the server.
     */
    public void loadHistory(String conId, int source, boolean isFirstEnter) {
        loadChatHistory(conId);
        loadServerMessages(conId, source, isFirstEnter);
    }

    public void loadMessages(String conId, int source, boolean isFirstEnter) {
        loadHistory(conId, source, isFirstEnter);
    }

    public void loadPrevious(String conId, LeChatInfo lastInfo, int source) {
        loadMessages(conId, lastInfo, source);
    }

    public void resetPaging() {
        pendingCount = 0;
    }

    public void initChatManager() {
        clearMapInfo();
    }

    /** 1: the chat screen of this id is up; 2: it has been left. */
    public void updateChatState(String conId, int state) {
        if (conId != null) {
            chatStates.put(conId, state);
        }
    }

    public void updateRelationState(String contactId, int state) {
        if (contactId != null) {
            relationStates.put(contactId, state);
        }
    }

    /** A notice is shown unless this very chat is the one on screen. */
    public boolean isNotifyEnabled(String userId, String contactId) {
        if (userId == null || contactId == null) {
            return true;
        }
        return shouldNotify(userId, contactId);
    }

    /** Sends a message the user wrote; an empty text message is not sent. */
    public void insertMessage(LeChatInfo info) {
        if (info.getType() == 1 && (info.getContent() == null || info.getContent().trim().length() == 0)) {
            return;
        }
        sendInfo(info);
    }

    public void saveMessage(LeChatInfo info) {
        insertMessage(info);
    }

    public void sendChatInfo(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
        sendInfoWithCallback(info, callback);
    }

    public void sendImage(Uri uri, String ownerId, String contactId, int source) {
        sendAlbumImage(uri, ownerId, contactId, source);
    }

    public void sendPhoto(Uri uri, String ownerId, String contactId, int source) {
        sendAlbumImage(uri, ownerId, contactId, source);
    }

    /** A message of the other side, pushed or pulled: stored, shown and counted unread. */
    public void insertChat(LeChatInfo info) {
        receiveInfo(info);
    }

    public void saveChatInfo(LeChatInfo info) {
        receiveInfo(info);
    }

    /** A call record; isNew posts it to the open chat. */
    public void insertCallChat(LeChatInfo info, boolean isRightAudio, boolean isNew) {
        storeInfo(info, isRightAudio, isNew);
    }

    public void updateInfo(LeChatInfo info) {
        updateSendStatus(info);
    }

    public void markRead(String conId, int source) {
        markSessionRead(conId, source);
    }

    public ChatDraft getChatDraft(String contactId) {
        return getDraft(contactId);
    }

    public void playVoice(LeChatInfo info) {
        playAudio(info);
    }

    public boolean isLoudspeaker() {
        return !isEarpieceMode();
    }

    public void setLoudspeaker(boolean loudspeaker) {
        setEarpieceMode(!loudspeaker);
    }

    public void deleteMsg(LeChatInfo info) {
        deleteInfo(info);
    }

    public void resendMsg(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
        resend(info, callback);
    }

    public void resendMessage(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
        resend(info, callback);
    }

    /** Clears a conversation here and on the server. */
    public void clearChatRecords(String conId, int source) {
        deleteChatRemote(conId, source);
    }

    /**
     * Drops what is kept of a conversation that is gone (a deleted group): its messages, its
     * in-memory list and its unread count.
     */
    public void filterLastMessage(String conId, int source) {
        if (conId == null) {
            return;
        }
        conversationMap.remove(conId);
        unreadCounts.remove(conId);
        deleteChatLocal(conId, source);
    }

}
