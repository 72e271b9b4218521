/*
 * A speech-bubble sprite bound to one contact record inside a RelationChainScene, which must be
 * its parent because the sprite casts to it throughout. setContact copies the contact's fields
 * into the bubble. setEnabled(true) then picks a preloaded icon from the parent scene and hands
 * the contact's picture URL to the image loader. Touches go either to the bubble itself or to the
 * parent's line-layer nodes. Those dispatch to onSelfClick, onVoiceClick or onDetailClick, and the
 * dialogs they open call the call and chat actions. Official accounts also get a small badge
 * bubble drawn over their top-right edge.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite2;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeRelationShipScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.BitmapUtils;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.ImageLoader;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.RelationChainScene;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactNavigator;
import com.lenovo.vcs.weaverth.relation.ui.helper.RelationDimens;
import com.lenovo.vcs.weaverth.relation.ui.helper.SpecialContacts;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.QyContactActivity;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

public class ContactSprite extends SpeechBubble {

	private static final String TAG = ContactSprite.class.getSimpleName();
	
	/**
	 * Null until setContact is called; touch, icon and click paths test it before use.
	 */
	ContactCloud contact = null;
	/**
	 * Only stored and returned by getDefaultAvatarRes; no code here draws it.
	 */
	private int defaultAvatarRes = 0;

	/**
	 * Drawn only by this sprite's draw, after the bubble, so it appears on top.
	 */
	private SpeechBubble badgeSprite = null;
	
	public ContactSprite(LeBaseScene aScene, SceneElement aParent,
			float aCenterX, float aCenterY, float aRadius, float aExpandSize) {
		// Both expand dimensions are twice aExpandSize.
		super(aScene, aParent, aCenterX, aCenterY, aRadius,
				2 * aExpandSize, 2 * aExpandSize);
		
		initBadge(aScene, aParent, aCenterX, aCenterY, aRadius);
	}
	
	/**
	 * The name is set to the account id, which the special-contact checks and isOfficialAccount
	 * compare against. The selected state follows isConfirm, and the three text backgrounds are
	 * shared bitmaps held by the parent scene.
	 */
	private void bindContact() {
		if (contact != null) {
			setName(contact.getAccountId());
			setText(contact.getShowName());
			setSelected(contact.isConfirm());
			setSpriteUrl(contact.getPictrueUrl());
			setBackgrounds(((RelationChainScene)getParent()).textBgBitmap,
					((RelationChainScene)getParent()).textSelectBgBitmap,
					((RelationChainScene)getParent()).textCenterBgBitmap);
			if (contact.isConfirm()) {
				setSelected(true);
			} else {
				setSelected(false);
			}
		}
	}

	private void initBadge(LeBaseScene aScene, SceneElement aParent,
			float aCenterX, float aCenterY, float aRadius) {
		// Dividing by 1.414 (about √2) puts the point on the 45° diagonal at 0.68 of the radius.
		// For radius 50 each offset is about 24.0. The badge centre then moves one badge radius
		// plus 1 px further right and up, so the badge sits outside that point.
		float theOffsetX = (0.68f * aRadius) / 1.414f;
		float theOffsetY = (0.68f * aRadius) / 1.414f;
		float theBadgeRadius = RelationDimens.PADDING_SMALL;
		badgeSprite = new SpeechBubble(aScene, aParent,
				aCenterX + theOffsetX + theBadgeRadius + 1,
				aCenterY - theOffsetY - theBadgeRadius - 1,
				theBadgeRadius, 2 * theBadgeRadius, 2 * theBadgeRadius);
		badgeSprite.setNormalColor(0x00e61a0f);
	}
	
	public void setDefaultAvatarRes(int aResId) {
		defaultAvatarRes = aResId;
	}

	@Override
	public void setIcon(Bitmap aIcon) {
		// Scales the picture so its shorter edge matches the icon width, then crops it to a
		// circle. For a 200x300 picture and icon width 100 the scale is 0.5, giving 100x150 before
		// the crop. A null icon goes to the superclass unchanged.
		if (aIcon != null) {
			int theShortEdge = aIcon.getWidth() <= aIcon.getHeight() ? aIcon
					.getWidth() : aIcon.getHeight();
			float theScale = getIconWidth() / theShortEdge;
			aIcon = BitmapUtils.circleCrop(BitmapUtils.scale(aIcon, theScale));
		}
		super.setIcon(aIcon);
	}

	@Override
	public void draw(Canvas aCanvas, Paint aPaint, long aElapsed) {
		super.draw(aCanvas, aPaint, aElapsed);
		// The badge is skipped for non-official accounts, for a fully transparent sprite, and
		// whenever the parent reports its layer hidden.
		boolean draw = ((RelationChainScene)getParent()).isLayerVisible();
		if (!isOfficialAccount() || getAlpha() <= 0f || !draw) {
			return;
		}
		badgeSprite.draw(aCanvas, aPaint, aElapsed);
	}

	/**
	 * setEnabled reads the name and picture URL that bindContact stores here, so this call must
	 * come first.
	 */
	public void setContact(ContactCloud contact) {
		this.contact = contact;
		bindContact();
	}

	@Override
	public void setEnabled(boolean aEnabled) {
		super.setEnabled(aEnabled);
		// Disabling stops here, so no icon is chosen and no download is started.
		if (!aEnabled) {
			return;
		}
		
		// Icon priority runs from the two special account ids, to TV contacts, to a placeholder
		// chosen by selected state and gender. Gender 1 maps to default01 and gender 0 to
		// default02; any other gender, or no contact, maps to default03. Only the placeholder
		// branch passes a URL to the loader.
		if (getName().equals(SpecialContacts.ACCOUNT_IDS[0])) {
			setIcon(((RelationChainScene)getParent()).spriteBitmap0);
		} else if (getName().equals(SpecialContacts.ACCOUNT_IDS[1])) {
			setIcon(((RelationChainScene)getParent()).spriteBitmap1);
		} else if (getContact() != null && getContact().isTV()) {
			setIcon(((RelationChainScene)getParent()).defaultTvBitmap);
		} else {
			if (isSelected()) {
				setIcon(((RelationChainScene)getParent()).defaultSelectBitmap);
			} else if (getContact() == null) {
				setIcon(((RelationChainScene)getParent()).default03Bitmap);
			} else if (getContact().getGender() == 1) {
				setIcon(((RelationChainScene)getParent()).default01Bitmap);
			} else if (getContact().getGender() == 0) {
				setIcon(((RelationChainScene)getParent()).default02Bitmap);
			} else {
				setIcon(((RelationChainScene)getParent()).default03Bitmap);
			}
			if (!TextUtils.isEmpty(getSpriteUrl())) {
				Logger.debug(TAG, "down load url: " + getSpriteUrl());
				// The loader receives this sprite as its target, and the placeholder set above is
				// shown in the meantime.
				ImageLoader.getInstance().display(getSpriteUrl(), this);
			}
		}
	}

	
