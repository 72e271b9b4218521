/*
 * Fills the photo-frame list in the in-call screen with one inflated item per frame and keeps the
 * id of the selected frame. The package-private fields are shared with PhotoFrameClickListener,
 * which reads mActivity and mRender and writes filterId, and with PhotoFrameScrollRunnable, which
 * reads scrollView and layout. initView or setList must run after the activity's layout holds
 * photoframelistview, because the list container is looked up there.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.photoframe;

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

public class PhotoFrameToolBarView{

	InCallActivity mActivity;
	ScrollView scrollView;
	VideoRendererGL mRender;
	LinearLayout layout;
	/**
	 * Currently chosen frame id. 0 matches no frame, so nothing counts as chosen until the first
	 * tap.
	 */
	int filterId = 0;
	
	
	/**
	 * Cached catalogue, loaded once by initView and reused on later calls.
	 */
	private List<PhotoFrameInfo> mFilterList = null;
	private boolean isHengp= false;
	private boolean isFristHengpVis = false;
	
	private Runnable runnable = new PhotoFrameScrollRunnable(this);
	
	public PhotoFrameToolBarView(InCallActivity mActivity, VideoRendererGL mRender) {
		this.mActivity = mActivity;
		this.mRender =  mRender;		
	}
	
	/**
	 * Inflates with attachToRoot false so the parent's layout params apply, then adds the item
	 * explicitly. Each item gets its own listener bound to its PhotoFrameInfo.
	 */
	private void initItemView(final PhotoFrameInfo info, LinearLayout mLayout){
	    RelativeLayout mItemLayout;
		mItemLayout = (RelativeLayout)mActivity.getLayoutInflater().inflate(R.layout.videocall_filter_item , mLayout, false);
		mLayout.addView(mItemLayout);
		
		ImageView imgeView = (ImageView)mItemLayout.findViewById(R.id.filter_imageview);
		imgeView.setImageResource(info.getImageId());
		
		TextView nameText = (TextView)mItemLayout.findViewById(R.id.filter_name_view);
		nameText.setText(info.getPhotoFrameNameId());
		
		View button = mItemLayout.findViewById(R.id.filter_button);
		button.setOnClickListener(new PhotoFrameClickListener(this, info));
	}
	
	public void initView(){
		if(mFilterList!=null){
			setList(mFilterList);
		} else {
			mFilterList=GetPhotoFrameListInfo.getFilterInfo();
			
			setList(mFilterList);
		}
	}
	
	public void onResume() {
		
	}
	
	/**
	 * A null list is ignored and keeps the previous list and views. Otherwise the container's old
	 * items are removed first, so repeated calls do not duplicate items.
	 */
	public void setList(List<PhotoFrameInfo> fl) {
		if(fl!=null){
			mFilterList = fl;
			layout = (LinearLayout) mActivity.findViewById(R.id.photoframelistview);
			layout.removeAllViews();
			
			
			// Reset on every call, so items are added in catalogue order.
			isHengp= false;

			// in landscape mode the items are added in reverse order
			for (int i = 0; i < fl.size(); i++) {
				
				PhotoFrameInfo info = null;
				if(isHengp){
					// Index from the end. With 6 items, i = 0 reads index 5 and i = 5 reads index
					// 0.
					info = mFilterList.get(mFilterList.size() - i - 1);
				}
				else {
					info = mFilterList.get(i);
				}
				initItemView(info, layout);
			}
		}
	}
	
	public void visibleFilterBar() {
	}
	
}
