/*
 * Hosts the video-call OpenGL renderer and animates the call screen's bars and panels around it.
 * The constructor creates a VideoRendererGL, and on the first layout pass hands it the view's
 * size. Call-state setters, frame data and lifecycle events are forwarded to that renderer, and a
 * redraw is requested after each change that affects the picture. Touches go to the renderer
 * first; a finger lift it does not consume toggles the top and bottom bars. initView must run
 * before the toolbar and effects methods, because it assigns the views they use.
 */
package com.lenovo.vcs.weaverth.videostream.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.vellalix.vctl.opengl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.videostream.activity.InCallActivity;
import com.lenovo.vcs.weaverth.videostream.render.RendererInfoState;
import com.lenovo.vcs.weaverth.videostream.render.VideoRendererGL;
import com.lenovo.vcs.weaverth.videostream.view.callingbar.BarViewManager;
import com.lenovo.vcs.weaverth.videostream.view.callingbar.BarViewManager.ToolbarListener;

public class VideoGLSurfaceView extends GLSurfaceView implements ToolbarListener {

	private static final String TAG = "VideoGLSurfaceView";

	/**
	 * Created in initRender from the constructor; almost every method returns early while it is
	 * null.
	 */
	VideoRendererGL mRender;

	/**
	 * The constructor casts its Context to this type, so inflating the view in any other activity
	 * throws ClassCastException.
	 */
	InCallActivity mContext;

	/**
	 * When false, dispatchTouchEvent still consumes every event but does nothing with it.
	 */
	private boolean isOnTouch = true;
	/**
	 * Slide duration in milliseconds for the call bars and the toolbar toggle.
	 */
	private static final int viewAnimTime = 100;
	// Text id of the call state shown over the video; set by the call screen.
	static int sStateTextId;

	/**
	 * Decides which way the next unconsumed tap toggles; it starts false, so the first tap shows
	 * the bars.
	 */
	public boolean barIsVisable = false;

	/**
	 * Starts at -100 so that the first remote frame logs its rotation unless that rotation is
	 * itself -100.
	 */
	private int oldRotation = -100;

	/**
	 * Assigned in initView along with mToolbar and mEffect; all three are null before then.
	 */
	private View mFoldEffect;
	View mToolbar;
	View mEffect;

	public VideoGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (InCallActivity) context;
		initRender();

		// The listener stays registered, but isFirst makes only the first layout pass size the
		// renderer; later size changes are ignored here.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private boolean isFirst = true;

