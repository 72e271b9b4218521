/*
 * Feeds a list of group members into a list view, one row per member showing a rounded avatar, the
 * user name and a gender icon. getView inflates a row only when no recycled view is handed in,
 * caches the row's image and text views in a GroupAtMemberHolder stored as the view tag, and
 * reuses them later. bindMember then fills that row from the member at the position. setMembers
 * must be given a list before the adapter is asked for counts, items or rows.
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
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.List;

public class GroupAtMemberAdapter extends BaseAdapter {

	private GroupAtMemberActivity activity;
	private List<GroupMember> members;

	public GroupAtMemberAdapter(GroupAtMemberActivity activity) {
		this.activity = activity;
	}

	/**
	 * The gender-based portrait is passed as the fallback image for the URL load. The gender icon
	 * is set on every bind, and is null when gender is neither 0 nor 1, so a recycled row never
	 * keeps the previous member's icon.
	 */
	private void bindMember(GroupMember member,
			GroupAtMemberHolder holder, int position) {
		Drawable avatarDrawable = AvatarDrawableUtil
				.getPortraitDrawable(activity, member.getGender(),
						POSTEFFECT.ROUNDED);

		CommonUtil.setImageByUrl(
				Picture.getPictureUrl(member.getPictrueUrl(),
						PICTURE.PHONE_SMALL), avatarDrawable,
				holder.portrait, POSTEFFECT.ROUNDED);

		holder.name.setText(member.getUserName() == null ? "" : member
				.getUserName());

		Drawable drawable = null;
		if (member.getGender() == 0) {
			drawable = activity.getResources().getDrawable(
					R.drawable.group_female_icon);
		} else if (member.getGender() == 1) {
			drawable = activity.getResources().getDrawable(
					R.drawable.group_male_icon);
		}
		holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
	}

	/**
	 * A null list is ignored, and the previously set list stays in place.
	 */
	public void setMembers(List<GroupMember> members) {
		if (members != null) {
			this.members = members;
		}
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// The position must lie within the list given to setMembers.
		GroupMember member = members.get(position);
		GroupAtMemberHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.group_at_member_item, null, false);
			holder = new GroupAtMemberHolder();
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupAtMemberHolder) convertView.getTag();
		}

		bindMember(member, holder, position);
		return convertView;
	}

}
