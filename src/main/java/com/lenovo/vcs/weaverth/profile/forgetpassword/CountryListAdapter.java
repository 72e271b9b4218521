/*
 * Supplies CountryItem objects to a list view, showing each item's code and name in a row inflated
 * from login_countycode_item. Rows are recycled: the first time a row view is built, its two
 * TextViews are looked up once and kept in a ViewHolder stored as the view's tag. Later calls with
 * that view reuse the holder. A null list counts as empty in getCount and getItem.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class CountryListAdapter extends BaseAdapter {

    private List<CountryItem> countries; 
    private Context context;
    
    public CountryListAdapter(Context context, List<CountryItem> aList) {
        countries = aList;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return countries==null ? 0 : countries.size();
    }
    
    @Override
    public Object getItem(int i) {
        return countries==null ? null : countries.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id only stays tied to a country while the list is
        // unchanged.
        return i;
    }
 
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        ViewHolder viewHolder;
        if (v == null) {
        	LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so layout parameters from viewGroup are not applied to
            // the row's root.
            v = inflater.inflate(R.layout.login_countycode_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.codeView = (TextView) v.findViewById(R.id.tv_code);
            viewHolder.nameView = (TextView) v.findViewById(R.id.tv_name);
            v.setTag(viewHolder);
        }else{
        	// A recycled view already carries the ViewHolder that the branch above attached to it.
        	viewHolder = (ViewHolder) v.getTag();
        }

        if(countries!=null && countries.size()>0){
        	CountryItem item = countries.get(i);
            TextView code = viewHolder.codeView;
            code.setText(item.getCode());
            TextView name = viewHolder.nameView;
            name.setText(item.getName());
        }

        return v;
    }
}
