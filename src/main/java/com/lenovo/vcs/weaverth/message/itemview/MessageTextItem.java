/*
 * Shows a message row whose type code picks both its status text and what happens when it is
 * tapped. getStatus maps the type to a display string, and rootClick marks the message read and
 * then dispatches on the same codes to private jump helpers. The helpers start screens by intent
 * action, open a call-choice dialog or start a chat, and most of them record an event with
 * WeaverRecorder. Every helper reads the inherited info and activity fields, so they are reached
 * only through rootClick's non-null check on info.
 */
package com.lenovo.vcs.weaverth.message.itemview;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageTextItem extends MessageItemView {
    
    /**
     * Log tag shared by the error and debug messages below.
     */
    private static final String tag = "MessageTextItem";

    /**
     * Both constructors only forward to MessageItemView, so any view setup lives in the
     * superclass.
     */
    public MessageTextItem(AbstractActivity context) {
        super(context);
    }

    public MessageTextItem(AbstractActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty, so this row adds no view setup of its own.
     */
    @Override
    public void attachView() {
    }

    /**
     * Adds no behaviour over the superclass; kept only as an override point.
     */
    @Override
    public void setData(MessageInfo info) {
        super.setData(info);
    }

    /**
     * Type 601 returns the message's own content unchanged, while 602 to 606 return fixed resource
     * strings. Any other code, for example 5, falls to the unknown-type string rather than
     * failing.
     */
    @Override
    public String getStatus(MessageInfo info) {
        String status;
        switch (info.getType()) {

        case 601:
            status = info.getContent();
            break;

        case 602:
            status = getResources().getString(R.string.dialog_history_videocall_no);
            break;

        case 603:
            status = getResources().getString(R.string.dialog_history_audiocall_no);
            break;

        case 604:
            status = getResources().getString(R.string.message_tip);
            break;
            
        case 605:
            status = getResources().getString(R.string.message_tip_reply);
            break;
            
        case 606:
            status = getResources().getString(R.string.message_urge_pic);
            break;

        default:
            status = getResources().getString(R.string.dialog_chat_unknow_type);
            break;
        }
        return status;
    }

    @Override
    public void rootClick() {
        // Every jump helper dereferences info, so a null info is only logged and nothing is
        // opened.
        if (info != null) {
            // Marked read before dispatch, so even unknown types that do nothing else in the
            // switch become read.
            setRead();
            switch (info.getType()) {

            case 601:
                jumpCommonTeam();
                break;

            case 602:
                // CommonUtil.isTvPhone decides the route: TV numbers get the video or audio choice
                // dialog, and other numbers open the contact page.
                if (CommonUtil.isTvPhone(info.getFriendMobile())) {
                    jumpTvCallDialog();
                } else {
                    jumpContact();
                }
                // Types 602 and 603 record the same event whichever branch ran above.
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(
                        "P1005", "E1021", "");
                break;
            case 603:
                if (CommonUtil.isTvPhone(info.getFriendMobile())) {
                    jumpTvCallDialog();
                } else {
                    jumpContact();
                }
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(
                        "P1005", "E1021", "");
                break;

            case 604:
                jumpTip();
                break;
            case 605:
                jumpTipReply();
                break;
                
            case 606:
                jumpFeed();
                break;

            // Unknown types are only marked read.
            default:
                break;
            }
        } else {
            Log.e(tag, "rootClick info is null");
        }
    }

    /**
     * Copies the friend's id, number, picture and name into a ContactCloud passed as the "contact"
     * extra. This helper starts the activity through getContext() instead of the activity field.
     */
    private void jumpContact() {
        ContactCloud cc = new ContactCloud();
        cc.setAccountId(info.getFriendId());
        cc.setPhoneNum(info.getFriendMobile());
        cc.setPictrueUrl(info.getFriendPic());
        cc.setUserName(info.getFriendName());

        Intent it = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
        it.putExtra("contact", cc);
        getContext().startActivity(it);
    }

    /**
     * Sends from=1, and jumpTipReply sends from=2 to the same screen. That value is the only
     * difference between the two intents; spec1 and spec2 become id and objectId.
     */
    private void jumpTip() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.leavemsg.start.ReplyDetailActivity");
        intent.putExtra("from", 1);
        intent.putExtra("id",info.getSpec1());
        intent.putExtra("objectId",info.getSpec2());
        activity.startActivity(intent);
        
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
        .recordAct("P1005","E1077","P1010");
    }
    
    private void jumpTipReply()
    {
        Log.d(tag, "info id:" + info.getContent());
        Intent intent = new Intent("com.lenovo.vcs.weaverth.leavemsg.start.ReplyDetailActivity");
        intent.putExtra("from", 2);
        intent.putExtra("id",info.getSpec1());
        intent.putExtra("objectId",info.getSpec2());
        activity.startActivity(intent);
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
        .recordAct("P1005","E1077","P1010");
    }

    /**
     * Builds a chat entry whose sender comes from the stored account and whose recipient comes
     * from CommonUtil.getCommonAccount. When getAccount returns null, the sender fields stay unset
     * but the chat still opens.
     */
    private void jumpCommonTeam() {
        LeChatEntry ce = new LeChatEntry();
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(activity);
        AccountDetailInfo accountDetail = accountUtil.getAccount();
        if (null != accountDetail) {
            ce.setFrom(String.valueOf(accountDetail.getUserId()));
            String showName = accountDetail.getUserId();
            // The display name falls back to the user id when the account name is null or empty.
            // For example, a name of "" gives showName equal to getUserId().
            if(accountDetail.getName()!=null && !accountDetail.getName().isEmpty())
            {
                showName = accountDetail.getName();
            }
            ce.setFromName(showName);
            ce.setFromPicUrl(accountDetail.getPictrueUrl());
            ce.setFromGender(Gender.getGender(accountDetail.getGender()));

        }
        ce.setTo(CommonUtil.getCommonAccount(activity));

        Intent intent = new Intent();
        intent.setAction("com.lenovo.vctl.weaverth.action.Chat");
        intent.putExtra("CHAT_ENTRY", ce);
        // Adds NEW_TASK to the chat intent; none of the other intents here set flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
        .recordAct("P1005","E1078","");
    }

    /**
     * Offers two items whose listeners differ only in makeCall's boolean: false for the video item
     * and true for the audio item. The listeners read info when tapped, not when the dialog is
     * built.
     */
    private void jumpTvCallDialog() {
        LePopItemDialog dialog = new LePopItemDialog(activity);
        List<LePopItemDialog.ItemModel> list = new ArrayList<LePopItemDialog.ItemModel>();
        LePopItemDialog.ItemModel item1 = new LePopItemDialog.ItemModel();
        item1.name = activity.getString(R.string.video_call_text);
        item1.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoCallToolUtil.makeCall(activity, info.getFriendMobile(), false);
            }

        };
        LePopItemDialog.ItemModel item2 = new LePopItemDialog.ItemModel();
        item2.name = activity.getString(R.string.audio_call_text);
        item2.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoCallToolUtil.makeCall(activity, info.getFriendMobile(), true);
            }

        };
        list.add(item1);
        list.add(item2);
       
        dialog.build(list);
        dialog.show();
    }
    
    /**
     * Opens the navigation screen with target_tab 1 and the warn_photo, show_menu and change_page
     * extras. The content is only logged, not passed on.
     */
    private void jumpFeed() {
        Log.d(tag, "info id:" + info.getContent());
        Intent intent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
        intent.putExtra("target_tab", 1);
        intent.putExtra("warn_photo", 1);
        intent.putExtra("show_menu", true);
        intent.putExtra("change_page", true);
        activity.startActivity(intent);
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext())
                .recordAct("P1005", "E1307", "");
    }

}
