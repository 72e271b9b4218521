/*
 * Shows possible friends and address-book contacts as an expandable list with up to three groups,
 * in this order: friend entities, contacts that have an account, and contacts that do not. The
 * constructor creates a group title only for each list that is non-null and non-empty, and never
 * recomputes the titles. So getGroupCount, getChild and getChildrenCount all infer which list sits
 * at a group position from which lists were non-empty. Child rows mix two item types:
 * NewFriendCacheEntity rows fire the entity and add callbacks, while ContactCloud rows fire only
 * the invite callback. markInvited records mobile numbers whose rows then show the added view
 * instead of the button.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

import java.util.ArrayList;
import java.util.List;

public class PossibleFriendsExpandableAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Holds one title per non-empty source list. Its size is the group count that drives every
	 * position-to-list mapping below.
	 */
	private List<String> mGroupTitles = new ArrayList<String>();
	private List<NewFriendCacheEntity> mFriends = null;
	private List<ContactCloud> mUserContacts = null;
	private List<ContactCloud> mNonUserContacts = null;
    /**
     * Mobile numbers passed to markInvited. Duplicates may be added, which is harmless because
     * only contains() is checked.
     */
    private List<String> mInvitedMobiles = new ArrayList<String>();

	private LayoutInflater mInflater;
    private NewFriendsActivity mActivity;
    ExpandableItemListener mListener = null;
	
	public PossibleFriendsExpandableAdapter(NewFriendsActivity activity,
			List<NewFriendCacheEntity> friends, List<ContactCloud> userContacts,
			List<ContactCloud>  nonUserConatcts) {
		mActivity = activity;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFriends = friends;
		mUserContacts = userContacts;
		mNonUserContacts = nonUserConatcts;
		// Titles are appended in a fixed order of friends, then user contacts, then non-user
		// contacts. Example: friends empty, user contacts of 4 and non-user contacts of 7 give the
		// titles [user, non-user].
		mGroupTitles.clear();
		if(mFriends != null && mFriends.size() != 0)
			mGroupTitles.add(mActivity.getResources().getString(R.string.posible_friends));
		
		if(mUserContacts != null && mUserContacts.size() != 0)
			mGroupTitles.add(mActivity.getResources().getString(R.string.posible_address_friends_user));
		
		if (mNonUserContacts != null && mNonUserContacts.size() != 0)
			mGroupTitles.add(mActivity.getResources().getString(R.string.posible_address_friends_not_user));
	}
	
	public void setListener(ExpandableItemListener listener) {
		mListener = listener;
	}
	
	/**
	 * Null or empty numbers are ignored; otherwise the number is recorded and the list is redrawn
	 * so the matching rows switch to the added view.
	 */
	public void markInvited(String mobile) {
		if (!TextUtils.isEmpty(mobile)) {
			mInvitedMobiles.add(mobile);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group count tells which lists are present. With three groups the positions map
		// directly; with fewer, each position falls to the first non-empty list in the fixed
		// order. Example: friends empty and both contact lists filled gives two groups, so group
		// 1, child 2 returns mNonUserContacts.get(2).
		if( getGroupCount() == 3 ) {
			if (groupPosition == 0) {
				return mFriends.get(childPosition);
			} else if (groupPosition == 1) {
				return mUserContacts.get(childPosition);
			} else {
				return mNonUserContacts.get(childPosition);
			}
		} else if (getGroupCount() == 2) {
			// With two groups and no friends, the two groups are the user contacts followed by the
			// non-user contacts.
			if(mFriends == null || mFriends.size() == 0) {
				if(mUserContacts == null || mUserContacts.size() == 0) {
					if(groupPosition== 0) {
						return mUserContacts.get(childPosition);
					} else {
						return mNonUserContacts.get(childPosition);
					}
				} else {
					if(groupPosition== 0) {
						return mUserContacts.get(childPosition);
					} else {
						return mNonUserContacts.get(childPosition);
					}
					
				}
			} else {
				// With two groups and friends present, group 0 is friends and group 1 is whichever
				// contact list is non-empty.
				if(mUserContacts == null || mUserContacts.size() == 0) {
					if(groupPosition== 0) {
						return mFriends.get(childPosition);
					} else {
						return mNonUserContacts.get(childPosition);
					}
				} else {
					if(groupPosition== 0) {
						return mFriends.get(childPosition);
					} else {
						return mUserContacts.get(childPosition);
					}
					
				}
			}
		} else if( getGroupCount() == 1) {
			// With one group, the only non-empty list is chosen, checking friends first and then
			// user contacts.
			if(mFriends == null || mFriends.size() == 0) {
				if(mUserContacts == null || mUserContacts.size() == 0) {
					return mNonUserContacts.get(childPosition);
				} else {
					return mUserContacts.get(childPosition);
				}
			} else {
				return mFriends.get(childPosition);
			}
		}
		// Reached only when no group exists, that is, when all three lists were null or empty at
		// construction.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, so children in different groups can
		// share an id.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null) {
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.posible_friends_list_item, null);
			holder.mPortrait = (ImageView) convertView.findViewById(R.id.posible_friends_list_image);
			holder.mNameView = (TextView) convertView.findViewById(R.id.posible_friends_list_name);
			holder.mAddButton = (TextView) convertView.findViewById(R.id.posible_friends_list_add);
			holder.mAddedView = (TextView) convertView.findViewById(R.id.posible_friends_list_hasadd);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		String accountId = null;
		String pictureUrl = null;
		String name = null;
		String mobile = null;
		int gender = 0;
		final NewFriendCacheEntity child;
		final ContactCloud cloud;
		// The item type decides which fields feed the row: friend entities give the user id,
		// display name and mobile number, and contact clouds give the account id, alias and phone
		// number.
		if(getChild(groupPosition, childPosition) instanceof NewFriendCacheEntity) {
			child = (NewFriendCacheEntity) getChild(groupPosition, childPosition);
			// Concatenating with an empty string turns the user id into text, and the result is
			// never empty, so entity rows are shown the add text unless the id comes out as -1.
			accountId = child.getUserId()+ "";
			pictureUrl = child.getPictrueUrl();
			name = child.getDisplayName();
			mobile = child.getMobileNum();
			gender = child.getGender();
			cloud = null;
		} else {
			cloud = (ContactCloud) getChild(groupPosition, childPosition);
			accountId = cloud.getAccountId();
			pictureUrl = cloud.getPictrueUrl();
			name = cloud.getAlias();
			mobile = cloud.getPhoneNum();
			gender = cloud.getGender();
			child = null;
		}
		
		AvatarLoader.loadRoundedPictureUrl(holder.mPortrait, gender, pictureUrl);
		holder.mNameView.setText(name);
		
		//设置已注册和未注册联系人的按钮文本
		if (TextUtils.isEmpty(accountId) || "-1".equals(accountId)) {
			// Rows with an empty account id or the literal "-1" get the invite text, and all other
			// rows get the add text.
			holder.mAddButton.setText(R.string.fromaddresslist_invitecontact);
		} else {
			holder.mAddButton.setText(R.string.fromaddresslist_addcontact);
		}
		
		// 设置状态UI
		if (mInvitedMobiles.contains(mobile)) {
			// An invited mobile hides the button and shows the added view; both visibilities are
			// set in each branch so a recycled row does not keep the previous item's state.
			holder.mAddButton.setVisibility(View.GONE);
    		holder.mAddedView.setVisibility(View.VISIBLE);
    	} else {
			holder.mAddButton.setVisibility(View.VISIBLE);
    		holder.mAddedView.setVisibility(View.GONE);
    	}
		
		//设置监听
		if(getChild(groupPosition, childPosition) instanceof NewFriendCacheEntity) {
			// For entity rows, the portrait opens the entity and the button adds it. The listener
			// is checked at tap time, so taps before setListener do nothing.
			holder.mPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null)
						mListener.onEntityClick(child);
				}
			});
			
			holder.mAddButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null)
						mListener.onAddContact(child);
				}
			});
		} else {
			// The portrait listener is cleared so a recycled row does not keep a previous entity's
			// handler.
			holder.mPortrait.setOnClickListener(null);
			
			// Contact-cloud rows always report onInviteContact, even when their account id made
			// the button show the add text.
			holder.mAddButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null)
						mListener.onInviteContact(cloud);
				}
			});
		}
		
		return convertView;
	}
	

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same group-position mapping as getChild, so the counts and the children it
		// returns always come from the same list.
		if(getGroupCount() == 3) {
			if (groupPosition == 0) {
				return mFriends.size();
			} else if (groupPosition == 1) {
				return mUserContacts.size();
			} else {
				return mNonUserContacts.size();
			}
		} else if (getGroupCount() == 2) {
			if(mFriends == null || mFriends.size() == 0) {
				if(mUserContacts == null || mUserContacts.size() == 0) {
					if(groupPosition== 0) {
						return mUserContacts.size();
					} else {
						return mNonUserContacts.size();
					}
				} else {
					if(groupPosition== 0) {
						return mUserContacts.size();
					} else {
						return mNonUserContacts.size();
					}
					
				}
			} else {
				if(mUserContacts == null || mUserContacts.size() == 0) {
					if(groupPosition== 0) {
						return mFriends.size();
					} else {
						return mNonUserContacts.size();
					}
				} else {
					if(groupPosition== 0) {
						return mFriends.size();
					} else {
						return mUserContacts.size();
					}
					
				}
			}
		} else if(getGroupCount() == 1){
			// For a single group, the lists are checked in the fixed title order: friends, then
			// user contacts, then non-user contacts.
			if(mFriends != null && mFriends.size() != 0) {
				return mFriends.size();
			} else {
				if(mUserContacts != null && mUserContacts.size() != 0) {
					return mUserContacts.size();
				} else {
					return mNonUserContacts.size();
				}
			}
		}
		// No groups means no children.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {	
		return mGroupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null) {
			holder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.posible_friends_group_item, null);
			holder.mGroupName = (TextView) convertView.findViewById(R.id.posible_friend_group_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		String name = (String) getGroup(groupPosition);
		// Appending an empty string makes a null title display as text rather than passing null to
		// setText.
		holder.mGroupName.setText(name + "");  
		return convertView;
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
