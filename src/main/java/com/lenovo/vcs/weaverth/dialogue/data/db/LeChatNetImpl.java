/*
 * Sends chat operations for one-to-one and group conversations to the server and adapts each reply
 * for the caller. Each method switches on chatType and builds a parameter map that starts with the
 * session token from HttpHelper. It then either sends an HTTP request through HttpHelper or
 * submits an upload or download op to ViewDealer; text messages instead go straight to
 * SipServiceForPhone. Apart from sendNormalMsg, results arrive only through a small callback
 * object from this package, which converts the raw reply into a list-shaped Response. Most methods
 * log an unknown chat type under TAG and send nothing. The class keeps no state between calls.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.audio.op.DownloadAudioOp;
import com.lenovo.vcs.weaverth.audio.op.UploadAudioOp;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.dao.ChatSessionMarker;
import com.lenovo.vcs.weaverth.dialogue.data.dao.RemoteChatApi;
import com.lenovo.vcs.weaverth.dialogue.data.parse.GroupChatHandler;
import com.lenovo.vcs.weaverth.dialogue.data.parse.GroupChatInfoHandler;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.media.op.PicUploadOp;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.parse.handler.ChatInfoHandler;
import com.lenovo.vctl.weaverth.parse.handler.ChatRepostHandler;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Chat type 1 is a one-to-one chat, chat type 2 a group chat.
 */
public class LeChatNetImpl implements RemoteChatApi, ChatSessionMarker {

    @Override
    public void deleteRemote(String targetId, final IHttpCallback<Boolean> callback, int chatType) {

        // For a one-to-one chat, every message exchanged with targetId is deleted through
        // CHAT_DELETEALL, and DeleteAllMsgCallback reduces the reply to one Boolean.
        switch (chatType) {
            case 1: {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("friendId", targetId);
                HttpHelper.requestString(YouyueApplication.getInstance(),
                        ApiAction.CHAT_DELETEALL, params, 2,
                        new DeleteAllMsgCallback(this, callback));

            }
            break;
            // Group chats send no request, so for chat type 2 the callback passed in is never
            // invoked.
            case 2: {
                // do nothing.
            }
            break;
            default:
                // An unknown chat type is only logged; the callback is not called.
                Logger.e(TAG, "deleteAllMsg source error : " + chatType);
                break;
        }
    }

    @Override
    public void fetchRemoteMsgs(final String lastTid, final String targetId, final int asc, int chatType, int limit, final IHttpCallback<LeChatInfo> callback) {
        // For a one-to-one chat the page is addressed by friendId, and for a group chat by
        // groupId. The two branches differ in parameter names and parsing handler.
        switch (chatType) {
            case 1: {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("friendId", targetId);
                // A null lastTid leaves the key out entirely rather than sending an empty value.
                if (lastTid != null) {
                    params.put("lastTid", lastTid);
                }
                // A limit of -1 leaves count out. Any other value is sent as a string, so a limit
                // of 20 is sent as "20".
                if (limit != -1) {
                    params.put("count", String.valueOf(limit));
                }
                // asc is put in the map as an Integer, not converted to a string like count.
                params.put("asc", asc);

                // ChatListCallback receives targetId so it can fill in the owner of messages that
                // come back without one.
                HttpHelper.requestWithHandler(YouyueApplication.getInstance(),
                        ApiAction.CHAT_LIST, params,
                        new ChatInfoHandler(YouyueApplication.getInstance(), HttpHelper.getToken()), 2,
                        new ChatListCallback(this, targetId, callback));
            }
            break;
            case 2: {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("groupId", targetId);
                if (lastTid != null) {
                    params.put("lastTid", lastTid);
                }
                // The group request always sends countNumber, so here a limit of -1 is sent as
                // "-1", unlike the one-to-one branch.
                params.put("countNumber", String.valueOf(limit));
                // The same asc value is sent for groups under the key forward.
                params.put("forward", asc);
                params.put("all", 1);
                // Group pages are parsed by GroupChatInfoHandler and reach the caller without any
                // owner ids filled in.
                HttpHelper.requestWithHandler(YouyueApplication.getInstance(),
                        ApiAction.GPC_CHATLIST, params,
                        new GroupChatInfoHandler(YouyueApplication.getInstance(), HttpHelper.getToken()), 2,
                        new GroupChatListCallback(this, callback));
            }
            break;
            default:
                Logger.e(TAG, "getMsgs source error : " + chatType);
                break;
        }
    }

