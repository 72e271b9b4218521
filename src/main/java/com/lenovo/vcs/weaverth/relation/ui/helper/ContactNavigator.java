/*
 * Opens relation screens by starting activities from action strings, starts a chat through
 * ChatInfoConverter, and turns an AccountDetailInfo into a ContactCloud. Contact detail and
 * own-profile navigation record a BI event through WeaverBiRecorder before the activity starts,
 * and gotoContactDetailOrProfile chooses between them by comparing account ids.
 */
package com.lenovo.vcs.weaverth.relation.ui.helper;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;

/**
 * 关系联系人页面跳转工具类
 */
public class ContactNavigator {


    private static final String TAG = ContactNavigator.class.getSimpleName();

    /**
     * Copies account fields onto a new ContactCloud marked confirmed with contact type 0, and
     * returns null for null input.
     */
    public static ContactCloud toContactCloud(AccountDetailInfo accountDetailInfo) {
        if (accountDetailInfo == null) {
            return null;
        }
        ContactCloud cloud = new ContactCloud();
        cloud.setAccountId(accountDetailInfo.getUserId());
        cloud.setAge(accountDetailInfo.getAge());
        cloud.setConfirm(true);
        cloud.setContactType(0);
        cloud.setGender(accountDetailInfo.getGender());
        cloud.setPhoneNum(accountDetailInfo.getMobileNo());
        cloud.setPictrueUrl(accountDetailInfo.getPictrueUrl());
        cloud.setSign(accountDetailInfo.getSign());
        cloud.setUserName(accountDetailInfo.getName());
        return cloud;
    }


    /**
     * The intent carries only an action, so the target activity must declare that action in its
     * intent filter.
     */
    public static void gotoNewFriends(Context context) {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.possiblefriend.start.NewFriendsActivity");
        context.startActivity(intent);
    }

    /**
     * For a null account it only logs, and otherwise builds a LeChatEntry from the account's id,
     * name, picture and gender.
     */
    public static void gotoChat(Context context, AccountDetailInfo accountDetailInfo) {
        Logger.log(TAG, "---gotoQYT---accountDetailInfo: " + accountDetailInfo);

        if (accountDetailInfo != null) {
            LeChatEntry chatEntry = new LeChatEntry();
            chatEntry.setUserId(accountDetailInfo.getUserId());
            chatEntry.setUserName(accountDetailInfo.getName());
            chatEntry.setUserIcon(accountDetailInfo.getPictrueUrl());
            chatEntry.setGender(Gender.getGender(accountDetailInfo.getGender()));
            ConfigManager configManager = ConfigManager.getInstance(context);
            if (configManager != null) {
                // Phone is left unset if ConfigManager.getInstance returns null, and the email
                // field below is filled with the relation_official string.
                chatEntry.setPhone(configManager.getConfig("youyueteam"));
            }
            chatEntry.setEmail(context.getResources().getString(R.string.relation_official));

            ChatInfoConverter.startChat(context, chatEntry);
        }
    }

    public static void gotoContactDetail(Context context, ContactCloud contactCloud) {
        // Recorded before the null check, so the event is logged even when no screen opens.
        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct(
                "E1015", "E1279", "");
        Logger.log(TAG, "---gotoDetail---contactCloud: " + contactCloud);

        if (contactCloud != null) {
            Intent intent =
                    new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
            // The whole ContactCloud is passed as the "contact" extra, so it must be Parcelable or
            // Serializable for putExtra to accept it.
            intent.putExtra("contact", contactCloud);
            context.startActivity(intent);
        }
    }

    public static void gotoContactDetailOrProfile(
            Context context, ContactCloud contactCloud, String mUserId) {
        Logger.log(TAG, "---gotoDetail---contactCloud: " + contactCloud);
        Logger.log(TAG, "mUserId: " + mUserId);

        if (contactCloud != null) {
            // getAccountId() must be non-null, or equals throws NullPointerException; a matching
            // id opens the user's own profile instead of the contact detail.
            if (contactCloud.getAccountId().equals(mUserId)) {
                gotoMyProfile(context);
            } else {
                gotoContactDetail(context, contactCloud);
            }
        }
    }

    public static void gotoMyProfile(Context context) {
        WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct(
                "P1018", "E1013", "");
        Intent intent =
                new Intent("com.lenovo.vcs.weaverth.profile.start.AccountActivity");
        context.startActivity(intent);
    }

}
