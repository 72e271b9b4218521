/*
 * Supplies the rows of the contact picker, including view types, section headers, pinned-header
 * state and section numbers, all derived from each contact's group string. It expects a list
 * already sorted by group, because getView shows a header only where a row's group differs from
 * the previous row. It also serves as the list's scroll listener: each scroll updates the pinned
 * header and is then forwarded to the callback set by the activity. Type 0 is the new-friends row
 * ("$" group, no phone), type 1 is a pinned contact ("$" group with a phone), and type 2 is an
 * ordinary grouped contact.
 */
package com.lenovo.vcs.weaverth.contactlist.commonactivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.contactlist.util.ContactUtil2;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {SelectContactActivity} 中联系人adapter
 * 
 */
public class SelectContactAdapter extends BaseAdapter implements SectionIndexer,
PinnedHeaderAdapter, AbsListView.OnScrollListener {

	/**
	 * The constructor stores the caller's list itself, so that list and this adapter share the
	 * same rows.
	 */
	protected List<ContactCloud> contacts = new ArrayList<ContactCloud>();

	private AbstractActivity activity;
	private AbsListView.OnScrollListener mScrollStateChangedCallback;
	/**
	 * Phone number to older picture URL, passed as the fallback URL when loading each avatar.
	 */
	private Map<String,String> map=new HashMap<String, String>();

	public SelectContactAdapter(SelectContactActivity activity,List<ContactCloud> contacts,Map<String,String> map) {
		this.activity = activity;
		this.contacts = contacts;
		this.map=map;
	}

	public List<ContactCloud> getContactList() {
		return this.contacts;
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/** 0为新联系人，1为置顶联系人，2为分组中的联系人 */
	@Override
	public int getItemViewType(int position) {
		// Example: a contact with no phone number gets group "$" from getIndex, so it is type 0; a
		// contact in group "K" is type 2.
		return !contacts.get(position).getGroup().equals("$") ? 2 : contacts
				.get(position).getPhoneNum() == null ? 0 : 1;

	}

	/**
	 * Uses weight 1 when shown and weight 0 when hidden, so a hidden sign takes no room; the
	 * params are LinearLayout ones, so the parent must be a LinearLayout.
	 */
	private void showSign(TextView signView, String signText, boolean isShow) {
		if (signView != null) {
			if (isShow == true) {
				signView.setVisibility(View.VISIBLE);
				signView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));
				signView.setText(signText);
			} else {
				signView.setText("");
				signView.setVisibility(View.GONE);
				signView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.f));
			}
		}
	}

	public void setScrollStateChangedListener(AbsListView.OnScrollListener scrollStateChangeListener) {
		this.mScrollStateChangedCallback = scrollStateChangeListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回当前号码的在ListView Pos的位置
	 * 
	 * @param num
	 * @return
	 */
	public int getPosByNum(String num) {
		// Returns the first row whose phone number matches, or -1; a null num never matches.
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getPhoneNum() != null
					&& contacts.get(i).getPhoneNum().equals(num)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 显示组头
	 * 
	 * @param holder
	 * @param contact
	 */
	private void showGroupView(ViewHolder holder, ContactCloud contact) {
		holder.catalogView.setVisibility(View.VISIBLE);
		// The group is kept as the header view's tag as well as its text.
		holder.catalogView.setTag(contact.getGroup());
		holder.catalog.setText(contact.getGroup());
	}

	/**
	 * 隐藏组头
	 * 
	 * @param holder
	 */
	private void hideGroupView(ViewHolder holder) {
		holder.catalogView.setVisibility(View.GONE);
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (mScrollStateChangedCallback != null) {
			mScrollStateChangedCallback.onScrollStateChanged(view, scrollState);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		((SelectContactPinnedHeaderListView) view).updateHeader(firstVisibleItem);
		if (mScrollStateChangedCallback != null) {
			mScrollStateChangedCallback.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	/** 0: 不显示, 1: 显示, 2: 被下一组推上 */
	@Override
	public int getPinnedHeaderState(int position) {
		// Sanity check
		if (position < 0 || getCount() <= 0) {
			return 0;

		}
		// Rows in the "$" group (new friends and pinned contacts) never show a pinned header.
		if (contacts.get(position).getGroup().equals("$")) {
			return 0;
		}

		int section = getSectionForPosition(position);
		// For the last row there is no next row, so it is compared with its own section and gets
		// state 1. Example: row 5 in group "B" (section 2) followed by row 6 in group "C" (section
		// 3) gives state 2, and the next header pushes the pinned one up.
		int nextSectionPosition = position + 1 < getCount() ? getSectionForPosition(position + 1) : section;

		if (section != nextSectionPosition) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Set the text in the header view so we know what section we've scrolled even
		// if we there's no item in the current viewport with that section.
		if (position >= 0) {
			TextView textView = (TextView) header.findViewById(R.id.title);
			// The header shows the group of the given row, even when no row of that group is fully
			// in view.
			textView.setText(contacts.get(position).getGroup());
		}
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * Compares section with the character code of each group's first letter (for example 'C' =
	 * 67), not with the 1 to 26 numbering from getSectionForPosition. Returns the first matching
	 * row, or -1.
	 */
	public int getPositionForSection(int section) {

		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			int a = (int) contacts.get(i).getGroup().toCharArray()[0];
			if (a == section) {
				return i;
			}
		}
		return -1;
	}

	/* 设置 LAST_GROUP_SECTION */
	private static int LAST_GROUP_SECTION = 27;

	public int getSectionForPosition(int position) {
		// 'A' (65) maps to 1 and 'Z' (90) maps to 26; the new-friends group maps to 0; everything
		// else maps to 27.
		int c = (int) contacts.get(position).getGroup().toCharArray()[0];
		if (c >= 65 && c <= 90) {
			return c - 65 + 1;
		} else {
			if (activity.getResources().getString(R.string.newfriends)
					.equals(contacts.get(position).getGroup())) {
				return 0;
			} else {
				return LAST_GROUP_SECTION;
			}
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView remark;
		TextView catalog;
		View catalogView;
		View catalogViewFriend;
		TextView newContactNum;
		TextView sign;
	}

	/**
	 * The fixed setup for each view type is done only when a view is inflated. Because
	 * getViewTypeCount is 3, ListView recycles views within the same type, so a reused view
	 * already has that setup.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.contactlist_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.contact_image_friend);
			holder.remark = (TextView) convertView
					.findViewById(R.id.contact_name_friend);
			holder.catalog = ((TextView) convertView
					.findViewById(R.id.catalog_friend));
			holder.catalogView = convertView
					.findViewById(R.id.catalog_view_group);
			holder.catalogViewFriend = convertView
					.findViewById(R.id.catalog_view_friend);
			holder.newContactNum = (TextView) convertView
					.findViewById(R.id.newContactNum_friend);
			holder.sign = (TextView) convertView.findViewById(R.id.contact_sign_friend);
			convertView.setTag(holder);

			if (getItemViewType(position) == 0) {

				holder.image.setImageResource(R.drawable.newfriend_tx);
				holder.image.setBackgroundDrawable(null);
				holder.remark.setText(R.string.new_friend);
				holder.sign.setVisibility(View.GONE);
				convertView.findViewById(R.id.group_friend).setVisibility(
						View.GONE);
			} else if (getItemViewType(position) == 1) {
				convertView.findViewById(R.id.group_friend).setVisibility(
						View.GONE);
				hideGroupView(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row background is reset on every bind, including for recycled views.
		holder.catalogViewFriend.setBackgroundDrawable(activity.getResources()
				.getDrawable(
						R.drawable.selector_contactlist_white_item));
		final ContactCloud contact = contacts.get(position);

		if (getItemViewType(position) != 0) {

			if (getItemViewType(position) == 2) {

				// The first grouped row always shows its header: either it is row 0, or it is row
				// 1 right after the new-friends row.
				if (position == 0 || (position == 1 && contacts.get(0).getPhoneNum() == null)) {
					showGroupView(holder, contact);
				} else {
					// Otherwise a header appears only where the group changes; "Amy" followed by
					// "Ann", both in "A", hides the second header.
					String lastCatalog = contacts.get(position - 1).getGroup();
					if (contact.getGroup().equals(lastCatalog)) {
						hideGroupView(holder);
					} else {
						showGroupView(holder, contact);
					}
				}
			} else if (getItemViewType(position) == 1) {
				hideGroupView(holder);
			}

			// Resets alpha on every bind, so a recycled view does not keep an earlier fade.
			holder.catalogView.setAlpha(255);
			String oldUrl = map.get(contact.getPhoneNum());
			Drawable def = AvatarDrawableUtil.getPortraitDrawable(activity, contact.getGender(), PostProcess.POSTEFFECT.ROUNDED);
			CommonUtil.setImageDrawableByUrl(activity, contact.getSuitablePicture(Picture.PICTURE.PHONE_MID), def,
					holder.image, PostProcess.POSTEFFECT.ROUNDED, null, oldUrl, null);
			holder.remark.setText(ContactUtil2.getCmpStr(contact));
			if (contact.getSign() != null && !contact.getSign().isEmpty()) {
				showSign(holder.sign, contact.getSign(), true);
			} else {
				showSign(holder.sign, "", false);
			}
			holder.newContactNum.setVisibility(View.GONE);


		} else {
			// The new-friends row shows a missed-call badge only when the count is above zero, for
			// example "3".
			if (contact != null && contact.getMissedCall() > 0) {
				holder.newContactNum.setText(Integer.toString(contact.getMissedCall()));
				holder.newContactNum.setVisibility(View.VISIBLE);
				showSign(holder.sign, "", false);
			} else {
				holder.newContactNum.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}
}
