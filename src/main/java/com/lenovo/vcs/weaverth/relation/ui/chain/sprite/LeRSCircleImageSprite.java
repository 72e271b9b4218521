/*
 * Draws a contact as a round avatar sprite on the relationship layer, cropping any bitmap it gets
 * to a circle and adding a small red-dot sprite at its upper right. When shown, it takes a
 * placeholder bitmap from the layer based on its id and contact data, then swaps in an asset image
 * or starts a download from its URL. Touches either hit the sprite itself, which opens a screen or
 * a dialog, or hit the layer's shared detail/relation button group, which the sprite claims only
 * when that group holds the same contact. Every method casts the layer to LeRelationShipLayer and
 * reads its shared bitmaps and buttons, so the sprite only works on that layer type.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.LeBitmapUtils;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.LeSpriteImageDownloader;
import com.lenovo.vcs.weaverth.relation.ui.chain.layer.LeRelationShipLayer;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeQYTData;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRSViewController;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRelationUitls;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeScreenAdapter;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.ProtocolIntepretor;

public class LeRSCircleImageSprite extends LeRSImageSprite{

	private static final String TAG = LeRSCircleImageSprite.class.getSimpleName();
	/**
	 * 球数据
	 */
	private ContactCloud mSpriteData = null;
	/**
	 * 球等级
	 */
	private int mSpriteLevel = 0;
	/**
	 * 全悦通亲友圈红点
	 */
	private LeRSImageSprite mQYTRedDotSprite = null;

	/**
	 * With no position given, the red dot is placed around the origin with a zero radius, so its
	 * center lands at (R+1, -R-1), where R is the dot radius from LeScreenAdapter.
	 */
	public LeRSCircleImageSprite(
			LeBaseScene leScene, LeBaseLayer leLayer) {
		super(leScene, leLayer);
		initQYTRedDot(leScene, leLayer, 0f, 0f, 0f);
	}

	/**
	 * imageR is the image radius, so the parent gets a square image box of 2*imageR per side; mR
	 * is the sprite radius and also positions the red dot.
	 */
	public LeRSCircleImageSprite(
			LeBaseScene leScene, LeBaseLayer leLayer,
			float mCenterX, float mCenterY,
			float mR, float imageR) {
		
		super(leScene, leLayer, mCenterX, mCenterY, 
				mR, 2f*imageR, 2f*imageR);
		
		initQYTRedDot(leScene, leLayer, mCenterX, mCenterY, mR);
	}

	public LeRSCircleImageSprite(
			LeBaseScene leScene, LeBaseLayer leLayer,
			float mCenterX, float mCenterY,
			float mR, int mTextBgColor, int mTextColor, 
			String mText, float imageR) {
		
		super(leScene, leLayer, mCenterX, mCenterY,
				mR, mTextBgColor, mTextColor, 
				mText, 2f*imageR, 2f*imageR);
		
		initQYTRedDot(leScene, leLayer, mCenterX, mCenterY, mR);
	}
	
	private void initQYTRedDot(
			LeBaseScene leScene, LeBaseLayer leLayer,
			float mCenterX, float mCenterY,
			float mR) {
		
		// place the red dot at the upper right, along the 45 degree diagonal
		float delta = 0.68f*mR/1.414f;
		float deviation = LeScreenAdapter.SPRITE_QYT_RED_DOT_R;
		float x = mCenterX + delta + deviation + 1.0f;
		float y = mCenterY - delta - deviation - 1.0f;
		
		mQYTRedDotSprite = new LeRSImageSprite(
				leScene, leLayer, 
				x, y,
				deviation, 2f*deviation, 2f*deviation);
		
		mQYTRedDotSprite.setBgColor(15079951);
	}

	@Override
	public void setSpriteBmp(Bitmap mSpriteBmp) {
		// A null bitmap goes straight to the parent unchanged.
		if(mSpriteBmp != null){
			
			// The shorter edge is scaled to the image width so the circle fills the image box.
			// Example: a 50x80 bitmap with an image width of 100 gives side 50 and ratio 2, so it
			// becomes 100x160 before rounding.
			int side = mSpriteBmp.getWidth() <= mSpriteBmp.getHeight() ? 
					mSpriteBmp.getWidth() :
						mSpriteBmp.getHeight();
			
			float scaleRatio = getImageSpriteWidth() / side;
			mSpriteBmp = LeBitmapUtils.getRoundedBitmap(
					LeBitmapUtils.resizeBitmap(mSpriteBmp, scaleRatio));
		}
		super.setSpriteBmp(mSpriteBmp);
	}
	
	@Override
	public void setShow(boolean isShow) {
		super.setShow(isShow);
		// Placeholder order: the two special ids in LeQYTData.idArray, then TV contacts, then the
		// selected state, then gender (1 male, 0 female), then the unselected default. Only the
		// last group goes on to load the contact's own picture.
		if(isShow){
			if(getId().equals(LeQYTData.idArray[0])){
				setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mOfficialBmp);
			}else if(getId().equals(LeQYTData.idArray[1])){
				setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDiscoverBmp);
			}else if(getSpriteData() != null && getSpriteData().isTV()){
				setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDefault_Tv_Bmp);
			}else{
				if(isSpriteSelect()){
					setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDefault_Select_Bmp);
				}else if(getSpriteData() == null){
					setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDefault_unSelect_Bmp);
				}else if(getSpriteData().getGender() == 1){
					setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDefault_male_Bmp);
				}else if(getSpriteData().getGender() == 0){
					setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDefault_female_Bmp);
				}else{
					setSpriteBmp(((LeRelationShipLayer)getLeLayer()).mDefault_unSelect_Bmp);
				}
				
				if(!TextUtils.isEmpty(getSpriteUrl())){
					ProtocolIntepretor protocolIntepretor 
					= CommonUtil.determineProtocol(getSpriteUrl());
					// With no network protocol for the URL, the image is read synchronously from
					// assets, already rounded. Otherwise the download is asynchronous and the
					// placeholder stays until it arrives.
					if (protocolIntepretor == null) {
						BitmapDrawable bitmapDrawable = (BitmapDrawable) AvatarDrawableUtil.getAssetDrawable(getLeScene().getContext(),
								getSpriteUrl(), PostProcess.POSTEFFECT.ROUNDED);
						if (bitmapDrawable != null) {
							setSpriteBmp(bitmapDrawable.getBitmap());
						}
					} else {
						Log.d(TAG,"down load url: " + getSpriteUrl());
						LeSpriteImageDownloader.getInstance().download(getSpriteUrl(), LeRSCircleImageSprite.this);
					}
				}
			}
		}
	}

	@Override
	public boolean onClick(MotionEvent mvent) {
		// A true result from the parent means the touch landed on this sprite. A false return from
		// this method lets the touch pass on to other handlers.
		boolean isOnSelfSpriteClick = super.onClick(mvent);
		boolean isProcessEvent = true;
		if(isOnSelfSpriteClick){
			onSelfClick();
		}else{
			LeRelationShipLayer leRSLayer = ((LeRelationShipLayer)getLeLayer()); 
			// A sprite with no data never owns the buttons.
			if(getSpriteData() != null && getSpriteData().equals(leRSLayer.getLeDetailAndRelationBtn().getData())
					&& leRSLayer.getLeDetailAndRelationBtn().getRelationSprite()
					.onClick(mvent)){
				
				onTranslateBtnClick();
			
			}else if(getSpriteData() != null && getSpriteData().equals(leRSLayer.getLeDetailAndRelationBtn().getData())
					&& leRSLayer.getLeDetailAndRelationBtn().getDetailSprite()
					.onClick(mvent)){
				
				onDetailBtnClick();
				
			}else{
				isProcessEvent = false;
			}
		}
		return isProcessEvent;
	}

	public void onSelfClick(){
		Log.d(TAG, "---onSelfClick---: " + getName());
		
		// Special ids record an analytics event and open their own screen. Clicking the current
		// center sprite opens its detail page, and clicking any other sprite opens a dialog.
		if(getId().equals(LeQYTData.idArray[0])){
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1018", "E1012", "");
			LeRSViewController.gotoQYT(getLeScene().getContext(), 
					((LeRelationShipLayer) getLeLayer()).mSelfAccountDetailInfo);
		}else if(getId().equals(LeQYTData.idArray[1])){
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1018", "E1014", "P1059");
			LeRSViewController.gotoDiscoverView(getLeScene().getContext());
		}else{
			LeRelationShipLayer rsLayer = (LeRelationShipLayer)getLeLayer();
			LeRSCircleImageSprite sprite = rsLayer.getCurrentCenterSprite();
			if(this.equals(sprite)){
				LeRSViewController.gotoDetail(getLeScene().getContext(), 
						mSpriteData, ((LeRelationShipLayer) getLeLayer()).
						mSelfAccountDetailInfo.getUserId());
			}else{
				RelationActivity activity = (RelationActivity)getLeScene().getContext();
				if(getSpriteData() != null && getSpriteData().isTV()) {
					// TV contacts get a dialog with only voice and video actions.
					final Dialog dialog = activity.showFullScreenTvDialog();
					dialog.findViewById(R.id.relation_voice_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							onVoiceBtnClick();
						}
					});
					dialog.findViewById(R.id.relation_video_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							onVideoBtnClick();
						}
					});
					
					dialog.show();
				} else if (mSpriteData != null) {
					final Dialog dialog = activity.showFullScreenDialog();
					
					ContactCloud tempContactCloud = RelationControl.getInstance().getContactOfMine(mSpriteData.getAccountId());
					// Voice and video are enabled only for a contact that RelationControl finds in
					// the user's own list and marks confirmed. The row and its first child are
					// toggled together so both look disabled, and Android does not deliver clicks
					// to disabled views, so the listeners below do not fire.
					if(tempContactCloud != null && tempContactCloud.isConfirm() ){
						dialog.findViewById(R.id.relation_voice_layout).setEnabled(true);
						dialog.findViewById(R.id.relation_video_layout).setEnabled(true);
						((ViewGroup)dialog.findViewById(R.id.relation_voice_layout)).getChildAt(0).setEnabled(true);
						((ViewGroup)dialog.findViewById(R.id.relation_video_layout)).getChildAt(0).setEnabled(true);
						
					} else {
						dialog.findViewById(R.id.relation_voice_layout).setEnabled(false);
						dialog.findViewById(R.id.relation_video_layout).setEnabled(false);
						((ViewGroup)dialog.findViewById(R.id.relation_voice_layout)).getChildAt(0).setEnabled(false);
						((ViewGroup)dialog.findViewById(R.id.relation_video_layout)).getChildAt(0).setEnabled(false);
					}
					// Each dialog action cancels the dialog before it acts.
					dialog.findViewById(R.id.relation_detail_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							onDetailBtnClick();
						}
					});
					dialog.findViewById(R.id.relation_relation_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							onTranslateBtnClick();
						}
					});
					dialog.findViewById(R.id.relation_voice_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							onVoiceBtnClick();
						}
					});
					dialog.findViewById(R.id.relation_video_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							onVideoBtnClick();
						}
					});
					dialog.findViewById(R.id.relation_leave_msg_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							LeRelationUitls.gotoLeaveMsg(getLeScene().getContext(), mSpriteData.getAccountId(), mSpriteData.getPhoneNum());
						}
					});
					dialog.show();
				}
			}
		}
	}
	
	public void onTranslateBtnClick(){
		final LeRelationShipLayer layer = (LeRelationShipLayer)getLeLayer();
		// No new move starts while any circle sprite on the layer still has an animation running.
		for(int i=0; i<layer.getALLCircleSpriteList().size(); i++){
			if(layer.getALLCircleSpriteList().get(i).getLeSpriteAnimation() != null){
				return ;
			}
		}
		// For a TV contact the button group shows call images, so this slot makes the same call as
		// onVideoBtnClick (false flag).
		if(getSpriteData() != null && getSpriteData().isTV()){
			VideoCallToolUtil.makeCall((RelationActivity)getLeScene().getContext(), getSpriteData().getAccountId(), false);
		} else {
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1015", "E1278", "");
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1015", "E1386", "");
			dismissDetailBtn();
			
			// The new center is set and the surrounding sprites start fading. The shrink/grow and
			// layer translation begin 300 ms later, so the fade and the move run one after the
			// other.
			layer.setFutureCenterSprite(this);
			layer.dismissArroundSpriteAlphaAnima(false, false);
			getLeScene().mSceneHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					layer.startCurrentCenterSmallerAndNewBiggerAnima();
					layer.startLayerTranslateAnima();
				}
			}, 300L);
		}
	}
	
	public void onDetailBtnClick(){
		Log.d(TAG,"----onDetailBtnClick----: " + getName());
		// For a TV contact this slot makes the same call as onVoiceBtnClick (true flag).
		if(getSpriteData() != null && getSpriteData().isTV()){
			VideoCallToolUtil.makeCall((RelationActivity)getLeScene().getContext(), getSpriteData().getAccountId(), true);
		} else {
			LeRSViewController.gotoDetail(getLeScene().getContext(), 
					getSpriteData(), ((LeRelationShipLayer) getLeLayer()).
					mSelfAccountDetailInfo.getUserId());
		}
	}
	
	/**
	 * Needs non-null sprite data, which the dialogs that call it ensure.
	 */
	public void onVideoBtnClick(){
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1015", "E1388", "");
		VideoCallToolUtil.makeCall((RelationActivity)getLeScene().getContext(), getSpriteData().getAccountId(), false);
	}

	public void onVoiceBtnClick(){
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("E1015", "E1387", "");
		VideoCallToolUtil.makeCall((RelationActivity)getLeScene().getContext(), getSpriteData().getAccountId(), true);
	}
	
	public void showDetailBtn(boolean isMyTV, boolean isMyTVOnLine){
		
		LeRelationShipLayer leRSLayer = (LeRelationShipLayer)getLeLayer();
		// The detail/relation images are set first and then replaced by the call images for the
		// user's own TV. Only when that TV is online are both buttons shown; otherwise only the
		// detail button appears.
		leRSLayer.getLeDetailAndRelationBtn().setBtnImage(leRSLayer.mDetailBmp,
				leRSLayer.mRelationBmp);
		if(isMyTV) {
			leRSLayer.getLeDetailAndRelationBtn().setBtnImage(leRSLayer.mVoiceCallBmp,
					leRSLayer.mVideoCallBmp);
		}
		if(isMyTVOnLine){
	    	leRSLayer.getLeDetailAndRelationBtn().showBtnGroup();
		}else{
			leRSLayer.getLeDetailAndRelationBtn().showDetailBtn();
		}
		leRSLayer.getLeDetailAndRelationBtn().startTranslateAnimation(
				getCenterX(), getCenterY(),
				400,
				null);
	}
	
	public void dismissDetailBtn(){
		
		LeRelationShipLayer leRSLayer = (LeRelationShipLayer)getLeLayer();
		leRSLayer.getLeDetailAndRelationBtn().unShowBtnGroup();
		// The scene is redrawn so the hidden buttons disappear right away.
		getLeScene().invalidate();
	}
	
	public boolean isDetailBtnShow(){
		
		LeRelationShipLayer leRSLayer = (LeRelationShipLayer)getLeLayer();
		return leRSLayer.getLeDetailAndRelationBtn().isShow();
	}

	public ContactCloud getSpriteData() {
		return mSpriteData;
	}

	/**
	 * Null data is stored but leaves the previous id, name, URL and select state unchanged.
	 */
	public void setSpriteData(ContactCloud mSpriteData) {
		this.mSpriteData = mSpriteData;
		bindData();
	}
	
	private void bindData(){
		if(mSpriteData != null){
			// The account id becomes the sprite id, which setShow, onSelfClick and isQYT compare
			// against LeQYTData.
			setId(mSpriteData.getAccountId());
			setName(mSpriteData.getShowName());
			setSpriteSelect(mSpriteData.isConfirm());
			setSpriteUrl(mSpriteData.getPictrueUrl());
			
			setSpriteTextBgBmp(
					((LeRelationShipLayer)getLeLayer()).mNormalTextBmp,
					((LeRelationShipLayer)getLeLayer()).mSelectTextBmp,
					((LeRelationShipLayer)getLeLayer()).mCenterTextBmp);
			if(mSpriteData.isConfirm()){
				setSpriteSelect(true);
			}else{
				setSpriteSelect(false);
			}
		}
	}
	
	public int getSpriteLevel() {
		return mSpriteLevel;
	}

	public void setSpriteLevel(int mSpriteLevel) {
		this.mSpriteLevel = mSpriteLevel;
	}
	
	public boolean isQYT(){
		if(LeQYTData.getQYT_Id().equals(getId())){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void drawSelf(Canvas canvas, Paint mPaint, long drawTime) {
		// The red dot is drawn after the avatar so it overlaps it. It appears only on the QYT
		// sprite, only while that sprite is visible (alpha above zero), and only when the layer's
		// flag is on.
		super.drawSelf(canvas, mPaint, drawTime);
		
		boolean isShowQYTRedDot = ((LeRelationShipLayer)getLeLayer()).isQYTRedDotShow();
		if(isQYT() && getSpriteAlpha() > 0.0f && isShowQYTRedDot){
			mQYTRedDotSprite.drawSelf(canvas, mPaint, drawTime);
		}
	}
}
