/*
 * Item-click listener for the contact list that opens a chat with the tapped contact. It builds a
 * LeChatEntry from the current account and the contact. It then puts the entry in an intent under
 * "CHAT_ENTRY" with a fixed chat action and starts that intent. After each tap it records an
 * event.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;

class SelectContactActivity$3 implements AdapterView.OnItemClickListener {
    final SelectContactActivity activity;

    SelectContactActivity$3(SelectContactActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Without an adapter, no chat is opened, but the event below is still recorded.
        if (null != activity.adapter) {
            final ContactCloud cloudContact =
                    (ContactCloud) activity.adapter.getItem(position);
            final LeChatEntry entry = new LeChatEntry();
            // With no current account, the user fields stay unset and only the contact fields are
            // filled.
            AccountDetailInfo userInfo = activity.accountService.getCurrentAccount();
            if(null != userInfo){
                entry.setUserId(String.valueOf(userInfo.getUserId()));
                entry.setUserName(userInfo.getName());
                entry.setUserIcon(userInfo.getPictrueUrl());
                entry.setGender(Gender.getGender(userInfo.getGender()));
            }
            // The contact's account id goes into the phone field, and its picture URL goes into
            // the remark field.
            entry.setPhone(cloudContact.getAccountId());
            entry.setTargetGender(cloudContact.getGenderEnum());
            entry.setRemark(cloudContact.getPictrueUrl());
            // Takes the first non-empty value among alias, user name and account id, else "". For
            // example, no alias and user name "Li" give "Li".
            entry.setEmail(!TextUtils.isEmpty(cloudContact.getAlias()) ? cloudContact

                    .getAlias()
                    : !TextUtils.isEmpty(cloudContact.getUserName()) ? cloudContact
                            .getUserName()
                            : !TextUtils.isEmpty(cloudContact.getAccountId()) ? cloudContact.getAccountId() : "");
            final Intent intent = new Intent();
            intent.setAction("com.lenovo.vctl.weaverth.action.Chat");
            intent.putExtra("CHAT_ENTRY", entry);
            activity.startActivity(intent);
        }
        WeaverBiRecorder.getInstance(activity).recordSimpleAct("","E0006","P0006");
    }
}
