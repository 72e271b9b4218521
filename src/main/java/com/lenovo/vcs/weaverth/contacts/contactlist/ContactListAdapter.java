/*
 * Binds a list of ContactCloud rows to contact list items that are grouped by each contact's group
 * string, with a catalog header on the first row of each group. It also acts as the SectionIndexer
 * used by the alphabet index controllers, where a section is a character code. It serves as the
 * PinnedHeaderAdapter for the sticky group title. As the list's scroll listener it updates that
 * header and passes scroll events on to an optional callback and to a ContactScrollCtrl. The group
 * "$" marks a separate row type whose group views are hidden.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.annotation.SuppressLint;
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
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.contacts.util.ContactUtil2;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.misc.UnFoldingImageView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderAdapter, AbsListView.OnScrollListener{
	private AbstractActivity activity;
	protected List<ContactCloud> contacts = new ArrayList<ContactCloud>();
	private ContactScrollCtrl cCtrl;
	private AbsListView.OnScrollListener mScrollStateChangedCallback;
	/**
	 * Section number for every group that is neither a letter A-Z (sections 1-26) nor the
	 * new-friends title (section 0).
	 */
	private static int LAST_GROUP_SECTION = 27;

	public ContactListAdapter(NavigationActivity activity, List<ContactCloud> contacts) {
		this.activity = activity;
		// The caller's list is kept by reference, so later changes to it show up on the next
		// getCount and getView.
		this.contacts = contacts;
	}

	public List<ContactCloud> getContactList() {
		return contacts;
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public int getViewTypeCount() {
		return 3;
	}
	
	public int getItemViewType(int position) {
		// Any row whose group is "$" is type 1 and every other row is type 2; both need a non-null
		// group.
		return contacts.get(position).getGroup().equals("$") ? 1 : 2;
	}
	
	/**
	 * A visible sign gets layout weight 1 so it shares the row width; a hidden one is emptied,
	 * GONE and given weight 0.
	 */
	private void showSign(TextView signView, String signText, boolean isShow) {
		if (signView == null) {
			return;
		}
		if (isShow) {
			signView.setVisibility(View.VISIBLE);
			signView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			signView.setText(signText);
		} else {
			signView.setText("");
			signView.setVisibility(View.GONE);
			signView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
		}
	}
	
	public void setScrollStateChangedListener(AbsListView.OnScrollListener scrollStateChangeListener) {
		this.mScrollStateChangedCallback = scrollStateChangeListener;
	}

	/**
	 * Linear scan by account id; a null id or no match gives -1.
	 */
	public int getPosByPK(String id) {
		for (int i = 0; i < contacts.size(); ++i) {
			ContactCloud cc = contacts.get(i);
			String cid = cc.getAccountId();
			if (id != null && id.equals(cid)) {
				return i;
			}
		}
		return -1;
	}

	private void showGroupView(ViewHolder viewHolder, ContactCloud currenContact) {
		viewHolder.catalogView.setVisibility(View.VISIBLE);
		viewHolder.catalogView.setTag(currenContact.getGroup());
		viewHolder.catalog.setText(currenContact.getGroup());
	}

	private void hideGroupView(ViewHolder viewHolder) {
		viewHolder.catalogView.setVisibility(View.GONE);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollStateChangedCallback != null) {
			mScrollStateChangedCallback.onScrollStateChanged(view, scrollState);
		}

		if (cCtrl != null){
			cCtrl.onScrollStateChanged(view, scrollState);
	        }
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		((SelectContactPinnedHeaderListView)view).updateHeader(firstVisibleItem);
		if (mScrollStateChangedCallback != null) {
			mScrollStateChangedCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (cCtrl != null){
                        cCtrl.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
	}

    // 0: header gone, 1: header visible, 2: header pushed up
    @Override
    public int getPinnedHeaderState(int position) {
    	if (position < 0 || getCount() <= 0) { 
            return 0; 
        }
    	
        // Rows outside the "$" group report state 2 when the next row falls in another section, so
        // the next header can push this one up. For example, with groups A, A, B, position 1 is in
        // section 1 and position 2 in section 2, so it returns 2.
        if (!contacts.get(position).getGroup().equals("$")) {
        	int realPos = position;
	        int section = getSectionForPosition(realPos);
	        int nextSectionPosition = getSectionForPosition(realPos + 1);
	        if (section != nextSectionPosition) {
	        	return 2; 
	        }
        } else {
        	return 0; 
        }
    	
        return 1; 
    }
	
    @Override
	public void configurePinnedHeader(View header, int position, int aplha) {
		if (position >= 0) {
			TextView titleView = (TextView)header.findViewById(R.id.title);
			// The pinned header shows the group of the given row; a negative position leaves its
			// text unchanged.
			titleView.setText(contacts.get(position).getGroup());
		}
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * Returns the index of the first row whose group starts with the character whose code equals
	 * section, or -1. For example, section 66 ('B') over groups A, A, B returns 2.
	 */
	public int getPositionForSection(int section) {
    	int size = contacts.size();
    	for (int i = 0; i < size; i++) {
    		String sortKey = contacts.get(i).getGroup();
        		char[] firstCharToCharArray =  sortKey.toCharArray();
        		int firstChar = firstCharToCharArray[0];
        		if (firstChar == section) {
        			return i;
        		}
    	}
		return -1;
	}

	public int getSectionForPosition(int position) {
        // Letters map through their character codes: 'C' is 67, giving 67-65+1 = 3. A group equal
        // to the new-friends string maps to 0, and anything else maps to LAST_GROUP_SECTION.
        int group = contacts.get(position).getGroup().toCharArray()[0];
		if (group >= 65 && group <= 90) {
			return (group - 65 + 1);
		} else  if (activity != null && activity.getResources().getString(R.string.newfriends).equals(contacts.get(position).getGroup())) {
			return 0;
		} else {
			return LAST_GROUP_SECTION; 
		}
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Views are inflated once and reused, with a ViewHolder in the default tag so rebinding
		// skips findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.contactlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.contact_image_friend);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.contact_name_friend);
			viewHolder.catalog = (TextView) convertView
					.findViewById(R.id.catalog_friend);
			viewHolder.catalogView = (View) convertView
					.findViewById(R.id.catalog_view_group);
			viewHolder.catalogViewFriend = (View) convertView
					.findViewById(R.id.catalog_view_friend);
			viewHolder.newContactNum  = (TextView)convertView.findViewById(R.id.newContactNum_friend);
			viewHolder.sign = (TextView) convertView
					.findViewById(R.id.contact_sign_friend);
			
			viewHolder.item_detail = (LinearLayout) convertView.findViewById(R.id.item_detail);
			viewHolder.item_detail_videobtn =  (LinearLayout) convertView.findViewById(R.id.item_videocall);
			viewHolder.item_detail_profilebtn =  (LinearLayout) convertView.findViewById(R.id.item_profile);
			viewHolder.animation = (UnFoldingImageView)convertView.findViewById(R.id.detail_animation);
			
			convertView.setTag(viewHolder);

			// A "$" row hides its group and catalog views only when its view is first inflated.
			if (getItemViewType(position) == 1) {
				View group = (View) convertView.findViewById(R.id.group_friend);
				group.setVisibility(View.GONE);
				hideGroupView(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ContactCloud currenContact = contacts.get(position);
		// Keyed by an application resource id, as View.setTag(int, Object) requires.
		convertView.setTag(R.id.catalog_view_friend, currenContact);
			
		viewHolder.catalogViewFriend.setBackgroundResource(R.drawable.selector_contactlist_white_item);
		if (getItemViewType(position) == 0) {

		} else {
			if (getItemViewType(position) == 2) {
				// The catalog header is shown on the first row, on the second row when the first
				// has no phone number, or when the group differs from the previous row's. For
				// example, groups A, A, B show headers at rows 0 and 2.
				if (position == 0
						|| (position == 1 && contacts.get(0).getPhoneNum() == null)) {
					showGroupView(viewHolder, currenContact);

				} else {
					// get the last group str
					String lastCatalog = contacts.get(position - 1).getGroup();
					if (currenContact.getGroup().equals(lastCatalog)) {
						hideGroupView(viewHolder);

					} else {
						showGroupView(viewHolder, currenContact);
					}
				}
			}
			viewHolder.catalogView.setAlpha(255);
			// The gender-based rounded avatar is the default image while the contact's small
			// picture loads from its URL.
			Drawable def = AvatarDrawableUtil.getPortraitDrawable(activity
					, currenContact.getGender(), PostProcess.POSTEFFECT.ROUNDED);
			CommonUtil.setImageDrawableByUrl(activity, currenContact.getSuitablePicture(Picture.PICTURE.PHONE_SMALL), def,
		                viewHolder.image, PostProcess.POSTEFFECT.ROUNDED, cCtrl, null, null);
			
			viewHolder.remark.setText(ContactUtil2.getCmpStr(currenContact));
			
			if (currenContact.getSign() == null || currenContact.getSign().isEmpty()) {
				showSign(viewHolder.sign, "", false);
			} else {
				showSign(viewHolder.sign, currenContact.getSign(), true);
			}
			viewHolder.newContactNum.setVisibility(View.GONE);
			viewHolder.sign.setVisibility(View.GONE);
		}

		return convertView;
	}

	public int getCount() {
		return contacts.size();
	}

	public void setContactScrollCtrl(ContactScrollCtrl contactScrollCtrl) {
		cCtrl = contactScrollCtrl;
		
	}
	
	
	/**
	 * Holds a row's subviews, found once at inflation and reused on each rebind.
	 */
	static class ViewHolder {
		ImageView image;
		TextView remark;
		TextView catalog;
		View catalogView;
		View catalogViewFriend;
		TextView sign;
		TextView newContactNum;
		UnFoldingImageView animation;
		LinearLayout item_detail;
		LinearLayout item_detail_videobtn;
		LinearLayout item_detail_profilebtn;
	}

	
}
