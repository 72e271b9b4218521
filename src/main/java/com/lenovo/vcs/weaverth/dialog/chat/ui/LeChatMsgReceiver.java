/*
 * Routes chat-related broadcasts by comparing the intent action against a fixed set of strings. It
 * handles incoming audio, media and text messages, history clears, send results, logout, two-sided
 * deletes and single-contact cache updates. Incoming messages are stored through LeChatDataHelper
 * and then passed to its notification update. Send results update the stored message status and
 * record a statistic, and results for message IDs present in the shared static map are
 * rebroadcast. The data and view helpers are fetched as singletons on each broadcast, and several
 * branches skip their work when the helper is null.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.SendNotification;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.NormalDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.LeChatDeleteMsgCacheOp;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Hashtable;
import java.util.Map;

public class LeChatMsgReceiver extends BroadcastReceiver {
    public static final String TAG = "LeChatMsgReceiver";

    /**
     * Keys are String.valueOf of a local message ID, and only send results whose ID is a key here
     * are rebroadcast at the end of the send-result branch. Hashtable synchronizes each call.
     */
    private static Map<String, String> map = new Hashtable<String, String>();

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A null action matches no branch, so the broadcast is ignored.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("com.lenovo.vctl.weaverth.phone.recvAudioMsg")) {
                Log.w("LeChatMsgReceiverzczctest", "receive audio/media message");
                ChatInfo msg = intent.getParcelableExtra("KEY");
                LeChatDataHelper db = LeChatDataHelper.getInstance();
                if (db != null && msg != null) {
                    // Type 2 is downloaded as audio, and types 17, 15, 3 and 13 are converted and
                    // stored directly. Any other type is neither downloaded nor stored but still
                    // reaches the notification update below.
                    if (msg.getType() == 2) {
                        Log.w("LeChatMsgReceiver", "receive audio message");
                        db.downloadAudio(msg);
                    }
                    else if (msg.getType() == 17
                            || msg.getType() == 15
                            || msg.getType() == 3
                            || msg.getType() == 13) {
                        LeChatInfo info = LeChatTool.convertInfoToLeInfo(ctx, msg);
                        db.recvInfo(info);
                    }
                    // Runs for every non-null message of this action whatever its type, after the
                    // type-specific call above.
                    db.processNotificationUpdate(ctx, msg);
                }
            }
            else if (intent.getAction().equals("com.lenovo.vctl.phone.textvoice.history.clear")) {
                Log.w("LeChatMsgReceiver", "ACTION_TEXT_VOICE_CLEAR_HISTORY");
                // When the peer ID extra is absent, null is passed on to clearUnreadInfo.
                String contactId = intent.getStringExtra("com.lenovo.vctl.phone.textvoice.key.chatinfo.peer.id");
                LeChatDataHelper db = LeChatDataHelper.getInstance();
                if (db != null) {
                    db.clearUnreadInfo(contactId);
                }
            }
            else if (intent.getAction().equals(ctx.getPackageName() + ".message")) {
                String mimeType = intent.getStringExtra("mimeType");
                String msgContent = intent.getStringExtra("msgContent");
                String sender = intent.getStringExtra("sender");
                String msgGlobalId = intent.getStringExtra("msgGlobalId");
                String msgSendTime = intent.getStringExtra("sentTime");
                intent.getIntExtra("msgLocalId", 0);

                LeChatDataHelper db = LeChatDataHelper.getInstance(ctx.getApplicationContext());
                // Only the exact text mime type is stored as a chat message; anything else is
                // treated as a push message and handed to SendNotification.
                if (mimeType.equals("text/html-fragment-1.0")) {
                    Log.w("LeChatMsgReceiver", "receive text message");
                    if (db != null) {
                        // This ChatInfo is built only for the notification update at the end; the
                        // stored record is the LeChatInfo made by NormalDataHelper below.
                        ChatInfo info = new ChatInfo();
                        // The notification content is the text inside the font tag, while the
                        // stored record keeps the font XML produced by LeChatTool.parseXml below.
                        info.setContent(CommonUtil.parseXml(msgContent, "font"));
                        if (msgSendTime != null && !msgSendTime.isEmpty()) {
                            // A non-empty sentTime must parse as a long, or Long.valueOf throws
                            // NumberFormatException; a missing or empty value falls back to
                            // TimeUtil.generateTime().
                            info.setCreateAt(Long.valueOf(msgSendTime));
                        } else {
                            info.setCreateAt(TimeUtil.generateTime());
                        }
                        info.setId("");
                        info.setUserId("");
                        info.setFromUser(sender);
                        info.setToUser(db.getAccount().getUserId());
                        info.setType(1);
                        info.setLength(0);
                        info.setIsRead(0);
                        info.setIsPlay(0);
                        info.setTid(msgGlobalId);
                        info.setRecv(true);
                        // Two models, for the font and emoj root tags, are filled in place by
                        // LeChatTool.parseXml, and only the font model's XML is stored.
                        LeChatXML[] ciXmlModel = new LeChatXML[2];
                        ciXmlModel[0] = new LeChatXML();
                        ciXmlModel[0].setRoottag("font");
                        ciXmlModel[1] = new LeChatXML();
                        ciXmlModel[1].setRoottag("emoj");
                        LeChatTool.parseXml(msgContent, ciXmlModel);
                        // Repeats the time fallback because the stored record needs msgSendTime as
                        // a string; the fallback time is generated again, so it can differ
                        // slightly from the ChatInfo's.
                        if (msgSendTime == null || msgSendTime.isEmpty()) {
                            msgSendTime = String.valueOf(TimeUtil.generateTime());
                            Log.e("LeChatMsgReceiver", "error when parse sendtime");
                        }
                        // msgGlobalId fills both ID positions of the received record, and the
                        // boolean is true here but false in the send-result path below.
                        LeChatInfo ci = NormalDataHelper.makeInfo(sender,
                                db.getAccount().getUserId(), ciXmlModel[0].getXml(), msgGlobalId,
                                Long.valueOf(msgSendTime), true, msgGlobalId);

                        db.recvInfo(ci);

                        db.processNotificationUpdate(ctx, info);
                    }
                } else {
                    Log.w("LeChatMsgReceiver", "receive push message");
                    // Push messages need the account token, so without an account the message is
                    // dropped.
                    if (db.getAccount() != null) {
                        SendNotification.getInstance(ctx.getApplicationContext()).messageExecutor(
                                sender, msgContent, db.getAccount().getToken());
                    }
                }
            }
            else if (intent.getAction().equals(ctx.getPackageName() + ".message_sent_result")) {
                int msgId = intent.getIntExtra("msgLocalId", 0);
                String msgGlobalId = intent.getStringExtra("msgGlobalId");
                String msgSendTime = intent.getStringExtra("msgSentTime");
                String remoteId = intent.getStringExtra("receiver");
                // A missing isSuccess extra counts as success.
                boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                String msgContent = intent.getStringExtra("msgContent");
                String im_mime_type = intent.getStringExtra("mimeType");
                String reason = intent.getStringExtra("reason");
                // Each recognised reason code shows its own toast, and only when a view helper
                // exists; the rest of the send result is processed the same way for every reason.
                if ("ERROR_00410".equals(reason)) {
                    LeChatViewHelper ch = LeChatViewHelper.getInstance();
                    if (ch != null) {
                        ch.showToast(ctx.getString(R.string.dialog_chat_failed_single_friend));
                    }
                }
                if ("ERROR_00221".equals(reason)) {
                    LeChatViewHelper ch = LeChatViewHelper.getInstance();
                    if (ch != null) {
                        ch.showToast(ctx.getString(R.string.dialog_chat_failed_black_list));
                    }
                }
                if ("ERROR_00222".equals(reason)) {
                    LeChatViewHelper ch = LeChatViewHelper.getInstance();
                    if (ch != null) {
                        ch.showToast(ctx
                                .getString(R.string.dialog_chat_failed_black_list_self));
                    }
                }

                LeChatXML[] ciXmlModel = new LeChatXML[2];
                ciXmlModel[0] = new LeChatXML();
                ciXmlModel[0].setRoottag("font");
                ciXmlModel[1] = new LeChatXML();
                ciXmlModel[1].setRoottag("emoj");
                LeChatTool.parseXml(msgContent, ciXmlModel);
                LeChatDataHelper db = LeChatDataHelper.getInstance(ctx);
                // im_mime_type passes when it is contained in either literal, so the plain text
                // type and its bottle variant both update the stored status; other types leave it
                // unchanged.
                if (db != null
                        && ("text/html-fragment-1.0".contains(im_mime_type) || "text/html-fragment-1.0-bottle"
                                .contains(im_mime_type))) {
                    long msgTime;
                    // Only null falls back to the generated time; any other value must parse as a
                    // long.
                    if (msgSendTime != null) {
                        msgTime = Long.valueOf(msgSendTime);
                    } else {
                        msgTime = TimeUtil.generateTime();
                    }
                    // The sender is the local account and the receiver is remoteId, the reverse of
                    // the incoming path. The record carries the local msgId as its ID alongside
                    // the global ID.
                    LeChatInfo info = NormalDataHelper.makeInfo(db.getAccount().getUserId(), remoteId,
                            ciXmlModel[0].getXml(), String.valueOf(msgId), msgTime, false,
                            msgGlobalId);
                    LeChatTool.logbugkongbai("sendresult msgId:" + String.valueOf(msgId));
                    // 2 = sent successfully, 3 = send failed
                    info.setMsgStatus(isSuccess ? 2 : 3);

                    db.updateSendStatus(info);
                }

                // The account for statistics is read through PhoneAccountUtil2 rather than the
                // data helper, so it is looked up even when db is null.
                String mUserId = new PhoneAccountUtil2(ctx)
                        .getAccount().getUserId();

                if (mUserId != null && remoteId != null && ("text/html-fragment-1.0".contains(im_mime_type) || "text/html-fragment-1.0-bottle"
                                .contains(im_mime_type))) {
                    // Success records result "1" with reason "null", and failure records "2" with
                    // "server_error". Both are stamped with the current time rather than the
                    // message's send time.
                    if (isSuccess) {
                        WeaverRecorder.getInstance(ctx).recordTextSend(
                                mUserId,
                                remoteId,
                                "PHONE",
                                "1",
                                Long.toString(System.currentTimeMillis()),
                                "null",
                                true
                                );
                    } else {
                        WeaverRecorder.getInstance(ctx).recordTextSend(
                                mUserId,
                                remoteId,
                                "PHONE",
                                "2",
                                Long.toString(System.currentTimeMillis()),
                                "server_error",
                                true
                                );

                    }
                }

                // The rebroadcast carries the result, reason, content and receiver, but neither
                // message ID.
                if (map.containsKey(String.valueOf(msgId))) {
                    Intent it = new Intent("com.lenovo.dialog.chat.send.normal.result");
                    it.putExtra("isSuccess", isSuccess);
                    it.putExtra("reason", reason);
                    it.putExtra("msgContent", msgContent);
                    it.putExtra("receiver", remoteId);
                    ctx.sendBroadcast(it);
                }
            }
            else if (intent.getAction().equals("com.lenovo.vcs.processlogout")) {
                LeChatDataHelper db = LeChatDataHelper.getInstance();
                if (db != null) {
                    db.processLogout();
                }
            }
            else if (intent.getAction().equals("com.lenovo.vctl.weaverth.phone.delete.chat.both")) {
                Log.w("LeChatMsgReceiver", "receive delete both push ");
                ChatInfo msg = intent.getParcelableExtra("KEY");
                LeChatInfo ci = LeChatTool.convertInfoToLeInfo(ctx, msg);
                LeChatDeleteMsgCacheOp op = new LeChatDeleteMsgCacheOp(ctx, ci);
                // The cache delete runs as an op submitted to ViewDealer rather than inline in
                // onReceive.
                ViewDealer.getVD().submit(op);
            }
            else if (intent.getAction().equals(
                    "com.lenovo.vcs.weaverth.phone.cache.update.singleitem")) {
                ContactCloud cc = intent
                        .getParcelableExtra("com.lenovo.vctl.phone.cache.key.singleitem");
                LeChatViewHelper hld = LeChatViewHelper.getInstance();
                if (hld != null) {
                    // Only the updated contact is supplied; the first argument is null.
                    hld.refreshAccount(null, cc);
                } else {
                    Log.e(TAG, "hd = null");
                }
            }
        }
    }
}
