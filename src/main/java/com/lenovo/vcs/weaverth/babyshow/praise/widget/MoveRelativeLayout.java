/*
 * A RelativeLayout that follows a one-finger drag and tilts as it moves. On release it either
 * flies off to the right or left, or glides back to where it started. Touch events only record
 * coordinates and choose a numeric state. A 20 ms loop posted on the handler reads that state and
 * moves the view, so all movement happens on the handler's ticks. The listener hears taps, swipe
 * direction during the drag, fling direction on release, and one completion per fly-off; reset
 * must be called before another completion can be reported.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可以左右横滑的RelativeLayout
 * 
 */
public class MoveRelativeLayout extends RelativeLayout {
	private Context context;

	/**
	 * Raw screen coordinates of the touch-down point; the view is translated by current minus
	 * start, so start is the origin for dragging, tilting and returning.
	 */
	private float startX = 0f;
	private float startY = 0f;
	private float currentX;
	private float currentY;

	/** 屏幕宽度 */
	private float screenWidth;
	/** 屏幕密度 */
	private float density;

	/**
	 * Animation state read by the loop: 0 idle, 1 follow finger, 2 return home, 3 fly right, 4 fly
	 * left.
	 */
	int state = 0;

	private MoveItemListener listener;
	private long downTime, upTime;

	private boolean pressed = false, autoMove = false, rightDisabled = false,
			leftDisabled = false;
	private boolean canTouch = true;

	private ImageView icon;

	/** 最小触发事件,即触发左滑或右滑的滑动距离 */
	private static final int MinDist = 10;

	/** 用于事件分发，如果松开手指时Tap有效，则分发onTouchDown方法 */
	boolean tapAllowed = true;

	private Timer pressTimer;
	private TimerTask pressTimeoutTask;

	/**
	 * Reposts itself every 20 ms and sends the current state, so the handler keeps stepping
	 * whatever animation state is set. Each constructor and start method restarts it, keeping a
	 * single loop; it stops while the view is detached and restarts on attach.
	 */
	Runnable animationRunnable = new Runnable() {

		@Override
		public void run() {
			Message m = new Message();
			handler.postDelayed(this, 20);
			m.what = state;
			handler.sendMessage(m);
		}
	};

	/**
	 * <code>Handler</code> 各种状态
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 静止中
			case 0:
				break;
			// 圆点跟随手指位移
			case 1:
				applyPosition();
				break;
			// 圆点返回原始位置
			case 2:
				returnHome();
				break;
			// 圆点向右飞行
			case 3:
				flyRight();
				break;
			// 圆点向左飞行
			case 4:
				flyLeft();
				break;
			default:
				break;
			}

		}
	};

	// 控制只分发一次 onSwipeComplete
	private boolean exited = false;

	public MoveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupDisplay();
		handler.postDelayed(animationRunnable, 100);
	}

	public MoveRelativeLayout(Context context) {
		super(context);
		this.context = context;
		setupDisplay();
		handler.postDelayed(animationRunnable, 100);
	}

	/**
	 * 获取屏幕宽度和密度
	 */
	private void setupDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = (float) wm.getDefaultDisplay().getWidth();

