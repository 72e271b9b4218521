/*
 * Renders the pre-sorted contacts for the multi-select screen, and also acts as section indexer,
 * pinned-header source and scroll listener for the list. Each row shows a group header only where
 * the group changes, a check mark taken from the shared selection list, an avatar, a display name
 * and an optional signature. Sections are numbered 0 for new friends, 1 to 26 for A to Z, and
 * lastGroupSection for everything else. The pinned header uses those numbers, and scroll-idle
 * events save list state back into the activity.
 */
package com.lenovo.vcs.weaverth.contactlist.commonactivity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectContactAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderAdapter, AbsListView.OnScrollListener{

	private MultiSelectContactActivity mContext;
	private List<ContactCloud> contactList = new ArrayList<ContactCloud>();
	/**
	 * The catch-all section after Z's 26, shared by "#", "$" and any other group.
	 */
	private int lastGroupSection = 27;
	/**
	 * The activity's own selectedList object; this adapter only reads it.
	 */
	private List<String> selectedList;
	
	public MultiSelectContactAdapter(MultiSelectContactActivity ctx, List<ContactCloud> tmpList, List<String> list) {
		this.mContext = ctx;
		this.contactList = tmpList;
		this.selectedList = list;
	}
	
	/**
	 * Returns the backing list itself, which the activity walks for select-all.
	 */
	public List<ContactCloud> getContactList() {
		return this.contactList;
	}
	
	@Override
	public int getCount() {
		return this.contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup pGroupView) {
		View ret = null;
		ContactCloud cloud = (ContactCloud) getItem(position);
		if (cloud == null) {
			return ret;
		}
		ViewHolder holder = null;
		// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mContext.getLayoutInflater().inflate(R.layout.multi_select_contact_item, null, false);
			holder = new ViewHolder();
			holder.contactGroupLayout = (RelativeLayout) convertView.findViewById(R.id.selectlist_group_layout);
			holder.contactGroupTextView = (TextView) convertView.findViewById(R.id.selectlist_group_text);
			holder.contactItemCheck = (ImageView) convertView.findViewById(R.id.selectlist_check);
			holder.contactItemPortrait = (ImageView) convertView.findViewById(R.id.selectlist_item_portrait);
			holder.contactItemDisplayName = (TextView) convertView.findViewById(R.id.selectlist_item_name);
			holder.contactItemSign = (TextView) convertView.findViewById(R.id.selectlist_item_signature);
			convertView.setTag(holder);
		}
		showContactGroupView(position, cloud, holder);
		showContactItemInfo(cloud, holder);
		ret = convertView;
		return ret;
	}
	
	/**
	 * A header appears at position 0 and wherever the group differs from the row above, but never
	 * for "$". For example, groups "$", "A", "A", "B" show headers only at positions 1 and 3.
	 */
	private void showContactGroupView(int position, ContactCloud cloud, ViewHolder holder) {
		if (cloud.getGroup().equals("$")) {
			showContactGroupView(new Boolean(false), holder, cloud);
		}
		else if(position == 0) {
			showContactGroupView(new Boolean(true), holder, cloud);
		} else {
			String lastContactGroup = this.contactList.get(position - 1).getGroup();
			if (cloud.getGroup().equals(lastContactGroup)) {
				showContactGroupView(new Boolean(false), holder, cloud);
			} else {
				showContactGroupView(new Boolean(true), holder, cloud);
			}
		}
	}
	
	private void showContactGroupView(Boolean show, ViewHolder holder, ContactCloud cloud) {
		if (show) {
			// Hidden headers keep stale text, which is harmless because the layout is GONE.
			holder.contactGroupTextView.setText(cloud.getGroup());
		}
		holder.contactGroupLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	private void showContactItemInfo(final ContactCloud contact, final ViewHolder holder) {
		if (isSelectedContact(contact)) {
			holder.contactItemCheck.setImageResource(R.drawable.feed_gooded);
		}
		else {
			holder.contactItemCheck.setImageResource(R.drawable.feed_good_normal);
		}
		// A gender-based rounded avatar is passed as the default drawable for the URL load.
		Drawable d = AvatarDrawableUtil.getPortraitDrawable(mContext,
                contact.getGender(),
                PostProcess.POSTEFFECT.ROUNDED);
		CommonUtil.setImageDrawableByUrl(
				mContext, 
				Picture.getPictureUrl(contact.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL), 
				d, 
				holder.contactItemPortrait,
				PostProcess.POSTEFFECT.ROUNDED,
				null,
				null,
				null);
		holder.contactItemDisplayName.setText(getContactDisplayName(contact));
		if (contact.getSign() == null || contact.getSign().isEmpty()) {
			holder.contactItemSign.setVisibility(View.GONE);
		}
		else {
			holder.contactItemSign.setVisibility(View.VISIBLE);
			holder.contactItemSign.setText(contact.getSign());
		}
	}
	
	private boolean isSelectedContact(ContactCloud contact) {
		if (contact == null || contact.getAccountId() == null) {
			return false;
		}
		String accoundId = contact.getAccountId();
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).equals(accoundId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Falls back from alias to user name to the prefixed account id, then to "". For example, with
	 * no alias or name and account id "123", it returns the user_default_pre string followed by
	 * "123".
	 */
	private String getContactDisplayName(ContactCloud tmp) {
		String ret = tmp.getAlias();
        if (ret == null || ret.isEmpty()) {
            ret = tmp.getUserName();
            if (ret == null || ret.isEmpty()) {
                ret = tmp.getAccountId();
                if (ret != null && !ret.isEmpty()) {
                    ret = this.mContext.getString(R.string.user_default_pre) + ret;
                }else{
                	ret ="";
                }
            }
        }
		return ret;
	}
	
	static class ViewHolder {
		ImageView contactItemPortrait;
		TextView contactItemDisplayName;
		TextView contactItemSign;
		RelativeLayout contactGroupLayout;
		TextView contactGroupTextView;
		ImageView contactItemCheck;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Here section is matched against the character code of a group's first character, so 'C'
	 * matches 67. Returns the first matching row, or -1 if none.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < contactList.size(); i++) {
			// Assumes every group string is non-empty.
			int ch = contactList.get(i).getGroup().toCharArray()[0];
			if (ch == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// A position past the end, such as position + 1 from the last row, falls through to
		// lastGroupSection.
		if(position < contactList.size()){
			int ch = contactList.get(position).getGroup().toCharArray()[0];
			if (ch>='A'&& ch<='Z') {
				return ch-'A'+1;
			} else if (mContext != null
					&& mContext.getString(R.string.newfriends).equals(
							contactList.get(position).getGroup())) {
				return 0;
			}
		}
		return lastGroupSection;
	}

	/**
	 * Returns 2 when the next row is in a different section, so the next group's header can push
	 * this one up. For example, a last row in "Z" gives 26 against the out-of-range 27, so 2; a
	 * last row in "#" gives 27 against 27, so 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		// 0: header gone, 1: header visible, 2: header pushed up
		if (position < 0 || getCount() <= 0) {
			return 0;
		}
		// Rows in "$" never get a pinned header.
		if (contactList.get(position).getGroup().equals("$")) {
			return 0;
		}
		int section = getSectionForPosition(position);
		int nextSectionIndx = getSectionForPosition(position + 1);
		if (section != nextSectionIndx) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (position < 0 || contactList.size() == 0) {
			return;
		}
        ContactCloud cloud = contactList.get(position);
		TextView title = (TextView) header.findViewById(R.id.title);
		title.setText(cloud.getGroup());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Saves the list state whenever scrolling settles, so a later setContactList can restore
		// the position.
		if (scrollState == SCROLL_STATE_IDLE) {
			mContext.saveContactListviewInstanceState();
		}
	}

	/**
	 * The view is cast without a check, so this listener works only on a
	 * SelectContactPinnedHeaderListView.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		((SelectContactPinnedHeaderListView)view).updateHeader(firstVisibleItem);
	}
}
