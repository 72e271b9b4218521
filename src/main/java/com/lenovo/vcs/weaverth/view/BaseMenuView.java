/*
 * A menu overlay. init inflates the layout named by layoutId and adds it as the only child. A
 * click on that layout or a Back key press calls closeMenu. closeMenu slides the content panel (id
 * rl) down by its own height over 500 ms, then hides both the panel and this view. An optional
 * MenuAnimationListener is told when the slide starts and ends. The closing flag makes closeMenu
 * ignore calls while a slide is running.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class BaseMenuView extends RelativeLayout {
	LinearLayout contentLayout;
	private final String TAG = "BaseMenuView";
	private View layout;
	private int screenHeight = 0;
	private int layoutId = 0;
	boolean closing = false;
	private long closeDelay = 2000;
	private long lastCloseTime = System.currentTimeMillis() - closeDelay;

	public BaseMenuView(Context context) {
		super(context);
		init();
	}

	public BaseMenuView(Context context, AttributeSet attrs) {
		super(context,  attrs);
		init();
	}

	public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * initLayoutID runs before inflate so that an override can call setLayoutID. If layoutId is
	 * still 0 at this point there is no layout to inflate. Calling setLayoutID after construction
	 * does not change the layout that was already inflated.
	 */
	private void init() {
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLayoutID();
		layout = layoutInflater.inflate(layoutId, this, false);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		addView(layout);
		// The inflated layout must contain a LinearLayout with id rl, because closeMenu animates
		// it.
		contentLayout = (LinearLayout) layout.findViewById(R.id.rl);
		initKeyListener();
	}

	/**
	 * This private boolean overload hides with INVISIBLE rather than GONE, so the view keeps its
	 * place in the layout.
	 */
	private void setVisibility(boolean visible) {
		if (visible) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}

	}

	public void initKeyListener() {

		// Only Back is consumed. Every other key returns false and goes on to normal handling.
		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean r = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closeMenu();
					r = true;
				}
				return r;
			}

		});
	}

	public void initLayoutID() {

	}

	public void closeMenu() {
		if(!closing){
			closing = true;
		Log.d(TAG, "closeMenu");
		Log.d("TMP", " " + screenHeight + " " + this.contentLayout.getHeight() + " "
				+ this.contentLayout.getMeasuredWidth());
		// The Y offset runs from 0 to 1 times the panel's own height, so the panel slides down by
		// exactly its height. fillAfter keeps it at the end position until onAnimationEnd hides
		// it.
		TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		transAnim.setFillAfter(true);
		transAnim.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(transAnim);
		set.setFillAfter(true);
		set.setDuration(500);
		contentLayout.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (animFinishListener != null) {
					animFinishListener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				contentLayout.setVisibility(INVISIBLE);
				setVisibility(false);
				if (animFinishListener != null) {
					animFinishListener.onAnimationEnd();
				}
				// closing is cleared only here, so any closeMenu call during the 500 ms slide does
				// nothing.
				closing = false;
			}
		});
	}
	}

	public View getLayout() {
		return layout;
	}

	public LinearLayout getRl() {
		return contentLayout;
	}

	MenuAnimationListener animFinishListener;

	public void setAnimFinish(MenuAnimationListener listener) {
		this.animFinishListener = listener;
	}

	public void setLayoutID(int id) {
		this.layoutId = id;
	}
}
