/*
 * Supplies list rows that show each label on a colored background, plus a delete control when
 * editing is on. setLabels takes a non-empty list, gives each item a background based on its
 * position, and asks the attached view to rebind. getView inflates a row or reuses one, keeping
 * its child views in a DeleteViewHolder, and wires the delete control to pass the row's item to
 * the registered listener. The editable flag and the listener are read when a row is bound, so
 * changing them takes effect on the next rebind.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteLabelAdapter extends BaseAdapter {
	private Context context;

	private List<LabelItem> labels = new ArrayList<LabelItem>();

	private boolean editable = true;

	public DeleteLabelAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Writes one of four background drawables into the item's unselectedIcon; for an index outside
	 * 0 to 3 the item keeps the icon it already had.
	 */
	private void assignIconByIndex(LabelItem li, int index) {
		switch (index) {
		case 0:
			li.unselectedIcon = R.drawable.set_mylabel_1;
			break;
		case 1:
			li.unselectedIcon = R.drawable.set_mylabel_2;
			break;
		case 2:
			li.unselectedIcon = R.drawable.set_mylabel_3;
			break;
		case 3:
			li.unselectedIcon = R.drawable.set_mylabel_4;
			break;
		default:
			Log.d("TMP", "((((((((((((((((((((((((((((((((((");
			break;
		}
	}
	
	// cycles the labels through the four background drawables
	public void assignIcons(){
		for (int i=0;i<labels.size();i++){
			LabelItem li = labels.get(i);
			// i % 4 keeps the index in 0 to 3; for example, the sixth label (i = 5) gets the
			// second drawable.
			assignIconByIndex(li,i%4);
		}
	}

	ItemSelectListener listener;

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public void setLabels(List<LabelItem> labels) {
		// A null or empty list is ignored, so the adapter keeps showing its previous labels
		// instead of clearing them.
		if (labels != null && labels.size() != 0) {
			this.labels = labels;
			// Icons are assigned before the change notification so the rebind draws the new
			// backgrounds.
			assignIcons();
			notifyDataSetChanged();
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List<LabelItem> getLabels() {
		return labels;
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
		DeleteViewHolder holder;

		// A recycled row already carries its holder as the tag, so only new rows pay for inflation
		// and view lookups.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.set_label_delete, null);
			holder = new DeleteViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.deleteButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_delete);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (DeleteViewHolder) convertView.getTag();
		}

		// The item is captured as final so the click handler reports the item bound at this
		// moment; a recycled row gets a fresh handler when it is next bound in editable mode.
		final LabelItem item = labels.get(position);
		holder.label.setText(item.name);
		holder.label.setTextColor(context.getResources().getColor(
				R.color.white));
		holder.icon.setImageDrawable(context.getResources().getDrawable(
				item.unselectedIcon));

		if (!editable) {
			// The button visibility is set on every bind, so a recycled row does not keep the
			// state it had from an earlier bind.
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so a listener set after binding
					// still receives clicks.
					if (listener != null) {

						listener.onItemSelected(item);
					}
				}
			});

		}

		return convertView;
	}
}
