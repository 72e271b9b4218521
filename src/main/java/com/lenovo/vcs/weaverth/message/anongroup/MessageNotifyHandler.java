/*
 * Turns parsed push messages into local state changes and user notifications. generateTask wraps
 * each raw push string in a PushMsgGetTask, and postHandle later receives the parsed MessageInfo.
 * For the current account, postHandle first applies effects chosen by message type: relation
 * updates, storing one-to-one and group chat rows, editing cached group members, and updating
 * cached group state. It then calls showNotification and finally passes the message to
 * MessageManager.fetchPushMessage. The class keeps no fields, so all shared state lives in the
 * singletons it reads and writes. Call order matters, because the chat branches of postHandle
 * overwrite the message's sender id before showNotification compares it with the account id.
 */
package com.lenovo.vcs.weaverth.message.anongroup;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.PushIntentUtil;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushMsgGetTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of pushes. Each postHandle call looks up the
 * current account again rather than caching it.
 */
public class MessageNotifyHandler implements IPushTaskHandler {

    /**
     * Builds the tap target used when no branch of showNotification produced a chat intent. A new
     * Intent is built on each call, so a stored push intent is never shared between notifications.
     * The action string and the three fixed extras are read by whatever component handles that
     * action.
     */
    private Intent buildNavigationIntent() {
        final Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
        intent.putExtra("target_tab", 1);
        intent.putExtra("change_page", true);
        intent.putExtra("warn_photo", 3);
        return intent;
    }

