/*
 * Keeps one process-wide, in-memory message list, submits message requests through ViewDealer and
 * reports outcomes to observers as MessageCallbackModel events. Fetches and pushes refill the list
 * in place and announce it with a list replace event carrying the list object itself. Read, clear
 * and delete operations change that list in place and send an update event. Each such change ends
 * in refreshUnread, which recounts unread messages, rebuilds the friend request sublist, sends the
 * unread count and broadcasts the team red dot state. Observable delivers events on the notifying
 * thread, so observers must move view work themselves.
 */
package com.lenovo.vcs.weaverth.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.MsgCacheService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.op.MsgGetOp;
import com.lenovo.vcs.weaverth.message.op.MsgGetUnreadOp;
import com.lenovo.vcs.weaverth.message.op.MsgOperateOp;
import com.lenovo.vcs.weaverth.message.op.MsgPushGetOp;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class MessageManager extends Observable {
    private final static String tag = "MessageManager";

    /** The relation screen's red dot actions (LeUpdateRelationReceiver.showQytRedDotAction and
     *  removeQytRedDotAction). */
    private final static String SHOW_QYT_RED_DOT = "com.lenovo.vcs.weaverth.relation.ui.chain.show_qyt_red_dot";
    private final static String REMOVE_QYT_RED_DOT = "com.lenovo.vcs.weaverth.relation.ui.chain.remove_qyt_red_dot";

    private Context ctx = null;
    /**
     * Created lazily by getInstance; public, so it can also be read or replaced directly.
     */
    public static MessageManager instance = null;

    /**
     * Handed to observers as the payload of list replace events, so it is only ever refilled or
     * cleared in place; assigning a new list would leave those adapters on the old one.
     */
    private List<MessageInfo> messageList = new ArrayList<MessageInfo>();
    /** The friend request messages of messageList (types 600, 5, 607, 608), kept in step with it. */
    private List<MessageInfo> contactMessages = new ArrayList<MessageInfo>();
    private int unreadNum = 0;

    public MessageManager(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Synchronized so concurrent first calls build one instance; it keeps the application context,
     * so no Activity is held, and the context of later calls is ignored.
     */
    public synchronized static MessageManager getInstance(Context ctx) {
        if(instance == null){
            instance = new MessageManager(ctx.getApplicationContext());
            return instance;
        }else{
            return instance;
        }
    }

    public void notifyObservers(int eventType, Object... data) {
        MessageCallbackModel model = new MessageCallbackModel(eventType, data);
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag again after notifying.
        setChanged();
        notifyObservers(model);
    }

    public void notifyObservers(int eventType) {
        MessageCallbackModel model = new MessageCallbackModel(eventType);
        setChanged();
        notifyObservers(model);
    }

    /**
     * 获取消息<br>
     * 异步请求数据，成功和失败回调 update方法<br>
     * @param startId
     * @param count
     * @param isRefreshNet
     */
    public void getMessage(final String startId, final int count, final boolean isRefreshNet) {
        Log.d(tag, "getMessage");
        // On success the cached list is refilled and recounted; on failure a toast is sent only
        // when the error code is non-empty; a success with a null response changes nothing.
        MsgGetOp op = new MsgGetOp(ctx, startId, count, isRefreshNet, new YouyueRequestListener() {

            @Override
            public void onRequestFinshed(IYouyuerequest req) {
                Log.d(tag, "getMessage getReq isSuccess?" + req.isSuccess());
                Object response = req.getmResponse();
                if (req.isSuccess() && response != null) {
                    List<MessageInfo> list = (List<MessageInfo>) response;
                    messageList.clear();
                    messageList.addAll(list);
                    notifyObservers(MessageCallbackModel.EVENT_LIST_REPLACE, messageList);
                    refreshUnread();
                } else if (!req.isSuccess() && req.getErrorCode()!=null && !req.getErrorCode().isEmpty()) {// 只有请求失败才弹出toast
                    notifyObservers(MessageCallbackModel.EVENT_TOAST,
                            ctx.getString(R.string.message_get_failed));
                }
            }
        });
        ViewDealer.getVD()
                .submit(op);
        // Sends the current cached list at once, before getMessage returns, so observers can show
        // it while the request is pending.
        notifyObservers(MessageCallbackModel.EVENT_LIST_REPLACE, messageList);
    }

    /**
     * 读消息 <br>(已读，置红点数量，刷新内存数据)
     * @param ids 传Id数组
     */
    public void readMessage(final int[] ids) {
        MsgOperateOp op = new MsgOperateOp(ctx, ApiAction.MSG_READ, ids,
                new YouyueRequestListener() {

                    @Override
                    public void onRequestFinshed(IYouyuerequest req) {
                        Object response = req.getmResponse();
                        if (req.isSuccess() && response != null) {
                            // The map serves as a set of the given ids, so duplicates collapse;
                            // for ids {3, 7} only the cached messages with id 3 or 7 are flagged
                            // read.
                            HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
                            for (int id : ids) {
                                maps.put(id, id);
                            }
                            for (MessageInfo info : messageList) {
                                if (maps.containsKey(info.getId())) {
                                    info.setMsgRead(1);
                                }
                            }

                            // Observers redraw first, then refreshUnread recounts and broadcasts,
                            // then system notifications are cleared.
                            notifyObservers(MessageCallbackModel.EVENT_UPDATE);
                            refreshUnread();
                            NotificationCenter.getInstance(YouyueApplication.getYouyueAppContext())
                                    .clearNotification();
                        } else if (!req.isSuccess()) {
                            // a failed read is not reported
                        }
                    }
                }, true);
        ViewDealer.getVD()
                .submit(op);
    }

    /**
     * 读完所有消息<br>
     * (服务端将所有消息置为已读，并且清空未读数,刷新数据)
     */
    public void readAllMessage() {
        MsgOperateOp op = new MsgOperateOp(ctx, ApiAction.MSG_READ_ALL, null,
                new YouyueRequestListener() {

                    @Override
                    public void onRequestFinshed(IYouyuerequest req) {
                        Object response = req.getmResponse();
                        if (req.isSuccess() && response != null) {
                            // Every cached message is flagged read locally instead of being
                            // fetched again.
                            for (MessageInfo info : messageList) {
                                info.setMsgRead(1);
                            }
                            notifyObservers(MessageCallbackModel.EVENT_UPDATE);
                            refreshUnread();
                            NotificationCenter.getInstance(YouyueApplication.getYouyueAppContext())
                                    .clearNotification();
                        } else if (!req.isSuccess() && req.getErrorCode()!=null && !req.getErrorCode().isEmpty()) {
                            notifyObservers(MessageCallbackModel.EVENT_TOAST,
                                    ctx.getString(R.string.message_readall_failed));
                        }
                    }
                }, true);
        ViewDealer.getVD()
                .submit(op);
    }

    /**
     * 清空所有消息<br>
     */
    public void clearMessage() {
        MsgOperateOp op = new MsgOperateOp(ctx, ApiAction.MSG_DELETE, null,
                new YouyueRequestListener() {

                    @Override
                    public void onRequestFinshed(IYouyuerequest req) {
                        Object response = req.getmResponse();
                        if (req.isSuccess() && response != null) {
                            // The cached list is emptied only after the server confirms, and in
                            // place, so an adapter holding it shows no rows.
                            messageList.clear();
                            notifyObservers(MessageCallbackModel.EVENT_UPDATE);
                            refreshUnread();
                            NotificationCenter.getInstance(YouyueApplication.getYouyueAppContext())
                                    .clearNotification();
                        } else if (!req.isSuccess() && req.getErrorCode()!=null && !req.getErrorCode().isEmpty()) {
                            notifyObservers(MessageCallbackModel.EVENT_TOAST,
                                    ctx.getString(R.string.message_clear_failed));
                        }
                    }
                }, true);
        ViewDealer.getVD()
                .submit(op);
    }

    /**
     * 获取未读消息数<br>
     * 通过内置的 Observable方法 通知调用者页面，回调到对应 update 的参数 EVENT_UNREAD_REFRESH 对应的是消息数量
     */
    public void getUnreadCount() {
        MsgGetUnreadOp op = new MsgGetUnreadOp(ctx, new YouyueRequestListener() {

            @Override
            public void onRequestFinshed(IYouyuerequest req) {
                Object response = req.getmResponse();
                if (req.isSuccess() && response != null) {
                    // The server's response is passed on unchanged as the unread payload; on
                    // failure the raw error code becomes the toast text.
                    notifyObservers(MessageCallbackModel.EVENT_UNREAD_REFRESH, response);
                } else if (!req.isSuccess() && req.getErrorCode()!=null && !req.getErrorCode().isEmpty()) {
                    notifyObservers(MessageCallbackModel.EVENT_TOAST, req.getErrorCode());
                }
            }
        });
        ViewDealer.getVD()
                .submit(op);

    }
    /**
     * 获取未读消息数<br>
     * 请求结果回调到传入的 listener
     * @param listener
     *            回调函数
     */
    public void getUnreadCount(YouyueRequestListener listener) {
        // Skips the observers entirely: only the given listener sees the request.
        MsgGetUnreadOp op = new MsgGetUnreadOp(ctx, listener);
        ViewDealer.getVD()
                .submit(op);

    }

    /** 刷新未读消息 */
    private void refreshUnread() {
        // A null read flag counts as unread, so messages flagged null, 0 and 1 give unreadNum 2.
        if (messageList != null) {
            // Cleared and refilled in place so the list returned by getContactMessages stays
            // current.
            contactMessages.clear();
            for (MessageInfo info : messageList) {
                if (isContactMessage(info)) {
                    contactMessages.add(info);
                }
            }
            unreadNum = 0;
            // Three states: null when no type 601 message exists, so no broadcast is sent; true
            // when any is unread; false when all are read.
            Boolean teamUnread = null;
            for (MessageInfo info : messageList) {
                boolean unread = info.getMsgRead() == null || info.getMsgRead() == 0;
                if (unread) {
                    unreadNum++;
                }
                // 601: team upgrade message
                if (info.getType() != null && info.getType() == 601) {
                    // Boolean.TRUE.equals treats the first null as false; two 601 messages flagged
                    // 1 then 0 go false, then true, which sends the show broadcast.
                    teamUnread = Boolean.TRUE.equals(teamUnread) || unread;
                }
            }
            if (teamUnread != null) {
                if (teamUnread) {
                    getCommonTeamMsg();
                }else{
                    clearCommonTeamMsg();
                }
            }
            // The payload is the boxed count.
            notifyObservers(MessageCallbackModel.EVENT_UNREAD_REFRESH, unreadNum);
        }
    }

    /**
     * 获取推送消息<br>
     * 通过回调 update 方法<br>
     * @param info
     */
    public void getPush(final MessageInfo info) {
        MsgPushGetOp op = new MsgPushGetOp(ctx, info, new YouyueRequestListener() {

            @Override
            public void onRequestFinshed(IYouyuerequest req) {
                Log.d(tag, "getMessage getReq isSuccess?" + req.isSuccess());
                Object response = req.getmResponse();
                // Unlike getMessage, success is not checked: any non-null response replaces the
                // list, and a failure sends no toast.
                if (response != null) {
                    List<MessageInfo> list = (List<MessageInfo>) response;
                    messageList.clear();
                    messageList.addAll(list);
                    notifyObservers(MessageCallbackModel.EVENT_LIST_REPLACE, messageList);
                    refreshUnread();
                }
            }
        });
        ViewDealer.getVD()
                .submit(op);

    }

    /**
     * 更新消息到数据库<br>
     * @param info
     */
    public void updateMsg(MessageInfo info) {
        // Writes only the cache and asks observers to redraw; messageList is left as is and the
        // unread count is not recomputed.
        MsgCacheService cache = new MsgCacheService(ctx);
        cache.update(info);
        notifyObservers(MessageCallbackModel.EVENT_UPDATE);
    }

    /**
     * 读团队升级消息<br>
     * 遍历信息列表，将所有团队通知消息读掉（调用readMessage(int[] ids)）
     */
    public void readCommonMsg() {
        // Sends one read request per unread type 601 message, so two unread ones give two
        // requests, each recounting on success.
        for (MessageInfo info : messageList) {
            if (info.getType() != null && info.getType() == 601) {
                if (info.getMsgRead() == null || info.getMsgRead() == 0) {
                    readMessage(new int[] {
                        info.getId()
                    });
                }
            }

        }
    }

    /**
     * 获取亲友团消息，通知重新获取亲友团信息
     */
    private void getCommonTeamMsg() {
        Intent it = new Intent(SHOW_QYT_RED_DOT);
        ctx.sendBroadcast(it);
    }

    /**
     * 清除亲友团消息 通知重新获取亲友关系
     */
    private void clearCommonTeamMsg() {
        Intent it = new Intent(REMOVE_QYT_RED_DOT);
        ctx.sendBroadcast(it);
    }


    private static boolean isContactMessage(MessageInfo info) {
        // A null type is taken as 0, which matches none of the four types.
        int type = info.getType() == null ? 0 : info.getType();
        return type == 600 || type == 5 || type == 607 || type == 608;
    }

    /** The friend request messages; the same list object stays in step with later loads. */
    public List<MessageInfo> getContactMessages() {
        return contactMessages;
    }

    public void loadMessages(String startId, int count, boolean isRefreshNet) {
        getMessage(startId, count, isRefreshNet);
    }

    public void markAsRead(int[] ids) {
        readMessage(ids);
    }

    public void fetchPushMessage(MessageInfo info) {
        getPush(info);
    }

    /** Marks the unread friend request messages read. */
    public void markContactMessagesRead() {
        // Uses contactMessages as of the last refreshUnread; when none are unread no request is
        // sent.
        List<Integer> ids = new ArrayList<Integer>();
        for (MessageInfo info : contactMessages) {
            if (info.getMsgRead() == null || info.getMsgRead() == 0) {
                ids.add(info.getId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        // readMessage takes an int array, so the boxed ids are copied over.
        int[] arr = new int[ids.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = ids.get(i);
        }
        readMessage(arr);
    }

    /** Clears every message on the server and here; the callback gets the outcome. */
    public void clearAllMessages(final ResultCallback<Boolean> callback) {
        // Unlike clearMessage, it sends no toast and does not clear system notifications.
        MsgOperateOp op = new MsgOperateOp(ctx, ApiAction.MSG_DELETE, null,
                new YouyueRequestListener() {

                    @Override
                    public void onRequestFinshed(IYouyuerequest req) {
                        boolean ok = req.isSuccess() && req.getmResponse() != null;
                        if (ok) {
                            messageList.clear();
                            notifyObservers(MessageCallbackModel.EVENT_UPDATE);
                            refreshUnread();
                        }
                        if (callback != null) {
                            // The callback, when given, is called on success and failure alike
                            // with the same ok flag.
                            callback.onResult(ok, 0, ok);
                        }
                    }
                }, true);
        ViewDealer.getVD()
                .submit(op);
    }

    /**
     * Drops the chat notices (type 625 and 630) of this conversation from the list and the cache.
     */
    public void deleteChat(String friendId) {
        deleteMessages(friendId, true, false);
    }

    /**
     * Drops the system messages about this friend or group (all types but the chat notices);
     * withChat drops that conversation's chat notices too.
     */
    public void deleteFriendSystemMessage(String friendId, boolean withChat) {
        deleteMessages(friendId, withChat, true);
    }

    private void deleteMessages(String friendId, boolean withChat, boolean withSystem) {
        // A null friendId removes nothing; a message with a null friend id never matches, since
        // equals is called on friendId.
        if (friendId == null) {
            return;
        }
        // Matches are collected first and removed afterwards, because removing while iterating
        // messageList would throw ConcurrentModificationException.
        List<MessageInfo> removed = new ArrayList<MessageInfo>();
        for (MessageInfo info : messageList) {
            int type = info.getType() == null ? 0 : info.getType();
            boolean chat = type == 625 || type == 630;
            // Chat notices depend on withChat and all other types on withSystem; for friend f with
            // withChat true and withSystem false, f's 625 and 630 messages go and its 600 stays.
            if (friendId.equals(info.getFriendId()) && (chat ? withChat : withSystem)) {
                removed.add(info);
            }
        }
        if (removed.isEmpty()) {
            // With nothing removed, the cache is not touched and no events are sent.
            return;
        }
        messageList.removeAll(removed);
        new MsgCacheService(ctx).delete(removed);
        notifyObservers(MessageCallbackModel.EVENT_UPDATE);
        refreshUnread();
    }

}