    @Override
    public void markRemoteRead(String targetId, int chatType, final IHttpCallback<Boolean> callback) {
        switch (chatType) {
            case 1: {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("friendId", targetId);
                // One-to-one read marking sends the friend id as a string, and SetAllReadCallback
                // reduces the reply to one Boolean.
                HttpHelper.requestString(YouyueApplication.getInstance(), ApiAction.CHAT_SETALLREAD, params,
                        2, new SetAllReadCallback(this, callback));
            }
            break;
            case 2: {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                // Group ids are sent as a Long. A non-numeric targetId throws
                // NumberFormatException before any request is made, and the callback is not
                // called.
                params.put("id", Long.valueOf(targetId));
                HttpHelper.requestString(YouyueApplication.getInstance(), ApiAction.GPC_READALL, params,
                        2, new GroupSetAllReadCallback(this, callback));
            }
            break;
            default:
                Logger.e(TAG, "setRead source error : " + chatType);
                break;
        }
    }

    @Override
    public void markRemotePlayed(String targetId, int chatType, final String mCurrenttarget, final IHttpCallback<Boolean> callback) {


        switch (chatType) {
            case 1: {
                // Here targetId is sent as the message tid, mCurrenttarget as the receiving user,
                // and the logged-in user id as sender. The request uses CHAT_DELETE, and
                // DeleteMsgCallback reduces the reply to one Boolean.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("fromUserId", HttpHelper.getUserId());
                params.put("toUserId", mCurrenttarget);
                params.put("tid", targetId);
                HttpHelper.requestString(YouyueApplication.getInstance(), ApiAction.CHAT_DELETE, params,
                        2, new DeleteMsgCallback(this, callback));
            }
            break;
            // Group chats send nothing here, so the callback is never invoked for chat type 2.
            case 2: {
                /*nothing*/
            }
            break;
            default:
                Logger.e(TAG, "deleteMsg source error : " + chatType);
                break;
        }

    }

    /**
     * Log tag used when a method receives an unknown chat type.
     */
    private static final String TAG = "LeChatNetImpl";

    /**
     * send a c2c text or gp text message
     */
    public String sendNormalMsg(String content, String currenttarget,
                                int chatType) {
        // -1 stays as the result when chatType matches no case, so callers then get the string
        // "-1" without any message being sent.
        int msgResult = -1;
        switch (chatType) {
            case 1:
                // One-to-one text goes over SIP directly to the target id, with the same content
                // type and sender flag as group text.
                msgResult = SipServiceForPhone.getInstance().sendMessage(
                        currenttarget, content, "text/html-fragment-1.0",
                        VellaLixMsgSender.ES_MSG_SENDER_ANY);

                break;
            case 2: {
                // Group messages are sent to the SIP address that ChatInfoConverter.toGroupKey
                // derives from the group id, not to the raw id.
                String sipGroupToStr = ChatInfoConverter
                        .toGroupKey(currenttarget);
                msgResult = SipServiceForPhone.getInstance().sendMessage(
                        sipGroupToStr, content, "text/html-fragment-1.0",
                        VellaLixMsgSender.ES_MSG_SENDER_ANY);
            }
            break;
            default:
                Logger.e(TAG, "sendNormalMsg source error : " + chatType);
                break;
        }

        // The int that sendMessage returned is handed back as a string. Nothing here interprets
        // it.
        return String.valueOf(msgResult);
    }

