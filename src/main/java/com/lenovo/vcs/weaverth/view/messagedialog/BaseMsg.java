/*
 * A RelativeLayout popup that inflates a subclass-chosen layout into itself and animates its inner
 * "rl" container. The constructor's init reads the screen height and calls configureLayout before
 * inflating. It then calls computePositions, so subclasses override these two hooks to set the
 * layout id and the vertical slide range. showMenu slides and fades the container in, and
 * closeMenu fades it out. The shared animating flag stops one animation from starting while
 * another runs, and each phase is reported to an optional MsgAnimAction.
 */
package com.lenovo.vcs.weaverth.view.messagedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * 弹出dialog style
 *
 */
public class BaseMsg extends RelativeLayout {

	private final String TAG = "BaseMsg";
	RelativeLayout rootLayout;
	/**
	 * Set true when a show or close starts and cleared in the listener's onAnimationEnd. Calls
	 * made while it is true are ignored.
	 */
	boolean animating = false;
	private int showTranslateTime = 500;
	private int showAlphaTime = 500;
	private int closeAlphaTime = 500;

	public int getShwoTranslateTime() {
		return showTranslateTime;
	}

	public void setShwoTranslateTime(int showTranslateTime) {
		this.showTranslateTime = showTranslateTime;
	}
	
	public int getShowAlphaTime() {
		return showAlphaTime;
	}

	public void setShowAlphaTime(int showAlphaTime) {
		this.showAlphaTime = showAlphaTime;
	}

	/**
	 * Full display height in pixels, read once in init. It is the base for the start and end
	 * offsets.
	 */
	private int screenHeight;
	/**
	 * Despite the names, startX and endX are used as the from and to vertical deltas of the show
	 * translation.
	 */
	private int startX;
	private int endX;
	/**
	 * Stays 0 unless configureLayout calls setLayoutID. With 0, inflation throws and the exception
	 * is only logged, leaving rootLayout null.
	 */
	private int layoutId = 0;

	private View contentView;

	public BaseMsg(Context context) {
		super(context);
		init();

	}

	public BaseMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseMsg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs inside every constructor, so overridden hooks execute before the subclass's own field
	 * initializers.
	 */
	private void init() {
		try {

			screenHeight = this.getResources().getDisplayMetrics().heightPixels;
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Must come before the inflate call, because it is the step that sets layoutId.
			this.configureLayout();
			// Inflated against this view for layout parameters but not attached (false), then
			// added explicitly on the next line.
			this.contentView = inflater.inflate(layoutId, this, false);
			this.addView(contentView);
			rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl);
			// Runs last so that subclass code can look up views inside the inflated content.
			this.computePositions();
		} catch (Exception e) {
			Logger.error(TAG, "error when init", e);
		}
	}

	/**
	 * Default range: with a height of 1920, the content moves from 864 px to 960 px, which is a
	 * slide down.
	 */
	public void computePositions() {
		this.startX = screenHeight * 45 / 100;
		this.endX = screenHeight / 2;
	}

	public void configureLayout() {

	}

	/**
	 * Fades the container from opaque to transparent over closeAlphaTime. It then leaves the
	 * container INVISIBLE while this outer view stays VISIBLE.
	 */
	public void closeMenu() {
		try {
			if (!animating) {
				animating = true;
				Log.d(TAG, "closeMenu");
				Log.d("TMP", " " + screenHeight + " " + this.rootLayout.getHeight() + " "
						+ this.rootLayout.getMeasuredWidth());

				Animation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setFillAfter(true);
				animation.setDuration(closeAlphaTime);

				// true makes the children share the set's interpolator.
				AnimationSet set = new AnimationSet(true);

				set.addAnimation(animation);
				set.setFillAfter(true);
				set.setDuration(closeAlphaTime);

				this.rootLayout.startAnimation(set);

				set.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {

						if (animAction != null) {
							animAction.onCloseStart();
						}

					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {

						// The fill-after keeps alpha at 0 until this point, and hiding the
						// container here keeps it hidden after the animation is cleared.
						if (rootLayout != null) {
							rootLayout.setVisibility(View.INVISIBLE);
						}
						BaseMsg.this.setVisibility(View.VISIBLE);
						if (animAction != null) {
							animAction.onCloseEnd();
						}
						animating = false;
					}
				});
			}
		} catch (Exception e) {
			Logger.error(TAG, "error when close dialo", e);
		}

	}

	/**
	 * Makes this view visible, then slides and fades in the container over the same run. Like
	 * closeMenu, it is ignored while animating is true.
	 */
	public void showMenu() {
		try {
			if (!animating) {
				Log.d(TAG, "showMenu");
				this.setVisibility(View.VISIBLE);
				animating = true;
				Log.d("TMP", screenHeight + " " + this.rootLayout.getHeight() + " " + this.rootLayout.getMeasuredWidth());
				Log.d("TMP", "this.startX,this.endX:" + this.startX + "," + this.endX);
				Animation translateAnimation = null;
				// The x deltas are 0, so the movement is only vertical, from startX to endX.
				translateAnimation = new TranslateAnimation(0, 0, startX, endX);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(showTranslateTime);
				Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setDuration(showAlphaTime);
				AnimationSet set = new AnimationSet(true);

				set.addAnimation(translateAnimation);
				set.addAnimation(alphaAnimation);
				set.setFillAfter(true);
				// Setting a duration on an AnimationSet applies it to every child, so
				// showTranslateTime sets the length of both the translation and the fade.
				set.setDuration(showTranslateTime);
				this.rootLayout.startAnimation(set);

				set.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						// Undoes the INVISIBLE state that a previous closeMenu left on the
						// container.
						BaseMsg.this.rootLayout.setVisibility(View.VISIBLE);
						if (animAction != null) {
							animAction.onShowStart();
						}

					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						animating = false;
						if (animAction != null) {
							animAction.onShowEnd();
						}

					}
				});
			}
		} catch (Exception e) {
			Logger.error(TAG, "error when close dialog", e);
		}
	}

	public int getEndX() {
		return endX;
	}

	public View getLayout() {
		return contentView;
	}

	/**
	 * Overrides View.getRootView to return the inner container. It measures the container with an
	 * unspecified spec (0) first, so getMeasuredHeight gives its content size. It returns null
	 * when the layout failed to inflate.
	 */
	@Override
	public RelativeLayout getRootView() {
		if (this.rootLayout != null) {
			this.rootLayout.measure(0, 0);

			return this.rootLayout;
		}
		return null;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getStartX() {
		return startX;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public void setLayoutID(int id) {
		this.layoutId = id;
	}

	/**
	 * Optional listener for the four animation phases. Each callback is skipped while this is
	 * null.
	 */
	MsgAnimAction animAction;

	public void setMsgAnimAction(MsgAnimAction animAction) {
		this.animAction = animAction;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

}
