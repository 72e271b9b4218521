/*
 * Lists the device phonebook, copying the picture URL from any cached relation that has the same
 * phone number. It also offers rows that open a gift page and a rules page and a WeChat share
 * dialog, each logging an analytics event first. onCreate binds the views first, then loads and
 * enriches the contacts synchronously on the main thread and passes them to the adapter.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiAgent;
import com.lenovo.vcs.weaverth.contacts.phonebook.PhonebookReader;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.share.ShareDialogBuilder;
import com.lenovo.vcs.weaverth.share.WeixinShareCallback;
import com.lenovo.vcs.weaverth.share.WeixinShareDialog;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class CanvassListActivity extends YouyueAbstratActivity {

	private ListView listView;
	private RelativeLayout backLayout;
	private RelativeLayout giftLayout;
	private RelativeLayout weixinLayout;
	private TextView regularView;
	List<ContactCloud> contacts;
	private CanvassListAdapter adapter;
	
	/**
	 * Linear search where the first match wins: phone "123" against [a(456), b(123)] returns b.
	 * Returns null for a null or empty phone or when nothing matches. Each element of
	 * existContacts is dereferenced, so the list must hold no nulls.
	 */
	private ContactCloud findContactByPhone(String phone, List<ContactCloud> existContacts) {
		ContactCloud ret = null;
		if(phone == null || phone.isEmpty()) {
			return ret;
		}
		for(int i = 0; i < existContacts.size(); i++) {
			if(phone.equals(existContacts.get(i).getPhoneNum())) {
				ret = existContacts.get(i);
				break;
			}
		}
		return ret;
	}
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		giftLayout = (RelativeLayout) findViewById(R.id.rl_canvass_gift);
		giftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openBabyShow();
			}
		});		
		
		regularView = (TextView) findViewById(R.id.tv_canvass_regular);
		regularView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCanvassRegular();
			}
		});
		
		weixinLayout = (RelativeLayout) findViewById(R.id.rl_canvass_weixin);
		weixinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareWeixin();
			}
		});
		
		listView = (ListView) findViewById(R.id.lv_canvass);
	}

	/**
	 * The target is started by an action string, so it is resolved through intent filters rather
	 * than by class.
	 */
	final void openBabyShow(){
		BiAgent.getInstance(YouyueApplication.getInstance()).onEvent("P1075", "E1397", "");
		Intent i=new Intent("com.lenovo.vcs.weaverth.babyshow.start.BabyRegularActivity");
		this.startActivity(i);
	}
	
	final void openCanvassRegular(){
		BiAgent.getInstance(YouyueApplication.getInstance()).onEvent("P1075", "E1396", "P1076");
		Intent intent=new Intent("com.lenovo.vcs.weaverth.contacts.localcontacts.start.CanvassRegularActivity");
		this.startActivity(intent);
	}
	
	final void shareWeixin(){
		// The shared link is built by the config manager for the UPDATE_REDIRECT_Q action. The
		// dialog's title, circle and friend texts all come from string resources.
		String url = ConfigManager.getInstance(this).buildUrl(ApiAction.UPDATE_REDIRECT_Q);
		WeixinShareDialog weixinShareDialog = new ShareDialogBuilder(this,url)
				.setTitleAndClearDescription(getString(R.string.canvass_wx_share))
				.setCircleText(getString(R.string.canvass_wx_circle))
				.setFriendTitle(getString(R.string.babyshow_sharewx_friend_title))
				.setFriendDescription(getString(R.string.canvass_wx_share))
				.setFriendText(getString(R.string.canvass_wx_friend))
				.build();
		// The two share targets log different event ids, so moments and friend shares can be
		// counted apart.
		weixinShareDialog.setShareCallback(new WeixinShareCallback() {
			@Override
			public void onCircleShare() {
				BiAgent.getInstance(YouyueApplication.getInstance()).onEvent("P1075", "E1399", "");
			}
			@Override
			public void onFriendShare() {
				BiAgent.getInstance(YouyueApplication.getInstance()).onEvent("P1075", "E1400", "");
			}
		});
		weixinShareDialog.show();
    }
	
	/**
	 * A null phonebook becomes an empty list, so the adapter always gets a list. If there are no
	 * cached relations, the contacts are returned unchanged. Matching contacts are changed in
	 * place, and each lookup scans all relations, so the cost is phonebook size times relation
	 * count.
	 */
	private List<ContactCloud> loadLocalContacts() {
		List<ContactCloud> localContacts = PhonebookReader.loadAllContacts(this);
		if(localContacts == null) {
			localContacts = new ArrayList<ContactCloud>();
		} else {
			List<ContactCloud> existContacts = RelationControl.getInstance().getMyCacheRelation();
			if(existContacts != null) {
				ContactCloud matchContact = null;
				for(int i = 0; i < localContacts.size(); i++) {
					// Null entries are skipped but kept in the list that is returned.
					if(localContacts.get(i) == null) {
						continue;
					}
					matchContact = findContactByPhone(localContacts.get(i).getPhoneNum(), existContacts);
					if(matchContact != null) {
						localContacts.get(i).setPictrueUrl(matchContact.getPictrueUrl());
					}
				}
			}
		}
		return localContacts;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_canvass_list);
		initViews();
		adapter = new CanvassListAdapter(this);
		// This runs on the main thread during creation, so a large phonebook or relation cache
		// delays the first frame.
		contacts = loadLocalContacts();
		adapter.setItems(contacts);
		listView.setAdapter(adapter);
	}
}
