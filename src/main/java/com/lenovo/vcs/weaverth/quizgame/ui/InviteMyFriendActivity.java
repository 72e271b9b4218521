/*
 * Lists the user's cached contacts and, when one is tapped, sends that contact a chat message that
 * reposts the group passed in through the "GroupInfo" intent extra. The sending runs
 * asynchronously through ChatDataManager. A successful send opens a dialog that can start a single
 * chat with the same contact, and a failed send shows a toast. The contacts list and groupInfo are
 * set in onCreate and read later by the click handlers. A list position from a tap indexes that
 * list both when sending and when the dialog opens the chat.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.HashMap;
import java.util.List;

public class InviteMyFriendActivity extends YouyueAbstratActivity{
	private RelativeLayout backLayout;
	private ListView contactList;
	private ContactListAdapter adapter;
	/**
	 * Same list instance handed to the adapter, so a clicked row position indexes straight into
	 * it.
	 */
	List<ContactCloud> contacts;
	private GroupInfo groupInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_share_contact);
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is absent; inviteContact reads every group field from it,
			// so callers must supply this extra.
			groupInfo = intent.getParcelableExtra("GroupInfo");

		}
		initViews();
		// Taken once from the relation cache when the screen is created; nothing below reassigns
		// it.
		contacts = RelationControl.getInstance().getMyCacheRelation();
		adapter = new ContactListAdapter(this);
		adapter.setContacts(contacts);
		contactList.setAdapter(adapter);
	}
	
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		contactList = (ListView) findViewById(R.id.lv_contact);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				inviteContact(position);
			}
		});
	}
	
	/**
	 * Builds a message from the current account to the tapped contact's account id and attaches a
	 * repost of the group, then sends it. Returns silently when the entry at that position is null
	 * or no account is logged in. The same position is passed on so the success dialog can reach
	 * the same contact.
	 */
	final void inviteContact(final int position) {
		ContactCloud contact = contacts.get(position);
		if (contact == null) {
			return;
		}
		AccountInfo account = new AccountTokenHelper(getApplicationContext())
				.getCurrentAccount();
		if (account == null) {
			return;
		}
		LeChatInfo info = LeChatInfo.Build(34)
				.setSource(1)
				.setmUserId(account.getUserId())
				.setTo(contact.getAccountId())
				.setOwnerId(contact.getAccountId());
		// Every value goes in as a string. The anonymity value is turned into text by
		// concatenation, so if it returns 1 the entry is "1".
		HashMap<String, String> sourceParams = new HashMap<String, String>();
		sourceParams.put("mGroupId", groupInfo.getmGroupId());
		sourceParams.put("mGroupName", groupInfo.getmGroupName());
		sourceParams.put("mGroupDecription",
				groupInfo.getmGroupDecription());
		sourceParams.put("mGroupPortraitUrl",
				groupInfo.getmGroupPortraitUrl());
		sourceParams.put("mAnonPravicy",
				groupInfo.getAnonPravicy() + "");
		// Arguments are the portrait URL, an empty string, the description, the name and the map
		// of group fields above.
		info.setRepost(groupInfo.getmGroupPortraitUrl(),
				"", groupInfo.getmGroupDecription(),
				groupInfo.getmGroupName(), sourceParams);
		
		ChatDataManager.getInstance().sendInfoWithCallback(info, new IHttpCallback<LeChatInfo>() {

			@Override
			public void onResult(Response<List<LeChatInfo>> rs) {
				if (rs.isSuccess()) {
					showSuccessDialog(position);
				} else {
					ToastUtil.showToast(InviteMyFriendActivity.this,
							getString(R.string.quiz_share_failed));
				}
			}

		});
	}
	
	/**
	 * Inflates the success layout and hands it to ShareSuccessDialog. The close button only
	 * dismisses the dialog. The enter button opens a single chat with the invited contact when an
	 * account detail is available.
	 */
	final void showSuccessDialog(final int position) {
		final ShareSuccessDialog dialog = new ShareSuccessDialog(this);
		// Inflated with no parent because addContent attaches it to the dialog afterwards.
		@SuppressLint("InflateParams") View content = LayoutInflater.from(this).inflate(R.layout.share_feed_success_dialog, null, false);

		RelativeLayout close = (RelativeLayout)content.findViewById(R.id.rl_back);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		String enterStr = getString(R.string.quiz_enter_single_chat);

		RelativeLayout enter = (RelativeLayout)content.findViewById(R.id.rl_enter_group);

		TextView enterTxt = (TextView)content.findViewById(R.id.tv_menu2);
		enterTxt.setText(enterStr);

		enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountServiceImpl impl = new AccountServiceImpl(InviteMyFriendActivity.this);
				AccountDetailInfo detailInfo = impl.getCurrentAccount();
				if (detailInfo != null) {
					
					LeChatEntry entry = new LeChatEntry();
					// The contact is looked up again at click time, and its account id goes into
					// the entry's phone field.
					entry.setPhone(contacts.get(position).getAccountId());
					entry.setLevel(1);
					entry.setUserId(detailInfo.getUserId());
					ChatInfoConverter.startChat(InviteMyFriendActivity.this, entry);
				}
				
				// Runs even when no account detail was found, so a tap on enter always closes the
				// dialog.
				dialog.dismiss();
			}
		});
		dialog.addContent(content);
	    dialog.show();
	}
}
