/*
 * Builds a row of exactly five equal-weight item slots from LeSpMember data, using the
 * LeSurpriseConfig defaults when given null. Each slot is inflated from surprise_list_gv_item. Its
 * image comes from a resource id, or from the manager's bitmap for the member URL, or else from
 * the default picture. Id, URL, default id and a hasBmp flag go into the ImageView's tag map,
 * which LeImageView reads after a failed draw. Each slot view's tag holds its ImageView so
 * onDestroy can clear it.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStageFactory;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseConfig;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class LeSpLinearLayout extends LinearLayout {
	
	private static final String TAG = LeSpLinearLayout.class.getSimpleName();

	public void setTo(String packName){
		LeStageFactory factory = LeStageFactory.getInstance();
		factory.setTo(packName,this.getContext());
	}
	
	/**
	 * It is also written into tag maps as text so LeImageView can restore it.
	 */
	private static final int PIC_DEFAULT = R.drawable.surprise_list_gv_item_iv_default;
	
	public LeSpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LeSpLinearLayout(Context context) {
		super(context);
	}
	
	public LeSpLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * ViewP背景色。 第一位Alpha,后三位为RGB。范围[0,255]
	 */
	public static final int PREVIEW_BC = Color.argb(150, 0, 0, 0);
	
	/**
	 * This is the width from the last layout pass where changed was true; it stays 0 before the
	 * first one.
	 */
	private int w = 0;
	public int getW() {
		return w;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			w = r - l;
		}
	}
	
	public void setTvColor(int color) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view != null) {
				TextView tv = (TextView)view.findViewById(R.id.surprise_list_gv_item_tv);
				// Every child must contain this text view, as the slots built by setData do.
				tv.setTextColor(color);
			}
		}
	}
	
	public void setIvBmp(ImageView iv, Bitmap bmp, String id, String url) {
		if (iv != null) {
			if (bmp == null) {
				iv.setImageResource(PIC_DEFAULT);
				LeSpMenuManager mgr = LeSpMenuManager.getInstance(getContext());
				// A URL in the manager's dirty list is tagged as having a bitmap even though the
				// default picture is shown.
				if (mgr.getLstDirty().contains(url)) {
					setIvTag(iv, id, url, true);
				} else {
					setIvTag(iv, id, url, false);
				}
			} else {
				iv.setImageBitmap(bmp);
				setIvTag(iv, id, url, true);
			}
		}
	}
	
	/**
	 * Reuses an existing tag map so holders of it see the update. hasBmp is stored as the key
	 * string itself when true and as null when false.
	 */
	private void setIvTag(ImageView iv, String id, String url, boolean hasBmp) {
		if (iv != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>)iv.getTag();
			if (map == null) {
				map = new HashMap<String,String>();
				iv.setTag(map);
			}
			map.put(LeImageView.TAG_MAP_KEY_ID, id);
			map.put(LeImageView.TAG_MAP_KEY_URL, url);
			map.put(LeImageView.TAG_MAP_KEY_DEFAULT_ID,  String.valueOf(PIC_DEFAULT));
			if (hasBmp) {
				map.put(LeImageView.TAG_MAP_KEY_HASBMP, LeImageView.TAG_MAP_KEY_HASBMP);
			} else {
				map.put(LeImageView.TAG_MAP_KEY_HASBMP, null);
			}
		}
	}
	
	public void setData(List<LeSpMember> newLst, OnClickListener cl,
			OnLongClickListener longcl, int textColor) {
		// The fallback list takes aryIvId, aryId and aryNameId in parallel for each index of
		// aryId.
		List<LeSpMember> lst = newLst;
		if (lst == null) {
			lst = new ArrayList<LeSpMember>();
			LeSpMember member = null;
			for (int i = 0; i < LeSurpriseConfig.aryId.length; i++) {
				member = new LeSpMember();
				member.setPicSrcId(LeSurpriseConfig.aryIvId[i]);
				member.setId(LeSurpriseConfig.aryId[i]);
				member.setName(getResources().getString(
						LeSurpriseConfig.aryNameId[i]));
				lst.add(member);
			}
		}
		// Forces five slots. For example, 7 members keep the first 5, while 3 members get 2 null
		// entries that become invisible placeholders.
		if (lst.size() > 5) {
			lst = lst.subList(0, 5);

			Log.d(TAG, "LeSpLinearLayout.setData: Error");
		} else {
			if (lst.size() < 5) {
				int size = 5 - lst.size();
				for (int i = 0; i < size; i++) {
					lst.add(null);
				}
			}
		}
		
		LeSpMenuManager mgr = LeSpMenuManager.getInstance(this.getContext());
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < lst.size(); i++) {
			LeSpMember member = lst.get(i);
			
			View view = inflater.inflate(R.layout.surprise_list_gv_item, null);
			if (member != null) {
				view.setClickable(true);
				
				ImageView iv = (ImageView)view.findViewById(R.id.surprise_list_gv_item_iv);
				iv.setClickable(true);
				// Keeping the ImageView here lets onDestroy reach it without a lookup.
				view.setTag(iv);
				
				// A non-zero resource id wins over the URL. The tag then records hasBmp true with
				// a null URL, so URL-keyed manager checks skip it.
				if (member.getPicSrcId() != 0) {
					iv.setImageResource(member.getPicSrcId());
					setIvTag(iv, member.getId(), null, true);
				} else {
					Bitmap bmp = mgr.getVpBmp(member.getPicUrl());
					setIvBmp(iv, bmp, member.getId(), member.getPicUrl());
				}
				
				iv.setBackgroundResource(R.drawable.surprise_list_gv_item_selector);
				
				iv.setOnClickListener(cl);
				iv.setOnLongClickListener(longcl);
				
				TextView tv = (TextView)view.findViewById(R.id.surprise_list_gv_item_tv);
				tv.setText(member.getName());
				tv.setTextColor(textColor);
			} else {
				// It is invisible rather than gone, so the empty slot still takes its share of
				// width.
				view.setVisibility(View.INVISIBLE);
			}
			// Width 0 with weight 0.2 splits the row evenly over the five slots; the height comes
			// from surprise_list_height.
			int w = 0;
			int h = (int)this.getResources().getDimension(R.dimen.surprise_list_height);
			LayoutParams p = new LayoutParams(w, h);
			p.weight = (float) 0.2;
			view.setLayoutParams(p);
			
			this.addView(view);
		}
	}
	
	public void onDestroy() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view != null) {
				// Clears the tag map and bitmap on each ImageView before all slot views are
				// removed.
				ImageView iv = (ImageView)view.getTag();
				if (iv != null) {
					iv.setTag(null);
					iv.setImageBitmap(null);
				}
				view.setTag(null);
			}
		}
		removeAllViews();
	}
	
}
