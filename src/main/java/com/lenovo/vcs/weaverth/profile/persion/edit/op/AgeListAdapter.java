/*
 * Feeds a list of CityItem rows to a list view, showing each name with a check image visible only
 * on selected rows. Selection is not kept in the adapter; it lives in each item's isSelect flag.
 * showSelect rewrites those flags and refreshes the view, and the getters read them back. Most
 * methods assume a list was supplied through the constructor or setList.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class AgeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CityItem> list;

	public void setList(ArrayList<CityItem> list) {
		this.list = list;
	}

	public List<CityItem> getList() {
		return list;
	}

	public AgeListAdapter(Context context) {
		mContext = context;
	}

	public AgeListAdapter(Context context, List<CityItem> list) {
		this.list = list;
		mContext = context;
	}
	
	/**
	 * Returns the first selected item, or null when none is selected; the list must be set.
	 */
	public CityItem getSelectCityItem(){
		for (int i = 0; i < list.size(); i++) {
			CityItem cityItem = list.get(i);
			if(cityItem.isSelect){
				return cityItem;
			}
		}
		return null;
	}
	
	/**
	 * Returns the index of the first selected item, or -1 when none is.
	 */
	public int getSelectImgShow() {
		for (int i = 0; i < list.size(); i++) {
			CityItem cityItem = list.get(i);
			if(cityItem.isSelect){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects every item whose cityName equals code and clears all others. A null code clears all
	 * of them.
	 */
	public void showSelect(String code){
		for (int i = 0; i < list.size(); i++) {
			CityItem cityItem = list.get(i);
			if(cityItem.cityName.equals(code)){
				cityItem.isSelect = true;
			}else{
				cityItem.isSelect = false;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends and redraws; a null list makes add fail.
	 */
	public void addItem(CityItem item){
		list.add(item);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the list view that some rows may be disabled, so it asks isEnabled per row instead
		// of assuming all are clickable.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return (list == null ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when items are added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when there is no recycled view; recycled rows reuse the
		// ViewHolder kept in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.age_item, null);
			holder = new ViewHolder();
			holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			CityItem cursor = list.get(position);
			String tmp = cursor.cityName;
			holder.tvAge.setText(tmp);
			Log.d("TMP", "position:"+position);
			if(cursor.isSelect){
				holder.ivSelect.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the image's space, so the text does not shift when selection
				// changes.
				holder.ivSelect.setVisibility(View.INVISIBLE);
			}
			
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvAge;
		ImageView ivSelect;
	}
}