    public void sendChatMsg(int type, int chatType, String toUserId,
                            String extra, String picUrl, String ratio,
                            final IHttpCallback<LeChatInfo> callback) {
        // Both branches send type and content unchanged and differ only in the target key, the API
        // action, the parsing handler and the callback that adapts the reply.
        switch (chatType) {
            case 1: {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("toUserId", toUserId);
                params.put("type", type);

                // ratio is added only together with a non-empty picUrl, and is not checked itself.
                if ((picUrl != null) && !picUrl.isEmpty()) {
                    params.put("picUrl", picUrl);
                    params.put("ratio", ratio);
                }

                // content is always sent here, even when null or empty, whereas updateGroupMsg
                // leaves out empty content.
                params.put("content", extra);

                HttpHelper.requestWithHandler(YouyueApplication.getInstance(),
                        ApiAction.CHAT_REPOST, params,
                        new ChatRepostHandler(YouyueApplication.getInstance(), HttpHelper.getToken()), 2,
                        new ChatRepostCallback(this, callback));
            }
            break;
            case 2: {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                // For groups, the toUserId argument carries the group id.
                params.put("groupId", toUserId);
                params.put("type", type);

                if ((picUrl != null) && !picUrl.isEmpty()) {
                    params.put("picUrl", picUrl);
                    params.put("ratio", ratio);
                }

                params.put("content", extra);

                HttpHelper.requestWithHandler(YouyueApplication.getInstance(),
                        ApiAction.GPC_CHAT, params,
                        new GroupChatHandler(YouyueApplication.getInstance(), HttpHelper.getToken()), 2,
                        new GroupMsgSendCallback(this, callback));
            }
            break;
            // Unknown chat types are dropped silently here: nothing is logged and the callback is
            // not invoked.
            default:
                break;
        }

    }

    public void updateGroupMsg(int type, String gid, String tid,
                               String content, String picUrl, String ratio, int spec,
                               final IHttpCallback<LeChatInfo> callback, int chatType) {
        // Only chat type 2 is handled. Any other value returns without a request, a log entry or a
        // callback.
        switch (chatType) {
            case 2: {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("groupId", gid);
                // An edit uses the same GPC_CHAT action as sending a group message, and the
                // existing message's tid goes under id.
                params.put("id", tid);
                params.put("type", type);

                // Empty or null content is left out, so the request can change only the picture
                // fields.
                if ((content != null) && !content.isEmpty()) {
                    params.put("content", content);
                }
                if ((picUrl != null) && !picUrl.isEmpty()) {
                    params.put("picUrl", picUrl);
                    params.put("ratio", ratio);
                }
                // spec is always sent and passed through as given.
                params.put("spec", spec);
                HttpHelper.requestWithHandler(YouyueApplication.getInstance(),
                        ApiAction.GPC_CHAT, params,
                        new GroupChatHandler(YouyueApplication.getInstance(), HttpHelper.getToken()), 2,
                        new GroupMsgEditCallback(
                                this,
                                callback));
            }
        }

    }

    public void downloadAudio(String mNetUrl, int chatType,
                              String mLocalUrl, String recordId,
                              final IHttpCallback<AudioModel> callback) {
        // The download model holds only the offset-adjusted current time and the network URL.
        // chatType, mLocalUrl and recordId are not passed to the op.
        AudioModel inputModel = AudioModel.Build()
                .setCurrent(TimeUtil.currentTimeWithOffset())
                .setNet_url(mNetUrl);

        DownloadAudioOp downloadAudioOp = new DownloadAudioOp(YouyueApplication.getInstance(), false,
                false, inputModel, new AudioDownloadCallback(this, callback));
        // The op runs through ViewDealer, and AudioDownloadCallback later wraps the resulting
        // AudioModel for the caller.
        ViewDealer.getVD().submit(downloadAudioOp);
    }

