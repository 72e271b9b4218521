package com.lenovo.vcs.weaverth.phone.ui.util.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * A toast shown in a window of its own with a bounce-in animation; {@link ToastManager} queues the
 * toasts and shows them one after another, each for its duration in milliseconds.
 */
public class AnimatorToast {

	public interface OnDismissListener {
		void onDismiss(View view);
	}

	private final Context mContext;
	private final View mView;
	private final int mDuration;
	private final WindowManager mWindowManager;
	private final WindowManager.LayoutParams mWindowManagerParams;
	private boolean mShowing = false;
	private boolean mDeadShow = false;
	private OnDismissListener mOnDismissListener;

	private AnimatorToast(Context context, View view, int duration) {
		mContext = context;
		mView = view;
		mDuration = duration;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWindowManagerParams = new WindowManager.LayoutParams();
		mWindowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowManagerParams.format = PixelFormat.TRANSLUCENT;
		// An activity's window manager gives an application window its token; other contexts
		// need a toast window.
		mWindowManagerParams.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
				: WindowManager.LayoutParams.TYPE_TOAST;
		// Neither focusable nor touchable, so the toast never takes keys or touches from the
		// window beneath it.
		mWindowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		mWindowManagerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// 64dp above the bottom edge; at density 2 that is 128px.
		mWindowManagerParams.y = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * A white TextView with 16dp/10dp padding on a rounded, 8dp-cornered black background at alpha
	 * 0xCC.
	 */
	public static AnimatorToast makeText(Context context, CharSequence text, int duration) {
		float density = context.getResources().getDisplayMetrics().density;
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		int padH = (int) (16 * density);
		int padV = (int) (10 * density);
		view.setPadding(padH, padV, padH, padV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		view.setBackgroundDrawable(background);
		return new AnimatorToast(context, view, duration);
	}

	public static void cancelAllAnimatorToast() {
		// Cancels through ToastManager, for all the toasts it holds.
		ToastManager.getInstance().cancelAllToasts();
	}

	public void show() {
		// Does not show the toast directly: it queues it with ToastManager, which shows the toasts
		// one after another.
		ToastManager.getInstance().add(this);
	}

	public Context getContext() {
		return mContext;
	}

	public View getView() {
		return mView;
	}

	public int getDuration() {
		return mDuration;
	}

	public WindowManager getWindowManager() {
		return mWindowManager;
	}

	public WindowManager.LayoutParams getWindowManagerParams() {
		return mWindowManagerParams;
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * A dead-show toast is shown even when its activity is gone.
	 */
	public boolean isDeadShow() {
		return mDeadShow;
	}

	public OnDismissListener getOnDismissListener() {
		return mOnDismissListener;
	}

	/**
	 * Pops the view in: it grows past its size once and settles, while fading in.
	 */
	protected void startShow() {
		mShowing = true;
		// false lets the scale and the alpha each keep their own interpolator.
		AnimationSet set = new AnimationSet(false);
		// Grows from nothing about the view's centre (pivot 0.5, 0.5 of its own size).
		ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setInterpolator(new BounceOnceInterpolator());
		// The fade takes 300ms and the scale 500ms, so the view is fully opaque before the bounce
		// settles.
		scale.setDuration(500);
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		set.addAnimation(scale);
		set.addAnimation(alpha);
		mView.startAnimation(set);
	}

	protected void startHide() {
		mShowing = false;
		// Only clears the flag and stops the running pop-in.
		mView.clearAnimation();
	}
}