		wm.getDefaultDisplay().getMetrics(dm);
		density = dm.density;
	}

	/**
	 * 检查平滑滑动，只用于触屏
	 */
	private void checkFling() {
		// Speed in pixels per millisecond from down to up. At 0.8 or more (200 px in 200 ms gives
		// 1.0) the view flies off; otherwise it glides back. Zero elapsed time with movement gives
		// infinity and flies, and with no movement gives NaN and returns.
		float speed = (float) (getDisplacement() / (float) (upTime - downTime));
		if (speed >= 0.8) {
			dispatchFling();
		} else {
			state = 2;

		}
	}

	/**
	 * 滑动事件分发，无论快速或慢速
	 */
	private void dispatchSwipe() {
		// Runs on every qualifying move event, so the listener may hear it many times per drag:
		// more than 10 raw pixels right reports onTouchMove, more than 10 left reports
		// onTouchFling, and anything in between reports nothing.
		if (currentX > startX + MinDist && !rightDisabled && listener != null) {
			listener.onTouchMove(currentX, currentY);
		} else if (currentX < startX - MinDist && !leftDisabled
				&& listener != null) {
			listener.onTouchFling(currentX, currentY);
		}
	}

	/**
	 * 平滑滑动事件分发，只用于触屏
	 */
	private void dispatchFling() {
		// Direction comes from the horizontal offset alone: positive gives onTouchUp and state 3,
		// while zero or negative gives onTouchCancel and state 4.
		if (currentX - startX > 0) {
			listener.onTouchUp();
			state = 3;
		} else {
			listener.onTouchCancel();
			state = 4;
		}
	}

	/**
	 * 根据手指滑动的距离等计算出旋转度数
	 */
	private int getAngle() {
		int angle = 0;
		float halfWidth = screenWidth / 2f;
		// Integer division happens before negation, so a 400 px tall view gives -200.
		float halfHeight = -getHeight() / 2;

		// Take a 1080 px screen, a 1080x400 view and a finger moved 100 right and 0 down: width =
		// |540-640| = 100 and height = |-200-200| = 400. Then asin(400/412.3) is about 76 degrees,
		// so the angle is 14, negated to -14 because the drag went right.
		int width = (int) Math
				.abs(halfWidth - (currentX - startX + getWidth() / 2));
		int height = (int) Math.abs(halfHeight
				- (currentY - startY + getHeight() / 2));
		double length = Math.sqrt(width * width + height * height);
		double rad = Math.asin(height / length);
		angle = 90 - Math.round((float) (rad / Math.PI * 180.0));

		if (currentX > startX) {
			angle = -angle;
		}
		return angle;
	}

	/**
	 * get the displacement distance
	 */
	private double getDisplacement() {
		return Math.sqrt(Math.pow(currentX - startX, 2)
				+ Math.pow(currentY - startY, 2));
	}

	/**
	 * 移动圆点位置并旋转一定角度
	 */
	final void applyPosition() {
		// In state 0 nothing moves, so placeAt only stores coordinates and the view stays put.
		if (state != 0) {
			setX(currentX - startX);
			setY(currentY - startY);
			setRotation(getAngle());
			showIcon();

		}
	}

	/**
	 * 圆点水平向右自动飞出屏幕动画
	 */
	final void flyRight() {
		// Each tick moves 30 dp right and 15 dp up (90 and 45 px at density 3) until the left edge
		// passes the screen width; exited limits onSwipeComplete to one call until reset.
		if (getX() > screenWidth) {
			state = 0;
			if (listener != null && exited == false) {
				exited = true;
				listener.onSwipeComplete();
			}
		} else {
			currentX = currentX + (30f * density);
			currentY = currentY
					- ((30f * density) / 2f);
			applyPosition();
		}
	}

	/**
	 * 圆点向左水平飞出屏幕动画
	 */
	final void flyLeft() {

		// Mirrors flyRight, finishing once the view sits more than a full screen width left of its
		// origin.
		if (getX() + screenWidth < 0) {
			state = 0;
			if (listener != null && exited == false) {
				exited = true;
				listener.onSwipeComplete();
			}
		} else {
			currentX = currentX - (30f * density);
			currentY = currentY
					- ((30f * density) / 2f);
			applyPosition();
		}
	}

	/**
	 * 显示ICON 渐变效果
	 */
	private void showIcon() {
		if (icon == null) {
			icon = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					getWidth(),getResources().getDimensionPixelSize(R.dimen.baby_praise_view_height));
			icon.setLayoutParams(params);
			icon.setImageResource(R.drawable.baby_praise_yes_icon);
			icon.setScaleType(ImageView.ScaleType.CENTER); 

			addView(icon);
		}
		icon.setVisibility(View.VISIBLE);
		int angle = getAngle();
		// A rightward drag gives a negative angle and the yes icon, while zero or positive gives
		// the no icon. Alpha grows with tilt: -14 degrees gives 0.7, and full opacity is reached
		// at 20 degrees.
		if (angle < 0) {
			icon.setImageResource(R.drawable.baby_praise_yes_icon);
		} else {
			icon.setImageResource(R.drawable.baby_praise_no_icon);
		}

		float alpha = (float) (Math.abs(angle) / 20.0);
		if (alpha > 1) {
			alpha = 1.0f;
		}
		icon.setAlpha(alpha);

	}

	/**
	 * 返回初始状态动画
	 */
	final void returnHome() {
		// Moves up to 30 raw pixels per axis per tick and snaps once within 30, so repeated ticks
		// land exactly on the start point.
		if (currentX > startX + 30f) {
			currentX = currentX - 30f;
		} else if (currentX < startX - 30f) {
			currentX = currentX + 30f;
		} else {
			currentX = startX;
		}

		if (currentY > startY + 30f) {
			currentY = currentY - 30f;
		} else if (currentY < startY - 30f) {
			currentY = currentY + 30f;
		} else {
			currentY = startY;
		}

		// This runs while state is still 2 and shows the icon, which is then hidden below on the
		// same tick.
		applyPosition();

		// Exact float equality holds because startX and startY were assigned directly above.
		if (currentX == startX && currentY == startY) {
			state = 0;
			setX(0);
			setY(0);
			setRotation(0.0f);
		}
		if (icon != null) {
			icon.setVisibility(View.GONE);
		}
	}

	public void startFlyRight() {
		rightDisabled = false;
		leftDisabled = false;
		autoMove = false;
		// Zeroing the origin makes the flight begin from the view's untranslated position.
		startX = 0;
		startY = 0;
		currentX = 0;
		currentY = 0;
		state = 3;
		handler.removeCallbacks(animationRunnable);
		handler.postDelayed(animationRunnable, 30);
	}

	public void placeAt(float x, float y) {
		// While autoMove is set, move and up events ignore the finger until a start method or
		// reset clears it.
		autoMove = true;
		state = 0;
		currentX = x;
		currentY = y;
		handler.removeCallbacks(animationRunnable);
		handler.post(animationRunnable);
	}

	public void startFlyLeft() {
		rightDisabled = false;
		leftDisabled = false;
		autoMove = false;
		startX = 0;
		startY = 0;
		currentX = 0;
		currentY = 0;
		state = 4;
		handler.removeCallbacks(animationRunnable);
		handler.postDelayed(animationRunnable, 30);
	}

	public void startReturn(float x, float y) {
		rightDisabled = false;
		leftDisabled = false;
		autoMove = false;
		// startX and startY are kept, so the view glides from (x, y) back to the last touch-down
		// origin.
		currentX = x;
		currentY = y;
		state = 2;
		handler.removeCallbacks(animationRunnable);
		handler.post(animationRunnable);
	}

	public void reset() {
		rightDisabled = false;
		leftDisabled = false;
		pressed = false;
		tapAllowed = true;
		state = 0;
		autoMove = false;
		// Clearing exited lets the next fly-off report onSwipeComplete again.
		exited = false;
		currentX = 0f;
		currentY = 0f;
		setX(0.0f);
		setY(0.0f);
		setRotation(0.0f);
		if (icon != null) {
			icon.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canTouch) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				downTime = System.currentTimeMillis();
				startX = event.getRawX();
				startY = event.getRawY();
				pressed = true;
				// State 0 freezes the loop until the finger has been held past 80 ms and then
				// moves.
				state = 0;

				if (pressTimer == null) {
					pressTimer = new Timer();
				}
				if (pressTimeoutTask == null) {
					pressTimeoutTask = new TimerTask() {
						@Override
						public void run() {
							tapAllowed = false;
						}
					};
				}
				try {
				// After 80 ms the task clears tapAllowed, which ends the tap window and enables
				// dragging on move events. A TimerTask can be scheduled only once and a cancelled
				// Timer rejects tasks, so if schedule throws, both are rebuilt.
				pressTimer.schedule(pressTimeoutTask, 80);
				}catch (Exception e){
					e.printStackTrace();
					pressTimer.cancel();
					pressTimer.purge();
					pressTimer = null;
					pressTimeoutTask.cancel();
					pressTimeoutTask = null;
					pressTimer = new Timer();
					pressTimeoutTask = new TimerTask()  {
						@Override
						public void run() {
							tapAllowed = false;
						}
					};
					pressTimer.schedule(pressTimeoutTask, 80);
				}


				break;
			case MotionEvent.ACTION_UP:

				if (!autoMove) {
					upTime = System.currentTimeMillis();
					currentX = event.getRawX();
					currentY = event.getRawY();
					// A tap is reported only when the finger lifts within 80 ms after moving less
					// than a tenth of the screen width (108 px on a 1080 px screen); checkFling
					// runs either way.
					if (tapAllowed) {
						if (listener != null) {
							if (getDisplacement() < screenWidth / 10.0f) {
								listener.onTouchDown();
							} else {
								tapAllowed = false;
							}
						}
					}
					checkFling();
				}
				pressed = false;
				tapAllowed = true;
				// The timer and task are discarded here and created again on the next down event.
				pressTimer.cancel();
				pressTimer.purge();
				pressTimer = null;
				pressTimeoutTask.cancel();
				pressTimeoutTask = null;
				break;

			case MotionEvent.ACTION_MOVE:

				// Ignored while tapAllowed is still true, so dragging starts only after the 80 ms
				// hold; the loop applies the new coordinates on its next tick.
				if (event.getPointerCount() == 1 && pressed && !tapAllowed) {
					if (!autoMove) {
						state = 1;
						currentX = event.getRawX();
						currentY = event.getRawY();
						dispatchSwipe();
						invalidate();
					}
				}
				break;

			default:
				break;
			}
			// Consumes every event while touch is enabled; otherwise returns false so the parent
			// can handle it.
			return true;
		}
		return false;
	}

	public void setCallBackListener(MoveItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 控制是否响应触摸事件
	 * 
	 * @param touch
	 */
	public void setCanTouch(boolean touch) {
		canTouch = touch;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(animationRunnable);
		handler.post(animationRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(animationRunnable);
		super.onDetachedFromWindow();
	}

}
