/*
 * Supplies the group rows of InviteGroupFriendActivity, showing each group's portrait, name and
 * description in the shared group_item layout. setGroups swaps in the caller's list, and getView
 * binds rows, reusing InviteGroupViewHolder through the row tag.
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
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupAdapter extends BaseAdapter {
	private InviteGroupFriendActivity activity;

	/**
	 * Starts empty, so getCount returns 0 before any setGroups call.
	 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();

	public InviteGroupAdapter(InviteGroupFriendActivity activity) {
		this.activity = activity;
	}

	public void setGroups(List<GroupInfo> groups) {
		// A null list is ignored and the previous one kept. The list is stored by reference, not
		// copied.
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

		InviteGroupViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views; a recycled row takes the
		// holder from its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.group_item, null, false);
			holder = new InviteGroupViewHolder();
			holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvIntroduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.tvUserCount = (TextView) convertView.findViewById(R.id.tv_group_user_count);

			convertView.setTag(holder);
		} else {
			holder = (InviteGroupViewHolder) convertView.getTag();
		}

		Drawable defaultDrawable = null;
		// The placeholder portrait follows the owner's gender, so every group here needs a
		// non-null owner.
		defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(activity, group.getmGroupOwner().getGender(),
				PostProcess.POSTEFFECT.ROUNDED);

		// Requests the PHONE_SMALL variant of the group portrait URL, with the rounded placeholder
		// passed as the default image.
		CommonUtil.setImageByUrl(Picture.getPictureUrl(group.getmGroupPortraitUrl(), Picture.PICTURE.PHONE_SMALL),
				defaultDrawable, holder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED);

		holder.tvName.setText(group.getmGroupName());
		holder.tvIntroduction.setText(group.getmGroupDecription());
		// This list always hides the member-count view from the shared layout.
		holder.tvUserCount.setVisibility(View.GONE);

		return convertView;
	}
}
