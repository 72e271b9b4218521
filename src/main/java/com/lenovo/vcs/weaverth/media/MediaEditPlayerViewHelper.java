/*
 * Runs a video preview and send screen inside a host activity. enter() inflates one of two layouts
 * into a caller's container, binds the views and gives the media URL to a MediaPlayHelper, which
 * reports back through this object's listener callbacks. Clicks route through onClick; sending
 * goes through checkNetworkAndSendFile and then sendFile, which either returns a result intent to
 * the activity or starts an upload. Upload and playback events become messages for MainHandler,
 * which drives the progress views and, after a successful upload, finishes the activity. The owner
 * must forward onPause, onResume and onDestroy.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MediaEditPlayerViewHelper implements View.OnClickListener,
		MediaPlayHelper.OnMediaPlayHelperListener {

	private static final int ITEM_WIDTH = 60;
	private static final int ITEM_GAP = 10;
	private static final int IMAGE_NUM = 6;
	private static final int WATER_MARK_NUM = 6;
	
    /**
     * Action placed on the result intent built by sendToPublish.
     */
    public static final String mPublishAction = "com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity";
	
	private static final String TAG = "MediaPlayViewHelper";
	/**
	 * Shared single instance and its activity; getInstance reuses pvh only while ctx is the same
	 * activity object.
	 */
	private static MediaEditPlayerViewHelper pvh = null;
	private static AbstractActivity ctx = null;

	private MediaEntry mme = null;
	private Thread mVideEditThread = null;
	private Thread mVideEditProcessThread = null;
	private ViewGroup root = null;
	private RelativeLayout playroot = null;
	private ViewHolder viewHolder = null;
	private Bitmap mBitmap = null;
	BitmapDrawable mBitDraw = null;
	private boolean mVideoCancel = false;
	private boolean mIsPublishMod = false;
	private float mDensity;

	/**
	 * Message codes handled by MainHandler; the upload code is reposted by the handler itself to
	 * animate progress.
	 */
	private static final int EVENT_TYPE_PLAY_COMPLETE = 0;
	private static final int EVENT_TYPE_EDIT_COMPLETE = 1;
	private static final int EVENT_TYPE_EDIT_PERCENT = 2;
	private static final int EVENT_TYPE_UPLOAD_PERCENT = 3;
	
    /**
     * Compared with the value from CommonUtil.checkNetworkType; any other type sends without
     * asking the user.
     */
    private static final int NET_TYPE_2G = 0;
    private static final int NET_TYPE_3G = 1;
	
	private final Handler mHandler = new MainHandler();
	private int mMode = MediaConstants.MODE_MEDIA_PREVIEW;
	private Bitmap mSamp = null;
	private MediaPlayHelper mph = null;
	/**
	 * When true at onResume, a toast asks the user to edit again and the flag is cleared; an
	 * edit-complete message also clears it.
	 */
	private boolean mLastEditStop = false;
	private boolean mIsEditing = false;
	/**
	 * mIsUpload80Perc makes the switch from reported progress to the simulated crawl happen once
	 * per upload; mIsUploadCompleted, set by onUploadComplete, lets the crawl go past 99 and
	 * finish.
	 */
	private boolean mIsUpload80Perc = false;
	private boolean mIsUploadCompleted = false;
	private int mVEditResId = 0;
	/**
	 * Last progress value shown for an upload, read by uploadFinish.
	 */
	private int mPosition;
	/**
	 * Whether confirming the back dialog deletes the recorded file; cleared for the last video and
	 * once Send is pressed.
	 */
	private boolean mFileCanDeleted = true;

	/**
	 * Writes the static ctx, so building a second helper changes the activity used by every
	 * instance; with a null activity both ctx and inflater are left as they were.
	 */
	public MediaEditPlayerViewHelper(AbstractActivity activity) {
		if (activity != null) {
			ctx = activity;
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Example: the same activity calling twice gets one helper; a different activity gets a new
	 * helper and replaces pvh.
	 */
	public synchronized static MediaEditPlayerViewHelper getInstance(
			AbstractActivity ct) {
		if (pvh != null && ctx == ct) {
			Log.w(TAG, "pvh is exist");
		} else {
			pvh = null;
			Log.w(TAG, "new MediaPlayViewHelper");
			pvh = new MediaEditPlayerViewHelper(ct);
		}
		return pvh;
	}

	public boolean isShown() {
		boolean isShown = false;
		try {
			// Before enter() has inflated the view, playroot is null and the caught exception
			// yields false.
			isShown = playroot.isShown();
		} catch (Exception e) {

		}
		return isShown;
	}

	/**
	 * mme.getTo() must not be null, since it is compared without a check. The view is added and
	 * bound before the MediaPlayHelper is built because the helper needs the surface view.
	 */
	public void enter(MediaEntry me, ViewGroup _root, int mode) {
		if (me == null || _root == null) {
			Log.w(TAG, "enter failed" + " me:" + me + " _root:" + _root);
			return;
		}
		mme = me;
		mMode = mode;
		mFileCanDeleted = true;
		// "publish_video" selects publish mode, which changes the layout, the surface height cap
		// and the send path.
		if (!mme.getTo().equalsIgnoreCase("publish_video")) {
			mIsPublishMod = false;
		} else {
			mIsPublishMod = true;
		}

		root = _root;
		root.removeAllViews();
		root.addView(getPlayView());

		initView();
		mph = new MediaPlayHelper(ctx, viewHolder.sv_mediaView, null);
		mph.setListener(this);
		Log.d(TAG, "LastRecordInfo = " + mme.getUrl());
		mph.setSource(mme.getUrl(), mMode);
		// In play mode the play icon and the first-frame background are removed from the surface.
		if (mMode == MediaConstants.MODE_MEDIA_PLAY) {
			viewHolder.btn_mediaplay_icon.setVisibility(View.GONE);
			viewHolder.sv_mediaView.setBackgroundDrawable(null);
		}
		// The last recorded video is kept even if the user backs out.
		if (mme.isLastVideo()) {
			mFileCanDeleted = false;
		}
		mph.setLastRecordInfo(mme);
		Log.d(TAG, "mme info: orientation = " + mme.getOrientation());
	}

	private LayoutInflater inflater;

	/**
	 * The layout is chosen only when playroot is null, so a later enter() before onDestroy reuses
	 * the first layout whatever the new target is.
	 */
	public RelativeLayout getPlayView() {
		if (playroot == null) {
			Log.d(TAG, "getPlayView init");
			if (mme.getTo().equalsIgnoreCase("publish_video")) {
				playroot = (RelativeLayout) inflater.inflate(
						R.layout.engine_edit_play_root, null);
			} else {
				playroot = (RelativeLayout) inflater.inflate(
						R.layout.media_edit_play_root, null);
			}
		}
		return playroot;
	}

	private class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EVENT_TYPE_PLAY_COMPLETE) {
				if (viewHolder != null
						&& viewHolder.btn_mediaplay_icon != null) {
					viewHolder.btn_mediaplay_icon.setVisibility(View.VISIBLE);
					viewHolder.br_progress.setVisibility(View.INVISIBLE);
					viewHolder.br_progress.setProgress(0);
				}
			} else if (EVENT_TYPE_EDIT_COMPLETE == msg.what) {
				mLastEditStop = false;
				viewHolder.btn_mediaplay_icon.setVisibility(View.VISIBLE);
				viewHolder.rpb_mediaRate.setVisibility(View.GONE);
				viewHolder.btn_mediaplay.setClickable(true);
				viewHolder.sendBtn.setEnabled(true);
				checkNetworkAndSendFile();
			} else if (EVENT_TYPE_EDIT_PERCENT == msg.what) {
				int position = msg.arg1;
				if (viewHolder != null
						&& viewHolder.rpb_mediaRate != null) {
					viewHolder.rpb_mediaRate.setProgress(position);
				}
			} else if(EVENT_TYPE_UPLOAD_PERCENT == msg.what) {
				// Self-rescheduling progress crawl. Before completion each tick adds 1 every 1500
				// ms, capped at 99; after success it ticks every 100 ms. Example: starting at 80
				// it shows 81, 82 … 99 and stays at 99; once completed the next tick shows 100,
				// the one after gives 101, so the bar resets to 0 and the activity finishes with
				// result 2 and upload_extra 0.
				int position = msg.arg1 + 1;
				Message msg_send = mHandler.obtainMessage();
				msg_send.what = EVENT_TYPE_UPLOAD_PERCENT; 
				if (!mIsUploadCompleted) {
					if (position < 99) {
						msg_send.arg1 = position;
					} else {
						position = 99;
						msg_send.arg1 = position;
					}
					mHandler.sendMessageDelayed(msg_send, 1500);
				} else {
					if (position <= 100) {
						msg_send.arg1 = position;
						mHandler.sendMessageDelayed(msg_send,100);
					} else {
						position = 0;
						Intent it = new Intent();
						it.putExtra("upload_extra", 0);
						it.putExtra("upload_error_extra",
								"");
						ctx.setResult(2, it);
						ctx.finish();
					}
				}

				if (viewHolder != null
						&& viewHolder.rpb_mediaRate != null) {
					viewHolder.rpb_mediaRate.setProgress(position);
				}
			}

		}

	}

	/**
	 * Views bound by initView; onDestroy sets this to null after removing pending handler
	 * messages, so queued messages cannot reach the unchecked edit-complete branch.
	 */
	static class ViewHolder {
		public ProgressBar br_progress;
		public SurfaceView sv_mediaView;
		public RelativeLayout btn_mediaplay; // 底层播放摄像按钮
		public Button sendBtn; // 发送按钮
		public RelativeLayout cancelBtn;
		public RelativeLayout rl_mediaToolBar; // 底bar
		public RelativeLayout btn_mediaplay_icon; // 播放摄像图标
		public RoundProgressBar rpb_mediaRate; // 上传进度
	}

	public void initView() {

		viewHolder = new ViewHolder();
		viewHolder.rl_mediaToolBar = (RelativeLayout) getPlayView()
				.findViewById(R.id.rl_mediatoolbar);
		if (MediaConstants.MODE_MEDIA_PREVIEW == mMode) {
			viewHolder.rl_mediaToolBar.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rl_mediaToolBar.setVisibility(View.GONE);
		}

		viewHolder.br_progress = (ProgressBar) getPlayView().findViewById(
				R.id.progress);
		viewHolder.br_progress.setMax(250);
		viewHolder.br_progress.setVisibility(View.INVISIBLE);
		viewHolder.sv_mediaView = (SurfaceView) getPlayView().findViewById(
				R.id.sfv_mediaplay);

		viewHolder.btn_mediaplay = (RelativeLayout) getPlayView().findViewById(
				R.id.btn_mediaplaybutton);

		// Listeners are the static pvh rather than this, so clicks go to whichever helper
		// getInstance last built.
		viewHolder.btn_mediaplay.setOnClickListener(pvh);
		// showFirstFrame also sizes the surface, so without a first-frame URL the layout keeps its
		// default height.
		if (null != mme.getFirFrameUrl()) {
			showFirstFrame(viewHolder.sv_mediaView);
		}
		viewHolder.sv_mediaView.setOnClickListener(pvh);

		viewHolder.sendBtn = (Button) getPlayView().findViewById(R.id.btn_Send);
		viewHolder.sendBtn.setOnClickListener(pvh);
		viewHolder.sendBtn.getPaint().setFakeBoldText(true); 

		viewHolder.cancelBtn = (RelativeLayout) getPlayView().findViewById(
				R.id.rl_back);
		viewHolder.cancelBtn.setOnClickListener(pvh);

		viewHolder.btn_mediaplay_icon = (RelativeLayout) getPlayView()
				.findViewById(R.id.btn_mediaplay_icon);
		viewHolder.rpb_mediaRate = (RoundProgressBar) getPlayView()
				.findViewById(R.id.rpb_control_rate);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A 300 ms delay before the play icon returns and the progress bar is reset.
		mHandler.sendEmptyMessageDelayed(EVENT_TYPE_PLAY_COMPLETE, 300);
	}

	@Override
	public void onMediaPlayStarted() {
		if (viewHolder != null && viewHolder.btn_mediaplay_icon != null) {
			viewHolder.btn_mediaplay_icon.setVisibility(View.GONE);
		}
	}

	public void onPause() {
		if (mph != null && mph.isPlaying()) {
			mph.stop();
		}
		if (viewHolder != null && viewHolder.br_progress != null) {
			viewHolder.br_progress.setVisibility(View.INVISIBLE);
			viewHolder.br_progress.setProgress(0);
		}
		if (viewHolder != null && viewHolder.sv_mediaView != null) {
			// Re-enables the play button in case an upload had disabled it.
			mVideoCancel = true;
			viewHolder.btn_mediaplay.setClickable(true);
		}
		mIsEditing = false;
	}

	public void onResume() {
		if (viewHolder != null && viewHolder.btn_mediaplay_icon != null
				&& viewHolder.sendBtn != null) {
			// For a local frame the bitmap stays cached in mBitmap, so resuming does not read the
			// file again.
			showFirstFrame(viewHolder.sv_mediaView);

			viewHolder.btn_mediaplay_icon.setVisibility(View.VISIBLE);
			viewHolder.sendBtn.setEnabled(true);
		}
		Log.d(TAG, "onResume mLastEditStop = " + mLastEditStop);
		if (mLastEditStop && ctx != null) {
			mLastEditStop = false;
			AnimatorToast.makeText(
					ctx,
					ctx.getResources()
							.getString(R.string.dialog_edit_again), 2750).show();
		
		}
		mIsEditing = false;
	}

	public void onDestroy() {

		// Removes pending messages first so the upload crawl and delayed completion cannot touch
		// views after they are released.
		mHandler.removeCallbacksAndMessages(null);
		if (mph != null) {
			mph.onDestroy();
			mph = null;
		}
		if (viewHolder != null) {
			viewHolder = null;
		}
		if(playroot != null) {
			playroot.removeAllViews();
		    playroot = null;		
		}
		if (root != null) {
			root = null;
		}
	}

	/**
	 * Height is display width times the long-to-short side ratio, capped at display height minus
	 * 210dp in publish mode or 164dp otherwise. Example with the 320x240 default, 1080x1920
	 * display and density 3: rate 1.333 gives 1440; publish cap 1290 sets width and height to
	 * 1290; the other cap of 1428 sets only the height to 1428.
	 */
	private void configSurfaceViewPara() {
		ViewGroup.LayoutParams sufaceLp = viewHolder.sv_mediaView
				.getLayoutParams();
		ViewGroup.LayoutParams playBtnLp = viewHolder.btn_mediaplay
				.getLayoutParams();
		int w = 320;
		int h = 240;
		if (mBitmap != null) {
			w = mBitmap.getWidth();
			h = mBitmap.getHeight();

		}

		WindowManager wm = ctx.getWindowManager();
		int displayW = wm.getDefaultDisplay().getWidth();
		int displayh = wm.getDefaultDisplay().getHeight();
		float density = ctx.getApplicationContext().getResources()
				.getDisplayMetrics().density;

		float rate = 1.0f;
		if (w > h) {
			rate = (float) w / h;
		} else {
			rate = (float) h / w;
		}

		int lyoutH = (int) (displayW * rate);
		int surfaceViewMaxH = 0;

		if (mIsPublishMod) {
			surfaceViewMaxH = (int) (displayh - 210 * density);
		} else {
			surfaceViewMaxH = (int) (displayh - 164 * density);
		}
		Log.i("wxm", "=================lyoutH===" + lyoutH
				+ "=====surfaceViewMaxH=" + surfaceViewMaxH + "======density"
				+ density + "======displayh=" + displayh);
		// If the computed height is not positive, no branch applies and the layout is unchanged.
		if (lyoutH > 0 && lyoutH <= surfaceViewMaxH) {
			sufaceLp.height = lyoutH;
			playBtnLp.height = lyoutH;
			viewHolder.sv_mediaView.setLayoutParams(sufaceLp);
			viewHolder.btn_mediaplay.setLayoutParams(playBtnLp);
		} else if (lyoutH > surfaceViewMaxH && mIsPublishMod) {
			sufaceLp.height = surfaceViewMaxH;
			playBtnLp.height = surfaceViewMaxH;

			sufaceLp.width = (int) surfaceViewMaxH;
			playBtnLp.width = (int) surfaceViewMaxH;
			viewHolder.sv_mediaView.setLayoutParams(sufaceLp);
			viewHolder.btn_mediaplay.setLayoutParams(playBtnLp);
		} else if (lyoutH > surfaceViewMaxH && !mIsPublishMod) {
			sufaceLp.height = surfaceViewMaxH;
			playBtnLp.height = surfaceViewMaxH;

			viewHolder.sv_mediaView.setLayoutParams(sufaceLp);
			viewHolder.btn_mediaplay.setLayoutParams(playBtnLp);
		}
		// Keeps the toolbar drawn above the resized surface.
		viewHolder.rl_mediaToolBar.bringToFront();
	}

	private void sendFile() {

		// setResult runs before the player check, so the first-frame JPEG is written even when mph
		// is null and nothing is sent.
		if (null != mme.getUrl()) {
			mme.setVideoEditId(mVEditResId);
			setResult();

			Log.d(TAG, "sendFile mme = " + mme.getUrl());
			// The frame is compressed into memory here only for the upload call; if mBitmap is
			// null the upload gets empty bytes.
			ByteArrayOutputStream firstFrame = new ByteArrayOutputStream();
			if (mBitmap != null) {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, firstFrame);
			}
			if (mph != null) {
				// Three outcomes: publish returns RESULT_OK with the publish intent; upload keeps
				// the screen open and progress arrives through onUploadRate and onUploadComplete;
				// otherwise the helper's intent is returned with result 1.
				if (mme.getTo().equalsIgnoreCase("publish_video")) {
					Log.d(TAG, "sendToPublish mme = " + mme);
					sendToPublish();
					ctx.finish();
				} else {
					if (mme.isUpload()) {
						// Locks the controls and resets both upload flags so a new upload starts
						// the crawl from scratch.
						disablePlay();
						mIsUpload80Perc = false;
						mIsUploadCompleted = false;
						mph.uploadMedia(firstFrame.toByteArray(), mme);
					} else {
						Log.d(TAG, "sendToFriend mme = " + mme);
						Intent it = new Intent();
						it = mph.sendToFriend(mme);
						it.putExtra("ratio","320_240");
						Log.d(TAG, "sendToFriend mme.url = " + mme.getUrl());
						ctx.setResult(1, it);
						ctx.finish();
					}
				}
			}
		}
	}

	private void disablePlay() {
		viewHolder.rpb_mediaRate.setVisibility(View.VISIBLE);
		viewHolder.btn_mediaplay_icon.setVisibility(View.GONE);
		viewHolder.btn_mediaplay.setClickable(false);
		viewHolder.sendBtn.setEnabled(false);
		if (mph != null && mph.isPlaying()) {
			mph.stop();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_mediaplaybutton) {
			
          WeaverRecorder.getInstance(ctx).recordAct("", "PHONE", "P1033",
                     "E1193", "", "", "", true);
			
			viewHolder.sv_mediaView.setBackgroundDrawable(null);
			// Toggles between pause and play using the helper's playing state.
			if (mph.isPlaying()) {
				mph.pause();
				viewHolder.br_progress.setVisibility(View.GONE);
				viewHolder.btn_mediaplay_icon.setVisibility(View.VISIBLE);
			} else {
				mph.play();
				viewHolder.btn_mediaplay_icon.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.btn_Send) {
			// Once Send is pressed the file is kept even if the user later backs out.
			mFileCanDeleted = false;
			if (mme.getTo().equalsIgnoreCase("publish_video")) {
			}
			
			
			checkNetworkAndSendFile();
			return;
		} else if (v.getId() == R.id.rl_back) {
			
          WeaverRecorder.getInstance(ctx).recordAct("", "PHONE", "P0017",
                     "E0035", "", "", "", true);
			
			MediaUtil.showTwoButtonDialogNew(ctx,
					R.string.video_record_back_press_indi, R.string.yes,
					R.string.cancel, new DialogMediaButtonOnClickListener() {

						@Override
						public void onOk() {
							if (mFileCanDeleted) {
								mph.deleteTempFile(mme.getUrl());
							}
							// A visible upload ring means an upload is in progress, so result 2
							// with upload_extra 1 is set before finishing.
							if (viewHolder.rpb_mediaRate.getVisibility() == View.VISIBLE) {
								uploadFinish();				
							}

							if (mme.getTo()
									.equalsIgnoreCase("publish_video")) {
								ctx.setResult(ctx.RESULT_CANCELED);
							}
							ctx.finish();
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	private void showFirstFrame(View v) {
		// Remote frames (an "http:" prefix) are loaded into the view by CommonUtil and the surface
		// is sized from mBitmap, or from the 320x240 default while it is null. Local frames are
		// decoded once and cached in mBitmap.
		if ((null == mme) || (null == mme.getFirFrameUrl())) {
			return;
		}

		if (mme.getFirFrameUrl().startsWith("http:")) {
			configSurfaceViewPara();
			CommonUtil.setImageBackgroundByUrl(ctx, mme.getFirFrameUrl(), ctx
					.getResources().getDrawable(R.drawable.dialog_e5), v,
					PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
		} else {
			if (null == mBitmap) {
				mBitmap = MediaUtil.getBitmapFromFile(mme.getFirFrameUrl());
			}
			mBitDraw = new BitmapDrawable(ctx.getResources(), mBitmap);
			configSurfaceViewPara();
			v.setBackgroundDrawable(mBitDraw);
		}
	}
	
	/**
	 * Returns null for resource id 0. Input and target density are both set to the resource's own
	 * density, so the image is not scaled, and a sample size of 1 keeps full resolution.
	 */
	private Bitmap oriDecodeResource(Resources res, int resId, int reqWidth,
			int min) {
		if (resId == 0) {
			return null;
		}

		TypedValue value = new TypedValue();

		res.openRawResource(resId, value);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inTargetDensity = value.density;
		opt.inDensity = value.density;

		opt.outWidth = reqWidth;
		opt.outHeight = min;

		opt.inSampleSize = 1;
		return BitmapFactory.decodeResource(res, resId, opt);
	}

	private void sendToPublish() {

		// Width and height come from the first frame, or 480 each without one; the ratio extra is
		// written as height_width.
		int width = 480;
		int height = 480;
		if (mBitmap != null) {
			width = mBitmap.getWidth();
			height = mBitmap.getHeight();
		}

		int timlen = 0;
		MediaPlayer mp = mph.mediaPlayer;
		if (mp != null) {
			// Duration is in whole seconds rounded down with a floor of 2, e.g. 1500 ms gives 1
			// and then 2; it stays 0 when the player is null.
			timlen = mp.getDuration() / 1000;
			if (timlen < 2) {
				timlen = 2;
			}
		}

		long size = 0;
		String url = mme.getUrl();
		// Size stays 0 for an empty URL or a missing file.
		if (url != null && !"".equals(url)) {
			File file = new File(mme.getUrl());
			if (file.exists()) {
				size = file.length();
			}
		}
		Intent it = new Intent();
		it.setAction(mPublishAction);
		it.putExtra("to", mme.getTo());
		it.putExtra("from", mme.getTo());
		it.putExtra("size", size);
		it.putExtra("timlen", timlen);
		it.putExtra("imageUrl", mme.getFirFrameUrl());
		it.putExtra("mediaUrl", mme.getUrl());
		it.putExtra("ratio", height + "_" + width);
		it.putExtra("orientation", mme.getOrientation());
		it.putExtra("videoeditid", mme.getVideoEditId());
		ctx.setResult(ctx.RESULT_OK, it);
		Log.d(TAG, "PUBLISH_VIDEO_FEED: action=" + it.getAction()
				+ ", imageUrl = " + mme.getFirFrameUrl() + ", mediaUrl= "
				+ mme.getUrl() + ", ratio=" + height + "_" + width + ",size="
				+ size + ",timlen=" + timlen + "orientation"
				+ mme.getOrientation() + "videoeditid" + mme.getVideoEditId());
	}

	@Override
	public void onUploadRate(int rate) {
				Message msg = mHandler.obtainMessage();
		// Reported rates below 80 are shown as they are. The first report of 80 or more switches
		// to the handler crawl starting at 80, and later reports are ignored; e.g. a report of 85
		// posts one message with 80 and sets the flag.
		if (rate < 80) {
			mPosition = rate;
			msg.what = EVENT_TYPE_EDIT_PERCENT;
			msg.arg1 = mPosition;
			mHandler.sendMessage(msg);
		} else if (mIsUpload80Perc == false) {
			mPosition = 80;
			msg.what = EVENT_TYPE_UPLOAD_PERCENT;
			msg.arg1 = mPosition;
			mHandler.sendMessage(msg);
			mIsUpload80Perc = true;
		}
	}

	@Override
	public void onUploadComplete(boolean isSuccess, String error) {
		// On success only the flag is set, and the crawl in MainHandler finishes the activity. On
		// failure the activity finishes at once with result 2, upload_extra 1 and the error text,
		// or an empty string if the error is null.
		mIsUploadCompleted = isSuccess;
		if (!isSuccess) {
			mPosition = 0;
			Intent it = new Intent();
			it.putExtra("upload_extra", isSuccess ? 0 : 1);
			it.putExtra("upload_error_extra",
					error == null ? "" : error);
			ctx.setResult(2, it);
			ctx.finish();
		}
	}
	
	/**
	 * Sets result code 2 with upload_extra 1 whatever mPosition holds; called when backing out
	 * during an upload.
	 */
	public void uploadFinish() {
		if (mPosition > 1 && mPosition < 100) {
			Intent it = new Intent();
			it.putExtra("upload_extra",1);
			ctx.setResult(2, it);
		} else {
			Intent it = new Intent();
			it.putExtra("upload_extra",1);
			ctx.setResult(2, it);
		}
	}


	public void checkNetworkAndSendFile() {
		int type = CommonUtil.checkNetworkType(ctx);
		// With no connection or on 2G only a notice is shown and nothing is sent. On 3G sending
		// waits for the user's OK, and any other type sends at once.
		if (!CommonUtil.checkNetwork(ctx)) {
			MediaUtil.showTipDialogNew(ctx, R.string.video_network_bad,
					R.string.yes, new DialogMediaButtonOnClickListener() {
						@Override
						public void onOk() {
							
						}

						@Override
						public void onCancel() {

						}
					});
		} else if (type == NET_TYPE_2G) {
			MediaUtil.showTipDialogNew(ctx,
					R.string.video_upload_network_2G, R.string.yes,
					new DialogMediaButtonOnClickListener() {
						@Override
						public void onOk() {							
							
						}

						@Override
						public void onCancel() {

						}
					});
		} else if (type == NET_TYPE_3G) {
			MediaUtil.showTwoButtonDialogNew(ctx,
					R.string.video_upload_network_3G, R.string.yes,
					R.string.cancel, new DialogMediaButtonOnClickListener() {
						@Override
						public void onOk() {
							sendFile();
						}

						@Override
						public void onCancel() {

						}
					});
		} else {
			sendFile();
		}

	}

	private void setResult() {
		// Writing the frame needs a live bitmap; otherwise the first-frame URL is left unchanged.
		if (mBitmap == null || mBitmap.isRecycled()) {
			Log.e(TAG, "mBitmap = null");
			return;
		}
		try {
			Log.d(TAG, "mme.getFirFrameUrl() = " + mme.getFirFrameUrl());
			Integer integer = new Integer(mme.getVideoEditId());
			// The JPEG path is the media URL with the edit id and ".jpg" appended, e.g. "/a/v.mp4"
			// with id 3 gives "/a/v.mp43.jpg". The entry's URL is changed before the write, so it
			// holds the new path even if writing fails and only a log line records the
			// IOException.
			String outPutVideoUrl = mme.getUrl() + integer.toString();
			Log.i(TAG, "==========outPutVideoUrl=====" + outPutVideoUrl);
			mme.setFirFrameUrl(outPutVideoUrl + ".jpg");
			MediaUtil.convertBitmapToJpgFile(mme.getFirFrameUrl(), mBitmap);
		} catch (IOException e) {
			Log.e(TAG, "create bitmap png file fail",e);
		}
	}

}
