/*
 * Builds a vertical menu popup from ItemPopupModel entries. Each call to build creates a new
 * LinearLayout 132 density-independent units wide, with a background and padding. It inflates one
 * row per entry and passes the layout to BasePopupWindow.build with a window animation style and
 * the pixel width, leaving the height to wrap content.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class LePopupItemWindow extends BasePopupWindow {
	
	private LinearLayout root;
	private static int windowWidth = 132;

	@SuppressLint("InflateParams")
	public void build(Context ctx, List<ItemPopupModel> list) {

		root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);

		// At density 2.0 the width is 264 pixels; the same value goes to the window so it matches
		// the layout.
		int width = (int) (windowWidth * ctx.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		ly.gravity = Gravity.CENTER;
		root.setBackgroundResource(R.drawable.pop_window_background);
		root.setPadding(1, 1, 13, 13);
		root.setLayoutParams(ly);
		LinearLayout menuItem;
		TextView contentText;
		View divider;
		// Each row shows its name and icon, uses the name as its tag and the entry's listener for
		// clicks; only the last row hides its divider.
		for (int i = 0; i < list.size(); i++) {
			menuItem = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.menu_item_popup_window, null);
			contentText = (TextView) menuItem.findViewById(R.id.menu_content);
			divider = menuItem.findViewById(R.id.menu_divider);
			contentText.setText(list.get(i).name);
			contentText.setCompoundDrawablesWithIntrinsicBounds(list.get(i).icon, null, null, null);
			menuItem.setTag(list.get(i).name);
			menuItem.setOnClickListener(list.get(i).listener);
			if (i == list.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			root.addView(menuItem);
		}
		
		build(root, R.style.dialogWindowAnim, width, 0);

	}
	
	/**
	 * Data for one row; the fields are read only during build, so reassigning them later does not
	 * change rows already shown.
	 */
	public static class ItemPopupModel {
		/**
		 * 栏目图标
		 */
		public Drawable icon;
		/**
		 * 栏目名称
		 */
		public String name;
		/**
		 * 每个栏目的点击事件
		 */
		public View.OnClickListener listener;
	}

}
