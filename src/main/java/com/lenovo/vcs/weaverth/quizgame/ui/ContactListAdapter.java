/*
 * Backs a contact list for InviteMyFriendActivity, where each row shows a rounded portrait and a
 * display name. The list is replaced as a whole through setContacts. getView reuses row views by
 * keeping their portrait and name views in a holder stored as the view's tag.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private InviteMyFriendActivity activity;
	
	private List<ContactCloud> contacts = new ArrayList<ContactCloud>();

	public ContactListAdapter(InviteMyFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * Picks the first non-empty value of alias, user name and phone number. For example, a contact
	 * with an empty alias and the user name "li" shows "li". When all three are null or empty, the
	 * row shows an empty string.
	 */
	private String getDisplayName(ContactCloud contact) {
		String name = "";

		if (contact.getAlias() != null && !contact.getAlias().isEmpty()) {
			name = contact.getAlias();
		} else if (contact.getUserName() != null
				&& !contact.getUserName().isEmpty()) {
			name = contact.getUserName();
		} else if (contact.getPhoneNum() != null
				&& !contact.getPhoneNum().isEmpty()) {
			name = contact.getPhoneNum();
		}

		return name;
	}

	/**
	 * A null list is ignored, so the adapter keeps its previous list (empty at first) and getCount
	 * never dereferences null. A non-null list is stored by reference.
	 */
	public void setContacts(List<ContactCloud> data) {
		if (data != null) {
			contacts = data;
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
		// Row ids are just positions, so they change whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactCloud contact = contacts.get(position);
		
		PortraitNameHolder pnHolder = null;
		// Only newly inflated rows look up their child views; recycled rows get them back from the
		// tag set here.
		if (null == convertView) {
			convertView = activity.getLayoutInflater().inflate(R.layout.quiz_share_contact_item, null, false);
			
			pnHolder = new PortraitNameHolder();
			pnHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			pnHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(pnHolder);
		} else {
			pnHolder = (PortraitNameHolder) convertView.getTag();
		}
		
		// A gender-based rounded portrait drawable is passed alongside the contact's small-size
		// picture URL, with the same rounded effect for both.
		Drawable before = AvatarDrawableUtil.getPortraitDrawable(activity, contact.getGender(), POSTEFFECT.ROUNDED);
		CommonUtil.setImageByUrl(Picture.getPictureUrl(contact.getPictrueUrl(), PICTURE.PHONE_SMALL), before, pnHolder.portrait, POSTEFFECT.ROUNDED);
		
		String name = getDisplayName(contact);
		pnHolder.name.setText(name);
		
		return convertView;
	}
}