    public void sendAudioMsg(String filePath, String currentTarget,
                             int chatType, int audioLength, String uploadTime,
                             final IHttpCallback<LeChatInfo> callback) {
        // Both branches submit the same UploadAudioOp and differ only in the chat type argument
        // and in the callback that turns the uploaded AudioModel into a LeChatInfo.
        switch (chatType) {
            case 1: {

                UploadAudioOp uploadOp = new UploadAudioOp(
                        YouyueApplication.getInstance(), currentTarget, filePath, audioLength,
                        uploadTime, 1,
                        new AudioUploadCallback(this, callback));
                ViewDealer.getVD().submit(uploadOp);
            }
            break;
            case 2: {
                UploadAudioOp uploadOp = new UploadAudioOp(
                        YouyueApplication.getInstance(), currentTarget, filePath, audioLength,
                        uploadTime, 2,
                        new GroupAudioUploadCallback(this, callback));
                ViewDealer.getVD().submit(uploadOp);
            }
            break;
            default:
                Logger.e(TAG, "sendAudioMsg source error : " + chatType);
                break;
        }

    }

    public void setPlayed(String currenttarget, String id, int chatType,
                          final IHttpCallback<Boolean> callback) {
        switch (chatType) {
            case 1: {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                params.put("fromUserId", HttpHelper.getUserId());
                params.put("toUserId", currenttarget);
                // A null id leaves tid out, so the request names only the conversation.
                if (id != null) {
                    params.put("tid", id);
                }
                // SetPlayedCallback reduces the reply to one Boolean, with false on failure.
                HttpHelper.requestString(YouyueApplication.getInstance(),
                        ApiAction.CHAT_SETAUDIOPLAY, params, 2,
                        new SetPlayedCallback(this, callback));
            }
            break;
            case 2: {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("token", HttpHelper.getToken());
                // Group ids are sent as a Long. A non-numeric currenttarget throws
                // NumberFormatException before any request is made.
                params.put("id", Long.valueOf(currenttarget));
                if (id != null) {
                    params.put("tid", id);
                }
                HttpHelper.requestString(YouyueApplication.getInstance(),
                        ApiAction.GPC_SETPLAY, params, 2,
                        new GroupSetPlayedCallback(this, callback));

            }
            break;
            default:
                Logger.e(TAG, "setPlayed source error : " + chatType);
                break;
        }
    }

    public void sendPhotoMsg(String imageStorePath, String ownerId,
                             String ratio, int chatType,
                             final IHttpCallback<LeChatInfo> callback) {
        // Each branch wraps the single local image in a one-element list and submits a
        // PicUploadOp. On success the callback builds a LeChatInfo from the returned server id and
        // network URL.
        switch (chatType) {
            case 1: {

                // The one-to-one PicFileInfo takes ownerId as its third constructor argument and
                // is given type 3.
                PicFileInfo picFileInfo = new PicFileInfo(imageStorePath, 0L,
                        ownerId);
                picFileInfo.setRatio(ratio);
                picFileInfo.setType(3);

                List<PicFileInfo> picFileInfoList = new LinkedList<PicFileInfo>();
                picFileInfoList.add(picFileInfo);
                PicUploadOp picOp = new PicUploadOp(YouyueApplication.getInstance(), picFileInfoList,
                        new PhotoUploadCallback(this, ownerId,
                                imageStorePath, callback));
                ViewDealer.getVD().submit(picOp);
            }
            break;
            case 2: {
                // The group branch passes null in that slot and ownerId as a fourth argument, and
                // sets type 9 instead of 3.
                PicFileInfo picFileInfo = new PicFileInfo(imageStorePath, 0L,
                        null, ownerId);

                picFileInfo.setRatio(ratio);
                picFileInfo.setType(9);
                List<PicFileInfo> picFileInfoList = new LinkedList<PicFileInfo>();
                picFileInfoList.add(picFileInfo);

                PicUploadOp picOp = new PicUploadOp(YouyueApplication.getInstance(), picFileInfoList,
                        new GroupPhotoUploadCallback(this, ownerId,
                                imageStorePath, callback));
                ViewDealer.getVD().submit(picOp);
            }
            break;
            default:
                Logger.e(TAG, "sendPhotoMsg source error : " + chatType);
                break;
        }

    }

}
