/*
 * Shows a pile of up to three swipeable cards, each a MoveRelativeLayout bound to one ShowInfo,
 * with each new card added at the bottom and the last child on top. Callers feed touch events into
 * the group, which passes them to the top card. Each card's own MoveItemListener events are
 * relayed to the MoveGroupListener given to setCallBackListener. When a card reports a finished
 * swipe, it is removed and kept for the next addItem, and a Handler steps two progress values from
 * 0 to 1 so the remaining cards slide up one place. Each card's praise, flower and flower-list
 * controls act on that card's ShowInfo.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class MoveViewGroup extends ViewGroup{

	/**
	 * Pixel shift per pile level, read from dimension resources in initDimensions; a card n levels
	 * below the top is laid out n times these offsets to the right and down.
	 */
	private int horizontalOffset;
	private int verticalOffset;
	/**
	 * Counts every successful addItem and is never reset; setDecorationVisibility reads it at
	 * measure time, so every card's decoration follows the running total rather than the moment
	 * that card was added.
	 */
	private int addedCount = 0;
	/**
	 * Views inflated by addItem that have not been swiped away; a recycled view is removed from
	 * this list and is not put back when reused.
	 */
	private List<MoveRelativeLayout> itemViews = new ArrayList<MoveRelativeLayout>();
	/**
	 * Set once, to the first inflated view and its data, for use by rebindFirstItem.
	 */
	private MoveRelativeLayout firstItemView = null;
	private ShowInfo firstShowInfo = null;
	private boolean decorate = true;
	/**
	 * Holds at most one swiped-away view; if two swipes finish before the next addItem, the
	 * earlier view is dropped.
	 */
	private MoveRelativeLayout recycledView = null;
	/**
	 * May be null; every relay below checks for that before calling it.
	 */
	MoveGroupListener callBackListener;

	public MoveViewGroup(Context context) {
		super(context);
		this.context=context;
		initDimensions();
	}

	public MoveViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initDimensions();
	}

	public MoveViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initDimensions();
	}

	private void recycleItemView(MoveRelativeLayout v){
		//keeps the removed view for reuse by the next added item
		itemViews.remove(v);
		recycledView = v;
		System.gc();
	}
	
	/**
	 * Prepares a new or reused card for info: reset clears its state, a fresh listener replaces
	 * any listener from an earlier binding, and all texts, click handlers and images are rebuilt.
	 * Returns with no change if either argument is null.
	 */
	private void bindItemView(final MoveRelativeLayout view, final ShowInfo info){
		if(view == null || info == null){
			return;
		}
		view.reset();
		view.setCallBackListener(new MoveItemListener() {
			
			@Override
			public void onTouchUp() {
				if(callBackListener != null){
					callBackListener.onTouchUp();
				}				
			}
			
			@Override
			public void onTouchMove(float x, float y) {
				if(callBackListener != null){
					callBackListener.onTouchMove(x, y);
				}
			}
			
			@Override
			public void onTouchFling(float x, float y) {
				if(callBackListener != null){
					callBackListener.onTouchFling(x, y);
				}				
			}
			
			@Override
			public void onTouchDown() {
				if(callBackListener != null){
					callBackListener.onTouchDown();
				}
			}

			@Override
			public void onSwipeComplete() {
				// Both progress values go to 0 before the card is removed, so the remaining cards
				// first lay out one level lower, where they already sat, and the posted runnable
				// then steps them into their new places.
				layoutProgress = 0;
				measureProgress = 0;
				removeView(view);
				recycleItemView(view);
				animationHandler.postDelayed(animationRunnable, 10);
				if(callBackListener != null){
					callBackListener.onSwipeComplete();
				}				
			}

			@Override
			public void onTouchCancel() {
				if(callBackListener != null){
					callBackListener.onTouchCancel();
				}
			}
			
		});
		PraiseImageView iv = (PraiseImageView)view.findViewById(R.id.image);
		ImageView head = (ImageView)view.findViewById(R.id.head);
		final TextView name = (TextView)view.findViewById(R.id.name);
		final TextView count = (TextView)view.findViewById(R.id.count);
		final TextView flowerCount = (TextView) view.findViewById(R.id.bp_flower_count);
		final TextView flowerList = (TextView) view.findViewById(R.id.bp_flower_list);
		flowerCount.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
				// Offers flower choices using the saved total score; the chosen position is sent
				// as one special flower for this card's info, and on success the count text is
				// redrawn from info.
				FlowerManager.deliverFlower(context, ScoreManager.getInstance().getSavedTotalScore(), new OnItemSelectedListener(){
					
					@Override
					public void onSelected(int position) {
						FlowerManager.getInstance().sendSpecialFlower(context, position, 1, info, new ResultCallback(){

							@Override
							public void onResult(boolean successful, int code,
									Object object) {
								String message = (String)object;
								if(successful){
									flowerCount.setText(info.getFlowerCount() + "");
								}
								
							}
							
						});
						
					}
					
				});
				
			}
			
		});
		flowerList.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
                // Opens the flower receiver list by action name, passing this card's user and
                // object ids.
                Intent dialogIntent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
                dialogIntent.putExtra("userid", info.getUserId());
                dialogIntent.putExtra("objid", info.getObjectId());
                dialogIntent.putExtra("from", 20);
                context.startActivity(dialogIntent);
                
                WeaverBiRecorder.getInstance(context).recordSimpleAct("P1106", "E1651", "P1114");				
			}
			
		});
		count.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// On success the count comes from the ShowInfo in the callback; on failure, codes
				// 304, 901 and 903 each pick their own message, and any other code shows the
				// generic praise failure text.
				MomshowControl.getInstance().praiseShow(context, info, new ResultCallback(){

					@Override
					public void onResult(boolean successful, int responseCode, Object object) {
						ShowInfo showInfo = (ShowInfo)object;
						String message = context.getString(R.string.mom_praise_failed);
						if(successful){
							count.setText(showInfo.getPraiseCount() +"");
						} else {
							if(304 == responseCode){
								message = context.getString(R.string.baby_main_vote_time_limited);
							} else if(901 == responseCode){
								message = context.getString(R.string.mom_deleted);
							} else if(903 == responseCode){
								message = context.getString(R.string.mom_praise_outofdate);
							}
							ToastUtil.showToast(context, message);
						}
					}
					
				});
				WeaverBiRecorder.getInstance(context).recordSimpleAct("P1106", "E1650", "");
				
			}
			
		});
		name.setText(info.getUsername() + "");
		count.setText(info.getPraiseCount() + "");
		flowerCount.setText(info.getFlowerCount() + "");
		// MALE maps to 1 and every other gender maps to 0.
		BabyMainUtils.loadImage(head, info.getGender() == Gender.GENDER.MALE ? 1 : 0, info.getUserPicUrl());
		
		// The picture is cleared first, so a reused view does not keep the previous card's image
		// while the new one loads, or when the new info has no picture.
		iv.setImageBitmap(null);
		List<String> babyDataList = info.getPicList();
		// Only the first entry of the picture list is shown, at PHONE_PIC_FEED_MID size; a null
		// list, an empty list or an empty first entry leaves the image cleared.
		if(babyDataList != null && babyDataList.size() != 0
				&& !TextUtils.isEmpty(babyDataList.get(0))){
			Logger.log("devuser: ", "load image");
			Logger.log("devuser: ", "babyDataList.get(0): " + babyDataList.get(0));
			Logger.log("devuser: ", "Picture.getPictureUrl(babyDataList.get(0), PICTURE.PHONE_PIC_FEED_MID): " + Picture.getPictureUrl(babyDataList.get(0), PICTURE.PHONE_PIC_FEED_MID));
			iv.setPraiseImageURL(Picture.getPictureUrl(babyDataList.get(0), PICTURE.PHONE_PIC_FEED_MID));
			CommonUtil.setImageByUrl(Picture.getPictureUrl(babyDataList.get(0), PICTURE.PHONE_PIC_FEED_MID), iv.getDrawable(), iv, PostProcess.POSTEFFECT.ORIGINAL);
		}
	}
	private void setDecorationVisibility(MoveRelativeLayout v, boolean show){
		ImageView decorationItem11 = (ImageView) v.findViewById(R.id.image_baby_item1_1);
		ImageView decorationItem12 = (ImageView) v.findViewById(R.id.image_baby_item1_2);
		
		ImageView decorationItem21 = (ImageView) v.findViewById(R.id.image_baby_item2_1);
		ImageView decorationItem22 = (ImageView) v.findViewById(R.id.image_baby_item2_2);
		ImageView decorationItem23 = (ImageView) v.findViewById(R.id.image_baby_item2_3);
		
		ImageView decorationItem31 = (ImageView) v.findViewById(R.id.image_baby_item3_1);
		ImageView decorationItem32 = (ImageView) v.findViewById(R.id.image_baby_item3_2);
		//cycles through three decoration sets; items not shown get no decoration
		if(show && decorate){
			// Example: after four adds addedCount is 4, and 4 % 3 is 1, so the top card shows the
			// second set.
			if(addedCount % 3 == 0){
				decorationItem11.setVisibility(View.VISIBLE);
				decorationItem12.setVisibility(View.VISIBLE);
				
				decorationItem21.setVisibility(View.GONE);
				decorationItem22.setVisibility(View.GONE);
				decorationItem23.setVisibility(View.GONE);
				
				decorationItem31.setVisibility(View.GONE);
				decorationItem32.setVisibility(View.GONE);
			} else if(addedCount % 3 == 1){
				decorationItem11.setVisibility(View.GONE);
				decorationItem12.setVisibility(View.GONE);
				
				decorationItem21.setVisibility(View.VISIBLE);
				decorationItem22.setVisibility(View.VISIBLE);
				decorationItem23.setVisibility(View.VISIBLE);
				
				decorationItem31.setVisibility(View.GONE);
				decorationItem32.setVisibility(View.GONE);
			} else {
				decorationItem11.setVisibility(View.GONE);
				decorationItem12.setVisibility(View.GONE);
				
				decorationItem21.setVisibility(View.GONE);
				decorationItem22.setVisibility(View.GONE);
				decorationItem23.setVisibility(View.GONE);
				
				decorationItem31.setVisibility(View.VISIBLE);
				decorationItem32.setVisibility(View.VISIBLE);
			}
		} else {
			decorationItem11.setVisibility(View.GONE);
			decorationItem12.setVisibility(View.GONE);
			
			decorationItem21.setVisibility(View.GONE);
			decorationItem22.setVisibility(View.GONE);
			decorationItem23.setVisibility(View.GONE);
			
			decorationItem31.setVisibility(View.GONE);
			decorationItem32.setVisibility(View.GONE);
		}
	}
	private Context context;
	/**
	 * Called by every constructor after context has been stored.
	 */
	private void initDimensions(){
		horizontalOffset = this.getResources().getDimensionPixelSize(R.dimen.baby_praise_item_layout_left_right);
		verticalOffset = this.getResources().getDimensionPixelSize(R.dimen.baby_praise_item_layout_top_bottom);
	}
	/**
	 * Each animation tick adds this amount to both progress values; a value of 1 means the cards
	 * sit in their final places.
	 */
	static double step = 0.1;
	double measureProgress = 1;
	double layoutProgress = 1;
	/**
	 * Started from onSwipeComplete. While measureProgress is below 1, it reposts itself every 20
	 * ms and sends one message per run; it stops on the first run after the handler has capped
	 * progress at 1.
	 */
	Runnable animationRunnable = new Runnable(){
		@Override
		public void run() {
			if(!(measureProgress >= 1)){
				Message msg = new Message();
				animationHandler.postDelayed(this, 20);
				animationHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Adds step to both values and caps them at exactly 1, which ends the runnable's loop;
	 * starting from 0 this takes about ten messages. Each message then requests a new measure and
	 * layout that use the updated values.
	 */
	Handler animationHandler = new Handler(){
		public void handleMessage(Message msg){
			if(measureProgress + step >= 1){
				measureProgress = 1;
			} else {
				measureProgress = measureProgress + step;
			}
			if(layoutProgress + step >= 1){
				layoutProgress = 1;
			} else {
				layoutProgress = layoutProgress + step;
			}
			requestLayout();
		}
	};
	
	/**
	 * Inflates a new card with no parent; addItem attaches it.
	 */
	private MoveRelativeLayout getPhotoItemView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		return (MoveRelativeLayout) inflater.inflate(R.layout.baby_praise_item_layout, null);
	}
	
	/**
	 * addItem inserts each card at index 0, so the last child is the top card and the only card
	 * these touch handlers drive.
	 */
	public void onTouchDown(){
		if(getChildCount() > 0){
			MoveRelativeLayout currentPhoto = (MoveRelativeLayout) getChildAt(getChildCount() - 1);
			if(currentPhoto != null){
				currentPhoto.startFlyRight();
			}
		}
	}
	
	public void onTouchMove(float x, float y){
		if(getChildCount() > 0){
			MoveRelativeLayout currentPhoto = (MoveRelativeLayout) getChildAt(getChildCount() - 1);
			if(currentPhoto != null){
				currentPhoto.placeAt(x, y);
			}
		}
	}
	
	/**
	 * Returns false and adds nothing when three or more cards are present. Otherwise the card goes
	 * to index 0, below the others, reusing the held recycled view when there is one.
	 */
	public boolean addItem(ShowInfo info) {
		boolean result = false;
		if(3 <= getChildCount()){
			return result;
		}
		result = true;
    	Logger.log("MoveViewGroup", "set data = " + info);
    	MoveRelativeLayout v = null;
    	if(recycledView == null){
    		v = getPhotoItemView();
    		addView(v, 0);
    		bindItemView(v, info);
    		itemViews.add(v);
    		// Only an inflated view can become firstItemView; reused views never do.
    		if(firstItemView == null){
    			firstItemView = v;
    			firstShowInfo = info;
    		}
    	} else {
    		addView(recycledView, 0);
    		bindItemView(recycledView, info);
    		recycledView = null;
    	}
    	addedCount++;
    	return result;
	}
	
	public void onTouchUp(){
		if(getChildCount() > 0){
			MoveRelativeLayout currentPhoto = (MoveRelativeLayout) getChildAt(getChildCount() - 1);
			if(currentPhoto != null){
				currentPhoto.startFlyLeft();
			}
		}
	}
	
	public void onTouchFling(float x, float y){
		if(getChildCount() > 0){
			MoveRelativeLayout currentPhoto = (MoveRelativeLayout) getChildAt(getChildCount() - 1);
			if(currentPhoto != null){
				currentPhoto.startReturn(x, y);
			}
		}
	}
	
	public void onTouchCancel(){
		if(getChildCount() > 0){
			// Like the other touch handlers, this resets the top card, the last child.
			MoveRelativeLayout currentPhoto = (MoveRelativeLayout) getChildAt(getChildCount() - 1);
			if(currentPhoto != null){
				currentPhoto.reset();
			}
		}
	}
	
	public void rebindFirstItem(){
		// Does nothing once the first view has been swiped, because recycleItemView takes it out
		// of itemViews.
		if(itemViews != null && itemViews.contains(firstItemView) && firstShowInfo != null){
			bindItemView(firstItemView,firstShowInfo);
		}
	}
	
	//lower items in the pile are shifted by the offsets; layoutProgress animates the shift
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int childCount = getChildCount();
			for(int i = 0; i < childCount; i++){
				// Example with three cards at layoutProgress 1: the bottom card (i 0) shifts by
				// two offsets and the top card (i 2) by none. Just after a swipe two cards remain
				// at progress 0, so i 0 gets 1 + 1 = 2 offsets, the place it already held, and
				// slides to 1 offset as progress reaches 1.
				getChildAt(i).layout((int) (left + horizontalOffset * (childCount - 1 - i) + horizontalOffset * (1 - layoutProgress)),
						(int) (0 + verticalOffset * (childCount - 1 - i) + verticalOffset * (1 - layoutProgress)),
						(int) (right + horizontalOffset * (childCount - 1 - i) + horizontalOffset * (1 - layoutProgress)),
						(int) (bottom + verticalOffset * (childCount - 1 - i) + verticalOffset * (1 - layoutProgress)));
			}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++){
			MoveRelativeLayout photoItemView = (MoveRelativeLayout) getChildAt(i);
			photoItemView.measure((int) (widthMeasureSpec - horizontalOffset * (childCount - 1 - i) * 2 - horizontalOffset * 2 * (1 - measureProgress)),
				(int) (heightMeasureSpec - verticalOffset * (childCount - 1 - i) * 2 - horizontalOffset * 2 * (1 - measureProgress)));
			// Only the top card gets decoration and touch, and every other card loses both. This
			// runs on every measure, so after a swipe the new top card picks them up.
			if(i == childCount - 1){
				bindDecorationAndTouch(photoItemView,true);
			} else {
				bindDecorationAndTouch(photoItemView,false);
			}
		}
	}
	
	private void bindDecorationAndTouch(MoveRelativeLayout v,boolean bind){
		setDecorationVisibility(v, bind);
			v.setCanTouch(bind);
	}

	public void setCallBackListener(MoveGroupListener callBackListener) {
		this.callBackListener = callBackListener;
	}
	
	/**
	 * Takes effect on the next measure pass, since decoration is only applied there.
	 */
	public void setDecorate(boolean b){
		decorate = b;
	}
}
