/*
 * Places a content view, normally a ListView, under a pull-down refresh bar. Drags read by a
 * GestureDetector reach moveOffset at half distance, which accumulates a non-positive offset and
 * steps a state field through dragging, release-to-refresh, loading and return. On release,
 * PullDownScroller feeds the remaining distance back in through frames with the flag false. That
 * path fires onRefresh and returns the view to rest. onLayout and dispatchDraw position both views
 * from offset.
 */
package com.lenovo.vcs.weaverth.profile.setting.flower.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class PullDownView extends FrameLayout implements
		OnGestureListener {
	private static final String TAG = PullDownView.class.getSimpleName();

	/**
	 * The field is static, so it holds the dimension read by the most recently constructed
	 * instance. A pull of this depth is what triggers release-to-refresh.
	 */
	public static int barHeight = 0;

	private View updateBar;
	private ImageView arrowImage;
	private TextView titleText;
	private TextView timeText;
	private ProgressBar progressBar;
	private View divider;

	/**
	 * While this is false, dispatchTouchEvent consumes every event and gives none to the children.
	 */
	private boolean canScrollDown = false;

	private GestureDetector gestureDetector = new GestureDetector(this);
	private PullDownScroller scroller = new PullDownScroller(this);

	private String updateDate;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	/**
	 * Zero at rest and never positive. For example, -80 means the content sits 80 pixels lower,
	 * with the bar showing above it.
	 */
	private int offset;
	private OnRefreshListener updateListener;
	private static final int STATE_NONE = 1;
	private static final int STATE_SLIDE_INCOMPLETE = 2;
	private static final int STATE_SLIDE_COMPLETE = 3;
	private int state = STATE_NONE;

	/**
	 * flag is true for finger drags from onScroll and false for scroller frames; every path
	 * returns true.
	 */
	final boolean moveOffset(float smoothOffset, boolean flag) {
		// While loading, downward pulls are ignored, and an upward drag moves to
		// STATE_LOADED_AND_SCROLL_TO so the bar can be pushed away.
		if (state == STATE_LOADING) {
			if (smoothOffset < 0.0F) {
				return true;
			} else if (flag) {
				state = STATE_LOADED_AND_SCROLL_TO;
			}
		}

		// In that loaded state, a downward delta is dropped once the pull reaches barHeight.
		if (state != STATE_LOADED_AND_SCROLL_TO || smoothOffset >= 0.0F
				|| -offset < barHeight) {
			// The int cast truncates toward zero, so -10 plus -2.5 becomes -12; positive results
			// are clamped to 0.
			offset = (int) ((float) offset + smoothOffset);
			if (offset > 0)
				offset = 0;

			if (!flag) {
				// The first scroller frame after a release-to-refresh enters loading and calls
				// onRefresh. Later frames only reset the state once offset reaches 0.
				if (state == STATE_SCROLL_TO_LOADING) {
					state = STATE_LOADING;
					if (updateListener != null) {
						updateListener.onRefresh();
					}
				} else if (state == STATE_LOADING && offset == 0) {
					state = STATE_NONE;
				} else if (state == STATE_SLIDE_COMPLETE && offset == 0) {
					state = STATE_NONE;
				} else if (state == STATE_LOADED_AND_SCROLL_TO && offset == 0) {
					state = STATE_NONE;
				}
				invalidate();
			} else {
				switch (state) {
				case STATE_NONE:
					if (offset < 0) {
						state = STATE_SLIDE_INCOMPLETE;
						progressBar.setVisibility(View.INVISIBLE);
						arrowImage.setVisibility(View.VISIBLE);
					}
					break;
				case STATE_SLIDE_INCOMPLETE:
					// With a barHeight of 80, an offset of -80 flips the arrow up and -79 does
					// not.
					if (Math.abs(offset) >= barHeight) {
						state = STATE_RELEASE_TO_REFRESH;
						progressBar.setVisibility(View.INVISIBLE);
						arrowImage.setVisibility(View.VISIBLE);
						arrowImage.startAnimation(rotateUpAnimation);
					} else if (offset == 0) {
						state = STATE_NONE;
					}
					break;
				// A drag during a scroll-back or a scroll-to-loading returns to a drag state
				// chosen by depth, with the arrow rotated to match.
				case STATE_SCROLL_TO_LOADING:
				case STATE_SLIDE_COMPLETE:
					if (flag) {
						if (Math.abs(offset) >= barHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							progressBar.setVisibility(View.INVISIBLE);
							arrowImage.setVisibility(View.VISIBLE);
							arrowImage.startAnimation(rotateUpAnimation);
						} else if (Math.abs(offset) < barHeight) {
							state = STATE_SLIDE_INCOMPLETE;
							progressBar.setVisibility(View.INVISIBLE);
							arrowImage.setVisibility(View.VISIBLE);
							arrowImage.startAnimation(rotateDownAnimation);
						} else if (offset == 0) {
							state = STATE_NONE;
						}
					} else if (offset == 0) {
						state = STATE_NONE;
					}
					invalidate();
					return true;
				case STATE_RELEASE_TO_REFRESH:
					if (Math.abs(offset) < barHeight) {
						state = STATE_SLIDE_INCOMPLETE;
						progressBar.setVisibility(View.INVISIBLE);
						arrowImage.setVisibility(View.VISIBLE);
						arrowImage.startAnimation(rotateDownAnimation);
					}
					break;
				case STATE_LOADING:
					if (offset == 0)
						state = STATE_NONE;
					invalidate();
					return true;
				default:
					break;
				}
				invalidate();
			}
		}
		return true;
	}

	public PullDownView(Context context, AttributeSet attributeset) {
		this(context, attributeset, 0);
	}

	public PullDownView(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		configure();
		initViews();
	}

	private void configure() {
		barHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);
		// The bar is laid out partly above this view's top edge and relies on children not being
		// clipped.
		setClipChildren(false);
		gestureDetector.setIsLongpressEnabled(true);
	}

	private void initViews() {
		rotateUpAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_up);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_down);
		rotateDownAnimation.setFillAfter(true);
		// This runs from the constructor, before any children declared in XML are attached, so the
		// bar becomes child 0 and the content child 1.
		updateBar = LayoutInflater.from(getContext()).inflate(
				R.layout.vw_update_bar, null);
		addView(updateBar);
		arrowImage = (ImageView) updateBar.findViewById(R.id.arrow_pic);
		progressBar = (ProgressBar) updateBar
				.findViewById(R.id.updating_progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		titleText = (TextView) updateBar.findViewById(R.id.tv_update_text);
		timeText = (TextView) updateBar.findViewById(R.id.tv_update_time);
		divider = updateBar.findViewById(R.id.iv_update_divider);
		arrowImage.setVisibility(View.INVISIBLE);
		divider.setVisibility(View.INVISIBLE);
	}

	/**
	 * A short pull scrolls back to 0, and a release-to-refresh pull scrolls to exactly barHeight.
	 * The loading states match no case and keep their position.
	 */
	private boolean onTouchUp() {
		if (offset >= 0) {
			return false;
		}
		switch (state) {
		case STATE_SLIDE_INCOMPLETE:
		case STATE_SLIDE_COMPLETE:
			if (Math.abs(offset) < barHeight) {
				state = STATE_SLIDE_COMPLETE;
			}
			scrollBack();
			break;

		case STATE_RELEASE_TO_REFRESH:
		case STATE_SCROLL_TO_LOADING:
			state = STATE_SCROLL_TO_LOADING;
			scrollToRefreshing();
			break;
		}
		return true;
	}

	private void scrollToRefreshing() {
		// For example, an offset of -120 with a barHeight of 80 gives 40, so the offset ends at
		// -80.
		scroller.startScrolling(-offset - barHeight, 300);
	}

	private void scrollBack() {
		scroller.startScrolling(-offset, 300);
	}

	protected void dispatchDraw(Canvas canvas) {
		//Offset 指的是滑动距离的总和  barHeight 指的是头部拉动区域的高度
		try{
			super.dispatchDraw(canvas);
			View updateBarView = getChildAt(0);
			View contentView = getChildAt(1);
			if(contentView == null || updateBarView == null){
				return;
			}
			if (updateDate == null)
				updateDate = "";
			switch (state) {
			case STATE_NONE:
				updateBarView.setVisibility(View.INVISIBLE);
				contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
				break;

			case STATE_SLIDE_INCOMPLETE:
			case STATE_SLIDE_COMPLETE:
				// -offset - top is the shift still needed; for example, a top of 20 with an offset
				// of -50 moves both views down 30.
				int top = contentView.getTop();
				contentView.offsetTopAndBottom(-offset - top);//这个用于重新布局contentView的top和botton

				updateBarView.setVisibility(View.VISIBLE);
				//再次布局updateBar的top和bottom部分，用于下拉显示
				updateBarView.offsetTopAndBottom(-offset - top);
				titleText.setText(R.string.pulldown_view_refresh);
				timeText.setText(updateDate);
				break;

			case STATE_RELEASE_TO_REFRESH:
			case STATE_SCROLL_TO_LOADING:
				top = contentView.getTop();
				contentView.offsetTopAndBottom(-offset - top);

				updateBarView.setVisibility(View.VISIBLE);

				updateBarView.offsetTopAndBottom(-offset - top);

				titleText.setText(R.string.release_to_refresh);
				timeText.setText(updateDate);
				break;

			case STATE_LOADING:
			case STATE_LOADED_AND_SCROLL_TO:
				top = contentView.getTop();
				contentView.offsetTopAndBottom(-offset - top);

				updateBarView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.INVISIBLE);
				titleText.setText(R.string.pulldown_view_refreshing);
				timeText.setText(updateDate);
				updateBarView.offsetTopAndBottom(-offset - top);

				// Each draw requests another, so redrawing continues while the view stays in these
				// states.
				this.invalidate();
				break;
			}
		}catch (Exception e) {
		}
		
	}

	private static final int STATE_LOADING = 6;

	private static final int STATE_SCROLL_TO_LOADING = 5;

	private static final int STATE_LOADED_AND_SCROLL_TO = 7;

	// pulled past the bar height, refresh starts on release
	private static final int STATE_RELEASE_TO_REFRESH = 4;

	/**
	 * Every event passes through the gesture detector, so onScroll can move offset; an up or a
	 * cancel then runs onTouchUp.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		Logger.debug(TAG, "----dispatchTouchEvent---");
		Logger.debug(TAG, "mState: " + state);
		boolean result = false;

		if (!canScrollDown) {
			result = true;
		} else {
			result = gestureDetector.onTouchEvent(motionEvent);

			int action = motionEvent.getAction();
			if (action == MotionEvent.ACTION_UP) {
				result = onTouchUp();
			} else if (action == MotionEvent.ACTION_CANCEL) {
				result = onTouchUp();
			}

			if (state == STATE_LOADED_AND_SCROLL_TO && getChildAt(1).getTop() != 0) {
				result = true;
			} else if (state == STATE_LOADING) {
				result = super.dispatchTouchEvent(motionEvent);
			} else if ((result
					|| state == STATE_SLIDE_INCOMPLETE
					|| state == STATE_RELEASE_TO_REFRESH
					|| state == STATE_SCROLL_TO_LOADING
					|| state == STATE_SLIDE_COMPLETE)
					&& getChildAt(1).getTop() != 0) {
				// While a pull shifts the content, the children receive a cancel in place of the
				// event, so the list stops tracking the gesture.
				motionEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(motionEvent);
				result = true;
			} else {
				result = super.dispatchTouchEvent(motionEvent);
			}
		}
		return result;
	}

	public boolean onDown(MotionEvent motionevent) {
		return false;
	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float velocityX, float velocityY) {
		return true;
	}

	/**
	 * The bar sits directly above the content. With a barHeight of 80 and an offset of -30, the
	 * bar spans -50..30 and the content spans 30..height+30.
	 */
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		View updateBarView = getChildAt(0);
		updateBarView.layout(0, -barHeight - offset, getMeasuredWidth(),
				-offset);
		if (getChildAt(1) != null) {
			View contentView = getChildAt(1);
			contentView.layout(0, -offset, getMeasuredWidth(),
					getMeasuredHeight() - offset);
		}
	}

	public void onLongPress(MotionEvent motionevent) {
	}

	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float distanceX, float distanceY) {
		boolean result = false;

		// Only the dominant axis is kept and the distance is halved, so a 40-pixel pull down
		// (distanceY -40) moves offset by -20.
		if (Math.abs(distanceX) < Math.abs(distanceY)) {
			distanceX = 0.0F;
		} else {
			distanceY = 0.0F;
		}
		float smoothOffset = (float) (distanceY * 0.5D);
		ListView listView = null;
		if (getChildAt(1) instanceof ListView) {
			listView = (ListView) getChildAt(1);
		}
		if (listView != null) {
			// An empty list allows any downward pull, and any drag once a pull has begun.
			if (listView.getCount() == 0) {
				if (smoothOffset < 0.0F || offset < 0) {
					result = moveOffset(smoothOffset, true);
				}
			} else {
				// A list counts as at its top when item 0 is the first visible one and its view's
				// top is exactly 0.
				boolean isFirstItem = listView.getFirstVisiblePosition() == 0;

				if (isFirstItem) {
					View topChild = listView.getChildAt(0);
					if (topChild != null) {
						isFirstItem = topChild.getTop() == 0;
					}
				}
				if (smoothOffset < 0.0F && isFirstItem || offset < 0) {
					result = moveOffset(smoothOffset, true);
				}
			}
		}

		return result;
	}

	public void onShowPress(MotionEvent motionevent) {
	}

	public boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}

	public void setCanScrollDown(boolean flag) {
		canScrollDown = flag;
	}

	/**
	 * The profile page's list scrolls under this view, so touches pass on to it.
	 */
	public void setForProfile() {
		setCanScrollDown(true);
	}

	/**
	 * Ends a refresh: the bar scrolls back and the view returns to rest.
	 */
	public void endUpdate() {
		// At offset 0 no scroller frames would run, so the state is reset here.
		if (offset < 0) {
			scrollBack();
		} else {
			state = STATE_NONE;
			invalidate();
		}
	}

	public void setUpdateDate(String s) {
		updateDate = s;
	}

	public void setUpdateListener(OnRefreshListener updateListener) {
		this.updateListener = updateListener;
	}
}
