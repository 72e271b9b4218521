/*
 * Expandable menu: inflates a layout holding a RayLayout of item views and a control image, and
 * forwards expand state to that RayLayout. Tapping the control toggles the items through
 * RayMenuClickListener. selectItem plays a grow-and-fade on the chosen item and a shrink-and-fade
 * on the others. When the chosen item's animation ends, RayMenuAnimationListener posts
 * RayMenuCollapseTask, which calls collapse to clear the item animations and switch the layout
 * back.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class RayMenu extends RelativeLayout {

	private RayLayout itemLayout;
	private ImageView controlHint;
	private FeedListView menuStateListener;

	/**
	 * isShow true scales from 1 to 2 and false from 1 to 0, both about the centre while alpha
	 * falls from 1 to 0. Fill-after keeps the item in its faded last frame until collapse clears
	 * the animation.
	 */
	private static Animation createFadeScaleAnimation(long aFadeTime,
			boolean isShow) {
		Animation anim;
		float fromScale, toScale;

		AnimationSet set = new AnimationSet(true);
		fromScale = 1.0f;
		toScale = isShow == true ? 2.0f : 0.0f;
		anim = new ScaleAnimation(fromScale, toScale, 1.0f, isShow == true ? 2.0f
						: 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(anim);

		anim = new AlphaAnimation(1.0f, 0.0f);
		set.addAnimation(anim);

		set.setDuration(aFadeTime);
		set.setInterpolator(new DecelerateInterpolator());
		set.setFillAfter(true);

		return set;
	}

	/**
	 * setAnimation only attaches the animation; it runs when the item is next drawn, and
	 * selectItem requests that with the invalidate of itemLayout.
	 */
	private Animation startItemAnimation(final View v, boolean fadein,
			long aFadeTime) {
		Animation anim = createFadeScaleAnimation(aFadeTime, fadein);
		v.setAnimation(anim);
		return anim;
	}

	/**
	 * aIsCollapsed true rotates the control from 45 to 0 degrees and false from 0 to 45, over 100
	 * ms.
	 */
	private static Animation createRotateAnimation(boolean aIsCollapsed) {
		Animation anim;

		anim = new RotateAnimation((aIsCollapsed == true ? 45f : 0f),
				(aIsCollapsed == false ? 45f : 0f), Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setStartOffset(0);
		anim.setDuration(100);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setFillAfter(true);

		return anim;
	}

	private void init(Context aContext) {
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setClipChildren(false);
		LayoutInflater inflater = (LayoutInflater) aContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ray_menu, this);
		itemLayout = (RayLayout) findViewById(R.id.item_layout);
		controlHint = (ImageView) findViewById(R.id.control_hint);

		// Pins the menu block to the bottom right corner of this layout.
		View rayMenue = this.findViewById(R.id.menue_layout);
		LayoutParams layoutParams = (LayoutParams) rayMenue.getLayoutParams();
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		rayMenue.setLayoutParams(layoutParams);
		controlHint.setClickable(true);
		controlHint.setOnClickListener(new RayMenuClickListener(this));
	}

	/**
	 * Runs from RayMenuCollapseTask after a selection. Clearing the animations first drops the
	 * fill-after frames that left the items faded.
	 */
	final void collapse() {
		int childCount = itemLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = itemLayout.getChildAt(i);
			v.clearAnimation();
		}
		itemLayout.switchState(false);
	}

	public RayMenu(Context aContext) {
		super(aContext);
		init(aContext);
	}

	public RayMenu(Context aContext, AttributeSet aSet) {
		super(aContext, aSet);
		init(aContext);
	}

	public void toggle() {
		itemLayout.switchState(true);
		controlHint.setSelected(!controlHint.isSelected());
	}

	/**
	 * Only the chosen item gets the listener, so collapse follows its 400 ms animation once rather
	 * than the 300 ms ones on the other items.
	 */
	public void selectItem(View v) {
		Animation anim = startItemAnimation(v, true, 400);
		anim.setAnimationListener(new RayMenuAnimationListener(this));
		int childCount = itemLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View idleItem = itemLayout.getChildAt(i);
			if (v != idleItem) {
				startItemAnimation(idleItem, false, 300);
				continue;
			}
		}
		itemLayout.invalidate();
		controlHint.startAnimation(createRotateAnimation(true));
	}

	public void addMenuItem(View v, View.OnClickListener clickListener) {
		itemLayout.addView(v);
		v.setOnClickListener(clickListener);
	}

	public boolean isExpanded() {
		return itemLayout.isExpanded();
	}

	public void setExpand(boolean expand) {
		itemLayout.setExpand(expand);
	}

	public void setMenuStateChangeListener(FeedListView listener) {
		this.menuStateListener = listener;
		itemLayout.setMenuStateChangeListener(menuStateListener);
	}
}
