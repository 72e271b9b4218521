/*
 * BaseAdapter over a string list supplied by the caller, read live rather than copied, so
 * DropdownMenu's in-place refills appear on the next layout. getView inflates a row once and keeps
 * its TextView in a DropdownViewHolder tag for reuse. It then sets the row's text and an
 * alternating background.
 */
package com.lenovo.vcs.weaverth.profile.tools.dropdown;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private Context         context;
    private LayoutInflater  inflater;
    private List<String>    items;

    public StringListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        DropdownViewHolder vh;

        if (convertView == null) {
            // The inflater is fetched only when a new row is built; recycled rows reuse the holder
            // from their tag.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.login_number_drop_item, null);
            vh = new DropdownViewHolder(this);
            convertView.setTag(vh);
            vh.label = (TextView) convertView.findViewById(R.id.tv);
        } else {
            vh = (DropdownViewHolder) convertView.getTag();
        }

        vh.label.setText(items.get(position));

        // A recycled row keeps its last background, so both branches set one: row 0 gets gainsboro
        // and row 1 gets white.
        if (items != null && items.size() > 0) {
            String item = items.get(position);
            vh.label.setText(item);

            Log.d("TMP", "position:" + position);

            // Alternate row backgrounds
            if (position % 2 == 1) {
                vh.label.setBackgroundColor(context.getResources().getColor(R.color.white));
                Log.d("TMP", "setBackgroundColor");
            } else {
                vh.label.setBackgroundColor(context.getResources().getColor(R.color.gainsboro));
            }
        }

        return convertView;
    }
}
