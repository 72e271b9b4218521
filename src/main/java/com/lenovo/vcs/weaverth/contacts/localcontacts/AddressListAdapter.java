/*
 * Backs an expandable list of phone contacts split into two groups. The group titles come from the
 * two fromaddresslist string resources, and each group's children come from the inner list of
 * childContacts at the same index. The constructor drops any group whose child list is empty,
 * removing the title and the list together so both stay index-aligned. Each child row shows a
 * rounded avatar, the contact's alias and an add button that calls the owning activity's
 * addWeaverContact; numbers in addedPhoneNums switch the row to its already-added state.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseExpandableListAdapter {

	private List<String> groupTitles = null;

	private List<List<ContactCloud>> childContacts = null;

	/**
	 * Phone numbers whose rows show the already-added label instead of the add button;
	 * getChildView matches them with List.contains, so the comparison is exact string equality.
	 */
	public List<String> addedPhoneNums = new ArrayList<String>();

	AddContactFromAddressListActivity activity;

	public AddressListAdapter(AddContactFromAddressListActivity activity,
			List<List<ContactCloud>> childContacts) {
		this.activity = activity;
		groupTitles = new ArrayList<String>();
		initGroupTitles();
		// The caller's list is stored by reference, so the removals below also shrink the list the
		// caller holds.
		this.childContacts = childContacts;

		// 返回的List大小为两个， 因此childContacts.size()小于两个，如果等于0清空数组
		for (int i = childContacts.size() - 1; i >= 0; i--) {
			if (childContacts.get(i).size() == 0) {
				groupTitles.remove(i);
				this.childContacts.remove(i);
			}
		}
	}

	/**
	 * Order matters: title 0 pairs with childContacts.get(0) and title 1 with
	 * childContacts.get(1). It needs activity already set and must run before the removal loop.
	 */
	private void initGroupTitles() {
		groupTitles
				.add(activity.getResources().getString(
						R.string.fromaddresslist_user));
		groupTitles.add(activity.getResources().getString(
				R.string.fromaddresslist_notuser));
	}

	public List<List<ContactCloud>> getChildContacts() {
		return childContacts;
	}

	/**
	 * Builds a rounded, gender-based default portrait and passes it to CommonUtil.setImageByUrl
	 * with the PHONE_MID URL of the contact's picture.
	 */
	public void loadAvatar(final ContactCloud friend, ImageView avatar) {
		Drawable mDefaultAvatarDrawable = AvatarDrawableUtil
				.getPortraitDrawable(activity, friend.getGender(),
						PostProcess.POSTEFFECT.ROUNDED);
		String url = Picture.getPictureUrl(friend.getPictrueUrl(),
				Picture.PICTURE.PHONE_MID);
		CommonUtil.setImageByUrl(url, mDefaultAvatarDrawable, avatar,
				PostProcess.POSTEFFECT.ROUNDED);
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return childContacts.get(arg0).get(arg1);
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		// The id is only the index within the group, so children of different groups share ids.
		return arg1;
	}

	/**
	 * Scratch references overwritten by every getChildView call; afterwards they point into the
	 * most recently built row only.
	 */
	private RelativeLayout childItemView;
	private ImageView friendImageView;
	private TextView friendNameView;
	private TextView addContactView;
	private TextView hasAddedView;

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not consulted, so each row starts
		// from the layout's default visibilities.
		childItemView = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.addresslist_item, null);
		friendImageView = (ImageView) childItemView
				.findViewById(R.id.addresslist_image_friend);
		loadAvatar((ContactCloud) getChild(groupPosition, childPosition),
				friendImageView);
		friendNameView = (TextView) childItemView
				.findViewById(R.id.addresslist_name_friend);
		friendNameView.setText(((ContactCloud) getChild(groupPosition,
				childPosition)).getAlias());
		addContactView = (TextView) childItemView
				.findViewById(R.id.addresslist_addcontact);
		// The listener captures the positions, not the contact, and looks the contact up again
		// when clicked.
		addContactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.addWeaverContact((ContactCloud) AddressListAdapter.this
						.getChild(groupPosition, childPosition));
			}
		});
		hasAddedView = (TextView) childItemView
				.findViewById(R.id.addresslist_hasaddedcontact);

		// hasAddedView is only changed when the number is in addedPhoneNums; otherwise it keeps
		// its layout visibility.
		addContactView.setVisibility(View.VISIBLE);
		String tem = ((ContactCloud) AddressListAdapter.this.getChild(
				groupPosition, childPosition)).getPhoneNum();
		if (addedPhoneNums.contains(tem)) {
			addContactView.setVisibility(View.GONE);
			hasAddedView.setVisibility(View.VISIBLE);
		}

		return childItemView;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return childContacts.get(arg0).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Scratch references for the most recently built group row, overwritten on each getGroupView
	 * call.
	 */
	private RelativeLayout groupItemView;
	private TextView groupNameView;
	private ImageView expandedIconView;
	private ImageView notExpandedIconView;

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupItemView = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.addresslist_group_item, null);
		groupNameView = (TextView) groupItemView
				.findViewById(R.id.addresslist_group_name);
		groupNameView.setText((String) getGroup(groupPosition));
		expandedIconView = (ImageView) groupItemView
				.findViewById(R.id.addresslist_group_icon_expanded);
		notExpandedIconView = (ImageView) groupItemView
				.findViewById(R.id.addresslist_group_icon_not_expanded);

		if (isExpanded) {
			expandedIconView.setVisibility(View.GONE);
			notExpandedIconView.setVisibility(View.GONE);
		} else {
			expandedIconView.setVisibility(View.GONE);
			notExpandedIconView.setVisibility(View.GONE);
		}
		if (getChildrenCount(groupPosition) == 0) {
			groupTitles.remove(groupPosition);
		}
		return groupItemView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
