/*
 * Presents a DayItem list as endless. Once items are set, it reports Integer.MAX_VALUE rows and
 * maps each position onto the list modulo its size. getView inflates the row layout only when no
 * recycled view is given, caches the label in a ViewHolder stored as the view's tag, then fills
 * text and color. setItems has to come before the list asks for rows; until then the count is 0.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class InfiniteListAdapter extends BaseAdapter {
    private Context context;
    private List<DayItem> items;
    /**
     * Selects the text color in getView: each item's own color resource when true, the fixed
     * secondary color when false.
     */
    private boolean cyclic = true;

    public InfiniteListAdapter(Context context) {
        this.context = context;
    }

    public List<DayItem> getItems() {
        return items;
    }

    public void setItems(List<DayItem> items) {
        this.items = items;
        // Notifies so an attached list re-reads the count and rows.
        this.notifyDataSetChanged();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    @Override
    public int getCount() {
        // The huge count lets scrolling go on in practice without reaching an end.
        return items == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With 31 items, position 33 maps to index 2.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        long id = -1;
        try {
            // Returns -1 instead of throwing when items is null (no list) or empty (modulo by
            // zero).
            id = position % items.size();
        } catch (Exception e) {
            // Ignore
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when there is no view to recycle; a recycled view carries its ViewHolder
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.setup_infinitelist_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DayItem item = items.get(position % items.size());
        viewHolder.label.setText(item.text);
        viewHolder.label.setTextSize(16);
        if (cyclic) {
            if (R.color.set_birsday_mainitem == item.textColor) {}
            viewHolder.label.setTextColor(context.getResources().getColor(item.textColor));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(
                    R.color.set_birsday_secitem));
        }
        return convertView;
    }

}
