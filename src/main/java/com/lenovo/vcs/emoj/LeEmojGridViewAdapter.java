/*
 * Shows one page of an emoji grid as a window of at most wholeCount expressions, taken from a
 * shared list starting at mStartPos, so several adapters can page through one list. getView turns
 * a page position into an absolute list index and hands off to getItemView. getItemView inflates
 * or reuses a cell, binds the Expression, finds its image by reflection on R.drawable, and shows
 * or hides the title according to the model type. A click on a cell goes to the EmojClickListener
 * as a delete, insert or out-text event, again chosen by the model type.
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

import com.lenovo.vcs.emoj.expression.Expression;
import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class LeEmojGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Absolute index in mDataList of this page's first item; getItemId and getItem add it to the
	 * page position.
	 */
	private int mStartPos = 0;
	private List<Expression> mDataList = null;
	private Context mContext = null;
	private LeEmojViewPager.EmojClickListener listener = null;
	/**
	 * Page capacity: getCount never reports more than this.
	 */
	private int wholeCount =0;
	private LeEmojModel model = null;
	
	public LeEmojGridViewAdapter(Context _mContext , List<Expression> _list , int _startPos,
			int _wholeCount , LeEmojModel	_model , LeEmojViewPager.EmojClickListener _listener) {
		mDataList = _list;
		mStartPos = _startPos;
		wholeCount = _wholeCount;
		mContext = _mContext;
		mInflater = LayoutInflater.from(_mContext);
		listener = _listener;
		model = _model;
	}
	
	/**
	 * Returns wholeCount, or fewer when fewer items remain after mStartPos.
	 */
	private int getItemCount() {
		// A start past the end of the list gives an empty page; for example size 25, start 20 and
		// wholeCount 8 gives min(8, 5) = 5 cells.
		if (mDataList.size() < mStartPos) {
			return 0;
		}
		return Math.min(wholeCount, mDataList.size() - mStartPos);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, since getItemCount itself reads mDataList.size().
		return mDataList == null ? 0 : getItemCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the absolute index runs past the end of the list.
		return (mDataList == null || mDataList.size() <= mStartPos + position) ? null
				: mDataList.get(mStartPos + position);
	}

	@Override
	public long getItemId(int position) {
		return mStartPos + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For out-of-range positions no cell is built and convertView is returned as given, which
		// may be null.
		if (mStartPos + position < mDataList.size()&& position <= wholeCount) {
			
			return getItemView(mStartPos + position,
					mDataList.get(mStartPos + position), convertView);
		}
		return convertView;
	}

	private View getItemView(int position,final Expression type, View convertView) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			final ViewHolder holder = viewholder;
			convertView =  (LinearLayout) mInflater.inflate(
					R.layout.leemoj_item_layout, null);
			viewholder.emojImage = (ImageView) convertView
					.findViewById(R.id.iv_leemoj_image);
			viewholder.emojTitle = (TextView) convertView.findViewById(R.id.tv_leemoj_title);
			viewholder.emojRoot = (LinearLayout) convertView.findViewById(R.id.rl_leemoj_root);
			// The listener is attached only when the view is first inflated. It reads the
			// Expression currently bound to the holder, so a recycled view reports the right id.
			viewholder.emojRoot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Expression type = holder.expression;
					Log.w("emoj", " adapter:"+LeEmojGridViewAdapter.this.toString());
					if (LeEmojGridViewAdapter.this.listener != null) {
						if (model != null) {
							switch (model.getType()) {
							case LeEmojModel.TYPE_IN_TEXT:
								// In in-text mode the id "emoj_delete" acts as a delete key and
								// every other id is inserted; model types other than the two
								// handled here produce no callback.
								if (type.getId().equals("emoj_delete")) {
									listener.onInTextDelete();
								}else {
									listener.onInTextClick(type.getId());
								}
								break;
							case LeEmojModel.TYPE_OUT_TEXT:
								listener.onOutTextClick(type.getId());
								break;
							}
						}
					}else{
						com.lenovo.vctl.weaverth.base.util.Log.e("emoj", "listener == null");
					}
				}
			});

			// The holder is stored as the tag so recycled views skip the findViewById lookups.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Must run on both new and recycled views, because the click handler reads the expression
		// from the holder at click time.
		viewholder.expression = type;
		// The ":/" marker is stripped for display; for example ":/smile" shows as "smile".
		viewholder.emojTitle.setText(type.getId().replace(":/", ""));
		
		try{
			// The image is the static R.drawable field named by the expression name; if no such
			// field exists the exception is caught and a recycled view keeps its previous image.
			int drawableId = Integer.parseInt(R.drawable.class.getField(type.getName()).get(null).toString());
			// Model sizes are in dp and are scaled by screen density, so 32 dp at density 2.0
			// gives 64 px; if either size is 0, the inflated layout size stays.
			if (model != null && model.getItemHeight() != 0 && model.getItemWidth() != 0) {
				//转换密度
				float desityTmp = mContext.getResources().getDisplayMetrics().density;
				ViewGroup.LayoutParams params = viewholder.emojImage.getLayoutParams();
				params.height = (int)(model.getItemHeight()*desityTmp);
				params.width = (int)(model.getItemWidth()*desityTmp);
				viewholder.emojImage.setLayoutParams(params);
			}
			viewholder.emojImage.setImageResource(drawableId);
		}catch(NoSuchFieldException e){
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}
		
		//处理是否需要显示text
		if (model != null) {
			// Types other than in-text and out-text leave visibility unchanged, which on a
			// recycled view is whatever the last bind set.
			switch (model.getType()) {
			case LeEmojModel.TYPE_IN_TEXT:
				viewholder.emojTitle.setVisibility(View.GONE);
				break;
			case LeEmojModel.TYPE_OUT_TEXT:
				viewholder.emojTitle.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		return convertView;
	}

	/**
	 * Caches one cell's child views together with the Expression currently bound to it.
	 */
	static class ViewHolder {
		private ImageView emojImage = null;
		private TextView emojTitle = null;
		private LinearLayout emojRoot = null;
		private Expression expression = null;
	}
}
