/*
 * Builds a vertical menu dialog from a list of ItemModel entries. initView, run by the
 * constructors, makes an empty vertical LinearLayout with a fixed width, a background and
 * one-pixel padding. build then inflates one row per entry into it and passes the filled layout to
 * the inherited build. Rows are appended to the same root, so calling build twice adds the second
 * list after the first.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;

import java.util.List;

public class LePopItemDialog extends LePopDialog {

	private LinearLayout root = null;
	private float density = 0;

	public LePopItemDialog(Context context) {
		super(context, R.style.LePopDialog);
		initView();
	}

	public LePopItemDialog(Context context, int theme) {
		super(context, R.style.LePopDialog);
		initView();
	}

	@SuppressLint("InflateParams")
	public void build(List<ItemModel> list) {

		// Each row shows the entry's name with its icon on the left, carries the name as its view
		// tag and uses the entry's listener for clicks; an empty list leaves the root with no
		// rows.
		for (int i = 0; i < list.size(); i++) {
			LinearLayout menuItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.menu_item, null);
			TextView contentText = (TextView) menuItem.findViewById(R.id.menu_content);
			View divider = menuItem.findViewById(R.id.menu_divider);
			contentText.setText(list.get(i).name);
			contentText.setCompoundDrawablesWithIntrinsicBounds(list.get(i).icon, null, null, null);
			menuItem.setTag(list.get(i).name);
			menuItem.setOnClickListener(list.get(i).listener);
			// Only the last row hides its divider, so a three-item list shows two dividers.
			if (i == list.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			root.addView(menuItem);
		}
		build(root, true);

	}

	private void initView() {
		density = getContext().getResources().getDisplayMetrics().density;
		root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.pop_dialog_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ly.gravity = Gravity.CENTER;
		root.setBackgroundResource(R.drawable.dialog_bg);
		root.setPadding(1, 1, 1, 1);
		root.setLayoutParams(ly);
	}

	/**
	 * Holds the data for one menu row; its values are copied into the row views during build.
	 */
	public static class ItemModel {
		/**
		 * 栏目图标
		 */
		public Drawable icon;
		/**
		 * 栏目名称
		 */
		public String name;
		/**
		 * 栏目点击事件
		 */
		public View.OnClickListener listener;
	}
}
