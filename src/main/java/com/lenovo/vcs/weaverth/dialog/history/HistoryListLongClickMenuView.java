/*
 * Long-press menu for a history entry: initLayoutID supplies the menu layout to the base view,
 * initOther finds the set-top, cancel-top and read-all containers, and showMenu shows either
 * set-top or cancel-top before the base class displays the menu. showMenu uses the containers
 * found in initOther.
 */
package com.lenovo.vcs.weaverth.dialog.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.BaseMenuView;
import com.lenovo.vctl.weaverth.model.HistoryInfo;

public class HistoryListLongClickMenuView extends BaseMenuView {

	LinearLayout llsettop = null;
	LinearLayout llcanceltop = null;
	LinearLayout llreadall = null;

	public HistoryListLongClickMenuView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HistoryListLongClickMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryListLongClickMenuView(Context context) {
		super(context);
	}

	@Override
	public void initLayoutID() {
		super.setLayoutID(R.layout.dialog_history_list_menu);
	}

	public void initOther() {
		super.initOther();
		llsettop = (LinearLayout) findViewById(R.id.ll_menu_settop);
		llcanceltop = (LinearLayout) findViewById(R.id.ll_menu_canceltop);
		llreadall = (LinearLayout) findViewById(R.id.ll_menu_readall);
	}

	/**
	 * A positive top time means the entry is pinned, so only cancel-top shows; zero or less shows
	 * only set-top. The read-all item is not changed here.
	 */
	public void showMenu(HistoryInfo info) {
		if (info.getTopTime() > 0) {
			/** 取消置顶 */
			llsettop.setVisibility(View.GONE);
			llcanceltop.setVisibility(View.VISIBLE);
		} else {
			/** 置顶 */
			llsettop.setVisibility(View.VISIBLE);
			llcanceltop.setVisibility(View.GONE);
		}
		super.showMenu();
	}
}
