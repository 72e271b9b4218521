/*
 * Static helpers that open screens from the relation view. Most screens are started by implicit
 * intent action strings. Chats go through LeChatTool, and the detail helpers record an analytics
 * event before they start their screen. getContactCloud turns an AccountDetailInfo into a
 * confirmed ContactCloud.
 */
package com.lenovo.vcs.weaverth.relation.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;

public class LeRSViewController {

    private static final String TAG = LeRSViewController.class.getSimpleName();
    

    /**
     * Starts the new friends screen through an implicit action string with no extras.
     */
    public static void gotoDiscoverView(Context context) {

        Intent it = new Intent(
                "com.lenovo.vcs.weaverth.contacts.possiblefriend.start.NewFriendsActivity");
        context.startActivity(it);

    }

    /**
     * Does nothing when accountDetailInfo is null. Otherwise it opens a chat sent from this
     * account to the id stored under the "youyueteam" config key, with the official name as the
     * recipient name. If there is no ConfigManager, the recipient id is left unset.
     */
    public static void gotoQYT(Context context, AccountDetailInfo accountDetailInfo) {
        Log.d(TAG, "---gotoQYT---accountDetailInfo: " + accountDetailInfo);
        if (accountDetailInfo != null) {
            LeChatEntry ce = new LeChatEntry();
            ce.setFrom(accountDetailInfo.getUserId());
            ce.setFromName(accountDetailInfo.getName());
            ce.setFromPicUrl(accountDetailInfo.getPictrueUrl());
            ce.setFromGender(Gender.getGender(accountDetailInfo.getGender()));
            ConfigManager config = ConfigManager.getInstance(context);
            if (config != null) {
                String commonId = config.getConfigValue("youyueteam");
                ce.setTo(commonId);
            }
            ce.setToName(context.getResources().getString(R.string.relation_official));
            LeChatTool.startChat(context, ce);
        }
    }

    /**
     * When the contact's account id equals mUserId, the user's own account screen opens; otherwise
     * the contact info screen opens. A null contact does nothing.
     */
    public static void gotoDetail(Context context, ContactCloud contactCloud, String mUserId) {
        Log.d(TAG, "---gotoDetail---contactCloud: " + contactCloud);
        Log.d(TAG, "mUserId: " + mUserId);
        if (contactCloud != null) {
            
            if (contactCloud.getAccountId().equals(mUserId)) {
                gotoMyDetail(context);
            }else {
                gotoOtherDetail(context, contactCloud);
            }

        }
    }
    
    /**
     * The analytics event is recorded before the null check, so it is logged even when no screen
     * opens.
     */
    public static void gotoOtherDetail(Context context, ContactCloud contactCloud) {
        WeaverRecorder recorder = WeaverRecorder.getInstance(YouyueApplication
                .getYouyueAppContext());
        recorder.recordAct("E1015", "E1279", "");
        Log.d(TAG, "---gotoDetail---contactCloud: " + contactCloud);
        if (contactCloud != null) {

            Intent it = new Intent(
                    "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
            // The contact travels to the info screen as the "contact" extra.
            it.putExtra("contact", contactCloud);
            context.startActivity(it);
        }
    }
    
    /**
     * Records the analytics event, then opens the account screen without extras.
     */
    public static void gotoMyDetail(Context context) {
        WeaverRecorder recorder = WeaverRecorder.getInstance(YouyueApplication
                .getYouyueAppContext());
        recorder.recordAct("P1018", "E1013", "");
        Intent it = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountActivity");
        context.startActivity(it);
    }

    /**
     * Copies identity, age, gender, phone, picture, sign and name, marks the contact confirmed and
     * sets contact type 0. A null input returns null.
     */
    public static ContactCloud getContactCloud(AccountDetailInfo accountDetailInfo) {
        if (accountDetailInfo == null) {
            return null;
        } else {
            ContactCloud cc = new ContactCloud();
            cc.setAccountId(accountDetailInfo.getUserId());
            cc.setAge(accountDetailInfo.getAge());
            cc.setConfirm(true);
            cc.setContactType(0);
            cc.setGender(accountDetailInfo.getGender());
            cc.setPhoneNum(accountDetailInfo.getMobileNo());
            cc.setPictrueUrl(accountDetailInfo.getPictrueUrl());
            cc.setSign(accountDetailInfo.getSign());
            cc.setUserName(accountDetailInfo.getName());
            return cc;
        }
    }
}
