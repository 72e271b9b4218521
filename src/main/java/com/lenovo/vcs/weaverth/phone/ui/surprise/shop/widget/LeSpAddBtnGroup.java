/*
 * A LinearLayout around the shop add button. On measure it finds the child sp_tab_add and wires
 * its click to open LeSpShopActivity and clear the new mark. setBtnNew and setBtnUnNew toggle
 * isNew and swap the button background, and they only act when the state actually flips.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;

public class LeSpAddBtnGroup extends LinearLayout {

	private static final String TAG = LeSpAddBtnGroup.class.getSimpleName();
	
	private Context mContext = null;
	
	private View mAddView = null;
	private boolean isNew = false;

	public LeSpAddBtnGroup(Context context) {
		super(context);
		mContext = context;
	}

	public LeSpAddBtnGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * The lookup runs here, not in the constructors, because inflated children are not yet
	 * attached at construction. The null check in initUI keeps repeated measures from rewiring the
	 * listener.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initUI();
	}

	private void initUI() {
		Log.d(TAG, "----initUI---");

		if (mAddView == null) {
			Log.d(TAG, "mAddView == null");
			mAddView = findViewById(R.id.sp_tab_add);
			mAddView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "---onClick----");
					
					// 2. 根据 “新” 状态消除该按钮的 “新”标记.
					// 3. 启动商铺界面
					
					Intent intent = new Intent();
					intent.setClass(getContext(), LeSpShopActivity.class);
					
					try {
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Clears the new background even when starting the activity failed.
					setBtnUnNew();
					
				}
			});
		}
	}
	
	public boolean isNew() {
		return isNew;
	}
	
	/**
	 * Uses mAddView, so it needs a prior measure pass; calling it earlier throws on the null
	 * field.
	 */
	public void setBtnNew() {
		Log.d(TAG, "---setBtnNew----");
		if (!isNew) {
			isNew = true;
			Log.d(TAG, "set btn New");
			mAddView.setBackgroundResource(R.drawable.sp_shop_add_new_bg_selector);
		}
	}
	
	public void setBtnUnNew() {
		Log.d(TAG, "---setBtnUnNew----");
		if (isNew) {
			Log.d(TAG, "---isNew----set un new");
			isNew = false;
			mAddView.setBackgroundResource(R.drawable.sp_shop_add_bg_selector);
		}
	}
	
	

}
