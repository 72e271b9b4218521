/*
 * An ImageView that keeps running when its draw fails. If super.onDraw throws a RuntimeException,
 * it reads the String map in its tag, which LeSpLinearLayout.setIvTag fills. It then marks the
 * bitmap as absent, falls back to the default drawable, and passes the URL to LeSpMenuManager's
 * checkVpPic and checkTbPic.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.HashMap;

public class LeImageView extends ImageView{
	
	private static final String TAG = LeImageView.class.getSimpleName(); 
	
	/**
	 * These are keys of the tag map; a non-null hasBmp value means a real bitmap is shown.
	 */
	public static final String TAG_MAP_KEY_ID = "id";
	public static final String TAG_MAP_KEY_URL = "url";
	public static final String TAG_MAP_KEY_HASBMP = "hasBmp";
	public static final String TAG_MAP_KEY_DEFAULT_ID = "defaultId";

	public LeImageView(Context context) {
		super(context);
	}

	public LeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	@Override
	public void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			LeSpMenuManager menuMgr = LeSpMenuManager.getInstance(this.getContext());
			if (menuMgr != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) getTag();
				if (map != null) {
					String url = map.get(TAG_MAP_KEY_URL);
					// Null marks the bitmap as gone, the same encoding setIvTag uses for false.
					map.put(TAG_MAP_KEY_HASBMP, null);
					String strResId = map.get(TAG_MAP_KEY_DEFAULT_ID);
					if (strResId != null) {
						// The default id is stored as decimal text, so parsing it gives back the
						// drawable resource id.
						int resId = Integer.parseInt(strResId);
						setImageResource(resId);
					}
					if (url != null) {
						menuMgr.checkVpPic(url);
						menuMgr.checkTbPic(url);
					}
				}
			}
			Log.d(TAG, e.toString());
		}
	}
}
