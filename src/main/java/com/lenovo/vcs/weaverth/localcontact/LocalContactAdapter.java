/*
 * Feeds a list view with one row per ContactCloud, showing its masked picture, name and sign, and
 * turns a tap on a row's chat area into a chat launch. The constructor reads the current account
 * once and keeps its user id, which every chat entry built later carries. The list is swapped
 * through setContacts, and the caller must call notifyDataSetChanged afterwards for rows to
 * redraw.
 */
package com.lenovo.vcs.weaverth.localcontact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class LocalContactAdapter extends BaseAdapter {
	
	private YouyueAbstratActivity activity;
	private List<ContactCloud> contacts = new ArrayList<ContactCloud>();
	/**
	 * Stays empty unless the constructor finds a current account with a non-null user id; it is
	 * read only once, so an account change after construction is not picked up.
	 */
	private String userId = "";

	public LocalContactAdapter(YouyueAbstratActivity activity) {
		this.activity = activity;
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountDetailInfo account = accountService.getCurrentAccount();
		if (account != null && account.getUserId() != null) {
			userId = account.getUserId();
		}
	}

	/**
	 * Builds a chat entry for the contact at this position with chat type 1 and the stored user
	 * id. It then either starts the chat intent directly or hands it, with the default hint
	 * drawable and text, to LoginCheckUtil.checkLoginAndStart.
	 */
	private void startChat(int position) {
		ContactCloud contact = (ContactCloud) getItem(position);
		
		LeChatEntry entry = new LeChatEntry();
        entry.setAccountId(contact.getAccountId());
        entry.setChatType(1);
        entry.setUserId(userId);
        Intent intent = ChatInfoConverter.buildChatIntent(activity, entry, null, null);
		// a login state of 0 means not logged in yet, so the login hint is shown first
		if (LoginCheckUtil.getInstance().getLoginState() != 0) {
        	activity.startActivity(intent);
        } else {
        	LoginCheckUtil.getInstance().checkLoginAndStart(activity , intent, R.drawable.login_hint_default , R.string.login_hint_default);
        }
	}

	/**
	 * Null is ignored and the previous list kept. A non-null list is stored by reference, not
	 * copied, so later changes the caller makes to it, such as appending a page, show up here once
	 * notifyDataSetChanged is called.
	 */
	public void setContacts(List<ContactCloud> contacts){
		if(contacts!=null){
		this.contacts=contacts;
		} 
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is replaced or reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactCloud contact = (ContactCloud) getItem(position);

		ViewHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the
		// ViewHolder stored in its tag and skips the findViewById calls.
		if (convertView == null) {
			// Inflated with no parent, so the layout params on the XML root are not applied; the
			// lint warning for this is suppressed on the method.
			convertView = activity.getLayoutInflater().inflate(R.layout.local_contact_item, null, false);
			
			holder = new ViewHolder();

			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sign = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chat);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String iconUrl = contact.getMaskPic();
		// A gender-based portrait, rounded the same way as the loaded image, is passed to
		// setImageByUrl as its default drawable.
		Drawable defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(activity, contact.getGender(), POSTEFFECT.ROUNDED);
		CommonUtil.setImageByUrl(iconUrl, defaultDrawable, holder.avatar, POSTEFFECT.ROUNDED);

		holder.name.setText(contact.getMaskName());
		holder.sign.setText(contact.getMaskSign());
		
		// A new listener is set on every bind because a recycled row must start the chat for its
		// current position, not the one it was first built for.
		holder.chatLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startChat(position);
			}
		});

		return convertView;
	}
}
