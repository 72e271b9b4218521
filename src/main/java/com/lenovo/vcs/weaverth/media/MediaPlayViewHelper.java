/*
 * Runs a video preview and send screen inside a host activity. getInstance keeps one helper per
 * activity. enter() inflates a layout chosen by the entry's destination, binds the views, and
 * creates a MediaPlayHelper that reports back through the MediaPlayCallback methods. Play, send
 * and back clicks arrive in onClick. Sending passes a network check and then either returns a
 * publish intent, starts an upload, or returns the entry to the caller; the publish and return
 * paths finish the activity. Upload callbacks become handler messages 2 and 3 for
 * MediaPlayHandler, and release() must run to drop pending messages, the player and the views.
 */
package com.lenovo.vcs.weaverth.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MediaPlayViewHelper implements View.OnClickListener, MediaPlayCallback {
        
    /*单例模式*/
    private static MediaPlayViewHelper instance = null;

    /*播放控件是所属的进程*/
    static AbstractActivity activity = null;
        
    /*请求参数*/
    MediaEntry mediaEntry = null;
    
    private Thread timerThread = null;
    private Thread saveThread = null;
    /*播放界面的父容器*/
    private ViewGroup container = null;
    
    /*播放图形界面*/
    private RelativeLayout playView = null;
    /**
     * Null until initViews and again after release; handler code checks it before touching views.
     */
    MediaPlayViews views = null;
    
    /*缩略图*/ 
    private Bitmap thumbnail = null;
    /**
     * Rebuilt on every local-file loadCover from the cached thumbnail.
     */
    BitmapDrawable thumbDrawable = null;
    
    /*启动播放的辅助标志*/
    private boolean canPlay = false;
    
    /*是否是发表心情中的视频 */
    private boolean publishMode = false;
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, so its
     * messages run there.
     */
    final Handler handler = new MediaPlayHandler(this);
    
    /*录制Activity控制播放界面所使用的参数*/
    private int mode = MediaConstants.MODE_MEDIA_PREVIEW;
    
    private Bitmap cachedBitmap = null;
    
    /*视频播放辅助器*/
    MediaPlayHelper player = null;

    /*编辑是否已停止*/
    boolean editStopped = false;
    
    /*视频播放等待*/
    private boolean pending = false;
    /**
     * Makes sure the hand-off from reported progress to the code-3 timer happens once per upload;
     * send resets it.
     */
    private boolean progressDone = false;
    /*视频上传是否成功*/
    boolean uploadSuccess = false;
	
	/**记录当前播放的位置*/
	private int position = 0;
	
	/*返回时是否进行删除*/
	boolean saveOnExit = true;
	
	/*上传进度*/
	private int uploadProgress = 0;
	
	private LayoutInflater inflater;
	
	/*构造函数*/
	public MediaPlayViewHelper(AbstractActivity a) {
        // A null activity leaves both the inflater and the static activity unchanged.
        if (a != null) {
            activity = a;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
	
	/**
	 * 返回单例
	 * 
	 * @param a
	 * @return
	 */
	public synchronized static MediaPlayViewHelper getInstance(AbstractActivity a) {
		// A new helper is built when none exists or the static activity differs from the one
		// passed in. The old instance is simply dropped, not released.
		if(instance == null || activity != a) {
			instance = null;
			Logger.warn(MediaPlayViewHelper.class.getSimpleName(), "new MediaPlayViewHelper");
			instance = new MediaPlayViewHelper(a);	
		}  else {
			Logger.warn(MediaPlayViewHelper.class.getSimpleName(), "pvh is exist");	
		}
		
		return instance;
	}
	
	/**
	 * 加载封面
	 * @param view
	 */
	private void loadCover(View view) {
		// With no entry or no first-frame URL, the cover is not loaded.
		if (mediaEntry == null || mediaEntry.getFirFrameUrl() == null) {
			return;
		}
		
		if (mediaEntry.getFirFrameUrl().startsWith("http:")) {
			// On this branch the thumbnail is not loaded, so sizing uses whatever thumbnail was
			// cached before, or the 320x240 fallback.
			adjustSurfaceSize();
			CommonUtil.setBackgroundByUrl(mediaEntry.getFirFrameUrl(),
		               activity.getResources().getDrawable(R.drawable.dialog_e5),
		               view, PostProcess.POSTEFFECT.ORIGINAL);
		} else {
			// The local thumbnail is decoded only once and reused, for example when onResume
			// reloads the cover.
			if(thumbnail == null){
				thumbnail = MediaUtil.loadBitmap(mediaEntry.getFirFrameUrl());
			}
			
			thumbDrawable = new BitmapDrawable(activity.getResources(), thumbnail);
			// Runs after the thumbnail is loaded, because the sizes come from its dimensions.
			adjustSurfaceSize();
			view.setBackgroundDrawable(thumbDrawable);
		}		
	}
	
	/**
	 * 调整视频的摆放方式
	 */
	private void adjustSurfaceSize(){
		// The height is r times the display width, where r is the long side over the short side,
		// capped at the display height minus 210 dp in publish mode or 164 dp otherwise. Example:
		// a 320x240 thumbnail on a 1080x1920 screen at density 3 gives 1440. That is above 1428
		// (1920 - 492), so the height is clamped to 1428. In publish mode the cap is 1290, and
		// both width and height are set to it.
		ViewGroup.LayoutParams surLayoutParams = views.surfaceView.getLayoutParams();
		ViewGroup.LayoutParams playBtnParams = views.playButton.getLayoutParams();
		int width = 320;
		int height = 240;
		if(thumbnail != null){
			width = thumbnail.getWidth();
			height = thumbnail.getHeight();
		}
		WindowManager wm = activity.getWindowManager();
		int displayWidth = wm.getDefaultDisplay().getWidth();
		int displayHeight = wm.getDefaultDisplay().getHeight();
		float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;
		float r = width>height?((float)width/(float)height):((float)height/(float)width);
		int lyoutH = (int)(r*displayWidth);
		int surfaceViewMaxH = 0;
		int offset = 210;
		 
		if(publishMode) {
			offset = 210;
			surfaceViewMaxH = (int)(displayHeight-offset*density);
		} else {
			offset = 164;
			surfaceViewMaxH = (int)(displayHeight-offset*density);
		}
		Logger.debug("MediaLayout", "=================lyoutH===" + lyoutH
						+ "=====surfaceViewMaxH=" + surfaceViewMaxH
						+ "======density" + density + "======displayh=" + displayHeight);
		// When the height fits, only the heights change and the widths keep their layout values.
		if (lyoutH > 0 && lyoutH <= surfaceViewMaxH) {
			surLayoutParams.height = lyoutH;
			playBtnParams.height = lyoutH;
			views.surfaceView.setLayoutParams(surLayoutParams);
			views.playButton.setLayoutParams(playBtnParams);
		} else if (lyoutH > surfaceViewMaxH && publishMode) {
			surLayoutParams.height = surfaceViewMaxH;
			playBtnParams.height = surfaceViewMaxH;
			surLayoutParams.width = surfaceViewMaxH;
			playBtnParams.width = surfaceViewMaxH;
			views.surfaceView.setLayoutParams(surLayoutParams);
			views.playButton.setLayoutParams(playBtnParams);
		} else if (lyoutH > surfaceViewMaxH && !publishMode) {
			surLayoutParams.height = surfaceViewMaxH;
			playBtnParams.height = surfaceViewMaxH;
			views.surfaceView.setLayoutParams(surLayoutParams);
			views.playButton.setLayoutParams(playBtnParams);
		}
		// Keeps the toolbar drawn above the resized surface and play button.
		views.toolbar.bringToFront();
	}
	
	/**
	 * Does nothing without a video URL. The edit id is set before saveThumbnail because the JPEG
	 * name is built from it.
	 */
	final void send() {
		if (mediaEntry.getUrl() != null) {
			mediaEntry.setVideoEditId(position);
			saveThumbnail();
			Logger.info(MediaPlayViewHelper.class.getSimpleName(), "sendFile mme = "
					+ mediaEntry.getUrl());
			// The thumbnail is encoded as a quality-100 JPEG for the upload; without a thumbnail
			// the array is empty.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (thumbnail != null) {
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			}
			// With no player, for example after release, nothing is sent.
			if (player != null) {
				if (mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
					//发送给PublishFeedActivity
					Logger.info(MediaPlayViewHelper.class.getSimpleName(), "sendToPublish mme = "
							+ mediaEntry);
					
					publishVideo();
					activity.finish();
				} else if (mediaEntry.isLastVideo()) {
					// Controls are disabled and both flags are reset, so onProgress hands off to
					// the timer again and the timer waits at 99 until the upload succeeds.
					showUploadProgress();
					progressDone = false;
					uploadSuccess = false;
					player.uploadMedia(baos.toByteArray(), mediaEntry);
				} else {
					//发送给好友
					Logger.info(MediaPlayViewHelper.class.getSimpleName(), "sendToFriend mme = "
							+ mediaEntry);
					Intent intent = new Intent();
					intent = player.createResultIntent(mediaEntry);
					intent.putExtra("ratio", "320_240");
					Logger.info(MediaPlayViewHelper.class.getSimpleName(), "sendToFriend mme.url = "
							+ mediaEntry.getUrl());
					// The entry goes back to the caller with result code 1 and a fixed ratio of
					// "320_240".
					activity.setResult(1, intent);
					activity.finish();
				}
			}
		}
	}
	
	/**
	 * The upload ring replaces the play icon, play and send are disabled, and any playback is
	 * stopped.
	 */
	private void showUploadProgress() {
		views.controlRateBar.setVisibility(View.VISIBLE);
		views.playIcon.setVisibility(View.GONE);
		views.playButton.setClickable(false);
		views.sendButton.setEnabled(false);
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}
	
	private void publishVideo() {
		// Without a thumbnail the ratio falls back to 480_480. The duration is whole seconds with
		// a floor of 2, so a 1500 ms clip gives 1, which becomes 2. The size stays 0 when the file
		// is missing.
		int _height = 480;
		int _width = 480;
		long size = 0;
		int timlen = 0;
		if (thumbnail != null) {
			_height = thumbnail.getHeight();
			_width = thumbnail.getWidth();
		}
		MediaPlayer mMediaPlayer = player.mediaPlayer;
		if (mMediaPlayer != null) {
			// 获取播放的总时间, 至少2秒
			timlen = (mMediaPlayer.getDuration() / 1000);
			if (timlen < 2) {
				timlen = 2;
			}
		}
		String videoUrl = mediaEntry.getUrl();
		if (null != videoUrl && !"".equals(videoUrl)) {
			File file = new File(mediaEntry.getUrl());
			if (file.exists()) {
				size = file.length();
			}
		}
		
		Intent intent = new Intent();
		intent.setAction("com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity");
		intent.putExtra("to",
				mediaEntry.getTo());
		intent.putExtra("from", mediaEntry.getTo());
		intent.putExtra("size", size);
		intent.putExtra("timlen", timlen);
		intent.putExtra("imageUrl", mediaEntry.getFirFrameUrl());
		intent.putExtra("mediaUrl", mediaEntry.getUrl());
		// The ratio is written as height first, then width.
		intent.putExtra("ratio", _height + "_" + _width);
		intent.putExtra("orientation", mediaEntry.getOrientation());
		intent.putExtra("videoeditid", mediaEntry.getVideoEditId());
		
		// Publishing returns RESULT_OK; send() then finishes the activity.
		activity.setResult(Activity.RESULT_OK, intent);
		Logger.info(
				MediaPlayViewHelper.class.getSimpleName(),
				"PUBLISH_VIDEO_FEED: action=" + intent.getAction() + ", imageUrl = "
						+ mediaEntry.getFirFrameUrl() + ", mediaUrl= " + mediaEntry.getUrl()
						+ ", ratio=" + _height + "_" + _width + ",size=" + size + ",timlen="
						+ timlen + "orientation" + mediaEntry.getOrientation()
						+ "videoeditid" + mediaEntry.getVideoEditId());
	}
	
	/**
	 * Only runs for a thumbnail that is present and not recycled. The entry's first-frame URL
	 * becomes the video URL plus the edit id plus ".jpg", so "/v.mp4" with id 0 gives
	 * "/v.mp40.jpg". The URL is changed before the write, so it keeps the new path even if saving
	 * throws.
	 */
	private void saveThumbnail() {
		if (null !=thumbnail && !thumbnail.isRecycled()) {
			try {
				Logger.info(MediaPlayViewHelper.class.getSimpleName(), "mme.getFirFrameUrl() = "
						+ mediaEntry.getFirFrameUrl());
				Integer editIdex = new Integer(mediaEntry.getVideoEditId());
				String outPutVideoUrl = mediaEntry.getUrl() + editIdex.toString();
				Logger.debug(MediaPlayViewHelper.class.getSimpleName(),
						"==========outPutVideoUrl=====" + outPutVideoUrl);
				mediaEntry.setFirFrameUrl(outPutVideoUrl + ".jpg");
				MediaUtil.saveAsJpeg(mediaEntry.getFirFrameUrl(), thumbnail);//缓存首帧视频
			} catch (IOException ie) {
				Logger.debug(MediaPlayViewHelper.class.getSimpleName(), "create bitmap png file fail", ie);
			}
		} else {
			Logger.error(MediaPlayViewHelper.class.getSimpleName(), "mBitmap = null");
		}
	}
	
    @Override
    public void onProgress(int progress){
		// Progress reaches the views only through handler messages, so this callback may arrive on
		// any thread.
		Message msg = handler.obtainMessage();

		// Below 80, each report is shown directly. At 80 or above, the first report starts the
		// code-3 timer at 80 and later reports are ignored.
		if (progress < 80) {
			uploadProgress = progress;
			// 显示上传进度
			msg.what = 2;
			msg.arg1 = uploadProgress;
			handler.sendMessage(msg);
		} else {
			if (!progressDone) {
				uploadProgress = 80;
				// 之后由定时消息推进进度
				msg.what = 3;
				msg.arg1 = uploadProgress;
				handler.sendMessage(msg);
				progressDone = true;
			}
		}
    }
    
    /**
     * After 300 ms, message 0 shows the play icon and resets the bar.
     */
    @Override
    public void onCompleted(final MediaPlayer mp) {
		// 延迟隐藏播放进度条
		handler.sendEmptyMessageDelayed(0, 300);				
    }    	


	/**
	 * 初始化播放控件
	 * 
	 * @param me
	 * @param _root
	 */
	public void enter(final MediaEntry me, ViewGroup _root, int m) {
		if (me !=null && _root!=null) {
			//ensure mEntry member.
			mediaEntry = me;
			mode = m;
			saveOnExit = true;
			// Publish mode changes the layout, the surface size cap and what send does.
			if (!mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
				publishMode = false;
			} else {
				publishMode = true;
			}
			container = _root;	
			container.removeAllViews();
			// getPlayView reads mediaEntry to choose a layout, so the entry must be set first. The
			// layout is only chosen when it is first inflated.
			container.addView(getPlayView());			
			initViews();	
			
			// The player needs the surface bound by initViews, so it is created after it.
			player = new MediaPlayHelper(activity, views.surfaceView, null);
			player.setCallback(this);
			Logger.info(MediaPlayViewHelper.class.getSimpleName(),
					"LastRecordInfo = " + mediaEntry.getUrl());
			player.setSource(mediaEntry.getUrl(), mode);
			// Preview mode hides the play icon and clears the cover from the surface.
			if (mode == MediaConstants.MODE_MEDIA_PREVIEW) {
				views.playIcon.setVisibility(View.GONE);
				views.surfaceView.setBackgroundDrawable(null);
			}

			/*当前所要播放的视频是否被选中，以便决定是否自动删除*/
			if (mediaEntry.isUpload()) {
				// Entries already marked as uploaded are never deleted by the back dialog.
				saveOnExit = false;
			}

			player.saveLastRecord(mediaEntry);
			Logger.info(MediaPlayViewHelper.class.getSimpleName(), "mme info: orientation = "
					+ mediaEntry.getOrientation());
		} else {
			Logger.warn(MediaPlayViewHelper.class.getSimpleName(), "enter failed me:" + me
					+ " _root:" + _root);
		}
	}    

	/**
	 * On failure the screen returns result 2 with upload_extra 1 and the message (empty if null).
	 * On success only the flag is stored, which lets the code-3 timer run past 99 and finish the
	 * screen.
	 */
	@Override
	public void onUploadFinished(boolean success, String errorMsg) {
		uploadSuccess = success;
		if (!uploadSuccess) {
			uploadProgress = 0;
			Intent timeupload_extra = new Intent();
			timeupload_extra.putExtra("upload_extra",
					uploadSuccess ? 0
							: 1);
			timeupload_extra.putExtra("upload_error_extra",
					errorMsg == null ? "" : errorMsg);
			activity.setResult(2, timeupload_extra);
			activity.finish();
		}
	}
	
	public boolean isPlayViewShown() {
		boolean shown = false;
		try{
			// Any exception here, such as playView being null after release, reports the view as
			// not shown.
			shown = playView.isShown();
		} catch(Exception e) {
			
		}
		return shown;
	}
	
	/**
	 * 获取播放界面, 首次调用时加载布局
	 */
	public RelativeLayout getPlayView() {
		// The layout depends on the entry's destination only at first inflation; the same view is
		// reused until release clears it.
		if(playView==null){
			Logger.info(MediaPlayViewHelper.class.getSimpleName(), "getPlayView init");			
			if (mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
				playView = (RelativeLayout)inflater.inflate(R.layout.engine_edit_play_root, null);	
			} else {
				playView = (RelativeLayout)inflater.inflate(R.layout.media_edit_play_root, null);
			}
		}
		return playView;
	}
	
	public void initViews() {
		// 获取各类操作按钮
		views = new MediaPlayViews();
		views.toolbar = (RelativeLayout) getPlayView().findViewById(R.id.rl_mediatoolbar);
		if (MediaConstants.MODE_MEDIA_PREVIEW == mode) {
			views.toolbar.setVisibility(View.VISIBLE);
		} else {
			views.toolbar.setVisibility(View.GONE);
		}
		views.progressBar = (ProgressBar) getPlayView().findViewById(R.id.progress);
		// The bar's range is 0 to 250 and it starts hidden.
		views.progressBar.setMax(250);
		views.progressBar.setVisibility(View.INVISIBLE);
		views.surfaceView = (SurfaceView) getPlayView().findViewById(R.id.sfv_mediaplay);
		views.playButton = (RelativeLayout) getPlayView().findViewById(R.id.btn_mediaplaybutton);
		// The listeners are the static singleton, which is this helper only when it came from
		// getInstance.
		views.playButton.setOnClickListener(instance);
		if (mediaEntry.getFirFrameUrl() != null) {
			loadCover(views.surfaceView);
		}
		views.surfaceView.setOnClickListener(instance);
		views.sendButton = (Button) getPlayView().findViewById(R.id.btn_Send);
		views.sendButton.setOnClickListener(instance);
		views.sendButton.getPaint().setFakeBoldText(true);
		views.backButton = (RelativeLayout) getPlayView().findViewById(R.id.rl_back);
		views.backButton.setOnClickListener(instance);
		views.playIcon = (RelativeLayout) getPlayView().findViewById(R.id.btn_mediaplay_icon);
		views.controlRateBar = (RoundProgressBar) getPlayView().findViewById(R.id.rpb_control_rate);
	}    
    
    @Override
 	public void onPlayStarted() {
 		if (views != null && views.playIcon != null) {
 			views.playIcon.setVisibility(View.GONE);
 		}
 	}
    
    /*暂停*/
    public void onPause() {
    	// Stops playback, hides and resets the bar, and makes the play button clickable again.
    	if (player != null && player.isPlaying()) {
    		player.stop();
        }

    	if (views != null && views.progressBar != null) {
            views.progressBar.setVisibility(View.INVISIBLE);
            views.progressBar.setProgress(0);
        }
    	
    	if (views != null && views.surfaceView != null) {
    		canPlay = true;
    		views.playButton.setClickable(true);
    	}
    	pending = false;
    }
    
    /*释放播放器和界面*/
    public void release() {    	
    	// Removes every pending message, including the self-reposting code-3 timer, so no handler
    	// code runs against the views nulled below.
    	handler.removeCallbacksAndMessages(null);
    	if(player!=null) {
    		player.release();
    		player = null;
    	}
    	if(views!=null) {
    		views = null;
    	}
    	if(playView!=null) {
    		// Emptying and dropping the layout makes the next getPlayView inflate a fresh one.
    		playView.removeAllViews();
    		playView = null;
    	}
    	if(container!=null) {
    		container = null;
    	}
    }
    
    public void returnCanceledResult() {
		// Either branch sets result 2 with upload_extra 1.
		if (uploadProgress > 1 && uploadProgress < 100) {
			Intent timeupload_extra = new Intent();
			timeupload_extra.putExtra("upload_extra",
					1);
			activity.setResult(2, timeupload_extra);
		} else {
			Intent timeupload_extra = new Intent();
			timeupload_extra.putExtra("upload_extra",
					1);
			activity.setResult(2, timeupload_extra);
		}
	}
    
    /**
     * 恢复显示封面和控件
     */    
    public void onResume() {
    	// Reloads the cover (a local thumbnail comes from cache), shows the play icon and
    	// re-enables send.
    	if(views!=null && views.playIcon != null && views.sendButton != null) {
    		loadCover(views.surfaceView);
    		views.playIcon.setVisibility(View.VISIBLE);
    		views.sendButton.setEnabled(true);
    	}
    	Logger.info(MediaPlayViewHelper.class.getSimpleName(), "onResume mLastEditStop = "+editStopped);
    	// The toast is shown once; the flag is cleared here.
    	if (editStopped && activity!=null) {
    		editStopped = false;
    		ToastUtil.showToast(activity, activity.getResources().getString(R.string.dialog_edit_again));
    	}
    	pending = false;
    }

    public void checkNetworkAndSend() {
        // With no network, or network type 0, only a notice dialog appears and nothing is sent.
        // Type 1 sends after the user confirms. Any other type sends at once.
        int mobileNetType = CommonUtil.checkNetworkType(activity);
        if (!CommonUtil.checkNetwork(activity)) {
            MediaUtil.showTwoButtonDialog(activity, R.string.video_network_bad, R.string.yes,
                    new DialogCallback() {
                        @Override
                        public void onConfirm() { }
                        @Override
                        public void onCancel() { }
                    });
        }else if (mobileNetType == 0) {
            MediaUtil.showTwoButtonDialog(activity, R.string.video_upload_network_2G,
                    R.string.yes, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
        }else if(mobileNetType == 1 ) {
            MediaUtil.showThreeButtonDialog(activity, R.string.video_upload_network_3G, R.string.yes,
                    R.string.cancel, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            send();
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
         }else {
             send();
         }
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_mediaplaybutton) { // 正常播放点击
			WeaverBiRecorder.getInstance(activity).recordAct("",
					"PHONE", "P1033", "E1193", "", "", "", true);
			// The cover is cleared so the video frames are visible while playing.
			views.surfaceView.setBackgroundDrawable(null);
			if (player.isPlaying()) {
                player.pause();
                views.progressBar.setVisibility(View.GONE);
                views.playIcon.setVisibility(View.VISIBLE);
            } else {
                player.play();
                views.playIcon.setVisibility(View.GONE);
            }
		} else if (v.getId() == R.id.btn_Send) { // 发送
			// Marks the file as kept, so a later back confirmation does not delete it.
			saveOnExit = false;
			if (mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
			}
			checkNetworkAndSend();
		} else if (v.getId() == R.id.rl_back) {
			WeaverBiRecorder.getInstance(activity).recordAct("",
					"PHONE", "P0017", "E0035", "", "", "", true);
			MediaUtil.showThreeButtonDialog(activity, R.string.video_record_back_press_indi,
			        R.string.yes, R.string.cancel, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Deletes the recorded file only if nothing has marked it to be kept.
                            if (saveOnExit)
                                player.deleteFile(mediaEntry.getUrl());
                            // Result 2 is set only while the upload ring is visible; publish mode
                            // then overrides it with RESULT_CANCELED.
                            if(views.controlRateBar.getVisibility() == View.VISIBLE) {
                        		MediaPlayViewHelper.this.returnCanceledResult();
                        	}
                            if (mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
                            	activity.setResult(Activity.RESULT_CANCELED);
                            }
                            activity.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
		}
	}
}
