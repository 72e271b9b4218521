/*
 * Backs a two-column grid of show cards, where position 0 is always an upload cell and every other
 * position binds one ShowInfo. Cell size is worked out once in the constructor from the screen
 * width and applied to each newly inflated view. getView reuses child views through the
 * ViewHolder2 stored in each view's tag. Click handlers record an analytics event and then open
 * another screen by intent, show a confirm dialog, or pass the position to the controller. The
 * controller shares its list through setShows and later changes and refreshes it.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class MomShowAdapter extends BaseAdapter {
	private int columnCount = 2;
	private int itemWidth;
	private int itemHeight;
	private int horizontalPadding = 10;
	
	private YouyueAbstratActivity activity;
	MomShowController controller;
	
	private List<ShowInfo> shows = new ArrayList<ShowInfo>();
	
	/**
	 * Width and height are fixed here, so a later screen rotation or size change does not resize
	 * cells built by this adapter.
	 */
	public MomShowAdapter(YouyueAbstratActivity mActivity, MomShowController mController){
		activity = mActivity;
		controller = mController;
		itemWidth = calcItemWidth();
		// Keep the cell's aspect ratio at 355:525.
		itemHeight = itemWidth * 525 / 355;
	}
	
	/**
	 * Uses integer division: on a 1080-pixel-wide display, (1080 - 10) / 2 = 535, and the
	 * constructor then makes the height 535 * 525 / 355 = 791.
	 */
	private int calcItemWidth() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return  (size.x - horizontalPadding)/ columnCount;
	}

	/**
	 * Records the event before loading, so the event is logged even when loading the share image
	 * does nothing.
	 */
	private void openBabyShow(int position) {
		WeaverBiRecorder
				.getInstance(YouyueApplication.getInstance())
				.recordSimpleAct("P1108", "E1664", "");
		ShowInfo babyShow = shows.get(position);
		
		BabyMainUtils.loadMomShareImage(activity, babyShow);

	}
	
	final void onUploadClicked(){
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
				"P1108", "E1662",
				"");
		controller.openPhotoSelect();
	}
	
	/**
	 * Only reachable for approved shows, because getView's photo listener checks the applied flag;
	 * the ShowInfo travels whole as the "showInfo" extra.
	 */
	final void openDetail(int position){
		ShowInfo show = shows.get(position);
		Intent intent = new Intent("com.lenovo.vcs.weaverth.momshow.detail.MomShowDetailActivity");
		intent.putExtra("showInfo", show);
		activity.startActivity(intent);
	}
	
	/**
	 * The position is captured when the dialog opens, and only the right-hand button deletes; the
	 * left button and dismissal do nothing.
	 */
	final void confirmDelete(final int position){
		
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
				"P1108", "E1663", "");
		DialogUtil.showTwoButtonDialog(activity,R.string.mom_del_confirm,
				R.string.yes, 0, R.string.cancel, 0,
				new ConfirmCallback() {

					@Override
					public void onRightClicked() {
						controller.deleteShow(position);
						
					}

					@Override
					public void onLeftClicked() {
					}

				});
	}
	
	final void giveFlower(int position){
		controller.sendFlower(position);
	}
	
	/**
	 * Passes the show owner's user id and object id so the opened screen can list who sent flowers
	 * to this particular show.
	 */
	final void openFlowerReceivers(int position){
		WeaverBiRecorder
				.getInstance(YouyueApplication.getInstance())
				.recordSimpleAct("P1108", "E1651", "");
		
		ShowInfo show = shows.get(position);
		
		Intent intent = new Intent(
				"com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
		intent.putExtra("userid", show.getUserId());
		intent.putExtra("objid", show.getObjectId());
		intent.putExtra("from", 20);
		activity.startActivity(intent);
		
	}
	
	/**
	 * Rank 0 or below yields an empty string, so the rank label is blank rather than hidden.
	 */
	private String formatRank(int rank) {
		if (rank <= 0) {
			return "";
		}
		
		return activity.getString(R.string.mom_curr_rank, rank);
	}
	
	/**
	 * A null list is ignored and the old list is kept; otherwise the caller's list itself is
	 * stored, so the controller's later edits appear after notifyDataSetChanged.
	 */
	public void setShows(List<ShowInfo> showInfos){
		if(showInfos != null){
			shows = showInfos;
		}
	}
	
	@Override
	public int getCount() {
		return shows.size();
	}

	@Override
	public Object getItem(int position) {
		return shows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across reloads.
		return position;
	}


	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ShowInfo show = shows.get(position);
		final ViewHolder2 viewHolder;
		if(convertView == null){
			// Inflated with no parent, so the fixed-size AbsListView params are set on the next
			// line to give every cell the computed width and height.
			convertView = activity.getLayoutInflater().inflate(R.layout.my_momshow_item, null, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			viewHolder = new ViewHolder2();
			viewHolder.showLayout = (LinearLayout)convertView.findViewById(R.id.ll_show);
			viewHolder.uploadLayout = (RelativeLayout)convertView.findViewById(R.id.rl_upload);
			viewHolder.rankText = (TextView)convertView.findViewById(R.id.tv_rank);
			viewHolder.voteText = (TextView)convertView.findViewById(R.id.tv_vote);
			viewHolder.photoImage = (ImageView)convertView.findViewById(R.id.iv_photo);
			viewHolder.praiseText = (TextView)convertView.findViewById(R.id.tv_praise);
			viewHolder.reviewedLayout = (RelativeLayout)convertView.findViewById(R.id.rl_reviewed);
			viewHolder.reviewingLayout = (RelativeLayout)convertView.findViewById(R.id.rl_reviewing);
			viewHolder.reviewingText = (TextView)convertView.findViewById(R.id.tv_reviewing);
			viewHolder.disableLayerText = (TextView)convertView.findViewById(R.id.tv_photo_disable_layer);
			viewHolder.deleteImage = (ImageView)convertView.findViewById(R.id.iv_del);
			viewHolder.flowerText = (TextView)convertView.findViewById(R.id.tv_flower);
			viewHolder.flowerRecText = (TextView)convertView.findViewById(R.id.tv_flower_rec);
			viewHolder.praiseUserCountText = (TextView)convertView.findViewById(R.id.tv_praise_user_count);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder2)convertView.getTag();
		}
		
		// Position 0 is the upload placeholder that the controller inserts at the list head; both
		// visibilities are set on every bind because a recycled view may come from either kind of
		// cell.
		viewHolder.showLayout.setVisibility(position == 0? View.GONE:View.VISIBLE);
		viewHolder.uploadLayout.setVisibility(position == 0? View.VISIBLE:View.GONE);
		if(position !=0){
			
			// Listeners are reattached on each bind because views are recycled. Each listener
			// captures this position and applied flag, so a stale listener never acts for the
			// wrong row.
			final boolean applied = show.getApplyState() == 1?true:false;
			
			viewHolder.voteText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openBabyShow(position);
				}
			});
			viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Unapproved shows ignore photo taps, while delete still works for every
					// state.
					if(applied){
						openDetail(position);
					}
				}
			});
			viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					confirmDelete(position);
				}
			});
			viewHolder.flowerText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(applied){
						giveFlower(position);
					}
				}
			});
			viewHolder.flowerRecText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(applied) {
						openFlowerReceivers(position);
					}
				}
			});
			
			// Approved shows get the reviewed panel; every other state gets the reviewing panel
			// and the disable layer over the photo.
			viewHolder.reviewedLayout.setVisibility(applied ? View.VISIBLE:View.GONE);
			viewHolder.reviewingLayout.setVisibility(applied ? View.GONE:View.VISIBLE);
			viewHolder.disableLayerText.setVisibility(applied ? View.GONE:View.VISIBLE);
			viewHolder.flowerRecText.setVisibility(show.getFlowerCount() > 0 ? View.VISIBLE : View.GONE);
			viewHolder.flowerText.setEnabled(applied);
			
			// State -1 shows the denial text and the server's reason, while -2 and 0 show the
			// reviewing text with an empty layer. Any other unapproved value leaves both texts
			// unchanged.
			if(show.getApplyState()== -1){
				viewHolder.reviewingText.setText(R.string.mom_review_deny);
				viewHolder.disableLayerText.setText(show.getApplyFailReason());
			} else if(show.getApplyState()== -2 || show.getApplyState() == 0){
				viewHolder.reviewingText.setText(activity.getString(R.string.mom_reviewing));
				viewHolder.disableLayerText.setText("");
			
			}
			viewHolder.rankText.setText(formatRank(show.getRank()));
			
			Drawable defImgDrawable = activity.getResources().getDrawable(R.drawable.baby_default_img);
			String photoUrl = Picture.getPictureUrl(show.getShowPicUrl(), Picture.PICTURE.PHONE_PIC_FEED_MID);
			CommonUtil.setImageByUrl(photoUrl,defImgDrawable, viewHolder.photoImage, PostProcess.POSTEFFECT.ORIGINAL);
			
			// Counts of zero or below both display "0".
			viewHolder.praiseText.setText(show.getPraiseCount()>0? String.valueOf(show.getPraiseCount()) :"0");
			viewHolder.flowerText.setText(show.getFlowerCount() > 0? String.valueOf(show.getFlowerCount()) : "0");
		
			if(show.getPraiseUserCount() > 0){
				
				String countString = String.valueOf(show.getPraiseUserCount());
				String praiseUserCountSrc = activity.getString(R.string.mom_praise_user_count, countString);
				SpannableString praiseUserCountSpanable = new SpannableString(praiseUserCountSrc);
				// Colours characters 2 up to 2 plus the digit count. For example, the count 15
				// colours indices 2 and 3, so the formatted string must place the number at offset
				// 2 for the highlight to land on it.
				praiseUserCountSpanable.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x8e, 0x16)), 2, 2 + countString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				viewHolder.praiseUserCountText.setText(praiseUserCountSpanable);
				viewHolder.praiseUserCountText.setVisibility(View.VISIBLE);
			}else{
				viewHolder.praiseUserCountText.setVisibility(View.GONE);
			}
		}else{
			// Only the upload cell gets this listener; it starts the controller's photo-selection
			// flow.
			viewHolder.uploadLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onUploadClicked();
					
				}
			});
		}
		
		return convertView;
	}

	
}
