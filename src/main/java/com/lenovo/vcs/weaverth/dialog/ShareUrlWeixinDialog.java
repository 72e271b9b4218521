/*
 * Shows a WeChat share sheet that offers two targets, each sending one web page link with a title,
 * description and the bundled share icon as thumbnail. The Builder collects the url and texts, and
 * the private constructor copies them, filling empty friend texts from the timeline texts. It then
 * calls initDialog, which inflates the layout and wires both rows to shareUrlToWX. Each row shares
 * through ThirdPartyShare, dismisses the dialog, and then calls the optional listener.
 */
package com.lenovo.vcs.weaverth.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;

public class ShareUrlWeixinDialog extends LePopDialog {
	
	private Activity mActivity;
	
	private String url;
	
	private String timeline_title;
	private String timeline_des;
	
	private String friend_title;
	private String friend_des;
	
	private String timeline_menu_text;
	private String friend_menu_text;
	
	/**
	 * Optional; when null, the click handlers only share and dismiss.
	 */
	BIShareToWxLisnter mShareToWxLisnter; 
	
	public interface BIShareToWxLisnter {
		void shareToTimeLine();
		void shareToFriend();
	}
	
	public void setBIShareToWxLisnter(BIShareToWxLisnter shareToWxLisnter) {
		mShareToWxLisnter = shareToWxLisnter;
	}

	public static class Builder {
		
		private final Activity mActivity;
		private final String url;
		
		private String timeline_title;
		private String timeline_des;
		
		private String friend_title;
		private String friend_des;
		
	    private String timeline_menu_text;
		private String friend_menu_text;
		
		public Builder(Activity context, String url) {
			mActivity = context;
			if (!url.contains("?")) {//Add parameter prefix
				url += "?";
			}
			this.url = url;
		}
		
		@Deprecated
		public Builder lineTitle(String title) {//Moments share title
			this.timeline_title = title;
			return this;
		}
		
		@Deprecated
		public Builder lineDes(String des) {//Moments share des
			this.timeline_des = des;
			return this;
		}
		
		/**
		 * Clearing the description also means the friend description falls back to null unless
		 * friendDes is set.
		 */
		public Builder lineContent(String content) {//Moments share content, used as title without des
			this.timeline_title = content;
			this.timeline_des = null;
			return this;
		}
		
		public Builder lineMenuText(String lineMenuText) {//Moments share dialog button text
			this.timeline_menu_text = lineMenuText;
			return this;
		}
		
		
		public Builder friendTitle(String fiendtitle) {//Friend share title
			this.friend_title = fiendtitle;
			return this;
		}
		
		public Builder friendDes(String friendDes) {//Friend share des
			this.friend_des = friendDes;
			return this;
		}
		
		public Builder friendMenuText(String friendMenuText) {//Friend share dialog button text
			this.friend_menu_text = friendMenuText;
			return this;
		}

		
		public ShareUrlWeixinDialog build() {
			return new ShareUrlWeixinDialog(this);
		}

	}
	
	/**
	 * All fields must be assigned before initDialog runs at the end, because the click handlers
	 * and menu labels read them.
	 */
	private ShareUrlWeixinDialog(Builder builder) {
		super(builder.mActivity);
		mActivity = builder.mActivity;
		
		url = builder.url;
		timeline_title = builder.timeline_title;
		timeline_des = builder.timeline_des;
		
		// Fallback example: with lineContent("Hi") and no friendTitle, both targets share the
		// title "Hi".
		if (TextUtils.isEmpty(builder.friend_title)) {
			friend_title = builder.timeline_title;
		} else {
			friend_title = builder.friend_title;
		}
		
		if (TextUtils.isEmpty(builder.friend_des)) {
			friend_des = builder.timeline_des;
		} else {
			friend_des = builder.friend_des;
		}
		
		// An empty menu text leaves the field null, so initDialog keeps the label from the layout.
		if (!TextUtils.isEmpty(builder.timeline_menu_text)) {
			timeline_menu_text = builder.timeline_menu_text;
		}
		
		if (!TextUtils.isEmpty(builder.friend_menu_text)) {
			friend_menu_text = builder.friend_menu_text;
		}
		
		
		initDialog();
	}
	
	/**
	 * toWhere 0 shares with the timeline texts and 1 with the friend texts, and the same value is
	 * passed on to shareWeChatWebpage. Any other value shares nothing but still dismisses.
	 */
	private void shareUrlToWX(int toWhere) {
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.wx_share_icon);
		Bitmap thumb = drawableToBitamp(drawable);
		
		Bitmap comp = null;
		
		// If no bitmap is obtained, a null thumbnail is passed on to the share call.
		if (thumb != null) {
			comp = ThirdPartyShare.getInstance(mActivity).compressThumb(thumb);
		}
	    
	    switch(toWhere) {
	    case 0:
	    	// A null or empty url skips the share call, but the dialog is still dismissed below.
	    	if (url != null && !url.isEmpty()){
	    		ThirdPartyShare.getInstance(mActivity).shareWeChatWebpage(comp, url, timeline_title, timeline_des, toWhere);
	    	}
	    	break;
	    case 1:
	    	if (url != null && !url.isEmpty()){
	    		ThirdPartyShare.getInstance(mActivity).shareWeChatWebpage(comp, url, friend_title, friend_des, toWhere);
	    	}
	    	break;
	    default:
	    	break;
	    }
		
		dismiss();
	}

	private void initDialog() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.share_weixin_dialog, null, false);
		
		RelativeLayout rlShareWXCircle = (RelativeLayout) view.findViewById(R.id.rl_share_wx_circle);
		rlShareWXCircle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share call and the dismiss run before the listener is told.
				shareUrlToWX(0);
				
				if (mShareToWxLisnter != null) {
					mShareToWxLisnter.shareToTimeLine();
				}
			}
		});
		
		RelativeLayout rlShareWXFriend = (RelativeLayout) view.findViewById(R.id.rl_share_wx_friend);
		rlShareWXFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareUrlToWX(1);
				
				if (mShareToWxLisnter != null) {
					mShareToWxLisnter.shareToFriend();
				}
				
			}
		});
		
		if (!TextUtils.isEmpty(timeline_menu_text)) {
			TextView tv  = (TextView) view.findViewById(R.id.tv_share_wx_circle);
			tv.setText(timeline_menu_text);
		}
		
		if (!TextUtils.isEmpty(friend_menu_text)) {
			TextView tv  = (TextView) view.findViewById(R.id.tv_share_wx_friend);
			tv.setText(friend_menu_text);
		}
		
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
		// The cancel row is hidden, so the layout offers only the two share targets.
		cancel.setVisibility(View.GONE);
		
		build(view, true);
	}
	
	/**
	 * The cast requires the icon to be a BitmapDrawable; any other drawable type throws
	 * ClassCastException.
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
	
	
}
