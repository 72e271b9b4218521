/*
 * Renders each group as a list row showing its portrait, name, member count or a full icon,
 * gender-limit and anonymous markers, a state icon and its introduction. getView reuses recycled
 * rows through a ViewHolder kept in each row's tag, so the view lookups run once per inflated row.
 * Every branch sets each view's visibility and content, so a recycled row carries nothing over
 * from the group it showed before. setGroups keeps the caller's list reference and does not
 * notify, so callers call notifyDataSetChanged afterward.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before any setGroups call.
     */
    private List<GroupInfo> mGroups = new ArrayList<GroupInfo>();
    private YouyueAbstratActivity mActivity;

    public GroupListAdapter(YouyueAbstratActivity activity) {
        this.mActivity = activity;
    }

    /**
     * A null list is ignored and the previous list stays in place.
     */
    public void setGroups(List<GroupInfo> groupsList) {
        if(groupsList != null){
            this.mGroups = groupsList;
        }
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list yield null rather than throwing.
        return position >= 0 && position < mGroups.size() ? mGroups
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
        GroupInfo group = (GroupInfo) getItem(position);
        if (convertView == null) {
            // Inflating with no parent is why the InflateParams lint check is suppressed on this
            // method.
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.group_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.portrait = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.introduction = (TextView) convertView
                    .findViewById(R.id.tv_introduction);
            viewHolder.status = (ImageView) convertView
                    .findViewById(R.id.iv_status);
            viewHolder.fullIcon = (ImageView) convertView
                    .findViewById(R.id.iv_group_full);
            viewHolder.userCount = (TextView) convertView
                    .findViewById(R.id.tv_group_user_count);
            viewHolder.genderIcon = (ImageView) convertView.findViewById(R.id.tv_group_gender);
            viewHolder.anonIcon = (ImageView) convertView.findViewById(R.id.iv_group_anon);
            // The holder is stored on the row so the else branch can fetch it when the row comes
            // back recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Reads the owner's gender when an owner is set; otherwise no placeholder is used.
        Drawable placeHolderDrawable = group.getmGroupOwner() != null
                ? AvatarDrawableUtil.getPortraitDrawable(mActivity, group.getmGroupOwner().getGender(), PostProcess.POSTEFFECT.ROUNDED)
                : null;
        // The portrait URL is converted to the small phone size and loaded rounded, with the
        // gender-based drawable shown while loading, or none when the group has no owner.
        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(group.getmGroupPortraitUrl(),
                        Picture.PICTURE.PHONE_SMALL),
                placeHolderDrawable,
                viewHolder.portrait,
                PostProcess.POSTEFFECT.ROUNDED);
        
        viewHolder.name.setText(group.getmGroupName());
        
        // Anonymous groups and any group whose full flag is not 1 show the count; only
        // non-anonymous groups flagged 1 show the full icon instead.
        if (group.isAnonGroup() || group.getmIsFull() != 1) {
        	viewHolder.fullIcon.setVisibility(View.GONE);
        	viewHolder.userCount.setVisibility(View.VISIBLE);
        	// The count is at least 1: a group reporting 0 members with a maximum of 50 shows
        	// "1/50".
        	int count = (group.getmGroupMemberAcount() > 0 ? group.getmGroupMemberAcount() : 1);
        	viewHolder.userCount.setText(count + "/" + group.getMemberMax());
        } else {
        	viewHolder.fullIcon.setVisibility(View.VISIBLE);
        	viewHolder.userCount.setVisibility(View.GONE);
        }

        // Limit 0 shows the female icon, 1 the male icon, and any other value hides the icon.
        if(group.getmSexLimited() == 0) {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
            viewHolder.genderIcon.setImageResource(R.drawable.group_female_limit);
        }else if(group.getmSexLimited() == 1) {
            viewHolder.genderIcon.setImageResource(R.drawable.group_male_limit);
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.genderIcon.setVisibility(View.GONE);
        }
        
        if (group.isAnonGroup()) {
            viewHolder.anonIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.anonIcon.setVisibility(View.GONE);
        }

        // States 0 and 8 show the reviewing icon; state 2 shows the deny icon, state 5 the report
        // icon, and any other state hides it.
        if (group.getmMyGroupState() != 0
                && (group.getmMyGroupState() != 8)) {
            if (group.getmMyGroupState() == 2) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setImageResource(R.drawable.group_deny_icon);
            } else if (group.getmMyGroupState() == 5) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status
                        .setImageResource(R.drawable.group_report_icon);
            } else {
                viewHolder.status.setVisibility(View.GONE);
            }
        } else {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setImageResource(R.drawable.group_reviewing_icon);
        }

        viewHolder.introduction.setText(group.getmGroupDecription());
        
        // User status 3 replaces the introduction set above with the removed message, formatted
        // with the owner's user name or an empty string when no name is present.
        if (group.getUserstatus() == 3) {
        	String operator = "";
            if (group.getmGroupOwner() != null
                    && group.getmGroupOwner().getUserName() != null
                    && !group.getmGroupOwner().getUserName().isEmpty()) {
                operator = group.getmGroupOwner().getUserName();
            }
            String removedInfo = mActivity.getString(R.string.group_me_removed, operator);
        	viewHolder.introduction.setText(removedInfo);
        }
        return convertView;
    }

    

}
