/*
 * Backs a two-group expandable list of phone contacts. Rows in the group titled
 * fromaddresslist_user get an add button that calls the activity's addContact. Rows in the other
 * group get an invite button that opens an SMS composer with the configured invite text. groupList
 * and itemList are parallel lists: index i of each describes the same group. Every removal deletes
 * from both lists together, both in the constructor and while group views are drawn. Callers
 * record added contacts by phone number in addedContactIds, which switches a row's add button to a
 * has-added label.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.AddContactFromAddressListActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class AddressListExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group titles. initGroupList fills it with exactly two entries, and it must stay
     * index-aligned with itemList.
     */
    private List<String> groupList = null;

    /**
     * One contact list per group, in groupList order. This is the caller's list object, not a
     * copy, so removals here also change the caller's data.
     */
    private List<List<ContactCloud>> itemList = null;

    /**
     * These view fields hold only the views of the most recently built row or group. Each
     * getChildView or getGroupView call overwrites them.
     */
    private RelativeLayout childView;

    private TextView addBtn;

    private TextView inviteBtn;

    private TextView hasAddedText;

    private TextView inviteUnavailableText;

    private RelativeLayout groupView;

    private TextView groupName;

    private ImageView groupIconExpanded;

    private ImageView groupIconNotExpanded;

    private AddContactFromAddressListActivity mActivity;

    private TextView addressContactName;

    private ImageView portrait;
    
    /**
     * Phone numbers, matched against ContactCloud.getPhoneNum, of contacts already added. A
     * user-group row whose number is listed shows hasAddedText in place of the add button.
     */
    public List<String> addedContactIds = new ArrayList<String>();

    /**
     * contacts must hold no more lists than there are groups (two), because each empty list
     * removes the group title at the same index. Example: if lists 0 and 1 have sizes 0 and 3,
     * index 0 is removed from both lists, and the not-user group moves to index 0.
     */
    public AddressListExpandableListAdapter(AddContactFromAddressListActivity activity, List<List<ContactCloud>> contacts) {
        mActivity = activity;
        groupList = new ArrayList<String>();
        // Both titles must exist before the loop below removes entries by index.
        initGroupList();
        itemList = contacts;
        // Walking from the end means a removal never shifts an element that is still to be
        // checked. The caller's list is changed in place.
        for (int i = contacts.size() - 1; i >= 0; i--) {
            if (contacts.get(i).size() == 0) {
                groupList.remove(i);
                itemList.remove(i);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused. Each row therefore
        // gets new listeners bound to its own group and child positions.
        childView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.addresslist_item, null);

        portrait = ((ImageView) childView.findViewById(R.id.addresslist_image_friend));
        fatchPortrait(((ContactCloud)(getChild(groupPosition, childPosition))), portrait);

        addressContactName = (TextView) childView.findViewById(R.id.addresslist_name_friend);
        addressContactName.setText(((ContactCloud) (getChild(groupPosition, childPosition))).getAlias());

        addBtn = (TextView) childView.findViewById(R.id.addresslist_addcontact);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact is looked up from the captured positions when the click happens, not
                // when the row is built.
                mActivity.addContact((ContactCloud) getChild(groupPosition, childPosition));
            }
        });

        hasAddedText = (TextView) childView.findViewById(R.id.addresslist_hasaddedcontact);

        inviteBtn = (TextView) childView.findViewById(R.id.addresslist_invitecontact);
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite text comes from ConfigManager under the SMS_INVITE_MSG api name. It
                // is passed as the sms_body extra to an ACTION_SENDTO intent addressed with a
                // smsto: URI built from the contact's phone number.
                String sms_content = ConfigManager.getInstance(mActivity).getConfigValue(ApiAction.SMS_INVITE_MSG.getApiName());

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("smsto:" + ((ContactCloud) getChild(groupPosition, childPosition)).getPhoneNum()));
                sendIntent.putExtra("sms_body", sms_content);
                mActivity.startActivity(sendIntent);
            }
        });

        inviteUnavailableText = (TextView) childView.findViewById(R.id.addresslist_invitecontact_unavailable);

        // The group is identified by its title, not its index, because removing an empty first
        // group shifts the user-free group to index 0.
        if (getGroup(groupPosition).equals(mActivity.getResources().getString(R.string.fromaddresslist_user))) {
            addBtn.setVisibility(View.VISIBLE);
            inviteBtn.setVisibility(View.GONE);
            inviteUnavailableText.setVisibility(View.GONE);
            // This is the only place hasAddedText is made visible. Otherwise it keeps whatever
            // visibility the inflated layout gives it.
            if(addedContactIds.contains(((ContactCloud) getChild(groupPosition, childPosition)).getPhoneNum())){
            	addBtn.setVisibility(View.GONE);
            	hasAddedText.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows outside the user group show only the invite button. The unavailable text is
            // hidden in both branches.
            addBtn.setVisibility(View.GONE);
            inviteBtn.setVisibility(View.VISIBLE);
            inviteUnavailableText.setVisibility(View.GONE);
        }

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.addresslist_group_item, null);
        groupName = (TextView) groupView.findViewById(R.id.addresslist_group_name);
        groupName.setText((String) getGroup(groupPosition));

        groupIconExpanded = (ImageView) groupView.findViewById(R.id.addresslist_group_icon_expanded);
        groupIconNotExpanded = (ImageView) groupView.findViewById(R.id.addresslist_group_icon_not_expanded);
        // Both expand icons are hidden, so the group row never shows whether it is expanded.
        groupIconExpanded.setVisibility(View.GONE);
        groupIconNotExpanded.setVisibility(View.GONE);
        // Removes the group name and its item list together while the list is drawing, so the
        // group and item indexes still line up.
        if (this.getChildrenCount(groupPosition) == 0) {
            groupList.remove(groupPosition);
            itemList.remove(groupPosition);
        }
        return groupView;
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
     * Passes a rounded, gender-based portrait drawable as the default, together with the PHONE_MID
     * form of the contact's picture URL, to CommonUtil.setImageDrawableByUrl for this image.
     */
    public void fatchPortrait(ContactCloud contact, ImageView image) {

        Drawable def = AvatarDrawableUtil.getPortraitDrawable(mActivity, contact.getGender(),
                PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageDrawableByUrl(mActivity, Picture.getPictureUrl(contact.getPictrueUrl(), Picture.PICTURE.PHONE_MID),
                def, image, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    }

    private void initGroupList() {
        groupList.add(mActivity.getResources().getString(R.string.fromaddresslist_user));
        groupList.add(mActivity.getResources().getString(R.string.fromaddresslist_notuser));
    }

    public List<List<ContactCloud>> getItemList() {
        return itemList;
    }

    /**
     * groupList is not rebuilt here, so the new list must match the current groups in count and
     * order.
     */
    public void setItemList(List<List<ContactCloud>> itemList) {
        this.itemList = itemList;
    }

}
