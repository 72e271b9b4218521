/*
 * Feeds one page of a group's expressions to a grid, seeing the shared list through a window that
 * starts at startIndex and is at most pageSize long. Each cell is inflated once and tagged with a
 * holder. On every bind the cell gets the item's image, title visibility, optional size and a
 * click handler. The handler routes by group type: type 0 reports delete or emoji clicks, and type
 * 1 reports previews.
 */
package com.lenovo.vcs.emoj;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionItem;
import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class ExpressionAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * The whole group list, shared by every page of the group; positions here are offset by
	 * startIndex.
	 */
	private List<ExpressionItem> expressions;
	private int pageSize; 
	private int startIndex;
	private Context context;
	private EmojImageLoader emojiLoader = null;
	EmojiListener listener = null;
	EmojGroup group;
	
	public ExpressionAdapter(Context context, List<ExpressionItem> expressions, int start,int pageSize,EmojGroup group,EmojiListener listener) {
		this.expressions = expressions;
		this.startIndex  = start;
		this.pageSize = pageSize;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.group = group;
	}

	/**
	 * Returns pageSize, or fewer on the last page if that page is short.
	 */
	private int getVisibleCount(){
		// For 21 items, startIndex 16 and pageSize 8, the result is min(8, 5) = 5; a start past
		// the end gives 0.
		if (expressions.size() < startIndex) {
			return 0;
		}
		return Math.min(pageSize, expressions.size() - startIndex);
	}
	
	@Override
	public int getCount() {
		int count = getVisibleCount();
		return expressions == null ? 0 : count;
	}

	@Override
	public Object getItem(int pos) {
		return (expressions != null && expressions.size() >= startIndex + pos) ? expressions.get(startIndex + pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions in the whole list, so they stay distinct across the pages of one
		// group.
		return startIndex + pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Converts the page-relative position into an index in the full list, e.g. position 2 on a
		// page starting at 16 reads item 18.
		int index = startIndex+pos;
		if(index<expressions.size() && pos<=pageSize)
		{
			return getItemView(index,expressions.get(index),convertView);
		}else{
			return convertView;
		}
	}
	
	/**
	 * A null contentView means a new cell is inflated and its holder stored as the tag; otherwise
	 * the holder is read back from the tag, so both steps must stay paired.
	 */
	private View getItemView(final int real, final ExpressionItem item,View contentView){
		final EmojViewHolder holder;
		if(contentView == null){
			holder = new EmojViewHolder();
			contentView = (LinearLayout)inflater.inflate(R.layout.leemoj_item_layout, null);
			holder.icon = (ImageView)contentView.findViewById(R.id.iv_leemoj_image);
			holder.title = (TextView)contentView.findViewById(R.id.tv_leemoj_title);
			holder.root = (LinearLayout)contentView.findViewById(R.id.rl_leemoj_root);
			contentView.setTag(holder);
		}else{
			holder = (EmojViewHolder) contentView.getTag();
		}
		// The click listener is attached on every bind, so it reports the item currently shown.
		holder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.w("emoj", " adapter:" + ExpressionAdapter.this.toString());
					if(listener != null){
						if(group != null){
							switch(group.getType())
							{
							case 0:
			        			// In type 0 groups the item with id emoj_delete acts as the delete
			        			// key instead of inserting an emoji.
			        			if(item.getId().equals("emoj_delete")){
			        				listener.onDeleteClick();
			        			}else{
			        				listener.onEmojiClick(item.getId());
			        			}
			        			break;
							case 1:
								listener.onEmojiPreview(item.getId());
			        			break;
							}
						}
        			}else{
        				Log.e("emoj", "listener == null");
        			}
				}
		});
		// The title shows the item id with every ":/" removed.
		holder.title.setText(item.getId().replace(":/", ""));
		if(group!=null && group.getItemHeight()!=0 && group.getItemWidth()!=0){
			float density = context.getResources().getDisplayMetrics().density;
			ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
			// The group size is in dp and is scaled by display density, e.g. 40 at density 2.0
			// gives 80 pixels.
			layoutParams.height = (int)(group.getItemHeight()*density);
			layoutParams.width = (int)(group.getItemWidth()*density);
			holder.icon.setLayoutParams(layoutParams);
		}
		// The image name comes from the item's name, and the loader is chosen by the group's
		// source.
		EmojManager.getInstance().getImageLoader(group.getSource()).loadImage(item.getName(), holder.icon);
		if(group!=null){
			// Type 0 hides the title and type 1 shows it; any other type keeps whatever visibility
			// the recycled cell already had.
			switch(group.getType())
			{
			case 0:
				holder.title.setVisibility(View.GONE);
    			break;
			case 1:
				holder.title.setVisibility(View.VISIBLE);
    			break;
			}
		}
		return contentView;
	}
}
