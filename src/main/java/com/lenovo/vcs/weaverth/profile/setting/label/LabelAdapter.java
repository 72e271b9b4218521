/*
 * Shows selectable labels as list rows and toggles each label's selected flag when it is tapped.
 * getView sets text color and background from the item's selected flag. It then puts a click
 * handler on the label text that flips the flag, repaints the row directly and notifies the
 * registered listener. A new selection is refused once the shared count in LabelActivity reaches
 * the limit; this class reads that count but never changes it.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
	Context context;
	private List<LabelItem> labels;
	ItemSelectListener listener;

	public List<LabelItem> getLabels() {
		return labels;
	}

	public LabelAdapter(Context context) {
		this.context = context;
	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public void setLabels(List<LabelItem> labels) {
		// Null or empty lists are accepted here; with null, getCount returns 0 and nothing is
		// drawn.
		this.labels = labels;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return labels == null ? 0 : labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.set_label_item, null);
			holder = new LabelViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (LabelViewHolder) convertView.getTag();
		}

		final LabelItem item = labels.get(position);
		holder.label.setText(item.name);
		// The label and icon views are copied to finals so the click handler can repaint this
		// row's views without a rebind.
		final TextView label = holder.label;
		if (item.selected) {
			holder.label.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					item.selectedIcon));
		} else{ 
			holder.label.setTextColor(context.getResources().getColor(
					R.color.set_labelfont_1));
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					item.unselectedIcon));
		}
			
		final ImageView icon = holder.icon;
		holder.label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap changes item.selected in place, so a later rebind of this row picks the
				// matching colors from the flag.
				if (!item.selected) {
					// no more than 20 labels can be selected
					if(LabelActivity.selectedCount >= 20){
						return;
					}
					item.selected = true;
					// The tap paints the fixed green background; a later rebind uses
					// item.selectedIcon instead.
					icon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.set_label_green_bg));
					if (listener != null) {
						listener.onItemSelected(item);
					}
					label.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					item.selected = false;
					icon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.set_label_grey_bg));
					if (listener != null) {
						listener.onItemDeselected(item);
					}
					label.setTextColor(context.getResources().getColor(R.color.set_labelfont_1));
				}
			}
		});

		return convertView;
	}
}
