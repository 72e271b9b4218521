/*
 * Feeds an expandable list of address-book contacts split into two groups, each labelled from a
 * string resource and paired by index with a list of contacts. The constructor drops any group
 * whose contact list is empty, and the list widget then calls getGroupView and getChildView to
 * build one row per group and per contact. Each contact row shows a portrait, the alias and an add
 * button that hands the contact to the owning activity's addContact. Rows whose phone number is in
 * addedContactIds show the already-added text instead of the button.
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
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class AddressListExpandableListAdapter extends BaseExpandableListAdapter {
    private AddContactFromAddressListActivity  mActivity;
    private List<String> groupList = null;

    private List<List<ContactCloud>> itemList = null;
    /**
     * These row views are reassigned on every getChildView or getGroupView call, so they only hold
     * the widgets of the most recently built row.
     */
    private RelativeLayout childView;
    private RelativeLayout groupView;
    private ImageView portrait;
    private TextView addressContactName;
    private TextView addBtn;
    private TextView hasAddedText;
    private TextView groupName;
    private ImageView groupIconExpanded;
    private ImageView groupIconNotExpanded;
    /**
     * Holds phone numbers, not ids; it is public so callers can change it, and rows reflect a
     * change only when they are rebuilt.
     */
    public List<String> addedContactIds = new ArrayList<String>();
    
    /**
     * Index 0 of itemList must hold the contacts for the first label and index 1 those for the
     * second, because labels and lists are removed together by index; the passed list itself is
     * shortened, not a copy.
     */
    public AddressListExpandableListAdapter(AddContactFromAddressListActivity activity, List<List<ContactCloud>> itemList) {
        this.mActivity = activity;
        this.groupList = new ArrayList<String>(); 
        initGroupList();
        this.itemList = itemList;
        // Walks backwards so a removal does not shift entries still to be checked; for [[a, b],
        // []] it removes index 1 from both lists, leaving one group.
        for(int i=itemList.size()-1;i>=0;i--){
            if(itemList.get(i).size() == 0){
                groupList.remove(i);
                this.itemList.remove(i);
            }
        }
    }

    private void initGroupList(){
        groupList.add(mActivity.getResources().getString(R.string.fromaddresslist_user));
        groupList.add(mActivity.getResources().getString(R.string.fromaddresslist_notuser));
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row starts from
        // the layout's default visibilities.
        childView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.addresslist_item, null);
        portrait = (ImageView) childView.findViewById(R.id.addresslist_image_friend);
        fatchPortrait((ContactCloud)getChild(groupPosition, childPosition), portrait);
        addressContactName = (TextView) childView.findViewById(R.id.addresslist_name_friend);
        addressContactName.setText(((ContactCloud)getChild(groupPosition, childPosition)).getAlias());
        addBtn = (TextView) childView.findViewById(R.id.addresslist_addcontact);
        // The listener captures the group and child positions and looks the contact up again when
        // clicked, so it uses whatever contact sits at those positions at click time.
        addBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mActivity.addContact((ContactCloud)getChild(groupPosition, childPosition));
            }
        
        });
        hasAddedText = (TextView) childView.findViewById(R.id.addresslist_hasaddedcontact);
        addBtn.setVisibility(View.VISIBLE);
        // A match on phone number hides the add button and shows the already-added text.
        if(addedContactIds.contains(((ContactCloud)getChild(groupPosition, childPosition)).getPhoneNum())){
            addBtn.setVisibility(View.GONE);
            hasAddedText.setVisibility(View.VISIBLE);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.addresslist_group_item, null);
        groupName = (TextView) groupView.findViewById(R.id.addresslist_group_name);
        groupName.setText((String) getGroup(groupPosition));
        groupIconExpanded = (ImageView) groupView.findViewById(R.id.addresslist_group_icon_expanded);
        groupIconNotExpanded = (ImageView) groupView.findViewById(R.id.addresslist_group_icon_not_expanded);
        // Both expand-state icons are hidden whatever isExpanded is.
        groupIconExpanded.setVisibility(View.GONE);
        groupIconNotExpanded.setVisibility(View.GONE);
        // Removes the group and its child list together while drawing, so both stay in step.
        if(getChildrenCount(groupPosition) == 0){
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
     * Uses a rounded placeholder chosen by gender, then passes the mid-size picture URL to
     * CommonUtil to load into the given view with rounding.
     */
    public void fatchPortrait(ContactCloud contact, ImageView portrait){
        Drawable defaultImage = AvatarDrawableUtil.getPortraitDrawable(mActivity, contact.getGender(), PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageDrawableByUrl(mActivity, Picture.getPictureUrl(contact.getPictrueUrl(), Picture.PICTURE.PHONE_MID), defaultImage, portrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    }
    public List<List<ContactCloud>> getItemList() 
    {
        return itemList;
    }
    
    /**
     * Replaces only the child lists; groupList stays as it is, so the new list must match the
     * current group labels in count and order.
     */
    public void setItemList(List<List<ContactCloud>> itemList) 
    {
        this.itemList = itemList;
    }
    
}