////////////////////TOUCH EVENT////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent evt_) {
		boolean theFlag = false;
		// A hit on the bubble itself wins. Otherwise the line layer buttons are checked only when
		// this contact is the linked one; a sprite with no contact never matches.
		if (super.onTouchEvent(evt_)) {
			onSelfClick();
			theFlag = true;
		} else {
			RelationChainScene scene = ((RelationChainScene)getParent());
			if(getContact() != null && getContact().equals(scene.getLineLayer().getContactCloud())) {
				// In the line layer, the first node triggers the relation (voice) action and the
				// second triggers the detail action.
				if(scene.getLineLayer().getFirstNode().onTouchEvent(evt_)) {
					onVoiceClick();
					theFlag = true;
				} else if(scene.getLineLayer().getSecondNode().onTouchEvent(evt_)) {
					onDetailClick();
					theFlag = true;
				} else {
					theFlag = false;
				}
			}
		}
		return theFlag;
	}
	
	/**
	 * The two special accounts open the user's own detail page and the new-friends page. Any other
	 * contact opens its detail page if it is the scene's current sprite; otherwise a TV dialog or
	 * a gesture dialog is shown.
	 */
	public void onSelfClick() {
		Logger.debug(TAG, "---onSelfClick---: " + getText());
		if (getName().equals(SpecialContacts.ACCOUNT_IDS[0])) {
			WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1018", "E1012", "");
			ContactNavigator.gotoContactDetail(getScene().getContext(), ContactNavigator.toContactCloud(((RelationChainScene)getParent()).accountInfo));
		} else if (getName().equals(SpecialContacts.ACCOUNT_IDS[1])) {
			WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1018", "E1014", "P1059");
			ContactNavigator.gotoNewFriends(getScene().getContext());
		} else {
			final RelationChainScene theRelationChainScene = ((RelationChainScene)getParent());
			if (equals(theRelationChainScene.getCurrentSprite())) {
				ContactNavigator.gotoContactDetailOrProfile(getScene().getContext(), contact, 
						((RelationChainScene)getParent()).accountInfo.getUserId());
			} else {
				final LeRelationShipScene theScene = (LeRelationShipScene)getScene();
				// A TV contact's dialog offers only the voice and video call buttons.
				if (getContact() != null && getContact().isTV()) {
					final Dialog dialog = theScene.createTvDialog();
					dialog.findViewById(R.id.relation_voice_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							onVoiceCallClick();
						}
					});
					dialog.findViewById(R.id.relation_video_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							onVideoClick();
						}
					});
					dialog.show();
				} else if (contact != null) {
					final Dialog dialog = theScene.initGesture();
					// Call buttons are enabled only when the account is in the user's own contact
					// list and confirmed. Child 0 of each layout is toggled too, so its look
					// matches.
					ContactCloud cc = RelationControl.getInstance().getContactOfMine(contact.getAccountId());
					if (cc != null && cc.isConfirm()){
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
					
					// Every dialog listener cancels the dialog before running its action.
					dialog.findViewById(R.id.relation_detail_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							onDetailClick();
						}
					});
					dialog.findViewById(R.id.relation_relation_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							onVoiceClick();
						}
					});
					dialog.findViewById(R.id.relation_voice_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							onVoiceCallClick();
						}
					});
					dialog.findViewById(R.id.relation_video_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							onVideoClick();
						}
					});
					dialog.findViewById(R.id.relation_send_msg_layout).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							// The chat entry uses the contact's account id as the phone, level 1,
							// and the user id from the parent scene's account info.
							LeChatEntry lce = new LeChatEntry();
							lce.setPhone(contact.getAccountId());
							lce.setLevel(1);
							lce.setUserId(theRelationChainScene.loadAccountInfo().getUserId());
							ChatInfoConverter.startChat(getScene().getContext(), lce);
						}
					});
					dialog.show();
				}
			}
		}
	}
	
	public void onVoiceClick() {
		RelationChainScene scene = ((RelationChainScene)getParent());
		// ignore the click while any sprite is still animating
		for (int i = 0; i < scene.getSprites().size(); i++) {
			// The cast requires every sprite in the parent scene to be a ContactSprite.
			ContactSprite contactSprite = (ContactSprite)scene.getSprites().get(i);
			if (contactSprite.getAnimation() != null) {
				return;
			}
		}
		// TV contacts are called directly with the flag false. Other contacts refresh the line
		// layer, become the scene's future sprite and hide unrelated sprites. After 300 ms on the
		// scene handler, the pair is highlighted and the layer translation starts.
		if (getContact() != null && getContact().isTV()) {
			if (getScene().getContext() instanceof RelationActivity) {
				VideoCallToolUtil.makeCall((RelationActivity)getScene().getContext(), getContact().getAccountId(), false);
			} else if (getScene().getContext() instanceof QyContactActivity) {
				VideoCallToolUtil.makeCall((QyContactActivity)getScene().getContext(), getContact().getAccountId(), false);
			}
		} else {
			WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1015", "E1278", "");
			WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1015", "E1386", "");
			refreshState();
			
			final RelationChainScene fscene = scene;
			fscene.setFutureSprite(this);
			fscene.hideUnrelatedSprites(false, false);
			getScene().handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					fscene.highlightPair();
					fscene.startLayerTranslate();
				}
			}, 300);
		}
		
	}
	public void onDetailClick() {
		Logger.debug(TAG, "----onDetailBtnClick----: " + getText());
		// For TV contacts the detail node places a call with the flag true, the same flag
		// onVoiceCallClick uses.
		if (getContact() != null && getContact().isTV()) {
			if (getScene().getContext() instanceof RelationActivity) {
				VideoCallToolUtil.makeCall((RelationActivity)getScene().getContext(), getContact().getAccountId(), true);
			} else if (getScene().getContext() instanceof QyContactActivity) {
				VideoCallToolUtil.makeCall((QyContactActivity)getScene().getContext(), getContact().getAccountId(), true);
			}
		} else {
			ContactNavigator.gotoContactDetailOrProfile(getScene().getContext(), getContact(), ((RelationChainScene)getParent()).accountInfo.getUserId());
		}
	}

	/**
	 * Passes false to makeCall, while onVoiceCallClick passes true. If the context is neither
	 * activity type, only the record call runs.
	 */
	public void onVideoClick() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1015", "E1388", "");
		if (getScene().getContext() instanceof RelationActivity) {
			VideoCallToolUtil.makeCall((RelationActivity)getScene().getContext(), getContact().getAccountId(), false);
		} else if (getScene().getContext() instanceof QyContactActivity) {
			VideoCallToolUtil.makeCall((QyContactActivity)getScene().getContext(), getContact().getAccountId(), false);
		}
	}

	public void onVoiceCallClick() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1015", "E1387", "");
		if (getScene().getContext() instanceof RelationActivity) {
			VideoCallToolUtil.makeCall((RelationActivity)getScene().getContext(), getContact().getAccountId(), true);
		} else if (getScene().getContext() instanceof QyContactActivity) {
			VideoCallToolUtil.makeCall((QyContactActivity)getScene().getContext(), getContact().getAccountId(), true);
		}
	}

	
////////////////////UTILS////////////////////
	public void refreshState() {
		// Rebuilds the line layer before invalidating so the redraw shows the new state.
		RelationChainScene scene = ((RelationChainScene)getParent());
		scene.getLineLayer().refresh();
		getScene().invalidate();
	}
	
	public ContactCloud getContact() {
		return contact;
	}

	public int getDefaultAvatarRes() {
		return defaultAvatarRes;
	}
	
	/**
	 * Compares the official id against the bubble name set by bindContact; a null name yields
	 * false.
	 */
	public boolean isOfficialAccount() {
		return SpecialContacts.getOfficialAccountId().equals(getName());
	}

}
