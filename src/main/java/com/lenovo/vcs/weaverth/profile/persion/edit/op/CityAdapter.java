/*
 * Backs a list of SelectItem rows where expandable items show an arrow and the rest show a check
 * mark that is drawn only when selected. selectItem picks items by value and refreshes the list,
 * getSelectedItem returns the first selected one, and getView recycles rows through a
 * CityViewHolder tag.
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

public class CityAdapter extends BaseAdapter {

	    private List<SelectItem> items;
	    private Context context;
	
	    public CityAdapter(Context context, List<SelectItem> items) {
	        this.items = items;
	        this.context = context;
	    }
	    
	    public List<SelectItem> getItems() {
	        return items;
	    }
	    
	    /**
	     * Compares each item's value with the argument. Every match is selected and the rest are
	     * cleared, so an unknown value leaves nothing selected. Needs a non-null list and non-null
	     * values.
	     */
	    public void selectItem(String label) {
	    	for (int i = 0; i < items.size(); i++) {
	    		SelectItem item = items.get(i);
	    		if(item.value.equals(label)) {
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
	    
	    /**
	     * Returns the first selected item in list order, or null when none is selected.
	     */
	    public SelectItem getSelectedItem() {
	    	for (int i = 0; i < items.size(); i++) {
	    		SelectItem item = items.get(i);
	    		if(item.selected) {
	    			return item;
	    		}
	    	}
	    	return null;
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
	    	
	       CityViewHolder viewHolder = null;
	        if (convertView == null) {
	        	// The row is inflated without a parent, and its three views are looked up once and
	        	// kept on the tag for reuse.
	        	convertView = LayoutInflater.from(context).inflate(
	                    R.layout.city_item, null);
	        	viewHolder = new CityViewHolder(this);
	        	viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
	        	viewHolder.arrowIcon = (ImageView)convertView.findViewById(R.id.iv_arrow);
	        	viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_select);
	        	convertView.setTag(viewHolder);
	        }
	        else
	        {
	        	viewHolder = (CityViewHolder)convertView.getTag();
	        }
	            
	        
	        if (items != null && items.size() > 0) {
	            SelectItem item = items.get(position);
	            // Expandable rows swap the check for the arrow using GONE, so only one icon takes
	            // space; both icons are set each time because rows are recycled.
	            if(item.expandable) {
	            	viewHolder.arrowIcon.setVisibility(View.VISIBLE);
	            	viewHolder.checkIcon.setVisibility(View.GONE);
	            }
	            else {
	            	viewHolder.arrowIcon.setVisibility(View.GONE);
	            	viewHolder.checkIcon.setVisibility(View.VISIBLE);
	            }
	            String provinceName = item.label;
	            viewHolder.nameText.setText(provinceName);
	            Log.d("TMP", "position:" + position);
	            // The check view stays visible on non-expandable rows; clearing its bitmap blanks
	            // an unselected row while keeping its space.
	            if(item.selected) {
	            	viewHolder.checkIcon.setImageResource(R.drawable.set_country_select);
	            }
	            else {
	            	viewHolder.checkIcon.setImageBitmap(null);
	            }
	        }
	        return convertView;
	        
	    }
}
