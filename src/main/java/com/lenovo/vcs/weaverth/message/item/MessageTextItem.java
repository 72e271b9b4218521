/*
 * Builds the one-line preview text for a message item and decides what a tap on it opens.
 * getContentText switches on the message type code and, for group, audit and mask types, on spec3,
 * picking resource strings or raw message fields. onItemClick switches on the same type codes,
 * marks the item read, and hands off to private helpers. Each helper copies fields of the
 * inherited messageInfo into an intent extra or chat entry and starts a screen by its action
 * string. The click path works only after messageInfo has been set; when it is null the click just
 * logs.
 */
package com.lenovo.vcs.weaverth.message.item;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextItem extends MessageItemView {

    public MessageTextItem(AbstractActivity context) {
        super(context);
    }

    @Override
    public String getContentText(MessageInfo info) {
        // The builder starts empty so that the 655 branch can append straight onto it. Most other
        // branches replace it with a new builder instead.
        StringBuilder transText = new StringBuilder();
        switch (info.getType()) {
        case 601:
            // Plain text returns the stored content as-is, skipping the builder and the final
            // toString.
            return info.getContent();
        case 602:
            transText = new StringBuilder(getResources().getString(R.string.message_videocall_no));
            break;
        case 603:
            transText = new StringBuilder(getResources().getString(R.string.message_audiocall_no));
            break;
        case 604:
            transText = new StringBuilder(getResources().getString(R.string.message_tip));
            break;
        case 605:
            transText = new StringBuilder(getResources().getString(R.string.message_tip_reply));
            break;
        case 606:
            transText = new StringBuilder(getResources().getString(R.string.message_urge_pic));
            break;
        case 609:
            transText = new StringBuilder(getResources().getString(R.string.message_score_content));
            break;
        case 620:
            // The 620 branch uses spec2 as the name and falls back to spec1 when spec2 is null or
            // empty. The chosen name is then filled into the apply-group format string.
            String userName = info.getSpec2();
            if (userName == null || userName.isEmpty()) {
                userName = info.getSpec1();
            }
            transText = new StringBuilder(getContext().getString(
                    R.string.message_noti_apply_group, userName));
            break;
        case 625:
            // The preference here is the reverse of 620: spec1 first, then spec2 when spec1 is
            // null or empty. At least one must be non-null, since StringBuilder(String) rejects
            // null.
            String name = info.getSpec1();
            if (name == null || name.isEmpty()) {
                name = info.getSpec2();
            }
            transText = new StringBuilder(name);

            /*
             * spec3: 0 group member status (JSON in spec4), 1 text, 2 photo, 4 audio, 32 quiz
             */
            if (info.getSpec3() == 1) {
                // Text sub-type gives name, colon, body. For example, name "Tom" with spec4 "hi"
                // yields "Tom:hi".
                transText.append(":").append(info.getSpec4());
            } else if (info.getSpec3() == 4) {
                transText.append(getResources().getString(R.string.message_audio));
            } else if (info.getSpec3() == 2) {
                transText.append(getResources().getString(R.string.message_photo));
            } else if (info.getSpec3() == 0) {
                try {
                    // spec4 must hold a JSON object. A fromUserStatus that is missing, or any code
                    // not handled below, falls to the empty default and leaves only the name.
                    // Malformed JSON instead reaches the catch, which appends the default text
                    // after the name.
                    JSONObject specObj = new JSONObject(info.getSpec4());
                    switch (specObj.optInt("fromUserStatus", 0)) {
                    case 1: {
                        AccountInfo account = new AccountTokenHelper(getContext())
                                .getCurrentAccount();
                        if (account != null) {
                            // A null spec2 is treated as naming someone other than the current
                            // user.
                            if (info.getSpec2() == null || !info.getSpec2().equals(account.getUserId())) {
                                transText.append(getResources().getString(
                                        R.string.dialog_group_add));
                            } else {
                                // When spec2 matches the current user's id, the name prefix is
                                // dropped and the "me" string takes its place before the add
                                // string.
                                transText = new StringBuilder(getResources().getString(
                                        R.string.dialog_group_me));
                                transText.append(getResources().getString(
                                        R.string.dialog_group_add));
                            }
                        } else {
                            // With no current account there is no id to compare against, so only
                            // the default text follows the name.
                            transText.append(getResources().getString(R.string.message_default));
                        }
                        break;
                    }
                    case 9: {
                        // Status 9 wraps the name, putting one string before it and another after
                        // it, rather than only appending.
                        transText.insert(0,
                                getResources().getString(R.string.dialog_group_replace3));
                        transText.append(getResources().getString(R.string.dialog_group_replace2));
                        break;
                    }
                    case 2: {
                        transText.append(getResources().getString(R.string.dialog_group_refuse));
                        break;
                    }
                    case 3: {
                        transText.append(getResources().getString(R.string.dialog_group_kick));
                        break;
                    }
                    case 4: {
                        transText.append(getResources().getString(R.string.dialog_group_quit));
                        break;
                    }
                    default:
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    transText.append(getResources().getString(R.string.message_default));
                }
            } else if (info.getSpec3() == 32) {
                transText.append(":").append(getResources().getString(R.string.message_quiz));
            } else {
                transText.append(getResources().getString(R.string.message_default));
            }
            break;
        case 630:
            userName = new String();
            // Audit notices ignore the name fields; spec3 alone picks the string. 1 and 7 are the
            // success strings for make and modify, 2 and 6 the refusal strings, and any other
            // value the generic notice.
            switch (info.getSpec3()) {
            case 1:
                transText = new StringBuilder(getContext().getString(
                        R.string.message_noti_group_audit_make_ok));
                break;
            case 2:
                transText = new StringBuilder(getContext().getString(
                        R.string.message_noti_group_audit_make_no));
                break;
            case 6:
                transText = new StringBuilder(getContext().getString(
                        R.string.message_noti_group_audit_modify_no));
                break;
            case 7:
                transText = new StringBuilder(getContext().getString(
                        R.string.message_noti_group_audit_modify_ok));
                break;
            default:
                transText = new StringBuilder(getContext().getString(
                        R.string.message_noti_default));
                break;
            }
            break;
        case 655:
            // Because the builder is still empty here, the result is exactly the one appended
            // piece. spec3 1 shows spec4 raw. Codes 9 and 10 share the audio-call string and 50
            // and 51 the video-call string. 11 gives the missed-audio string, and 12, 52 and 53
            // give the missed-video string.
            switch (info.getSpec3()) {
            case 1:
                transText.append(info.getSpec4());
                break;
            case 2:
                transText.append(getResources().getString(R.string.message_single_photo));
                break;
            case 4:
                transText.append(getResources().getString(R.string.message_single_audio));
                break;
            case 9:
                transText.append(getResources().getString(R.string.message_audiocall));
                break;
            case 10:
                transText.append(getResources().getString(R.string.message_audiocall));
                break;
            case 11:
                transText.append(getResources().getString(R.string.message_audiocall_no));
                break;
            case 12:
                transText.append(getResources().getString(R.string.message_videocall_no));
                break;
            case 32:
                transText.append(getResources().getString(R.string.message_quiz));
                break;
            case 50:
                transText.append(getResources().getString(R.string.message_videocall));
                break;
            case 51:
                transText.append(getResources().getString(R.string.message_videocall));
                break;
            case 52:
                transText.append(getResources().getString(R.string.message_videocall_no));
                break;
            case 53:
                transText.append(getResources().getString(R.string.message_videocall_no));
                break;
            default:
                transText.append(getResources().getString(R.string.message_default));
            }
            break;

        default:
            // Any type code not listed above shows the unknown-type string instead of throwing.
            transText = new StringBuilder(getResources().getString(R.string.dialog_chat_unknow_type));
            break;
        }
        return transText.toString();
    }

    /**
     * Registers nothing; taps are handled through onItemClick.
     */
    @Override
    public void setupListeners() {
    }

    @Override
    public void onItemClick() {
        if (messageInfo != null) {
            // Marking read happens before the type switch, so every type is marked, including
            // those whose tap opens nothing.
            markAsRead();
            switch (messageInfo.getType()) {
            case 602:
            case 603:
                // For missed video or audio calls, a number that CommonUtil reports as special
                // gets the call menu. Any other number opens its contact card with the phone
                // attached. The BI event is recorded on both paths.
                if (CommonUtil.isSpecialNumber(messageInfo.getFriendMobile())) {
                    showCallOptions();
                } else {
                    openContactInfoWithPhone();
                }
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1005",
                        "E1021", "");
                break;
            case 625:
                openChatWithFriend();
                break;
            case 620:
                openGroupMembers();
                break;
            case 609:
                openContactInfo();
                break;
            case 606:
                openNavigationTab();
                break;
            case 655:
                openMaskChat();
                break;
            case 601:
                openChat();
                break;

            // Audit results route by spec3: 1 and 6 open a chat, 2 and 7 open the group card, and
            // other values open nothing.
            case 630:
                switch (messageInfo.getSpec3()) {
                case 1:
                    openChatWithFriend();
                    break;
                case 6:
                    openChatWithFriend();
                    break;
                case 2:
                    openGroupInfo();
                    break;
                case 7:
                    openGroupInfo();
                    break;
                default:
                    break;
                }
            default:
                break;
            }
        } else {
            // Reached when a click arrives before any message was set.
            Logger.e("MessageTextItem", "rootClick info is null");
        }
    }

    /**
     * Fills only the account id, picture and name from the friend fields. The phone is left unset,
     * unlike openContactInfoWithPhone.
     */
    private void openContactInfo() {
        ContactCloud contactCloud = new ContactCloud();
        contactCloud.setAccountId(messageInfo.getFriendId());
        contactCloud.setPictrueUrl(messageInfo.getFriendPic());
        contactCloud.setUserName(messageInfo.getFriendName());
        Intent contactInfoIntent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
        contactInfoIntent.putExtra("contact", contactCloud);
        getContext().startActivity(contactInfoIntent);
    }

    /**
     * Same contact card as openContactInfo, but with the friend's mobile set. The missed-call path
     * uses this so the number is available on that screen.
     */
    private void openContactInfoWithPhone() {
        ContactCloud contactCloud = new ContactCloud();
        contactCloud.setAccountId(messageInfo.getFriendId());
        contactCloud.setPhoneNum(messageInfo.getFriendMobile());
        contactCloud.setPictrueUrl(messageInfo.getFriendPic());
        contactCloud.setUserName(messageInfo.getFriendName());
        Intent contactInfoIntent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
        contactInfoIntent.putExtra("contact", contactCloud);
        getContext().startActivity(contactInfoIntent);
    }

    /**
     * Opens the chat reached by tapping a plain-text item. The peer phone is the team id from
     * CommonUtil, not a field of the message. Current-user fields are filled only when an account
     * exists; the team id and the intent are set either way.
     */
    private void openChat() {
        LeChatEntry entry = new LeChatEntry();
        AccountDetailInfo info = new AccountTokenHelper(activity).getCurrentAccount();
        if (info != null) {
            entry.setUserId(String.valueOf(info.getUserId()));
            // The display name falls back to the user id when the account's name is null or empty.
            String name = info.getUserId();
            if (info.getName() != null && !info.getName().isEmpty()) {
                name = info.getName();
            }
            entry.setUserName(name);
            entry.setUserIcon(info.getPictrueUrl());
            entry.setGender(Gender.getGender(info.getGender()));
        }
        entry.setPhone(CommonUtil.getYouyueTeamId(activity));

        final Intent intent = new Intent();
        intent.setAction("com.lenovo.vctl.weaverth.action.Chat");
        intent.putExtra("CHAT_ENTRY", entry);
        // NEW_TASK is added on this path only; the other helpers start their screens without extra
        // flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1005", "E1078", "");
    }

    /**
     * Builds a two-entry menu, video first and audio second. Each listener reads messageInfo when
     * clicked, not when the menu is built. The video entry passes false and the audio entry passes
     * true to makeCall.
     */
    private void showCallOptions() {
        MenuDialog dialog = new MenuDialog(activity);
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        MenuItem item1 = new MenuItem();
        item1.text = activity.getString(R.string.video_call_text);
        item1.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCallToolUtil.makeCall(activity, messageInfo.getFriendMobile(), false);
            }
        };
        MenuItem item2 = new MenuItem();
        item2.text = activity.getString(R.string.audio_call_text);
        item2.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCallToolUtil.makeCall(activity, messageInfo.getFriendMobile(), true);
            }
        };
        itemList.add(item1);
        itemList.add(item2);
        dialog.setMenuItems(itemList);
        dialog.show();
    }

    /**
     * Opens the main navigation on a fixed tab with flags for the photo-warning view. The extras
     * are plain constants and do not depend on the message.
     */
    private void openNavigationTab() {
        Logger.info("MessageTextItem", "info id:" + messageInfo.getContent());
        Intent warnIntent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
        warnIntent.putExtra("target_tab", 1);
        warnIntent.putExtra("warn_photo", 1);
        warnIntent.putExtra("show_menu", true);
        warnIntent.putExtra("change_page", true);
        activity.startActivity(warnIntent);
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1005", "E1307", "");
    }

    /**
     * The friend id goes into the entry's phone field and the friend name into its email field,
     * with level 2. Without a current account nothing opens and nothing is logged beyond the info
     * line.
     */
    private void openChatWithFriend() {
        Logger.info("MessageTextItem", "info id:" + messageInfo.getContent());
        AccountInfo info = new AccountTokenHelper(getContext()).getCurrentAccount();
        if (info != null) {
            LeChatEntry entry = new LeChatEntry();
            entry.setPhone(messageInfo.getFriendId());
            entry.setEmail(messageInfo.getFriendName());
            entry.setLevel(2);
            entry.setUserId(info.getUserId());
            ChatInfoConverter.startChat(getContext(), entry);
        }
    }

    /**
     * Builds a group from the message. The friend id, name and picture become the group's id, name
     * and portrait. spec1, spec2 and spec4 become the owner's account id, name and picture URL.
     */
    private void openGroupInfo() {
        Logger.info("MessageTextItem", "info id:" + messageInfo.getContent());
        GroupInfo group = new GroupInfo();
        GroupMember member = new GroupMember();
        member.setAccountId(messageInfo.getSpec1());
        member.setUserName(messageInfo.getSpec2());
        member.setPictrueUrl(messageInfo.getSpec4());
        group.setmGroupId(messageInfo.getFriendId());
        group.setmGroupName(messageInfo.getFriendName());
        group.setmGroupPortraitUrl(messageInfo.getFriendPic());
        group.setmGroupOwner(member);
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.group.start.GroupInfoActivity");
        intent.putExtra("group_info", group);
        getContext().startActivity(intent);
    }

    /**
     * Same entry layout as openChatWithFriend but with level 1, plus the mask name and picture.
     * Nothing opens without a current account.
     */
    private void openMaskChat() {
        Logger.info("MessageTextItem", "info id:" + messageInfo.getContent());
        AccountInfo info = new AccountTokenHelper(getContext()).getCurrentAccount();
        if (info != null) {
            LeChatEntry entry = new LeChatEntry();
            entry.setPhone(messageInfo.getFriendId());
            entry.setEmail(messageInfo.getFriendName());
            entry.setLevel(1);
            entry.setUserId(info.getUserId());
            ChatInfoConverter.startMaskChat(getContext(), entry, messageInfo.getMaskName(),
                    messageInfo.getMaskPic());
        }
    }

    /**
     * Reads the group from GroupControl's local data. When the group is not found, isAnon stays
     * true, so an unknown group is opened as anonymous.
     */
    private void openGroupMembers() {
        Logger.info("MessageTextItem", "info id:" + messageInfo.getContent());
        GroupInfo info = GroupControl.getInstance().getGroupInfo(messageInfo.getFriendId());
        boolean isAnon = true;
        if (info != null) {
            isAnon = info.isAnonGroup();
        }
        Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.GroupMemberActivity");
        // friendId must parse as a decimal long here; otherwise Long.valueOf throws
        // NumberFormatException before the screen starts.
        intent.putExtra("group_id", Long.valueOf(messageInfo.getFriendId()));
        intent.putExtra("isAnonGroup", isAnon);
        getContext().startActivity(intent);
    }

    /**
     * Adds no behaviour of its own; all state handling stays in the superclass.
     */
    @Override
    public void setData(MessageInfo info) {
        super.setData(info);
    }
}