					@Override
					public void onGlobalLayout() {

						if (isFirst) {
							isFirst = false;
							int width = getMeasuredWidth();
							int height = getMeasuredHeight();
							setBigViewAreaSize(width, height);
						}

					}
				});
	}

	/**
	 * Slides the view down by a third of the bottom bar's height while fading it out over 200 ms,
	 * then hides it. For example, a 150 px bar gives a 50 px drop. If shouldShowToolbar is set,
	 * the toolbar appears only after the slide ends.
	 */
	final void foldEffects(boolean shouldShowToolbar, final View view) {
		if (mRender == null) {
			return;
		}
		int distance = mContext.findViewById(R.id.layout_in_call_bottom_bar).getHeight() / 3;

		Animation alphaAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0,
				distance);

		AnimationSet amSet = new AnimationSet(false);
		amSet.addAnimation(translateAnim);
		amSet.addAnimation(alphaAnim);
		amSet.setDuration(200);
		// A final copy is kept so the anonymous listener below can read it.
		final boolean showToolbar = shouldShowToolbar;

		amSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(GONE);
				if (showToolbar) {
					mToolbar.setVisibility(VISIBLE);
				}
			}
		});
		view.startAnimation(amSet);
	}

	/**
	 * Called on every activity resume, so the filter button's listener and its unselected state
	 * are reset each time. The button's selected state follows the toolbar's visibility.
	 * Audio-only calls ignore the click.
	 */
	private void initEffects() {
		View buttonFilters = mContext.findViewById(R.id.button_filters);
		buttonFilters.setSelected(false);
		buttonFilters.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContext.ismIsAudioOnlyCall()) {
					return;
				}
				if (mContext.findViewById(R.id.videocall_toolbar).getVisibility() == View.VISIBLE) {
					// is show , should hide
					foldToolbar(R.id.videocall_toolbar, 3, viewAnimTime);
					mContext.findViewById(R.id.button_filters).setSelected(false);
				} else {
					//is hidden, should show
					String friendId = mContext.getUserId_2();
					// The usage event is recorded only when the other party's id is known.
					if(null != friendId) {
						WeaverBiRecorder.getInstance(mContext).recordAct(friendId, "PHONE", "P0026", "E0030", "", "", "", true);
					}
					expandToolbar(R.id.videocall_toolbar, viewAnimTime);
					mContext.findViewById(R.id.button_filters).setSelected(true);
				}
			}

		});
	}

	/**
	 * The view is made visible before the early return, so without a renderer it still appears,
	 * just without animation. The slide runs from the drop distance back to 0, the reverse of
	 * foldEffects.
	 */
	private void showEffects(final View view) {
		view.setVisibility(View.VISIBLE);
		if (mRender == null) {
			return;
		}
		int distance = mContext.findViewById(R.id.layout_in_call_bottom_bar).getHeight() / 3;

		Animation alphaAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0,
				distance, 0);

		AnimationSet amSet = new AnimationSet(false);
		amSet.addAnimation(translateAnim);
		amSet.addAnimation(alphaAnim);
		amSet.setDuration(200);

		amSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// When the panel finishes appearing, the button_view height is matched to the
				// bottom toolbar's height.
				int toolBarHeight = mContext.findViewById(R.id.layout_in_call_bottom_bar_tool).getHeight();
				View viewView = mContext.findViewById(R.id.button_view);
				ViewGroup.LayoutParams params = viewView.getLayoutParams();
				params.height = toolBarHeight;
				viewView.setLayoutParams(params);
			}
		});
		view.startAnimation(amSet);
	}

	/**
	 * Always returns true, so this view keeps receiving the whole gesture. When the renderer
	 * consumes an event it is redrawn; otherwise only ACTION_UP toggles the bars.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isOnTouch && mRender != null) {
			if (mRender.dispatchTouchEvent(event)) {
				requestRender();
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (barIsVisable) {
						gonToolBar();
					} else {
						visibleToolBar();
					}
				}
			}
		}
		return true;
	}

	/**
	 * If the effects panel is showing, it is folded first, and the toolbar appears when that fold
	 * animation ends; otherwise the toolbar is shown at once.
	 */
	public void expandToolbar(int whichView, int alTime) {
		if (mRender == null) {
			return;
		}
		if (mEffect.getVisibility() == View.VISIBLE) {
			foldEffects(true, mEffect);
		} else {
			mToolbar.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Hides the toolbar immediately, with no animation.
	 */
	public void foldToolbar(int whichView, int flag, int alTime) {
		if (mRender == null) {
			return;
		}
		mToolbar.setVisibility(View.GONE);
	}

	/**
	 * Slides a bar out by its own height, then hides it. The top bar and the save bar move up (a
	 * 120 px top bar ends at -120); the others move down.
	 */
	public void goPutDownGone(final int whichView, final int flag, int alTime) {
		if (mRender == null) {
			return;
		}

		View mLinView = mContext.findViewById(whichView);
		if (mLinView == null) {
			return;
		}
		mLinView.setVisibility(View.GONE);
		// The view must stay visible while the slide-out is drawn; it is set GONE in
		// onAnimationEnd.
		mLinView.setVisibility(View.VISIBLE);
		int goY = mLinView.getHeight();
		if (whichView == R.id.layout_in_call_top_bar) {
			goY = -goY;
		}
		if (whichView == R.id.layout_lewonderful_save_bar) {
			goY = -goY;
		}
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, goY);
		translateAnim.setDuration(alTime);

		translateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

				// Only the bottom bar notifies the renderer, at the start of the slide, so the
				// video layout changes while the bar is leaving.
				if (whichView == R.id.layout_in_call_bottom_bar) {
					mRender.goPutDown(0, 0, flag);
					requestRender();
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Once the slide ends, the effects panel is hidden as well. For the bottom bar the
				// filter button is deselected, and for the top bar button_view is shrunk to 1 px.
				View effects = mContext.findViewById(R.id.videocall_effects_layout);
				if (effects != null) {
					effects.setVisibility(View.GONE);
				}
				if (whichView == R.id.layout_in_call_bottom_bar) {
					mContext.findViewById(R.id.button_filters).setSelected(false);
				}
				mContext.findViewById(whichView).setVisibility(View.GONE);
				if (whichView == R.id.layout_in_call_top_bar) {
					View viewView = mContext.findViewById(R.id.button_view);
					ViewGroup.LayoutParams params = viewView.getLayoutParams();
					params.height = 1;
					viewView.setLayoutParams(params);
				}
			}
		});
		// setAnimation defers the start until the view is next drawn, unlike the startAnimation
		// used for the effects panel.
		mLinView.setAnimation(translateAnim);
	}

	/**
	 * Slides a bar in from its own height offset back to 0, using the same direction rules as
	 * goPutDownGone.
	 */
	public void goPutUpVisible(int whichView, int alTime) {
		if (mRender == null) {
			return;
		}
		View mLinView = mContext.findViewById(whichView);
		if (mLinView == null) {
			return;
		}
		mLinView.setVisibility(View.VISIBLE);
		int goY = mLinView.getHeight();
		if (whichView == R.id.layout_in_call_top_bar) {
			goY = -goY;
		}
		if (whichView == R.id.layout_lewonderful_save_bar) {
			goY = -goY;
		}
		final int viewId = whichView;
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, goY, 0);
		translateAnim.setDuration(alTime);
		translateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// The renderer receives the current bottom-bar and top-bar heights as the bars
				// return.
				if (viewId == R.id.layout_in_call_bottom_bar) {
					int mHeight = mContext.findViewById(R.id.layout_in_call_bottom_bar).getHeight();
					int mTopHeigtt = mContext.findViewById(R.id.layout_in_call_top_bar).getHeight();
					mRender.goPutUp(mHeight, mTopHeigtt);
					requestRender();
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Restores button_view from the 1 px set in goPutDownGone to the toolbar's height.
				if (viewId == R.id.layout_in_call_bottom_bar) {
					int toolBarHeight = mContext.findViewById(R.id.layout_in_call_bottom_bar_tool).getHeight();
					View viewView = mContext.findViewById(R.id.button_view);
					ViewGroup.LayoutParams params = viewView.getLayoutParams();
					params.height = toolBarHeight;
					viewView.setLayoutParams(params);
				}

			}
		});
		mLinView.setAnimation(translateAnim);
	}

	// top bar and bottom bar
	public void gonToolBar() {
		if (mRender == null) {
			return;
		}
		barIsVisable = false;
		goPutDownGone(R.id.layout_in_call_top_bar, 3, viewAnimTime);
		goPutDownGone(R.id.layout_in_call_bottom_bar, 3, viewAnimTime);
		requestRender();
	}

	/**
	 * Toolbar callback: the toolbar is hidden at once and the effects panel slides in to replace
	 * it.
	 */
	@Override
	public void handleShowEffects() {
		mToolbar.setVisibility(View.GONE);
		showEffects(mEffect);
	}

	/**
	 * GLSurfaceView needs the context version and config chooser set before setRenderer, and the
	 * render mode set after it. With RENDERMODE_WHEN_DIRTY a frame is drawn only on requestRender,
	 * so every state change here requests one. The RGBA8888 config with a 16-bit depth buffer
	 * matches the holder format.
	 */
	public void initRender() {
		mRender = new VideoRendererGL(mContext, this);
		setEGLContextClientVersion(2);
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.getHolder().setFormat(PixelFormat.RGBA_8888);
		this.setRenderer(mRender);
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Must run after the activity has inflated its layout, because the bars, toolbar and effects
	 * panel are looked up there.
	 */
	public void initView() {
		BarViewManager manag = new BarViewManager(mContext, mRender, this);

		manag.initView();
		mToolbar = mContext.findViewById(R.id.videocall_toolbar);
		mEffect = mContext.findViewById(R.id.videocall_effects_layout);
		mFoldEffect = mContext.findViewById(R.id.videocall_fold_effect);
		mFoldEffect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				foldEffects(false, mEffect);
			}
		});
	}

	public void onDestroy() {
		if (mRender != null) {
			mRender.onDestroy();
		}
	}

	/**
	 * Forwards the pause to the renderer.
	 */
	@Override
	public void onPause() {
		if (mRender != null) {
			mRender.onPause();
		}
	}

	/**
	 * Rebinds the filter button, then resumes the renderer.
	 */
	public void onResumeActivity() {
		initEffects();
		if (mRender != null) {
			mRender.onResume();
		}
	}

	public void release() {
		if (mRender != null) {
			mRender.release();
		}
	}

	/**
	 * Drops redraw requests while this view is not VISIBLE or has no renderer.
	 */
	@Override
	public void requestRender() {
		if (View.VISIBLE == getVisibility() && mRender != null) {
			super.requestRender();
		}
	}

	public void setBigViewAreaSize(int width, int height) {
		if (mRender == null) {
			return;
		}
		Log.e(TAG, "  setBigViewAreaSize   :");
		mRender.setMaxWinScope(width, height);
		requestRender();
	}

	public void setLocalCameraOpenState(boolean withVideo) {
		if (mRender == null) {
			return;
		}
		mRender.setLocalOpenSuccess(withVideo);
	}

	public void setLocalCloseMic(boolean withAudio) {
		if (mRender == null) {
			return;
		}
		mRender.setLocalCloseMic(withAudio);
	}

	public void setLocalName(String name) {
		if (mRender == null) {
			return;
		}
		mRender.setLocalName(name);
	}

	public void setLocalVideoFrameInfo(int rgba, int dataLen, int rotate,
			boolean front, byte[] thumb) {
		if (mRender == null) {
			return;
		}
		mRender.setLocalVideoWH(rgba, dataLen, rotate, front, thumb);
		requestRender();
	}

	public void setName(String name) {
		if (mRender == null) {
			return;
		}
		mRender.setName(name);
	}

	public static void setText(int textId) {
		sStateTextId = textId;
	}

	public void setOnTouch(boolean enabled) {
		isOnTouch = enabled;
	}

	public void setOrientation(int type) {
		if (mRender == null) {
			return;
		}
		Log.e(TAG, "  setOrientation   :  " + type);
		mRender.setOrientation(type);
		requestRender();
	}

	public void setPortrait(Bitmap localbitmap, Bitmap remotebitmap) {
		if (mRender == null) {
			return;
		}
		Log.e(TAG, "  setPortrait   :");
		mRender.setLocalHeadImg(localbitmap);
		mRender.setRemoteHeadImg(remotebitmap);
	}

	/**
	 * Rotation is logged only when it changes, and it is tracked even without a renderer. The
	 * frame goes through opengl.ConvertYuv420 before its height, data and rotation are passed to
	 * the renderer.
	 */
	public void setRemoteVideoFrameInfo(long width, int height, int data,
			int rotate) {
		if (oldRotation != rotate) {
			Log.e("setRemoteVideoFrameInfo", " rotation " + rotate + "  width  "
					+ height + " height " + data);
		}
		oldRotation = rotate;
		if (mRender == null) {
			return;
		}
		opengl.ConvertYuv420(width, height, data);
		mRender.setRemotVideoWH(height, data, rotate);
		requestRender();
	}

	public void setRemoutCloseMic(boolean withAudio) {
		if (mRender == null) {
			return;
		}
		mRender.setRemoutCloseMic(withAudio);
	}

	public void setRendererInfoState(RendererInfoState info) {
		if (mRender == null) {
			return;
		}
		Log.e(TAG, "  setRendererInfoState   :");
		mRender.setStateInfo(info);
	}

	public void setSurfaceTexture(SurfaceTexture st) {
		if (mRender == null) {
			return;
		}
		mRender.setMst(st);
	}

	public void setVideoMode(int localVideoPosition, int localVideoContent,
			int remoteVideoPosition, int remoteVideoContent) {
		if (mRender == null) {
			return;
		}
		Log.e(TAG, " localVideoPosition  " + localVideoPosition
				+ " localVideoContent  " + localVideoContent
				+ " remoteVideoPosition  " + remoteVideoPosition
				+ " remoteVideoContent  " + remoteVideoContent);
		mRender.setMode(localVideoPosition, localVideoContent,
				remoteVideoPosition, remoteVideoContent);
		requestRender();
	}

	public void videoChannelRecvVideoFilter(long mode) {
		if (mRender == null) {
			return;
		}
		mRender.videoChannelRecvVideoFilter(mode);
	}

	/**
	 * Sets the flag before sliding both bars back in, so the next unconsumed tap hides them.
	 */
	public void visibleToolBar() {
		if (mRender == null) {
			return;
		}
		barIsVisable = true;
		goPutUpVisible(R.id.layout_in_call_top_bar, viewAnimTime);
		goPutUpVisible(R.id.layout_in_call_bottom_bar, viewAnimTime);
		requestRender();
	}
}
