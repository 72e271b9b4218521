package com.lenovo.vcs.weaverth.remind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.AlertInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the reminder list: the event and its start time, in the detail screen's format.
 */
public class RemindListAdapter extends BaseAdapter {
	private final Context context;
	private List<AlertInfo> remindList = new ArrayList<AlertInfo>();

	public RemindListAdapter(Context context) {
		this.context = context;
	}

	public void setRemindList(List<AlertInfo> remindList) {
		// Null becomes an empty list, so getCount is 0. This does not notify; the caller calls
		// notifyDataSetChanged.
		this.remindList = remindList == null ? new ArrayList<AlertInfo>() : remindList;
	}

	@Override
	public int getCount() {
		return remindList.size();
	}

	@Override
	public AlertInfo getItem(int position) {
		return remindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return remindList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reused rows skip inflation; both text views are set on every call, so no old values
			// remain.
			convertView = LayoutInflater.from(context).inflate(R.layout.remind_list_item, parent, false);
		}
		AlertInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_remind_title)).setText(info.getAlertTitle());
		// Local time zone, year-month-day with 24-hour time; getAlertStart is taken as
		// milliseconds since the epoch.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		((TextView) convertView.findViewById(R.id.tv_remind_time)).setText(sdf.format(new Date(info.getAlertStart())));
		return convertView;
	}
}
