/*
 * Wraps one GridView inflated from a layout and shows one page of an emoji group in it. Each
 * setData call builds a new ExpressionAdapter for the given slice of the list, sets the column
 * count from the group and attaches the adapter, replacing any earlier one.
 */
package com.lenovo.vcs.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lenovo.vcs.emoj.expression.ExpressionItem;
import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;

public class LeEmojGridView extends LinearLayout {

	private GridView gridView;
	private Context context;
	
	public LeEmojGridView(Context context) {
		super(context);
		this.context = context;
		// The layout is inflated without a parent and then added as a child, and findViews can
		// only find the grid after that.
		addView(LayoutInflater.from(context).inflate(R.layout.leemoj_grid_layout, null));
		findViews();		
	}

	public LeEmojGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.leemoj_grid_layout, null));
		findViews();
	}
	
	private void findViews() {
		gridView = (GridView)findViewById(R.id.gv_leemoj_grid);		
	}

	/**
	 * The group must not be null here, because its column count is read to size the grid.
	 */
	public void setData(ArrayList<ExpressionItem> expressions,int startIndex,int pageSize,final EmojGroup group,EmojiListener listener){
			ExpressionAdapter adapter = new ExpressionAdapter(context,expressions,startIndex,pageSize,group,listener);
			if (gridView != null && adapter != null) {
				Log.w("emoj", "mGridView : " + gridView.toString() + " adapter:" + adapter.toString());
				gridView.setNumColumns(group.getNumColumns());
				gridView.setAdapter(adapter);
			}	
	}
}
