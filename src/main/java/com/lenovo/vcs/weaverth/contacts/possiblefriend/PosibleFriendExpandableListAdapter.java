/*
 * Shows up to three sections in an expandable list: possible friends, address-book contacts who
 * are users, and address-book contacts who are not. The section titles are fixed in the
 * constructor, which adds one only for each list that is non-null and non-empty, in that order;
 * getChildrenCount and getChild then map a section position back to its list by checking which
 * lists exist. Child rows read their fields from either a NewFriendCacheEntity or a ContactCloud.
 * Each row shows an add or invite label, or an already-added label once its phone number has been
 * recorded through setAddedContactId. Clicks go to an optional ItemBtnClickListener.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRSPicDownLoadUitls;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class PosibleFriendExpandableListAdapter extends BaseExpandableListAdapter {

    private NewFriendsActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Section titles in display order; only the constructor fills it, so later changes to the
     * source lists do not add or drop sections.
     */
    private List<String> mGroupList = new ArrayList<String>();
    /**
     * The three source lists are held by reference; which of them are present decides the section
     * layout.
     */
    private List<NewFriendCacheEntity> mPosibleList = null;
    private List<ContactCloud> mAddressUserList = null;
    private List<ContactCloud> mAddressNotUserList = null;

    /**
     * Phone numbers marked as added; a row whose phone number is in here shows the already-added
     * label instead of the add button. Adding the same number twice has no further effect on how
     * rows are shown.
     */
    private List<String> addedContactIds = new ArrayList<String>();
    /**
     * Receives add and portrait clicks; while it is null, clicks are ignored.
     */
    ItemBtnClickListener mItemBtnClickListener = null;

    public PosibleFriendExpandableListAdapter(NewFriendsActivity activity, List<NewFriendCacheEntity> posiblelist,
            List<ContactCloud> addressUserList, List<ContactCloud> addressNotUserList) {
        mActivity = activity;
        // The inflater is fetched once from the activity and reused for every group and child row.
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPosibleList = posiblelist;
        this.mAddressUserList = addressUserList;
        this.mAddressNotUserList = addressNotUserList;

        mGroupList.clear();

        // A section is added only for a non-null, non-empty list, so with 2 sections and possible
        // friends present, the second could be either address list; the lookup methods repeat
        // these same checks to tell which.
        if (mPosibleList != null && mPosibleList.size() != 0) {
            String str = activity.getResources().getString(R.string.posible_friends);
            mGroupList.add(str);
        }

        if (mAddressUserList != null && mAddressUserList.size() != 0) {
            String str = activity.getResources().getString(R.string.posible_address_friends_user);
            mGroupList.add(str);
        }

        if (mAddressNotUserList != null && mAddressNotUserList.size() != 0) {
            String str = activity.getResources().getString(R.string.posible_address_friends_not_user);
            mGroupList.add(str);
        }

    }

    /**
     * Null or empty numbers are ignored; otherwise the number is recorded and the list is redrawn
     * so the matching row switches to the added label.
     */
    public void setAddedContactId(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            addedContactIds.add(phoneNum);
            notifyDataSetChanged();
        }
    }

    public void setOnItemBtnClickListener(ItemBtnClickListener listener) {
        this.mItemBtnClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    /**
     * Resolves the section to its list from how many sections exist. For example, with no possible
     * friends but both address lists present, there are 2 groups: group 0 maps to the user
     * contacts and group 1 to the non-user contacts. With no sections, the count is 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (getGroupCount() == 3) {
            if (groupPosition == 0) {
                return mPosibleList.size();
            } else if (groupPosition == 1) {
                return mAddressUserList.size();
            } else {
                return mAddressNotUserList.size();
            }
        } else if (getGroupCount() == 2) {
            if (mPosibleList != null && mPosibleList.size() != 0) {
                if (mAddressUserList != null && mAddressUserList.size() != 0) {
                    if (groupPosition == 0) {
                        return mPosibleList.size();
                    } else {
                        return mAddressUserList.size();
                    }
                } else {
                    if (groupPosition == 0) {
                        return mPosibleList.size();
                    } else {
                        return mAddressNotUserList.size();
                    }
                }
            } else {
                if (groupPosition == 0) {
                    return mAddressUserList.size();
                } else {
                    return mAddressNotUserList.size();
                }
            }
        } else if (getGroupCount() == 1) {
            if (mPosibleList != null && mPosibleList.size() != 0) {
                return mPosibleList.size();
            } else if (mAddressUserList != null && mAddressUserList.size() != 0) {
                return mAddressUserList.size();
            } else {
                return mAddressNotUserList.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    /**
     * Uses the same mapping as getChildrenCount but returns the item instead of the size; with no
     * sections it returns null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (getGroupCount() == 3) {
            if (groupPosition == 0) {
                return mPosibleList.get(childPosition);
            } else if (groupPosition == 1) {
                return mAddressUserList.get(childPosition);
            } else {
                return mAddressNotUserList.get(childPosition);
            }
        } else if (getGroupCount() == 2) {
            if (mPosibleList != null && mPosibleList.size() != 0) {
                if (mAddressUserList != null && mAddressUserList.size() != 0) {
                    if (groupPosition == 0) {
                        return mPosibleList.get(childPosition);
                    } else {
                        return mAddressUserList.get(childPosition);
                    }
                } else {
                    if (groupPosition == 0) {
                        return mPosibleList.get(childPosition);
                    } else {
                        return mAddressNotUserList.get(childPosition);
                    }
                }
            } else {
                if (groupPosition == 0) {
                    return mAddressUserList.get(childPosition);
                } else {
                    return mAddressNotUserList.get(childPosition);
                }
            }
        } else if (getGroupCount() == 1) {
            if (mPosibleList != null && mPosibleList.size() != 0) {
                return mPosibleList.get(childPosition);
            } else if (mAddressUserList != null && mAddressUserList.size() != 0) {
                return mAddressUserList.get(childPosition);
            } else {
                return mAddressNotUserList.get(childPosition);
            }
        } else {
            return null;
        }
    }

    /**
     * Ids are plain positions, so the same child id appears in every group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder holder;
        // Group rows are inflated once and their title view is cached in the tag; recycled rows
        // only get their text replaced.
        if (convertView == null) {
            holder = new ViewGroupHolder();
            convertView = mInflater.inflate(R.layout.posible_friends_group_item, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.posible_friend_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        String str = (String) getGroup(groupPosition);
        holder.groupName.setText(("" + str));

        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder holder;
        String userId;
        String pictureUrl;
        String alias;
        String phoneNum;
        int gender;
        if (convertView == null) {
            holder = new ViewChildHolder();
            convertView = mInflater.inflate(R.layout.posible_friends_list_item, null);
            holder.portrait = (ImageView) convertView.findViewById(R.id.posible_friends_list_image);
            holder.userName = (TextView) convertView.findViewById(R.id.posible_friends_list_name);
            holder.addView = (TextView) convertView.findViewById(R.id.posible_friends_list_add);
            holder.hasAddView = (TextView) convertView.findViewById(R.id.posible_friends_list_hasadd);
            convertView.setTag(holder);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }

        NewFriendCacheEntity data = null;
        ContactCloud contactData = null;

        // The child's runtime type decides which fields are read; a NewFriendCacheEntity's user id
        // is turned into a string by concatenation, while a ContactCloud already holds its account
        // id as a string.
        if (getChild(groupPosition, childPosition) instanceof NewFriendCacheEntity) {
            data = (NewFriendCacheEntity) getChild(groupPosition, childPosition);
            userId = "" + data.getUserId();
            pictureUrl = data.getPictrueUrl();
            alias = data.getDisplayName();
            phoneNum = data.getMobileNum();
            gender = data.getGender();
        } else {
            contactData = (ContactCloud) getChild(groupPosition, childPosition);
            userId = contactData.getAccountId();
            pictureUrl = contactData.getPictrueUrl();
            alias = contactData.getAlias();
            phoneNum = contactData.getPhoneNum();
            gender = contactData.getGender();
        }

        LeRSPicDownLoadUitls.setPortraitImage(holder.portrait, gender, pictureUrl);
        holder.userName.setText(alias);

        // An empty user id or "-1" gets the invite label, and any other id gets the add label; for
        // example, a contact with account id "-1" is shown as one to invite.
        if (TextUtils.isEmpty(userId) || "-1".equals(userId)) {
            holder.addView.setText(R.string.fromaddresslist_invitecontact);
        } else {
            holder.addView.setText(R.string.fromaddresslist_addcontact);
        }

        // Both visibilities are set on every bind, because a recycled row may carry the opposite
        // state from an earlier child.
        if (addedContactIds.contains(phoneNum)) {
            holder.addView.setVisibility(View.GONE);
            holder.hasAddView.setVisibility(View.VISIBLE);
        } else {
            holder.addView.setVisibility(View.VISIBLE);
            holder.hasAddView.setVisibility(View.GONE);
        }

        // Possible-friend rows get both portrait and add clicks, while contact rows get only the
        // add click. A contact row's portrait listener is cleared so a recycled row does not keep
        // the one set for an earlier possible friend.
        if (getChild(groupPosition, childPosition) instanceof NewFriendCacheEntity) {
            final NewFriendCacheEntity contactEntity = data;
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemBtnClickListener != null) {
                        mItemBtnClickListener.onImageClick(contactEntity);
                    }
                }
            });
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemBtnClickListener != null) {
                        mItemBtnClickListener.onBtnClick(contactEntity);
                    }
                }
            });
        } else {
            final ContactCloud contactEntity = contactData;
            holder.portrait.setOnClickListener(null);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemBtnClickListener != null) {
                        mItemBtnClickListener.onBtnClick(contactEntity);
                    }
                }
            });
        }

        return convertView;
    }

    static final class ViewGroupHolder {
        public TextView groupName;
    }

    /**
     * Cached child views, kept as the row's tag so recycled rows skip findViewById.
     */
    static final class ViewChildHolder {
        public ImageView portrait;
        public TextView userName;
        public TextView addView;
        public TextView hasAddView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * onBtnClick is overloaded, and which version runs is chosen by the argument's declared type
     * at each call site: NewFriendCacheEntity for possible friends and ContactCloud for
     * address-book rows.
     */
    public interface ItemBtnClickListener {
        public void onBtnClick(NewFriendCacheEntity entity);

        public void onBtnClick(ContactCloud entity);

        public void onImageClick(NewFriendCacheEntity entity);
    }

    /**
     * Loads a contact's mid-size picture into the given view over a rounded placeholder chosen by
     * gender; getChildView loads its portraits through LeRSPicDownLoadUitls instead.
     */
    public void fatchPortrait(ContactCloud data, ImageView portrait) {
        Drawable bmp = AvatarDrawableUtil.getPortraitDrawable(mActivity,
                data.getGender(),
                PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageDrawableByUrl(mActivity,
                Picture.getPictureUrl(data.getPictrueUrl(), Picture.PICTURE.PHONE_MID),
                bmp, portrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    }

}
