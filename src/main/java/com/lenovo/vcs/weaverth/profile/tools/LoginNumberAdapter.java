/*
 * Adapter for a drop-down list of strings that keeps its own list instead of the ArrayAdapter's
 * internal storage. getCount and getItem read the list passed to setItems. getView inflates a row,
 * caches its TextView in a LoginNumberHolder stored as the view's tag, and colors the rows
 * alternately. Until a list is set, the adapter reports zero rows.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

class LoginNumberAdapter<T> extends ArrayAdapter<T> {

    private Context context;

    final DropAutoCompleteTextView anchorView;
    private List<String> items;

    public LoginNumberAdapter(DropAutoCompleteTextView anchor, Context context, int resId) {
        super(context, resId);
        this.anchorView = anchor;
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it and sends no change
     * notification, so a bound list redraws only after notifyDataSetChanged.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Unchecked cast of the stored String to T; with no list set yet it returns null.
        return items == null ? null : (T) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoginNumberHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters of the row layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.login_number_drop_item, null);
            holder = new LoginNumberHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (LoginNumberHolder) convertView.getTag();
        }

        // A recycled row keeps its last background, so both branches below set one: position 3
        // gets white and position 4 gets gainsboro.
        if (items != null && items.size() > 0) {
            String item = items.get(position);
            holder.label.setText(item);

            Log.d("TMP", "position:" + position);

            // Alternate row backgrounds
            if (position % 2 == 1) {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.white));
                Log.d("TMP", "setBackgroundColor");
            } else {
                holder.label.setBackgroundColor(context.getResources().getColor(R.color.gainsboro));
            }
        }

        return convertView;
    }
}
