/*
 * Shop helpers that share one static small-screen flag. initScreenInches must run first, with an
 * Activity, to set the flag that isLessThan4Inches later reports. The other helpers load a small
 * picture-wall variant of an http image into an ImageView. They also hand a converted group to
 * SurpriseService so it is downloaded in the background.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseService;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpGroup;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class SpShopConstant {
	
	private final static String TAG = SpShopConstant.class.getSimpleName();
	
	public final static int ITEM_COUNT_20 = 20;
	public final static int ITEM_COUNT_100 = 100;
	
	/**
	 * Starts false and is only ever set to true by initScreenInches, never reset.
	 */
	private static boolean isLessThan4Inches = false;// 是否小于4英寸
	
	public static boolean isLessThan4Inches() {
		return isLessThan4Inches;
	}
	
	
	public static void initScreenInches(Activity context) {
		if (context != null) {
			
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			float density = dm.density;
			int densityDpi = dm.densityDpi;
			
			// The pixel diagonal divided by dpi gives inches; for example 480x800 at 240 dpi gives
			// sqrt(230400+640000)=932.9 and 932.9/240=3.89, so the flag is set. A zero dpi is
			// skipped, which avoids dividing by it.
			if (densityDpi > 0) {
				double tmp = Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2);
				tmp = Math.sqrt(tmp);
				double screenInches = tmp / densityDpi;
				
				if (screenInches <= 4) {// 小于 4 英寸
					isLessThan4Inches = true;
				}
			}
		}
	}
	
	
	
	/**
	 * 加载合适的 图片  或 头像 图片
	 * @param context
	 * @param appImage
	 * @param srcUrl
	 */
	public static void loadSuitableImage(AbstractActivity context, ImageView appImage, String srcUrl) {
		Log.d(TAG, "----loadSuitableImage--- srcUrl: "+srcUrl);
		if (context == null) {
			Log.e(TAG, "context == null");
		} else if (appImage == null) {
			Log.e(TAG, "appImage==null");
		} else if (TextUtils.isEmpty(srcUrl)) {
			Log.e(TAG, "srcUrl==null");
		} else {
			try {
				// Only URLs starting with http are loaded, and any other non-empty string is
				// silently ignored. The URL is rewritten to the small picture-wall size, and the
				// view's current drawable is passed along to the loader.
				if (srcUrl.startsWith("http")) {
					CommonUtil.setImageDrawableForProfileBG(context, Picture.getPictureUrl(srcUrl, Picture.PICTURE.PHONE_PIC_WALL_SMALL),
							appImage.getDrawable(), appImage, null, null);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void startDownLoadShopSurpriseService(Context context, SurpriseGroup shopGroup) {
		Log.d(TAG, "---------startDownLoadShopSurpriseService--------");
		// A null context or null group just returns without starting anything.
		if (context == null) {
			// maybe get context error.
		} else if (shopGroup == null) {
			// maybe get shopGroup error.
		} else {
			
			// The data-layer group is converted to the UI group type together with its surprises,
			// and that object travels in the intent as the group extra.
			LeSpGroup leSpGroup = SurpriseUtil.convertToUIGroup(shopGroup, shopGroup.getSurprises());
			Log.d(TAG, "leSpGroup.getId(): "+leSpGroup.getId());
			Log.d(TAG, "leSpGroup.getName(): "+leSpGroup.getName());
			
		    try {
		        // The action tells SurpriseService what to do; the intent names the service, since a
		        // service intent must be explicit.
		        Intent fileIntent = new Intent("com.lenovo.vcs.weaverth.surprise.data.download.group");
		        fileIntent.setClass(context, SurpriseService.class);
		        fileIntent.putExtra("group", leSpGroup);
		        // The isEmergency extra is always sent as false; a failure to start the service is
		        // only printed and not reported to the caller.
		        fileIntent.putExtra("isEmergency", false);
		        context.startService(fileIntent);
		    } catch (Exception e1) {
            	e1.printStackTrace();
      	    }
		    
		    
		}
	}
	
	
	
	
}
