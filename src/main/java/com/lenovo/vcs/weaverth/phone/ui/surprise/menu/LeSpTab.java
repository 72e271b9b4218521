package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lenovo.vcs.weaverhelper.R;

/*
 *@Desc: 表情菜单的tab栏：第一个tab为内置表情，其后每个下载的group一个tab，显示group的logo。
 * 每个tab的tag为 {tbIndex, 该group第一页的vpIndex}，LeSpMenu据此切换页面。
 */
public class LeSpTab extends LinearLayout {

	public static final int NORMAL_BG = Color.argb(0, 0, 0, 0);
	public static final int CHECKED_BG = Color.argb(0x33, 0xff, 0xff, 0xff);
	public static final int HS_BG = Color.argb(0x99, 0, 0, 0);

	private int tbIndex = 0;

	public LeSpTab(Context context) {
		super(context);
	}

	public LeSpTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getTbIndex() {
		return tbIndex;
	}

	public void setTbIndex(int tbIndex) {
		this.tbIndex = tbIndex;
	}

	/** 每个tab等宽，取第一个tab的宽度，尚未布局时为0 */
	public int getTbChildWidth() {
		return getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
	}

	/**
	 * 加入一个tab；sg为null时为内置表情tab。tag中保存 {tbIndex, vpIndex, logo路径}。
	 */
	public void buildView(LeSpGroup sg, int tbIndex, int vpIndex, View.OnClickListener cl) {
		ImageView iv = new ImageView(getContext());
		String url = sg == null ? null : sg.getPicUrl();
		// tag[2] holds the logo path only while the logo is still to be shown. markLoaded clears
		// it so that getDownloadPic skips the tab.
		iv.setTag(new Object[] { tbIndex, vpIndex, url });
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		Bitmap bmp = url == null ? null : LeSpMenuManager.getInstance(getContext()).getTbBmp(url);
		if (bmp != null) {
			iv.setImageBitmap(bmp);
			markLoaded(iv);
		} else {
			// Placeholder until the logo is decoded: the flower for the built-in tab, the default
			// picture for a group.
			iv.setImageResource(sg == null ? R.drawable.surprise_list_gv_item_iv_flower
					: R.drawable.surprise_list_gv_item_iv_default);
		}
		iv.setOnClickListener(cl);
		// Every tab gets the same width, and getTbChildWidth relies on that.
		int w = (int) getResources().getDimension(R.dimen.surprise_list_height);
		addView(iv, new LayoutParams(w, LayoutParams.MATCH_PARENT));
	}

	private static void markLoaded(ImageView iv) {
		Object[] tag = (Object[]) iv.getTag();
		// Keeps tbIndex and vpIndex, which LeSpMenu reads to switch pages.
		iv.setTag(new Object[] { tag[0], tag[1], null });
	}

	/**
	 * 找到下一个还没有logo的tab，返回其logo路径；已解码的直接显示。找不到返回null
	 */
	public String getDownloadPic() {
		LeSpMenuManager mm = LeSpMenuManager.getInstance(getContext());
		for (int i = 0; i < getChildCount(); i++) {
			final ImageView iv = (ImageView) getChildAt(i);
			Object[] tag = (Object[]) iv.getTag();
			// The built-in tab and tabs already showing their logo carry no path.
			if (tag == null || tag[2] == null) continue;
			String url = (String) tag[2];
			final Bitmap bmp = mm.getTbBmp(url);
			if (bmp != null) {
				markLoaded(iv);
				// The bitmap is set in a posted runnable, so it is applied on the view's UI thread
				// whichever thread runs this loop.
				post(new Runnable() {
					@Override
					public void run() {
						iv.setImageBitmap(bmp);
					}
				});
			} else if (!mm.getLstDirty().contains(url)) {
				return url;
			}
		}
		return null;
	}

	public void onDestroy() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// Tags and bitmaps are dropped before the views are removed.
			v.setTag(null);
			if (v instanceof ImageView) {
				((ImageView) v).setImageBitmap(null);
			}
		}
		removeAllViews();
	}
}
