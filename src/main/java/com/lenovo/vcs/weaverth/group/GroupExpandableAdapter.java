/*
 * Backs an expandable list with exactly two sections: index 0 holds the groups the user owns and
 * index 1 the groups the user joined. The constructor creates both sections as empty lists and
 * reads the current account's user id. getChildView compares that id with each owned group's owner
 * to mark groups the user created. The setters replace a section or store the province, city and
 * district codes shown in the joined section's header; none of them notifies the list, so the
 * caller must trigger a redraw. The area links in that header call back into MyGroupActivity's
 * onEditCityClick.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.TipTextView;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.model.area.AreaManager.LANGUAGE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class GroupExpandableAdapter extends BaseExpandableListAdapter {

	private List<List<GroupInfo>> groupLists;
	private MyGroupActivity activity;
	private String currentUserId = "";
	/**
	 * Province, city and district codes default to empty. The city and district setters ignore
	 * null, so only provinceCode can become null, which is why getGroupView null-checks it alone.
	 */
	private String provinceCode = "";
	private String cityCode = "";
	private String districtCode = "";

	public GroupExpandableAdapter(MyGroupActivity activity) {
		this.activity = activity;
		groupLists = new ArrayList<List<GroupInfo>>();
		List<GroupInfo> owned = new ArrayList<GroupInfo>();
		List<GroupInfo> joined = new ArrayList<GroupInfo>();
		groupLists.add(owned);
		groupLists.add(joined);

		AccountServiceImpl as = new AccountServiceImpl(activity);
		AccountDetailInfo accountInfo = as.getCurrentAccount();
		if (accountInfo != null && accountInfo.getUserId() != null) {
			currentUserId = accountInfo.getUserId();
		}
	}

	final void refreshParent() {
		activity.onEditCityClick();
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setOwnedGroups(List<GroupInfo> owned) {
		if (owned != null) {
			// Removing and then inserting at index 0 keeps the list at two entries with owned
			// groups first. Null input keeps the old section.
			groupLists.remove(0);
			groupLists.add(0, owned);
		}
	}

	public void setCityCode(String cityCode) {
		if (cityCode != null) {
			this.cityCode = cityCode;
		}
	}

	public void setJoinedGroups(List<GroupInfo> joined) {
		if (joined != null) {
			// Index 1 is the last entry, so removing it and then appending puts the new list back
			// at index 1.
			groupLists.remove(1);
			groupLists.add(joined);
		}
	}

	public void setDistrictCode(String districtCode) {
		if (districtCode != null) {
			this.districtCode = districtCode;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GroupInfo group = (GroupInfo) getChild(groupPosition, childPosition);
		GroupItemHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.group_item, null, false);
			holder = new GroupItemHolder();
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.introduction = (TextView) convertView
					.findViewById(R.id.tv_introduction);
			holder.status = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.fullIcon = (ImageView) convertView
					.findViewById(R.id.iv_group_full);
			holder.unreadCount = (TipTextView) convertView
					.findViewById(R.id.tv_unread_count);
			// The unread badge is configured once at inflation, and recycled views keep these
			// settings.
			holder.unreadCount.setAdjustWidth(14);
			holder.unreadCount.setAdjustHeight(14);
			holder.unreadCount.setHeadId(R.id.iv_portrait);
			holder.unreadCount.setSide(1);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}

		Drawable defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(
				activity, group.getmGroupOwner().getGender(),
				POSTEFFECT.ROUNDED);
		CommonUtil.setImageByUrl(Picture.getPictureUrl(
				group.getmGroupPortraitUrl(), PICTURE.PHONE_SMALL),
				defaultDrawable, holder.portrait, POSTEFFECT.ROUNDED);

		holder.name.setText(group.getmGroupName());

		// Exactly one trailing icon is chosen. The created-by-me mark appears only in the owned
		// section, when the owner's account id equals the current user id. Otherwise a female or
		// male restriction mark is used for sex limit 0 or 1, and otherwise none. Passing null
		// clears an icon left on a recycled row.
		Drawable drawable = null;
		if (groupPosition == 0
				&& group.getmGroupOwner().getAccountId().equals(currentUserId)) {
			drawable = activity.getResources().getDrawable(
					R.drawable.group_i_create);
		} else if (group.getmSexLimited() == 0) {
			drawable = activity.getResources().getDrawable(
					R.drawable.group_female_limit);
		} else if (group.getmSexLimited() == 1) {
			drawable = activity.getResources().getDrawable(
					R.drawable.group_male_limit);
		}
		holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);

		// Every branch sets visibility explicitly, because convertView may carry state from
		// another group.
		if (group.getmIsFull() == 1) {
			holder.fullIcon.setVisibility(View.VISIBLE);
		} else {
			holder.fullIcon.setVisibility(View.GONE);
		}

		if (group.getmMyGroupState() == 0
				|| group.getmMyGroupState() == 8) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setImageResource(R.drawable.group_reviewing_icon);
		} else if (group.getmMyGroupState() == 2) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setImageResource(R.drawable.group_deny_icon);
		} else if (group.getmMyGroupState() == 5) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setImageResource(R.drawable.group_report_icon);
		} else {
			holder.status.setVisibility(View.GONE);
		}

		holder.introduction.setText(group.getmGroupDecription());
		// User status 3 replaces the description with a removed-from-group message naming the
		// owner. The name is empty when the owner or the owner's name is missing.
		if (group.getUserstatus() == 3) {
			String cname = "";
			if (group.getmGroupOwner()!=null&&group.getmGroupOwner().getUserName() != null
					&& !group.getmGroupOwner().getUserName().isEmpty()) {
				cname = group.getmGroupOwner().getUserName();
			}
			String info = activity.getString(R.string.group_me_removed, cname);
			holder.introduction.setText(info);
		}

		// The section and child positions are stored as tags keyed by string resource ids, so code
		// holding only the view can recover which entry it shows.
		convertView.setTag(R.string.group_group_position, groupPosition);
		convertView.setTag(R.string.group_child_position, childPosition);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupLists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupLists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new header view is built on every call, and convertView is never reused. For the owned
		// section, the header is an empty-state layout when there are no owned groups, and
		// otherwise a bare View hidden with GONE.
		View v = new View(activity);
		// -1 marks the tagged view as a section header rather than a child row.
		int childPosition = -1;
		if (groupPosition == 0) {
			if (groupLists.get(groupPosition).size() == 0) {
				v = activity.getLayoutInflater().inflate(
						R.layout.group_empty_item, null, false);
			} else {
				v.setVisibility(View.GONE);
			}
		} else {
			v = activity.getLayoutInflater().inflate(R.layout.group_area_item,
					null, false);

			RelativeLayout empty = (RelativeLayout) v
					.findViewById(R.id.rl_empty_area);
			RelativeLayout hasArea = (RelativeLayout) v
					.findViewById(R.id.rl_has_area);
			// The area counts as empty only when the province is null or empty and the city and
			// district are both empty. For example, an empty province, a set city and an empty
			// district still shows the area block.
			boolean isEmptyArea = (provinceCode != null && !provinceCode
					.isEmpty())
					|| !cityCode.isEmpty() || !districtCode.isEmpty() ? false
					: true;
			empty.setVisibility(isEmptyArea ? View.VISIBLE : View.GONE);
			hasArea.setVisibility(isEmptyArea ? View.GONE : View.VISIBLE);

			TextView setArea = (TextView) v.findViewById(R.id.tv_set_area);
			// Both the set-area and change-area links route through refreshParent to the
			// activity's city editor.
			setArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshParent();
				}
			});
			TextView area = (TextView) v.findViewById(R.id.tv_area);
			// A province code is looked up through AreaManager.readArea in the ZH language.
			// Without one, the raw city and district codes are joined with a space: city A and
			// district B give "A B".
			if (provinceCode != null && !provinceCode.isEmpty()) {
				area.setText(AreaManager.readArea(provinceCode,
						LANGUAGE.ZH));
			} else {
				area.setText(cityCode + " " + districtCode);
			}
			TextView changeArea = (TextView) v
					.findViewById(R.id.tv_change_area);
			changeArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshParent();
				}
			});
		}
		v.setTag(R.string.group_group_position, groupPosition);
		v.setTag(R.string.group_child_position, childPosition);

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
