/*
 * Fills the prop list in the in-call screen and tracks which prop is chosen and which button
 * carries the selected state. The package-private fields are shared with PropClickListener, which
 * writes filterId and selectView and calls mRender, and with PropScrollRunnable, which reads
 * scrollView and layout. The container proplistview is looked up in the activity on each setList
 * call.
 */
package com.lenovo.vcs.weaverth.videostream.render.effects.prop;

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

public class PropToolBarView{

	private InCallActivity mActivity;
	ScrollView scrollView;
	VideoRendererGL mRender;
	LinearLayout layout;
	/**
	 * Chosen prop id. 0 matches none of the catalogue ids, which start at 100000, so no item is
	 * highlighted at first.
	 */
	int filterId = 0;
	
	/**
	 * Button currently shown as selected. It is re-pointed whenever items are rebuilt or another
	 * prop is tapped.
	 */
	View selectView = null;
	
	private List<PropInfo> mFilterList = null;
	private boolean isHengp= false;
	private boolean isFristHengpVis = false;
	
	private Runnable runnable = new PropScrollRunnable(this);
	
	public PropToolBarView(InCallActivity mActivity, VideoRendererGL mRender) {
		this.mActivity = mActivity;
		this.mRender =  mRender;		
	}
	
	/**
	 * Inflates without attaching, then adds, so the container's layout params apply. Each item's
	 * listener gets its own button for highlighting.
	 */
	private void initItemView(final PropInfo info, LinearLayout mLayout){
	    RelativeLayout mItemLayout;
		mItemLayout = (RelativeLayout)mActivity.getLayoutInflater().inflate(R.layout.videocall_filter_item , mLayout, false);
		mLayout.addView(mItemLayout);
		
		ImageView imgeView = (ImageView)mItemLayout.findViewById(R.id.filter_imageview);
		imgeView.setImageResource(info.getImageId());
		
		TextView nameText = (TextView)mItemLayout.findViewById(R.id.filter_name_view);
		nameText.setText(info.getPropNameId());
		
		View button = mItemLayout.findViewById(R.id.filter_button);
		button.setOnClickListener(new PropClickListener(this,info, button));
		// Restores the highlight after a rebuild. If prop 100002 was chosen before setList ran
		// again, its new button is selected and becomes selectView.
		if(filterId == info.getPropId()){
			button.setSelected(true);
			selectView = button;
		}else{
			button.setSelected(false);
		}
		
	}
	
	public void initView(){
		if(mFilterList!=null){
			setList(mFilterList);
		} else {
			mFilterList=GetPropListInfo.getPropInfo();
			
			setList(mFilterList);
		}
	}
	
	public void onResume() {
		
	}
	
	/**
	 * A null list leaves everything unchanged. Otherwise all old item views are removed before new
	 * ones are added, so repeated calls do not pile up items.
	 */
	public void setList(List<PropInfo> fl) {
		if(fl!=null){
			mFilterList = fl;
			layout = (LinearLayout) mActivity.findViewById(R.id.proplistview);
			layout.removeAllViews();
			
			
			isHengp= false;

			// in landscape mode the items are added in reverse order
			for (int i = 0; i < fl.size(); i++) {
				
				PropInfo info = null;
				if(isHengp){
					// Reverse index. With 5 props, i = 0 reads index 4.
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
