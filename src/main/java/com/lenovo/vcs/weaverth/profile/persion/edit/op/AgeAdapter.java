/*
 * Backs a single-choice list where each row shows a SelectItem label and a check icon that is
 * visible only for selected items. selectItem rewrites every selected flag and refreshes the list,
 * and getSelectedItem and getSelectedIndex read the choice back. getView inflates a row once,
 * caches its views in an AgeViewHolder tag and rebinds recycled rows from the shared items list.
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

import java.util.List;

public class AgeAdapter extends BaseAdapter {
    private List<SelectItem> items;
    private Context context;

    public AgeAdapter(Context context, List<SelectItem> items) {
        this.items = items;
        this.context = context;
    }
    
    public List<SelectItem> getItems() {
        return items;
    }
    
    /**
     * Matches by label. With labels 18, 19 and 20, passing 19 leaves only index 1 selected, while
     * a string that matches nothing clears every flag. Needs a non-null list and non-null labels.
     */
    public void selectItem(String city) {
    	for (int i = 0; i < items.size(); i++) {
    		SelectItem item = items.get(i);
    		if(item.label.equals(city)) {
    			item.selected = true;
    		}
    		else {
    			item.selected = false;
    		}
    	}
    	this.notifyDataSetChanged();
    }
    
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    public SelectItem getSelectedItem() {
    	for (int i = 0; i < items.size(); i++) {
    		SelectItem item = items.get(i);
    		if(item.selected) {
    			return item;
    		}
    	}
    	return null;
    }

    /**
     * Returns the first selected position, or -1 when nothing is selected, as after a selectItem
     * call that matched nothing.
     */
    public int getSelectedIndex() {
    	for (int i = 0; i < items.size(); i++) {
    		if(items.get(i).selected) {
    			return i;
    		}
    	}
    	return -1;
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
       AgeViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is attached as the tag that later calls read back.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(
                    R.layout.age_item, null);
        	viewHolder = new AgeViewHolder(this);
        	viewHolder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
        	viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_select);
        	convertView.setTag(viewHolder);
        }
        else
        {
        	viewHolder = (AgeViewHolder)convertView.getTag();
        }
            
        
        // Both visibility branches are set because a recycled row may still show the previous
        // item's state; INVISIBLE keeps the icon's space in the row.
        if (items != null && items.size() > 0) {
            SelectItem item = items.get(position);
            String ageStr = item.label;
            viewHolder.ageText.setText(ageStr);
            Log.d("TMP", "position:" + position);
            if(item.selected) {
            	viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            else {
            	viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
        
    }
}
