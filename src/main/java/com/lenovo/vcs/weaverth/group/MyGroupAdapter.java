/*
 * Supplies the user's group rows in the shared group_item layout. Each row gets a portrait, a
 * name, a member count or full marker, a gender-limit image, an anonymous marker, a state icon and
 * an introduction line. setGroups swaps in the caller's list, and getView inflates or recycles
 * rows through MyGroupViewHolder. Each bind sets the visibility of every optional view explicitly,
 * because a recycled row still carries the previous group's state.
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

public class MyGroupAdapter extends BaseAdapter {
	private YouyueAbstratActivity activity;

	/**
	 * Starts empty, so getCount returns 0 before setGroups is called.
	 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();

	public MyGroupAdapter(YouyueAbstratActivity activity) {
		this.activity = activity;
	}

	public void setGroups(List<GroupInfo> groups) {
		// A null list is ignored and the previous one kept. The list is stored by reference.
		if (groups != null) {
			this.groups = groups;
		}
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupInfo group = (GroupInfo) getItem(position);

		MyGroupViewHolder holder;
		// A fresh row inflates the layout and looks up all eight views once; a recycled row reuses
		// the holder in its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.group_item, null, false);
			holder = new MyGroupViewHolder();
			holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvIntroduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.ivGroupFull = (ImageView) convertView.findViewById(R.id.iv_group_full);
			holder.tvUserCount = (TextView) convertView.findViewById(R.id.tv_group_user_count);
			holder.ivGenderLimit = (ImageView) convertView.findViewById(R.id.tv_group_gender);
			holder.ivAnon = (ImageView) convertView.findViewById(R.id.iv_group_anon);

			convertView.setTag(holder);
		} else {
			holder = (MyGroupViewHolder) convertView.getTag();
		}

		Drawable defaultDrawable = null;
		// getmGroupOwner may be null, in which case no default drawable is set.
		if (group.getmGroupOwner() != null) {
			defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(activity, group.getmGroupOwner().getGender(),
					PostProcess.POSTEFFECT.ROUNDED);
		}

		CommonUtil.setImageByUrl(Picture.getPictureUrl(group.getmGroupPortraitUrl(), Picture.PICTURE.PHONE_SMALL),
				defaultDrawable, holder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED);
		holder.tvName.setText(group.getmGroupName());

		// Anonymous groups always show the count. Other groups show it unless getmIsFull() returns
		// 1, in which case the full marker replaces it.
		if (group.isAnonGroup() || group.getmIsFull() != 1) {
			holder.ivGroupFull.setVisibility(View.GONE);
			holder.tvUserCount.setVisibility(View.VISIBLE);
			// Counts below 1 display as 1; for example, a count of 0 with a maximum of 50 shows
			// 1/50.
			int showAcuont = group.getmGroupMemberAcount() > 0 ? group.getmGroupMemberAcount() : 1;
			holder.tvUserCount.setText(showAcuont + "/" + group.getMemberMax());
		} else {
			holder.ivGroupFull.setVisibility(View.VISIBLE);
			holder.tvUserCount.setVisibility(View.GONE);
		}

		// Limit 0 shows the female-limit image, 1 the male-limit image, and any other value hides
		// the view.
		if (group.getmSexLimited() == 0) {
			holder.ivGenderLimit.setVisibility(View.VISIBLE);
			holder.ivGenderLimit.setImageResource(R.drawable.group_female_limit);
		} else if (group.getmSexLimited() == 1) {
			holder.ivGenderLimit.setImageResource(R.drawable.group_male_limit);
			holder.ivGenderLimit.setVisibility(View.VISIBLE);
		} else {
			holder.ivGenderLimit.setVisibility(View.GONE);
		}

		if (group.isAnonGroup()) {
			holder.ivAnon.setVisibility(View.VISIBLE);
		} else {
			holder.ivAnon.setVisibility(View.GONE);
		}

		// States 0 and 8 share the reviewing icon, 2 shows the deny icon and 5 the report icon.
		// Any other state hides the icon.
		if (group.getmMyGroupState() == 0
				|| group.getmMyGroupState() == 8) {
			holder.ivStatus.setVisibility(View.VISIBLE);
			holder.ivStatus.setImageResource(R.drawable.group_reviewing_icon);
		} else if (group.getmMyGroupState() == 2) {
			holder.ivStatus.setVisibility(View.VISIBLE);
			holder.ivStatus.setImageResource(R.drawable.group_deny_icon);
		} else if (group.getmMyGroupState() == 5) {
			holder.ivStatus.setVisibility(View.VISIBLE);
			holder.ivStatus.setImageResource(R.drawable.group_report_icon);
		}

		else {
			holder.ivStatus.setVisibility(View.GONE);
		}
		// The description is set first so that the status-specific texts below can override it.
		holder.tvIntroduction.setText(group.getmGroupDecription());

		// Status 3 shows the group_me_removed text filled with the owner's name, or with an empty
		// name when the owner or name is missing. Status 9 shows group_member_replace.
		if (group.getUserstatus() == 3) {
			String extraName = "";
			if (group.getmGroupOwner() != null && group.getmGroupOwner().getUserName() != null
					&& !group.getmGroupOwner().getUserName().isEmpty()) {
				extraName = group.getmGroupOwner().getUserName();
			}
			String content = activity.getString(R.string.group_me_removed, extraName);
			holder.tvIntroduction.setText(content);
		} else if(group.getUserstatus() == 9){
		    String content = activity.getString(R.string.group_member_replace);
		    holder.tvIntroduction.setText(content);
		}

		return convertView;
	}
}