    /**
     * Chooses the text, tap intent, picture and visibility for one message. isShowNotify starts
     * true, and each branch turns it off or, for types 5 and 600, takes it from the message. Only
     * chat branches set intent and imageUrl; every other branch leaves both null. A visible result
     * stores the tap intent and posts through NotificationCenter. A hidden one has no side effect
     * here, except the markAsRead done for accepted 607 requests.
     */
    private void showNotification(MessageInfo messageInfo,
                                  AccountInfo accountInfo) {
        String friendName = "";
        boolean isShowNotify = true;
        Intent intent = null, ii = null;
        String imageUrl = null;

        messageInfo.getFriendName();
        // Empty strings count as missing. A blank name falls back to the mobile number, and when
        // that is also blank the raw friend id is used as it is.
        if (messageInfo.getFriendName() != null
                && !"".equals(messageInfo.getFriendName())) {
            friendName = messageInfo.getFriendName();
        } else if (messageInfo.getFriendMobile() != null
                && !"".equals(messageInfo.getFriendMobile())) {
            friendName = messageInfo.getFriendMobile();
        } else {
            friendName = messageInfo.getFriendId();
        }

        String tickerTitle = "";
        // Holds null on every path, including the reset in the 655 mask block, so notifications
        // are always posted without a separate content title.
        String conentTitle = null;
        String content = "";

        // Resources come from the application singleton, so this handler needs no Context of its
        // own.
        Resources res = YouyueApplication.getInstance().getResources();
        // For 655 and 625 messages, postHandle has already replaced the sender id with the JSON
        // fromUser. An echo of the user's own chat message therefore takes this branch and ends up
        // hidden.
        if (accountInfo.getUserId().equals(messageInfo.getSenderId())) {
            // When the sender is the current user, only type 630 produces a notification. spec3
            // picks the outcome string, and the ticker and content are set to the same text.
            switch (messageInfo.getType()) {
                case 630:
                    Logger.d("MsgGetPush", "TYPE_GROUP_AUDIT info.getSpec3():" + messageInfo.getSpec3());
                    switch (messageInfo.getSpec3()) {
                        case 1:
                            tickerTitle = res
                                    .getString(R.string.message_noti_group_audit_make_ok);
                            content = res
                                    .getString(R.string.message_noti_group_audit_make_ok);
                            break;
                        case 2:
                            tickerTitle = res
                                    .getString(R.string.message_noti_group_audit_make_no);
                            content = res
                                    .getString(R.string.message_noti_group_audit_make_no);
                            break;
                        case 7:
                            tickerTitle = res
                                    .getString(R.string.message_noti_group_audit_modify_ok);
                            content = res
                                    .getString(R.string.message_noti_group_audit_modify_ok);
                            break;
                        case 6:
                            tickerTitle = res
                                    .getString(R.string.message_noti_group_audit_modify_no);
                            content = res
                                    .getString(R.string.message_noti_group_audit_modify_no);
                            break;
                        // Any spec3 value without a case of its own, such as 3 or 5, gets the
                        // generic default ticker and content.
                        default:
                            tickerTitle = res.getString(R.string.message_noti_default);
                            content = res.getString(R.string.message_noti_content_default);
                            break;
                    }
                    break;
                default:
                    // Messages the user sent themselves are silent for every type other than 630.
                    isShowNotify = false;
                    break;
            }
        } else {
            // This branch handles messages from other users. Each case fills tickerTitle and
            // content, and some also change visibility or build a chat intent.
            switch (messageInfo.getType()) {
                case 5:
                case 600:
                    // Orientation 1 and orientation 0 use different wording. Any other orientation
                    // leaves content as the empty string, but the ticker below is still set.
                    if (messageInfo.getOriention() == 1) {
                        if (messageInfo.getIsAccept() == 1) { // 申请被通过
                            content = res.getString(
                                    R.string.message_noti_content_agree,
                                    friendName);
                        } else if (messageInfo.getIsAccept() == 3) {// 删除
                            content = res.getString(
                                    R.string.message_noti_content_remove,
                                    friendName);
                        } else {
                            content = res.getString(
                                    R.string.message_noti_apply, friendName);
                        }
                    } else if (messageInfo.getOriention() == 0) {
                        if (messageInfo.getIsAccept() == 0) {
                            // This string takes no friend name argument, unlike the other strings
                            // in this branch.
                            content = res.getString(R.string.meesage_apply_qy);
                        } else if (messageInfo.getIsAccept() == 1) {
                            content = res
                                    .getString(
                                            R.string.message_noti_content_apply_agree,
                                            friendName);
                        } else {
                            content = res.getString(
                                    R.string.message_noti_apply, friendName);
                        }
                    }

                    // Visibility for 5 and 600 comes from the message's own flag instead of the
                    // default true. A false flag suppresses the whole notification even though the
                    // text was built.
                    isShowNotify = messageInfo.isShow();

                    // The ticker is always the apply text with the friend name, whatever the
                    // orientation and accept values.
                    tickerTitle = res.getString(R.string.message_noti_apply,
                            friendName);
                    break;
                case 601:// 通用消息
                    // Neither 601 string is formatted with the friend name.
                    tickerTitle = res.getString(R.string.message_noti_common);
                    content = res.getString(R.string.message_noti_content_common);
                    break;
                case 602:// 视频
                    tickerTitle = res.getString(R.string.message_noti_call_video, friendName);
                    content = res.getString(R.string.message_noti_content_call_video, friendName);
                    break;
                case 603:// 音频
                    tickerTitle = res.getString(R.string.message_noti_call_audio, friendName);
                    content = res.getString(R.string.message_noti_content_call_audio, friendName);
                    break;
                case 604:// 留言板消息
                    tickerTitle = res.getString(R.string.message_noti_msgboard, friendName);
                    content = res.getString(R.string.message_noti_content_tip, friendName);
                    break;
                case 605:// 留言板回复
                    tickerTitle = res.getString(R.string.message_noti_msgboard, friendName);
                    content = res.getString(R.string.message_noti_content_rip_reply, friendName);
                    break;
                case 606:// 催照片
                    tickerTitle = res.getString(R.string.message_noti_urge_pic, friendName);
                    content = res.getString(R.string.message_noti_content_urge_pic, friendName);
                    break;
                case 607:
                    tickerTitle = res.getString(R.string.message_noti_apply_bind, friendName);
                    content = res.getString(R.string.message_noti_apply_bind, friendName);
                    // An already-accepted binding request is marked read at once by its message
                    // id. The check after the switch also hides its notification, so marking it
                    // read is the only visible effect in that case.
                    if (messageInfo.getIsAccept() == 1) {
                        // markAsRead takes an array, so the single id is wrapped in a one-element
                        // array.
                        int[] mUids = new int[1];
                        mUids[0] = messageInfo.getId();
                        MessageManager.getInstance(YouyueApplication.getInstance()).markAsRead(mUids);
                    }
                    break;
                case 608:
                    // Follows the 600 logic, but orientation 1 has no removal case. A pending
                    // request with orientation 0 uses a content string formatted with the friend
                    // name.
                    tickerTitle = res.getString(R.string.message_noti_apply, friendName);
                    if (messageInfo.getOriention() == 1) {
                        if (messageInfo.getIsAccept() == 1) {
                            content = res.getString(
                                    R.string.message_noti_content_agree,
                                    friendName);
                        } else {
                            content = res.getString(
                                    R.string.message_noti_apply, friendName);
                        }
                    } else if (messageInfo.getOriention() == 0) {
                        if (messageInfo.getIsAccept() == 0) {
                            content = res.getString(
                                    R.string.message_noti_content_apply, friendName);
                        } else if (messageInfo.getIsAccept() == 1) {
                            content = res
                                    .getString(
                                            R.string.message_noti_content_apply_agree,
                                            friendName);
                        } else {
                            content = res.getString(
                                    R.string.message_noti_apply, friendName);
                        }
                    }
                    break;
                case 620:
                    // Prefers spec2 as the display name and falls back to spec1 when spec2 is null
                    // or empty. The result overwrites friendName for both strings.
                    final String groupName = messageInfo.getSpec2();
                    if ((groupName == null) || groupName.isEmpty()) {
                        friendName = messageInfo.getSpec1();
                    } else {
                        friendName = groupName;
                    }
                    tickerTitle = res.getString(R.string.message_noti_apply_group, friendName);
                    content = res.getString(R.string.message_noti_apply_group, friendName);
                    break;

                case 625:
                    // Type 625 requires spec2. A null spec2 hides the notification. Otherwise
                    // spec2 is both the fallback label and the id compared with the current user
                    // below.
                    if (messageInfo.getSpec2() != null) {
                        // Visibility starts from the per-chat notify setting, and a cached group
                        // flagged as no-disturb forces it off. Later checks in this case can only
                        // turn it off, never back on.
                        isShowNotify = ChatDataManager.getInstance().isNotifyEnabled(accountInfo.getUserId(),
                                messageInfo.getFriendId());
                        GroupInfo groupInfo = GroupControl.getInstance().getGroupInfo(messageInfo.getFriendId());
                        if (groupInfo != null && groupInfo.isNoDisturbGroup()) {
                            isShowNotify = false;
                        }
                        // The label is spec1 when it is non-empty and spec2 otherwise.
                        String noticon;
                        if (messageInfo.getSpec1() != null && !messageInfo.getSpec1().isEmpty()) {
                            noticon = messageInfo.getSpec1();
                        } else {
                            noticon = messageInfo.getSpec2();
                        }
                        // The builder seeds both ticker and content, so each spec3 branch only
                        // adds a suffix. For example, spec1 "Ann", spec3 1 and spec4 "hi" give
                        // "Ann:hi".
                        StringBuilder builder = new StringBuilder(noticon);

                        // spec3 1 appends a colon and the spec4 text. The chat intent puts the
                        // friend id in phone, the friend name in email and the friend picture in
                        // remark, uses level 2, and passes no mask values.
                        if (messageInfo.getSpec3() == 1) {
                            builder.append(":").append(messageInfo.getSpec4());
                            // When spec2 is the current user, the notification is hidden and no
                            // intent is built. Otherwise the chat intent and the friend picture
                            // become the tap target and image.
                            if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                isShowNotify = false;
                            } else {
                                intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                        LeChatEntry.create().setLevel(2).setPhone(messageInfo.getFriendId())
                                                .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                                .setUserId(accountInfo.getUserId()), null, null);
                                imageUrl = messageInfo.getFriendPic();
                            }
                        } else if (messageInfo.getSpec3() == 4) {
                            // spec3 4 appends the audio label instead of message text, and it has
                            // the same own-id check and intent as the text case.
                            builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_audio));
                            if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                isShowNotify = false;
                            } else {
                                intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                        LeChatEntry.create().setLevel(2).setPhone(messageInfo.getFriendId())
                                                .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                                .setUserId(accountInfo.getUserId()), null, null);
                                imageUrl = messageInfo.getFriendPic();
                            }
                        } else if (messageInfo.getSpec3() == 2) {
                            // spec3 2 appends the photo label, with the same own-id check and
                            // intent as the text case.
                            builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_photo));
                            if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                isShowNotify = false;
                            } else {
                                intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                        LeChatEntry.create().setLevel(2).setPhone(messageInfo.getFriendId())
                                                .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                                .setUserId(accountInfo.getUserId()), null, null);
                                imageUrl = messageInfo.getFriendPic();
                            }
                        } else if (messageInfo.getSpec3() == 0) {
                            // spec3 0 parses spec4 as JSON and lets fromUserStatus choose an event
                            // suffix. A missing key gives 0, which matches no case, so the text
                            // stays as the bare label. No intent is built in this branch, so a tap
                            // falls back to the navigation intent.
                            try {
                                JSONObject jsonObject = new JSONObject(messageInfo.getSpec4());
                                int type = jsonObject.optInt("fromUserStatus", 0);
                                switch (type) {
                                    case 1:
                                        if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                            // When spec2 is the current user, the builder is
                                            // replaced and the label is dropped. The text becomes
                                            // the "me" string followed by the add string.
                                            builder = new StringBuilder(YouyueApplication.getInstance().getString(R.string.dialog_group_me));
                                            builder.append(YouyueApplication.getInstance().getString(R.string.dialog_group_add));
                                        } else {
                                            builder.append(YouyueApplication.getInstance().getString(R.string.dialog_group_add));
                                        }
                                        break;
                                    case 2:
                                        // Statuses 2, 3 and 4 each append their own suffix. The
                                        // notification is silenced only when spec2 is the current
                                        // user.
                                        builder.append(YouyueApplication.getInstance().getString(R.string.dialog_group_refuse));
                                        if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                            isShowNotify = false;
                                        }
                                        break;
                                    case 3:
                                        builder.append(YouyueApplication.getInstance().getString(R.string.dialog_group_kick));
                                        if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                            isShowNotify = false;
                                        }
                                        break;
                                    case 4:
                                        builder.append(YouyueApplication.getInstance().getString(R.string.dialog_group_quit));
                                        if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                            isShowNotify = false;
                                        }
                                        break;
                                    case 9:
                                        // Status 9 wraps the label: a prefix is inserted at index
                                        // 0 and a suffix is appended. Visibility here does not
                                        // depend on spec2.
                                        builder.insert(0, YouyueApplication.getInstance().getString(R.string.dialog_group_replace3));
                                        builder.append(YouyueApplication.getInstance().getString(R.string.dialog_group_replace2));
                                        if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_default));
                            }

                        } else {
                            // Any other spec3 value appends the default label and still builds the
                            // level-2 chat intent. This path has no own-id check.
                            builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_default));
                            intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                    LeChatEntry.create().setLevel(2).setUserId(accountInfo.getUserId())
                                            .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                            .setPhone(messageInfo.getFriendId()), null, null);
                            imageUrl = messageInfo.getFriendPic();
                        }
                        // The ticker and the content are the same string for group chat messages.
                        content = builder.toString();
                        tickerTitle = builder.toString();
                    } else {
                        isShowNotify = false;
                    }
                    break;
                // The default label sits before case 655, but Java matches switch labels by value
                // wherever they appear, so 655 still reaches its own branch. Unlisted types notify
                // with the default strings formatted with the friend name.
                default:
                    isShowNotify = true;
                    tickerTitle = res.getString(R.string.message_noti_default, friendName);
                    content = res.getString(R.string.message_noti_content_default, friendName);
                    break;

                case 655:
                    // Type 655 mirrors 625, but the intent uses level 1 and passes the message's
                    // mask name and picture, and there is no group no-disturb check. A null spec2
                    // hides the notification.
                    if (messageInfo.getSpec2() != null) {
                        isShowNotify = ChatDataManager.getInstance().isNotifyEnabled(accountInfo.getUserId(),
                                messageInfo.getFriendId());
                        String anongonticon;

                        if (messageInfo.getSpec1() != null && !messageInfo.getSpec1().isEmpty()) {
                            anongonticon = messageInfo.getSpec1();
                        } else {
                            anongonticon = messageInfo.getSpec2();
                        }
                        StringBuilder anonbuilder = new StringBuilder(anongonticon);

                        // For example, spec1 "Bo", spec3 1 and spec4 "ok" give the text "Bo:ok".
                        // The own-id check on spec2 hides the user's own echoes, as in 625.
                        if (messageInfo.getSpec3() == 1) {
                            anonbuilder.append(":").append(messageInfo.getSpec4());
                            if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                isShowNotify = false;
                            } else {
                                intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                        LeChatEntry.create().setLevel(1).setPhone(messageInfo.getFriendId())
                                                .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                                .setUserId(accountInfo.getUserId()), messageInfo.getMaskName(), messageInfo.getMaskPic());
                                imageUrl = messageInfo.getFriendPic();
                            }
                        } else if (messageInfo.getSpec3() == 4) {
                            anonbuilder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_audio));
                            if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                isShowNotify = false;
                            } else {
                                intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                        LeChatEntry.create().setLevel(1).setPhone(messageInfo.getFriendId())
                                                .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                                .setUserId(accountInfo.getUserId()), messageInfo.getMaskName(), messageInfo.getMaskPic());
                                imageUrl = messageInfo.getFriendPic();
                            }
                        } else if (messageInfo.getSpec3() == 2) {
                            anonbuilder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_photo));
                            if (messageInfo.getSpec2().equals(accountInfo.getUserId())) {
                                isShowNotify = false;
                            } else {
                                intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                        LeChatEntry.create().setLevel(1).setPhone(messageInfo.getFriendId())
                                                .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                                .setUserId(accountInfo.getUserId()), messageInfo.getMaskName(), messageInfo.getMaskPic());
                                imageUrl = messageInfo.getFriendPic();
                            }
                        } else if ((messageInfo.getSpec3() == 9)
                                || (messageInfo.getSpec3() == 10)) {
                            isShowNotify = false;
                        } else if ((messageInfo.getSpec3() == 50)
                                || (messageInfo.getSpec3() == 51)) {
                            isShowNotify = false;
                        } else {
                            // Any other spec3 value builds the level-1 chat intent with mask data
                            // and appends the default label.
                            intent = ChatInfoConverter.buildChatIntent(YouyueApplication.getInstance(),
                                    LeChatEntry.create().setLevel(1).setPhone(messageInfo.getFriendId())
                                            .setEmail(messageInfo.getFriendName()).setRemark(messageInfo.getFriendPic())
                                            .setUserId(accountInfo.getUserId()), messageInfo.getMaskName(), messageInfo.getMaskPic());
                            imageUrl = messageInfo.getFriendPic();
                            anonbuilder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_default));
                        }
                        content = anonbuilder.toString();
                        tickerTitle = anonbuilder.toString();
                    } else {
                        isShowNotify = false;
                    }

                    break;
            }
            // This check runs after the switch, so it overrides any visibility set above for
            // accepted 607 requests. Those requests were already marked read inside the switch.
            if (messageInfo.getType() == 607 &&
                    messageInfo.getIsAccept() == 1) {
                isShowNotify = false;
            }
        }
        if (isShowNotify) {
            // Only chat branches set intent. Every other shown message opens the navigation intent
            // instead.
            if ((intent == null)) {
                ii = buildNavigationIntent();
            } else {
                ii = intent;
            }
            // The chosen target is stored through PushIntentUtil before posting. The notification
            // itself receives a separate home intent from createHomeIntent, not ii.
            PushIntentUtil.storePushIntent(YouyueApplication.getInstance(), ii);

            Logger.d("MsgGetPush", "show noti tickerTitle:" + tickerTitle + " content:" + content);
            // For a 655 message whose friend is not in the contact cache and that has a non-empty
            // mask name, the text is rebuilt around the mask. The ticker becomes the mask name
            // plus the come-from string, and the image becomes the mask picture. The content
            // follows the spec3 suffix rules, except that values other than 1, 4 and 2 get the
            // default label. For example, mask "Fox", spec3 1 and spec4 "hi" give "Fox:hi".
            if (messageInfo.getType() == 655) {
                if ((RelationControl.getInstance().queryContactCache(messageInfo.getFriendId()) == null)
                        && !TextUtils.isEmpty(messageInfo.getMaskName())) {
                    tickerTitle = messageInfo.getMaskName() + res.getString(R.string.chat_come_from);
                    conentTitle = null;
                    imageUrl = messageInfo.getMaskPic();
                    StringBuilder builder = new StringBuilder(messageInfo.getMaskName());

                    if (messageInfo.getSpec3() == 1) {
                        builder.append(":").append(messageInfo.getSpec4());
                    } else if (messageInfo.getSpec3() == 4) {
                        builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_audio));
                    } else if (messageInfo.getSpec3() == 2) {
                        builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_photo));
                    } else {
                        builder.append(YouyueApplication.getInstance().getResources().getString(R.string.message_default));
                    }
                    content = builder.toString();
                }
            }
            // The notification is posted under tag 17 with a null content title, a null fifth
            // argument, and whatever image URL the branches left, possibly null.
            Intent gensIntent = PushIntentUtil.createHomeIntent();
            NotificationCenter.getInstance(YouyueApplication.getInstance()).notifyMsgWithTag(17, gensIntent,
                    tickerTitle, conentTitle, content, null, imageUrl);
        }

    }

    /**
     * Wraps the raw push string in a PushMsgGetTask without parsing it here. generateTask
     * delegates to this method.
     */
    public PushMsgGetTask createTask(String data) {
        return new PushMsgGetTask(data);
    }

    /**
     * Implements the handler interface by returning the same concrete task as createTask, typed as
     * IPushTask.
     */
    @Override
    public IPushTask generateTask(String data) {
        return createTask(data);
    }

    /**
     * Acts only on MessageInfo parameters whose isMsgNeed() is true. Other objects, and messages
     * not needed, are only logged in the first line.
     */
    @Override
    public void postHandle(Object param, UpdateVersion uptInfo) {
        Logger.d("MsgGetPush", "action=  " + param);
        if (param instanceof MessageInfo) {
            final MessageInfo messageInfo = (MessageInfo) param;
            // The account is looked up on every push. If it is null, an error is logged and
            // nothing else runs: no chat storage, no notification and no fetch.
            AccountTokenHelper accountHelper = new AccountTokenHelper(
                    YouyueApplication.getInstance());
            AccountInfo accountInfo = accountHelper.getCurrentAccount();
            if (messageInfo.isMsgNeed()) {
                if (accountInfo != null) {
                    if (messageInfo.getType() == 600 && messageInfo.getIsAccept() == 1 && messageInfo.getOriention() == 1) {
                        RelationControl.getInstance().remoteAgreeAdd((ContactCloud) null);
                    }
                    // Handles type 600 with orientation 1. Accept value 1 calls remoteAgreeAdd
                    // with a null contact. Accept value 3 removes the friend locally and then
                    // refetches relations from the server with no callback.
                    if (messageInfo.getType() == 600) {
                        if (messageInfo.getIsAccept() == 1 && messageInfo.getOriention() == 1) {// 通过
                            RelationControl.getInstance().remoteAgreeAdd((ContactCloud) null);
                        }
                        if (messageInfo.getIsAccept() == 3 && messageInfo.getOriention() == 1) { // 删除
                            RelationControl.getInstance().removeFromLocal(messageInfo.getFriendId());
                            RelationControl.getInstance().fetchMyServerRelation(
                                    (ResultCallback) null);
                        }
                    }
                    if (messageInfo.getType() == 655) { //如果是陌生人发消息了，但是不是今天的消息，不显示
                        // A 655 message from someone without a confirmed contact returns early
                        // when its creation time falls on a different day than now. The two dates
                        // are compared as strings from TimeUtil.formatDate, and a timestamp of 0
                        // skips the check. An early return skips chat storage, the notification
                        // and fetchPushMessage.
                        final String nocurrentDate = TimeUtil.formatDate(System.currentTimeMillis());
                        if (RelationControl.getInstance().getConfirmedContact(messageInfo.getFriendId()) == null) {
                            final long commingTimestamp = messageInfo.getCreate_time();
                            if ((commingTimestamp != 0) && !nocurrentDate.equals(TimeUtil.formatDate(commingTimestamp))) {
                                return;
                            }
                        }
                    }
                    //单独聊天消息
                    if (messageInfo.getType() == 655) {
                        // Rebuilds a ChatInfo from the original push JSON. Missing string keys
                        // read as empty strings, createAt defaults to the current time with
                        // offset, and length and fsize default to -1.
                        ChatInfo mChatInfo = new ChatInfo();
                        try {
                            JSONObject msg = new JSONObject(messageInfo.getOriginContent());
                            String tid = msg.optString("tid");
                            String fromUser = msg.optString("fromUser");
                            String toUser = msg.optString("toUser");
                            int type = msg.optInt("type", -1);
                            String content = msg.optString("content");
                            String pic = msg.optString("pic");
                            int isRead = msg.optInt("isRead", 0);
                            int isPlayed = msg.optInt("isPlay", 0);
                            final long createde = msg.optLong("createAt", TimeUtil.currentTimeWithOffset());
                            int length = msg.optInt("length", -1);
                            int fsize = msg.optInt("fsize", -1);
                            String ratio = msg.optString("ratio", "");
                            mChatInfo.setTid(tid);
                            // The owner id is always the other party: toUser when the account sent
                            // the message, and fromUser otherwise. Only the incoming case also
                            // records toUser.
                            if (accountInfo.getUserId().equals(fromUser)) {
                                mChatInfo.setOwnerId(toUser);
                            } else {
                                mChatInfo.setOwnerId(fromUser);
                                mChatInfo.setToUser(toUser);
                            }
                            mChatInfo.setFromUser(fromUser);
                            // Overwrites the message's sender id with the JSON fromUser.
                            // showNotification's self-check therefore compares against the chat
                            // sender.
                            messageInfo.setSenderId(fromUser);
                            mChatInfo.setType(type);
                            mChatInfo.setContent(content);
                            mChatInfo.setImageUrl(pic);
                            mChatInfo.setIsRead(isRead);
                            mChatInfo.setIsPlay(isPlayed);
                            mChatInfo.setCreateAt(createde);
                            mChatInfo.setLength(length);
                            mChatInfo.setSize(fsize);
                            mChatInfo.setRatio(ratio);
                            // Source 1 marks a one-to-one chat. The group path below uses 2.
                            mChatInfo.setSource(1);
                            final LeChatInfo chatInfo = ChatInfoConverter.convertToLeChatInfo(YouyueApplication.getInstance(), mChatInfo);

                            // Non-call chats are stored only when their type is not 1 and they
                            // come from someone else. Call records go through insertCallChat
                            // whatever their sender.
                            if ((mChatInfo.getType() != 1) && !chatInfo.isCall()) {
                                if (!accountInfo.getUserId().equals(fromUser)) {
                                    //接收到点对点的消息就出入聊天数据库
                                    ChatDataManager.getInstance().insertChat(chatInfo);
                                }
                            }
                            if (chatInfo.isCall()) {
                                ChatDataManager.getInstance().insertCallChat(chatInfo, true, true);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        } catch (Exception eae) {
                            eae.printStackTrace();
                        }
                    }
                    //群组消息
                    if (messageInfo.getType() == 625) {
                        // Builds the group chat row. Both sender cases set the owner id to the
                        // group, so all messages in a group land in one conversation.
                        ChatInfo mChatInfo = new ChatInfo();
                        try {
                            JSONObject msg = new JSONObject(messageInfo.getOriginContent());
                            String tid = msg.optString("tid");
                            String fromUser = msg.optString("fromUser");
                            String fromUserPhoto = msg.optString("fromUserPic");
                            String fromUserName = msg.optString("fromUserName");
                            String toUser = msg.optString("toUser");
                            String toUserName = msg.optString("toUserName");
                            String toGroup = msg.optString("toGroup");
                            int type = msg.optInt("type", -1);
                            String content = msg.optString("content");
                            int isRead = msg.optInt("isRead", 0);
                            int isPlayed = msg.optInt("isPlay", 0);
                            final long createde = msg.optLong("createAt", TimeUtil.currentTimeWithOffset());
                            int length = msg.optInt("length", -1);
                            int fsize = msg.optInt("fsize", -1);
                            String ratio = msg.optString("ratio", "");
                            String spec = msg.optString("spec");
                            String pic = msg.optString("pic");
                            mChatInfo.setTid(tid);
                            if (accountInfo.getUserId().equals(fromUser)) {
                                mChatInfo.setOwnerId(toGroup);
                            } else {
                                // The toUser set here to the group is replaced a few lines later
                                // by the JSON toUser value.
                                mChatInfo.setOwnerId(toGroup);
                                mChatInfo.setToUser(toGroup);
                            }
                            messageInfo.setSenderId(fromUser);
                            mChatInfo.setFromUser(fromUser);
                            mChatInfo.setFromUserName(fromUserName);
                            mChatInfo.setFromUserPic(fromUserPhoto);
                            mChatInfo.setToUser(toUser);
                            mChatInfo.setToUserName(toUserName);
                            mChatInfo.setType(type);
                            mChatInfo.setContent(content);
                            mChatInfo.setImageUrl(pic);
                            mChatInfo.setIsRead(isRead);
                            mChatInfo.setIsPlay(isPlayed);
                            mChatInfo.setCreateAt(createde);
                            mChatInfo.setLength(length);
                            mChatInfo.setSize(fsize);
                            mChatInfo.setRatio(ratio);
                            mChatInfo.setSpecInfo(spec);
                            // Source 2 is set here, so the switch on getSource below always takes
                            // its single case 2.
                            mChatInfo.setSource(2);
                            final LeChatInfo chatInfo = ChatInfoConverter.convertToLeChatInfo(YouyueApplication.getInstance(), mChatInfo);

                            // Group chats are stored unless their type is 1 or the current user
                            // sent them. Unlike the one-to-one path, there is no call check here.
                            if (mChatInfo.getType() != 1) {
                                if (!accountInfo.getUserId().equals(fromUser)) {
                                    //接收到群组的消息就出入聊天数据库
                                    ChatDataManager.getInstance().insertChat(chatInfo);
                                }
                            }
                            // For type 0, the content is parsed as an integer event code that
                            // edits the cached member list. Non-numeric content makes
                            // Integer.valueOf throw NumberFormatException, which the generic catch
                            // below absorbs.
                            if (type == 0) {
                                switch (mChatInfo.getSource()) {
                                    case 2:
                                        switch (Integer.valueOf(chatInfo.getContent())) {
                                            // Codes 4 and 3 both remove fromUser from the group's
                                            // cached members. They build only an account id for
                                            // the removal.
                                            case 4: {
                                                GroupMember quiterAccount = new GroupMember();
                                                quiterAccount.setAccountId(fromUser);
                                                GroupControl.getInstance().removeCachedMember(quiterAccount, toGroup);
                                            }
                                            break;
                                            case 9: {
                                                // If the current user is either party, the whole
                                                // group list is reloaded. Otherwise toUser is
                                                // removed and fromUser is cached with role 3 and
                                                // status 1. The profile goes into the mask fields
                                                // when the cached group's anon privacy flag is 1,
                                                // and into the real name and picture fields
                                                // otherwise.
                                                if (fromUser.equals(accountInfo.getUserId()) || toUser.equals(accountInfo.getUserId())) {
                                                    GroupControl.getInstance().loadMyGroups(YouyueApplication.getInstance(), null);
                                                } else {
                                                    final GroupInfo groupInfo = GroupControl.getInstance().getGroupInfo(toGroup);
                                                    GroupMember newAdmin = new GroupMember();
                                                    GroupMember outAdmin = new GroupMember();
                                                    newAdmin.setAccountId(fromUser);
                                                    if (groupInfo.getAnonPravicy() == 1) {
                                                        newAdmin.setMaskName(fromUserName);
                                                        newAdmin.setMaskPic(fromUserPhoto);
                                                    } else {
                                                        newAdmin.setUserName(fromUserName);
                                                        newAdmin.setPictrueUrl(fromUserPhoto);
                                                    }
                                                    newAdmin.setRoleType(3);
                                                    newAdmin.setGroupStatus(1);
                                                    outAdmin.setAccountId(toUser);
                                                    GroupControl.getInstance().removeCachedMember(outAdmin, toGroup);
                                                    GroupControl.getInstance().cacheGroupMember(newAdmin, toGroup);
                                                }
                                            }
                                            break;
                                            case 3: {
                                                GroupMember kickOutAccount = new GroupMember();
                                                kickOutAccount.setAccountId(fromUser);
                                                GroupControl.getInstance().removeCachedMember(kickOutAccount, toGroup);
                                            }
                                            break;
                                            case 1: {
                                                // The user's own join triggers a full reload of
                                                // their groups. Another user's join is cached as a
                                                // new member with an empty phone number, using the
                                                // same mask-or-real-name rule as code 9.
                                                if (fromUser.equals(accountInfo.getUserId())) {
                                                    GroupControl.getInstance().loadMyGroups(YouyueApplication.getInstance(), null);
                                                } else {
                                                    final GroupInfo groupInfo = GroupControl.getInstance().getGroupInfo(toGroup);
                                                    GroupMember newAccount = new GroupMember();
                                                    newAccount.setAccountId(fromUser);
                                                    newAccount.setPhoneNum("");
                                                    if (groupInfo.getAnonPravicy() == 1) {
                                                        newAccount.setMaskName(fromUserName);
                                                        newAccount.setMaskPic(fromUserPhoto);
                                                    } else {
                                                        newAccount.setUserName(fromUserName);
                                                        newAccount.setPictrueUrl(fromUserPhoto);
                                                    }
                                                    newAccount.setRoleType(3);
                                                    newAccount.setGroupStatus(1);
                                                    GroupControl.getInstance().cacheGroupMember(newAccount, toGroup);
                                                }
                                            }
                                            break;
                                            default:
                                                break;
                                        }
                                        break;
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        } catch (Exception eae) {
                            eae.printStackTrace();
                        }
                    }
                    //群组通知
                    if (messageInfo.getType() == 630) {
                        // Updates the cached group for spec3 values 1, 7 and 6, setting its own
                        // state to 1 in each case. Value 7 also copies the friend picture as the
                        // portrait and spec5 as the description. A group missing from the cache,
                        // or any other spec3 value, leaves the cache untouched.
                        GroupInfo groupInfo = GroupControl.getInstance().getGroupInfo(messageInfo.getFriendId());
                        switch (messageInfo.getSpec3()) {
                            case 1://待审核成功
                                if (groupInfo != null) {
                                    groupInfo.setmMyGroupState(1);
                                    GroupControl.getInstance().cacheGroup(groupInfo);
                                }
                                break;
                            case 7://修改审核成功
                                if (groupInfo != null) {
                                    groupInfo.setmGroupPortraitUrl(messageInfo.getFriendPic());
                                    groupInfo.setmGroupDecription(messageInfo.getSpec5());
                                    groupInfo.setmMyGroupState(1);
                                    GroupControl.getInstance().cacheGroup(groupInfo);
                                }
                                break;
                            case 6://修改审核失败
                                if (groupInfo != null) {
                                    groupInfo.setmMyGroupState(1);
                                    GroupControl.getInstance().cacheGroup(groupInfo);
                                }
                                break;
                        }
                    }
                    // The notification runs only after every side effect above. The 655 and 625
                    // branches must already have rewritten the sender id that showNotification
                    // checks.
                    showNotification(messageInfo, accountInfo);

                    // This call runs for every message that reaches this point, whether or not a
                    // notification was shown. Only the stale-stranger early return and a missing
                    // account skip it.
                    MessageManager.getInstance(YouyueApplication.getInstance()).fetchPushMessage(messageInfo);
                } else {
                    Logger.e("MsgGetPush", "account is null");
                }
            }

        }
    }

}
