/*
 * Backs a list of contact history entries: getView inflates one row layout per recycled view,
 * caches its child views in a ViewHolder kept as the view's tag, then binds the date, unread
 * badge, pin marker, avatar, display name and status from the entry at that position. The list and
 * the picture-URL map given to the constructor are held by reference rather than copied, so
 * callers edit the list and then call notifyDataSetChanged. That call also raises a one-shot flag
 * that getReFreshFlag reads and clears. The position-based getters give callers the contact id,
 * type, name or alias, with fallbacks when an entry has no history info.
 */
package com.lenovo.vcs.weaverth.dialog.history;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.view.TipTextView;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vcs.weaverth.contacts.contactlist.ExpandCallback;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryListAdapter extends BaseAdapter {

	public static String TAG = "HistoryListAdapter";

	/**
	 * The empty list is replaced by the constructor argument, and getListData hands out that same
	 * object.
	 */
	private List<ContactHistoryEntity> historyList = new ArrayList<ContactHistoryEntity>();
	private AbstractActivity activity;
	private boolean refreshFlag = false;

	public static final int FILTER_MALE = 0;
	public static final int FILTER_FEMALE = 1;
	public static final int FILTER_ALL = 2;
	private int mFilter = FILTER_MALE;
	private int mShowCount = 0;
	/**
	 * Maps a contact id to an earlier picture URL, which is passed to the image loader with the
	 * new URL; it may be null.
	 */
	private Map<String, String> oldPicUrl;
	/**
	 * Holds a row's child views, found once when the row is inflated; setGone and setVisible
	 * switch the four containers together.
	 */
	static class ViewHolder {

		private LinearLayout rl_item_root;
		private RelativeLayout rl_userhead_root;
		private RelativeLayout rl_content_root;
		private RelativeLayout rl_date_summary_root;
		private ImageView iv_userPic;
		private ImageView iv_top;
		private TextView tv_username;
		private TextView tv_date;
		private ExpressionTextView etv_status;
		private ImageView iv_status;
		private TipTextView tv_unread;

		public void setGone() {
			rl_userhead_root.setVisibility(View.GONE);
			rl_content_root.setVisibility(View.GONE);
			rl_date_summary_root.setVisibility(View.GONE);
			rl_item_root.setVisibility(View.GONE);
		}

		public void setVisible() {
			rl_userhead_root.setVisibility(View.VISIBLE);
			rl_content_root.setVisibility(View.VISIBLE);
			rl_date_summary_root.setVisibility(View.VISIBLE);
			rl_item_root.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The list and map are kept as given, so changes the caller makes to them show up on the next
	 * refresh.
	 */
	public HistoryListAdapter(AbstractActivity activity, ExpandCallback cb,
			List<ContactHistoryEntity> historyList, Map<String, String> pUrl) {
		this.activity = activity;
		this.historyList = historyList;
		this.oldPicUrl = pUrl;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Set after the base notification and left true until getReFreshFlag consumes it.
		refreshFlag = true;
	}

	/**
	 * Read-and-clear: after two notifyDataSetChanged calls, the first call here returns true and
	 * the second returns false, because each notify sets the flag rather than counting.
	 */
	public boolean getReFreshFlag() {
		boolean bFlag = false;
		if (refreshFlag) {
			refreshFlag = false;
			bFlag = true;
		}
		return bFlag;

	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so a row can only be told apart by its position.
		return 0;
	}

	public List<ContactHistoryEntity> getListData() {
		return historyList;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// The layout is inflated without a parent, and each child view is looked up once; recycled
		// views reuse the holder stored in the tag and skip the lookups.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.dialog_history_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rl_item_root = (LinearLayout) convertView
					.findViewById(R.id.rl_dialog_item_root);
			viewHolder.iv_userPic = (ImageView) convertView
					.findViewById(R.id.iv_dialog_item_userhead);
			viewHolder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_dialog_item_content_name);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_dialog_item_date);
			viewHolder.etv_status = (ExpressionTextView) convertView
					.findViewById(R.id.etv_dialog_item_text);
			viewHolder.tv_unread = (TipTextView) convertView
					.findViewById(R.id.tv_dialog_item_unread);

			// Links the unread badge to the avatar view by its id.
			viewHolder.tv_unread.setHeadId(R.id.iv_dialog_item_userhead);  //未读头像
			
			viewHolder.iv_status = (ImageView) convertView
					.findViewById(R.id.iv_dialog_item_pic);

			viewHolder.iv_top = (ImageView) convertView
					.findViewById(R.id.iv_dialog_item_top);
			viewHolder.rl_userhead_root = (RelativeLayout) convertView
					.findViewById(R.id.rl_dialog_item_userhead_root);
			viewHolder.rl_content_root = (RelativeLayout) convertView
					.findViewById(R.id.ll_dialog_item_content);
			viewHolder.rl_date_summary_root = (RelativeLayout) convertView
					.findViewById(R.id.ll_dialog_item_date_summary);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Clears any touch listener left on a recycled row's status text.
		viewHolder.etv_status.setOnTouchListener(null);

		ContactHistoryEntity contact = historyList.get(position);

		// Rows of either parity get the same white background; the pin marker shows only when
		// history info exists and its top time is non-zero.
		if (position % 2 == 1) {
			viewHolder.rl_item_root.setBackgroundDrawable(activity
					.getResources().getDrawable(
							R.drawable.dialog_history_item_white));

			// 置顶标记
			if (contact.getHistoryInfo() != null
					&& contact.getHistoryInfo().getTopTime() != 0) {
				viewHolder.iv_top.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_top.setVisibility(View.GONE);
			}
		} else {
			viewHolder.rl_item_root.setBackgroundDrawable(activity
					.getResources().getDrawable(
							R.drawable.dialog_history_item_white));

			// 置顶标记
			if (contact.getHistoryInfo() != null
					&& contact.getHistoryInfo().getTopTime() != 0) {
				viewHolder.iv_top.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_top.setVisibility(View.GONE);
			}
		}

		// The date, badge, avatar, name and status are bound only when the entry has history info.
		if (contact != null && contact.getHistoryInfo() != null) {
			viewHolder.tv_date.setText(contact.getDateStr());

			// The badge shows the count only when it is positive; zero or a negative count hides
			// it.
			if (contact.getHistoryInfo().getUnReadNum() > 0) {
				viewHolder.tv_unread.setVisibility(View.VISIBLE);
				viewHolder.tv_unread.setCount(contact.getHistoryInfo()
						.getUnReadNum());
			} else {
				viewHolder.tv_unread.setVisibility(View.GONE);
			}

			initHeadImg(viewHolder, contact);
			initUserName(viewHolder, contact);
			initUserStatus(viewHolder, contact);
		}
		

		return convertView;
	}

	/**
	 * getItemNum
	 * 
	 * @param position
	 * @return String
	 */
	public String getItemNum(int position) {
		// Returns "" and logs a warning when the entry has no history info; List.get throws for a
		// position outside the list.
		String itemNum = "";
		if (historyList.get(position).getHistoryInfo() != null) {
			itemNum = historyList.get(position).getHistoryInfo().getContactId();
		} else {
			Log.w(TAG, "getItemNum NULL");
		}
		return itemNum;
	}

	public int getItemType(int position) {
		// Falls back to 10000 when the entry has no history info.
		int type = 10000;
		if (historyList.get(position).getHistoryInfo() != null) {
			type = historyList.get(position).getHistoryInfo().getType();
		} else {
			Log.w(TAG, "getItemType NULL");
		}
		return type;
	}

	/**
	 * getItemName 获取联系人姓名
	 * 
	 * @param position
	 */
	public String getItemName(int position) {
		String name = "";
		if (historyList.get(position).getHistoryInfo() != null) {
			name = historyList.get(position).getHistoryInfo().getContactName();
		} else {
			Log.w(TAG, "getItemName NULL");
		}
		return name;
	}

	public String getItemAlias(int position) {
		String name = "";
		if (historyList.get(position).getHistoryInfo() != null) {
			name = historyList.get(position).getHistoryInfo().getContactAlias();
		} else {
			Log.w(TAG, "getItemAlias NULL");
		}
		return name;
	}

	/**
	 * The placeholder is a rounded portrait chosen by gender, shown while the small phone-size
	 * picture URL loads; the earlier URL for this contact id comes from oldPicUrl when that map
	 * exists.
	 */
	private void initHeadImg(ViewHolder viewHolder,
			final ContactHistoryEntity contact) {
		String oldPic = null;
		if (oldPicUrl != null) {
			oldPic = oldPicUrl.get(contact.getHistoryInfo().getContactId());
		}
		Drawable bmp = AvatarDrawableUtil.getPortraitDrawable(activity,
				contact.getHistoryInfo().getGender(),
				PostProcess.POSTEFFECT.ROUNDED);
		CommonUtil.setImageDrawableByUrl(
				activity,
				Picture.getPictureUrl(contact.getHistoryInfo().getPictrueUrl(),
						Picture.PICTURE.PHONE_SMALL), bmp, viewHolder.iv_userPic,
				PostProcess.POSTEFFECT.ROUNDED, null, oldPic, null);
	}

	private void initUserName(ViewHolder viewHolder,
			final ContactHistoryEntity contact) {
		// Name precedence: a non-empty alias wins, then a non-empty contact name, then the contact
		// id. For example, alias "" and name "abc" display "abc"; null or empty values for both
		// display the id.
		String user_name = "";
		if (!(contact.getHistoryInfo().getContactAlias() == null || ""
				.equals(contact.getHistoryInfo().getContactAlias()))) {
			user_name = contact.getHistoryInfo().getContactAlias();
		} else if (!(contact.getHistoryInfo().getContactName() == null || ""
				.equals(contact.getHistoryInfo().getContactName()))) {
			user_name = contact.getHistoryInfo().getContactName();
		} else {
			user_name = contact.getHistoryInfo().getContactId();
		}

		viewHolder.tv_username.setText(user_name);
		
	}

	/**
	 * The icon is made visible before it is checked, so a type icon resource id of 0 ends with the
	 * icon hidden and any other value shows that resource.
	 */
	private void initUserStatus(ViewHolder viewHolder,
			final ContactHistoryEntity contact) {
		if (contact != null && contact.getHistoryInfo() != null) {
			viewHolder.etv_status.setText(contact.getTypeText(), true);
			viewHolder.iv_status.setVisibility(View.VISIBLE);
			if (contact.getTypeIconResId() != 0) {
				viewHolder.iv_status.setImageResource(contact
						.getTypeIconResId());
			} else {
				viewHolder.iv_status.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Stores the filter, resets the shown count, and refreshes the list, which also raises the
	 * refresh flag.
	 */
	public void setFilter(int pos) {
		mFilter = pos;
		/** 刷新后，不需要记录原先的记忆 */
		mShowCount = 0;
		notifyDataSetChanged();
	}
}
