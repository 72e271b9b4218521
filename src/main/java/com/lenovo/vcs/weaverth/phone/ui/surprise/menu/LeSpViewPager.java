/*
 * A pager that builds a fresh adapter in both constructors and adds one inflated menu page per
 * buildView call, tagging each page with its tab index. The selection index is stored by callers
 * rather than read from the pager. getDownloadPic scans the selected page and its two neighbours
 * for icons without a bitmap. It shows cached bitmaps on the UI thread and returns the first URL
 * that is neither cached nor on the manager's dirty list. onDestroy releases every page and
 * empties the adapter's list.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeTool;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.HashMap;
import java.util.List;

/*
 *@Desc: 壁纸菜单页，目前为一行（横版）或者一列（竖版），5个图标（方便理解，可以把图标都看成是竖版的），缺少的为空。
 */
public class LeSpViewPager extends ViewPager {

	public static final int MAX = 5;
	//图片设置/壁纸按钮宽度占窗口的宽度
	public final static float WEIGHT = 0.2f;
	
	private static final String TAG = LeSpViewPager.class.getSimpleName();
	
	/**
	 * Page index set only through setSelection; getDownloadPic centres its three-page scan on it.
	 */
	private int selection = 0;
	
	public LeSpViewPager(Context context) {
		super(context);
		init();
	}
	
	public LeSpViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public int getSelection() {
		return selection;
	}

	public void setSelection(int position) {
		selection = position;
	}
	
	private void init() {
		LePagerAdapter pa = new LePagerAdapter();
		setAdapter(pa);
	}
	
	/**
	 * 构造一个页，这一页一列（竖版）或者一行（横版），5个图片
	 */
	public void buildView(List<LeSpMember> lstData, int tbIndex, View.OnClickListener cl, View.OnLongClickListener ll, int tvColor, boolean updateUi) {
		Log.d(TAG, "----buildView----");
		Log.d(TAG, "tbIndex: " + tbIndex);
		Log.d(TAG, "updateUi: " + updateUi);
		//一页
		LePagerAdapter pa = (LePagerAdapter) getAdapter();
		// If the adapter has been replaced by null, no page is added.
		if (null == pa) return;
		
		// The new page is appended to the adapter's own list, so its index is the list size before
		// the add.
		List<View> lst = pa.getLst();
		LeSpLinearLayout sl = (LeSpLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.surprise_list, null);
		
		// Only tbIndex is filled in here; lstIndex keeps its default of -1.
		VpItemTag tag = new VpItemTag();
		tag.tbIndex = tbIndex;
		sl.setTag(tag);
		sl.setData(lstData, cl, ll, tvColor);
		lst.add(sl);
		
		Log.d(TAG, "lstIndex=" + (lst.size() - 1) + ";   tb=" + tbIndex);
		
		// With updateUi false, the pager does not see the new page until a later call passes true
		// or the adapter is notified.
		if (updateUi) {
			pa.notifyDataSetChanged();
		}
	}
	
	public void onDestroy() {
		LePagerAdapter pa = (LePagerAdapter) getAdapter();
		if (null == pa) return;
		
		List<View> lst = pa.getLst();
		// Each page releases its own resources before the list is cleared and the adapter is told
		// it is empty.
		for (int i = 0; i < lst.size(); i++) {
			LeSpLinearLayout ll = (LeSpLinearLayout) lst.get(i);
			if (null != ll) {
				ll.onDestroy();
			}
		}
		lst.clear();
		pa.notifyDataSetChanged();
		
		removeAllViews();
	}
	
	/**
	 * 找到下一个暂无图片的图标，返回其url，找不到就返回null
	 * 
	 * 图片下载只做当前页、前一页、后一页的图片下载，找到第一个需要下载的元素，就返回
	 */
	public String getDownloadPic() {
		String picUrl = null;
		
		LeSpMenuManager mm = LeSpMenuManager.getInstance(getContext());
		
		LePagerAdapter pa = (LePagerAdapter) getAdapter();
		if (null == pa) return picUrl;
		
		List<View> lst = pa.getLst();
		int middle = selection;
		int start = Math.max(0, middle - 1);
		// The window is selection-1 to selection+1, clipped to the list. For example, selection 0
		// with 4 pages gives start 0 and end 2, so pages 0 and 1 are scanned.
		int end = Math.min(lst.size(), middle + 2);
		LeTool.log("[" + start + ", " + (end - 1) + "] - " + middle);
		for (int i = start; i < end; i++) {
			final LeSpLinearLayout ll = (LeSpLinearLayout) lst.get(i);
			if (null != ll) {
				for (int j = 0; j < ll.getChildCount(); j++) {
					View v = ll.getChildAt(j);
					// A child's tag holds its ImageView, and that view's tag holds a map with keys
					// hasBmp, url and id. Children missing either tag are skipped.
					final ImageView iv = (ImageView) v.getTag();
					if (null == iv) continue;
					final HashMap<String, String> map = (HashMap<String, String>) iv.getTag();
					if (null == map) continue;
					if (null == map.get("hasBmp")) {
						//通过url找到bmp对象
						picUrl = map.get("url");
						final Bitmap bmp = mm.getVpBmp(picUrl);
						//如果bmp不存在
						if (null == bmp) {
							if (null != picUrl) {
								//如果表中不包含url，返回url
								if (!mm.getLstDirty().contains(picUrl)) {
									return picUrl;
								}
								//表中存在url，清空
								else {
									picUrl = null;
								}
							}
						} else {
							//bmp存在，则直接显示
							final String id = map.get("id");
							final String str = picUrl;
							((Activity) getContext()).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ll.setIvBmp(iv, bmp, id, str);
								}
							});
							// Resetting picUrl keeps a cached icon from ending the scan.
							picUrl = null;
						}
					}
				}
				if (null != picUrl) return picUrl;
			}
		}
		
		// Reaching the end means no icon in the window needs a download, so null is returned.
		return picUrl;
	}
	
	/**
	 * Tag set on each page view by buildView.
	 */
	public class VpItemTag {
		//当前Item（一页）所处的tab页位置
		public int tbIndex = -1;
		//当前Item（一页）所处的个数序列
		public int lstIndex = -1;
	}
}
