/*
 * Fills the watermark list container of InCallActivity with one inflated item per WaterMarkInfo
 * and passes a tapped watermark's id to both the activity and the renderer. initView loads the
 * catalogue once and caches it in mFilterList, then setList clears the container before inflating,
 * so repeated calls don't duplicate items. The activity's layout must hold R.id.watermarklistview
 * when setList runs.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.watermark;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.videostream.activity.InCallActivity;
import com.lenovo.vcs.weaverth.videostream.render.VideoRendererGL;

import java.util.List;

public class WaterMarkToolBarView {

	LinearLayout layout;
	ScrollView scrollView;

	/**
	 * Starts at 0, which matches no catalogue id, so the first tap on any item is always
	 * forwarded.
	 */
	int filterId = 0;
	InCallActivity mActivity;
	VideoRendererGL mRender;

	public WaterMarkToolBarView(InCallActivity activity, VideoRendererGL render) {
		mActivity = activity;
		mRender = render;

	}

	private void initItemView(final WaterMarkInfo filter, LinearLayout layout) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Inflated with attachToRoot false so layout params come from the parent, then added
		// explicitly.
		RelativeLayout item_View = (RelativeLayout) inflater.inflate(
				R.layout.videocall_filter_item, layout, false);
		layout.addView(item_View);

		ImageView iconImageView = (ImageView) item_View
				.findViewById(R.id.filter_imageview);
		iconImageView.setImageResource(filter.getWaterMarkImageId());

		TextView filterNameTextView = (TextView) item_View
				.findViewById(R.id.filter_name_view);
		filterNameTextView.setText(filter.getWaterMarkNameId());

		View filterButton = item_View
				.findViewById(R.id.filter_button);
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps on the current selection are ignored, so the activity and renderer
				// hear only of changes.
				if(filterId != filter.getWaterMarkId()){
					filterId = filter.getWaterMarkId();
					mActivity.setLocaCamerFildId(filterId);
					mRender.setLocaCamerFildId(filterId);
				}
				
			}
		});
	}

	public void initView() {
		// The cached list is reused instead of rebuilding the catalogue.
		if (null != mFilterList) {
			setList(mFilterList);
		} else {

			mFilterList = GetWaterMarkListInfo.getFilterInfo();
			setList(mFilterList);
		}
	}

	public void onResume() {

	}

	private List<WaterMarkInfo> mFilterList = null;
	private boolean isHengp = false;
	private boolean isFristHengpVis = false;

	public void setList(List<WaterMarkInfo> filterList) {
		if (filterList != null) {
			mFilterList = filterList;
			layout = (LinearLayout) mActivity
					.findViewById(R.id.watermarklistview);
			layout.removeAllViews();
			// Because isHengp is set to false right here, items are added in list order.
			isHengp = false;
			for (int i = 0; i < filterList.size(); i++) {
				initItemView(
						isHengp ? filterList.get(filterList.size() - i - 1)
								: filterList.get(i), layout);
			}

		}
	}

	public void visibleFilterBar() {


	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (scrollView != null) {
					// Scrolls so the layout's bottom sits 50 pixels above the view's bottom edge;
					// e.g. a layout measured at 600 in a 400-high view gives scrollTo(0, 250).
					scrollView.scrollTo(0,
							layout.getMeasuredHeight()
									- scrollView.getHeight()
									+ 50);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
}
