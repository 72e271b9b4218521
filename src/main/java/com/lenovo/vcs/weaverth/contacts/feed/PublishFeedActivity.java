/*
 * Runs a compose screen that either publishes a new feed entry (text, a recorded video or one
 * photo from camera or album, with optional location and Weibo/WeChat share flags) or forwards an
 * existing FeedItem. onCreate reads the launch mode from the "video_from_share" extra into
 * mFromType and preselects the share toggles. Media comes back through onActivityResult, which
 * sets mSendType and disables the other media buttons. Photo compression and thumbnail writing run
 * on a background HandlerThread, and previews are posted back to the UI thread. publishFeed checks
 * the network, then, by mFromType, builds an Intent and starts it or returns it as a result, or
 * submits a ShareFriendFeedOp.
 */
package com.lenovo.vcs.weaverth.contacts.feed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.chat.ui.location.LocationData;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.feed.op.ShareFriendFeedOp;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.MD5;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Queue;

public class PublishFeedActivity extends AbstractPublishFeedActivity implements
		View.OnClickListener {

	public static final String ACTION_START_ACTIVITY = "com.lenovo.vcs.weaverth.contacts.feed.start.PublishFeedActivity";

	private static final String TAG = "PublishFeedActivity";

	public static final int MAX_INPUT_COUNT = 140;

	private TextView mWxShare;
	
	private View mCancel;

	private View mPublish;

	private TextView mWbShare;

	private View mVideoPlay;

	private TextView mFeedType;

	private View mActionCamera;

	private View mActionPic;

	private View mActionVideo;
	
	private View mLayoutShare;
	
	private View mLayoutAction;
	
	/**
	 * Result Intent from the video recorder, kept so handlePublish can copy its media extras when
	 * the user presses publish.
	 */
	private Intent mVideoIntent;
	
	/**
	 * Starts as TYPE_TEXT and is switched by onActivityResult and handleCameraResult; it decides
	 * which extras handlePublish adds and what toPreview opens.
	 */
	private int mSendType = 0;

	public static final int TYPE_TEXT = 0;
	
	public static final int TYPE_VIDEO = 1;
	
	public static final int TYPE_PIC = 2;
	
	private LocationData locationData;
	
	private TextView mPublishLocation;
	
	private String mVideoLocalUrl;
	
	private String mFirstFrameLocalUrl;
	
	PublishFeedDataHelper mDataHelper;
	
	/**
	 * Started in onCreate and quit in onDestroy; its looper backs mThreadHandler, so image
	 * decoding and file writes stay off the UI thread.
	 */
	private HandlerThread handlerThread = new HandlerThread("VideoControlerThread");
	
	private Handler mThreadHandler;
	
	/**
	 * Photo currently attached; set on the UI thread in the camera path but on the worker thread
	 * in the album path, and read by toPreview for the photo viewer.
	 */
	LePhotoInfo mPhotoInfo;
	
	File defaultDir = Environment.getExternalStorageDirectory();
	String path = defaultDir.getAbsolutePath() + File.separator
			+ "boot_animation.3gp";

	/**
	 * Order matters: the handler thread must be started before a Handler is built on its looper,
	 * and initView must run before initTrans and defaultShare because both touch the views it
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_feed);
		mDataHelper = new PublishFeedDataHelper(this);
		handlerThread.start();
		mThreadHandler = new Handler(handlerThread.getLooper());
		initView();
		initTrans();
		defaultShare();
	}

	/**
	 * mVideoPlay and mPreview come from the same id, so the preview image is also the click target
	 * that routes to toPreview.
	 */
	@Override
	protected void initView() {
		super.initView();
		mEmoj.setOnClickListener(this);
		mWxShare = (TextView) findViewById(R.id.weixin_share);
		mCancel = findViewById(R.id.cancel_share);
		mPublish = findViewById(R.id.publish_share);
		mFeedType = (TextView)findViewById(R.id.publish_type);
		mWxShare.setOnClickListener(this);
		mWbShare = (TextView) findViewById(R.id.weibo_share);
		mWbShare.setOnClickListener(this);
		mVideoPlay = findViewById(R.id.video_preview);
		mPreview = (ImageView) findViewById(R.id.video_preview);
		mFeedType.setText(R.string.feed_type_video);
		mVideoPlay.setOnClickListener(this);
		mActionVideo = findViewById(R.id.action_video);
		mActionVideo.setOnClickListener(this);
		mActionCamera = findViewById(R.id.action_camera);
		mActionCamera.setOnClickListener(this);
		mActionPic = findViewById(R.id.action_pic);
		mActionPic.setOnClickListener(this);
		mLayoutShare = findViewById(R.id.layout_share);
		mLayoutAction = findViewById(R.id.layout_action);
		
		mPublishLocation = (TextView)findViewById(R.id.publish_location);
		mPublishLocation.setOnClickListener(this);
		
		mCancel.setOnClickListener(this);
		mPublish.setOnClickListener(this);
		mEditText.setFocusableInTouchMode(true);
	}

	/**
	 * mFromType stays -1 when the extra is absent. For modes 4 and 8 the share and media rows are
	 * hidden and the passed FeedItem is shown; its text gets a "//" prefix, e.g. "hello" becomes
	 * "//hello", with the cursor at 0 so new text goes before it.
	 */
	private void initTrans() {
		Intent intent = getIntent();
		if (intent != null) {
			mFromType = intent
					.getIntExtra("video_from_share", -1);
		}
		if (4 == mFromType || 8 == mFromType) {
			mLayoutShare.setVisibility(View.GONE);
			mLayoutAction.setVisibility(View.GONE);
			mFeedItem = (FeedItem) intent.getParcelableExtra("share_video_info");
			if (!TextUtils.isEmpty(mFeedItem.getContent())) {
				mEditText.setText("//"+mFeedItem.getContent());
				mEditText.requestFocus();
				mEditText.setSelection(0);
			}
			// A FeedItem whose type is not 1 shows its first picture URL, if any, in the preview.
			if (mFeedItem.getType() != 1) {
				List<String> list = mFeedItem.getPicUrl();
				if (list != null && !list.isEmpty()) {
					String picNetUrl = list.get(0);
					mVideoPlay.setVisibility(View.VISIBLE);
					CommonUtil.setImageDrawableByUrl(this, picNetUrl, mPreview.getDrawable(), mPreview,
							PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
				}
			}
		}
	}
	
	/**
	 * Keeps the recorder's local video and first-frame paths for toPreview, and shows the first
	 * frame in the preview.
	 */
	private void showVideoPreview(Intent data) {
		mVideoLocalUrl = data.getStringExtra( "mediaUrl");
		mFirstFrameLocalUrl = data.getStringExtra( "imageUrl");
		mVideoPlay.setVisibility(View.VISIBLE);
		
		CommonUtil.setImageDrawableByUrl(this, mFirstFrameLocalUrl, mPreview.getDrawable(), mPreview,
				PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onPause() {
		// The soft keyboard is hidden before the base class pauses.
		hideSoftInput();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper drops any compression task still queued.
		handlerThread.quit();
		super.onDestroy();
	}
	
	
	/**
	 * Copies the typed text, and the location only when its address is non-empty, then adds extras
	 * per mSendType. Video copies the recorder extras with fallbacks (size 0, timlen 0,
	 * orientation and videoeditid -1) and marks "video_from_share" 1. Text is sent only when
	 * non-empty, so an empty text post does nothing and shows nothing. Photo is passed to
	 * publishPicFeed.
	 */
	private void handlePublish(Intent intent, Intent oldIntent) {
		String content = mEditText.getText().toString();
		if( !TextUtils.isEmpty(content) ){
			intent.putExtra( "content", content);
		}
		if( locationData != null && !TextUtils.isEmpty( locationData.address)){
			intent.putExtra( "zoomLevel", locationData.zoom);
			intent.putExtra( "latitude", locationData.latitude);
			intent.putExtra( "longitude", locationData.longtitude);
			intent.putExtra( "mapDesc", locationData.address);
		}
		if( mSendType == TYPE_VIDEO ){
			intent.putExtra( "mediaUrl", oldIntent.getStringExtra( "mediaUrl"));
			intent.putExtra( "imageUrl", oldIntent.getStringExtra( "imageUrl"));
			intent.putExtra( "size", oldIntent.getLongExtra( "size", 0L));
			intent.putExtra( "timlen", oldIntent.getIntExtra( "timlen", 0));
			intent.putExtra( "ratio", oldIntent.getStringExtra( "ratio"));
			intent.putExtra( "orientation", oldIntent.getIntExtra( "orientation", -1));
			intent.putExtra( "videoeditid", oldIntent.getIntExtra( "videoeditid", -1));
			intent.putExtra( "video_from_share", 1 );
			intent.putExtra( "weixin", mWxShare.isSelected());
			intent.putExtra( "weibo", mWbShare.isSelected());
			
			sendPublish(intent);
		} else if( mSendType == TYPE_TEXT ){
			if( !TextUtils.isEmpty(content) ){
				intent.putExtra( "weixin", mWxShare.isSelected());
				intent.putExtra( "weibo", mWbShare.isSelected());
				intent.putExtra( "video_from_share", 0);
				sendPublish(intent);
			}
		} else if( mSendType == TYPE_PIC) {
			intent.putExtra( "weixin", mWxShare.isSelected());
			intent.putExtra( "weibo", mWbShare.isSelected());
			
			publishPicFeed( intent );
		}
	}
	
	/**
	 * Only modes 6 and 7 act: 6 starts the Intent, 7 returns it with result code 4123123 and
	 * closes; any other mode sends nothing.
	 */
	private void sendPublish(Intent intent) {
		if (mFromType == 6) {
			startActivity(intent);
		} else if (mFromType == 7) {
			setResult(4123123, intent);
			finish();
		}
	}
	
	/**
	 * Mode 8 returns the Intent with result code 8 and closes; mode 4 starts it; other modes do
	 * nothing.
	 */
	private void sendTrans(Intent intent) {
		if (mFromType == 8) {
			setResult(8, intent);
			finish();
		} else if (mFromType == 4) {
			startActivity(intent);
		}
	}
	
	/**
	 * Sends the head of the photo queue without removing it and marks "video_from_share" 2; an
	 * empty or null queue sends nothing.
	 */
	private void publishPicFeed(Intent intent) {
		Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
		if( photoInfoQueue != null && photoInfoQueue.size() > 0){
			LePhotoInfo photoInfo = photoInfoQueue.peek();
			intent.putExtra("pic_info", photoInfo);
			intent.putExtra( "video_from_share", 2);
			
			sendPublish(intent);
		}
	}
	
	
	/**
	 * Without network only a toast is shown (2750 ms). The default Intent targets the navigation
	 * screen, brought to front on tab 0; mode 7 replaces it with the profile detail action, so
	 * those extras are dropped. Modes 6 and 7 publish new content, mode 5 forwards in place
	 * through shareFriendFeed, and all other modes forward the FeedItem through sendTrans.
	 */
	private void publishFeed() {
		if (CommonUtil.checkNetwork(this)) {
			Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("target_tab", 0);
			if (mFromType == 7) {
				intent = new Intent("com.lenovo.vcs.weaverth.profile.profileDetail.start");
			}
			if( mFromType == 6 || mFromType== 7){
				handlePublish(intent, mVideoIntent);
			}else if( mFromType == 5) {
				String content = mEditText.getText().toString();
				if( !TextUtils.isEmpty(content)) {
					// Empty text leaves the FeedItem's existing content unchanged.
					mFeedItem.setContent(content);
				}
				// The publish button is dimmed and disabled while a forward is in progress.
				mPublish.setAlpha(0.4f);
				mPublish.setEnabled(false);
				shareFriendFeed(mFeedItem, false, false);
			}else {
				String content = mEditText.getText().toString();
				if( !TextUtils.isEmpty(content)) {
					mFeedItem.setContent(content);
				}
				intent.putExtra("share_video_info", mFeedItem);
				intent.putExtra("video_from_share", 4);
				intent.putExtra("weixin", mWxShare.isSelected());
				intent.putExtra("weibo", mWbShare.isSelected());
				sendTrans(intent);
				
				// The sixth argument is "1" followed by one digit per toggle, Weibo then WeChat;
				// e.g. Weibo on and WeChat off gives "110".
				WeaverRecorder.getInstance(this).recordAct(
		                "",
		                "PHONE",
		                "P0054",
		                "E0094",
		                "",
		                "1"
		                        + (mWbShare.isSelected() ? "1" : "0")
		                        + (mWxShare.isSelected() ? "1" : "0"), "", true);
				
			}
		} else {
			AnimatorToast.makeText(
					this,
					this.getResources().getString(
							R.string.network_disabled),
					2750).show();
			return;
		}
	}

	/**
	 * In mode 4 a type-3 FeedItem is played from a cached file named by the MD5 of its video URL
	 * with a ".vm" suffix under weaver/videosms on external storage, or downloaded first when that
	 * file is absent. In other modes the recorded video is played, or a photo opens the photo
	 * viewer with request 804, whose result can remove it.
	 */
	private void toPreview() {
		if (mFromType == 4) {
			if (mFeedItem != null) {
				if (mFeedItem.getType() == 3) {

					String dirPath = null;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)
							&& Log.isSDCardReady()) {
						File sdcardDir = Environment.getExternalStorageDirectory();
						dirPath = sdcardDir.getAbsolutePath();
					}
					String path = dirPath + "/weaver/videosms/"
							+ MD5.enCode(mFeedItem.getVideoUrl(), "UTF8") + ".vm";
					File file = new File(path);
					String firstFrameUrl = null;
					List<String> listPic = mFeedItem.getPicUrl();
					if (listPic != null && !listPic.isEmpty()) {
						firstFrameUrl = listPic.get(0);
					}
					if (file.exists()) {
						playLocalVideo(path, firstFrameUrl);
					} else {
						downloadAndPlayVideo(mFeedItem.getVideoUrl(), firstFrameUrl);
					}

				}else if(mFeedItem.getType() == 2){
					List<String> urls = mFeedItem.getPicUrl();
					if( urls != null && !urls.isEmpty()){
					}
				}
			}
		} else {
			if( mSendType == TYPE_VIDEO ){
				playLocalVideo(mVideoLocalUrl, mFirstFrameLocalUrl);
			} else if( mSendType == TYPE_PIC ) {
				LePhotoTool.startPhotoShowForResult(this, mPhotoInfo.getUrl(), true, 804);
			}
		}
	}

	/**
	 * Each toggle is preselected and coloured only when its app is reported available, so a
	 * missing app starts unselected.
	 */
	private void defaultShare() {
		if (ThirdPartyShare.getInstance(getActivity()).isWeiboInstalled()) {
			mWbShare.setSelected(true);
			mWbShare.setTextColor(getResources().getColor(R.color.feed_share_weibo_selected));
		}
		
		if (ThirdPartyShare.getInstance(getActivity()).isWeChatSupported()) {
			mWxShare.setSelected(true);
			mWxShare.setTextColor(getResources().getColor(R.color.feed_share_weixn_selected));
		}
	}

	/**
	 * Dispatches every click by view id; the cancel and publish views are looked up again before
	 * the dispatch.
	 */
	@Override
	public void onClick(View v) {
		mCancel = findViewById(R.id.cancel_share);
		mPublish = findViewById(R.id.publish_share);
		int id = v.getId();
		if (id == R.id.cancel_share) {
			cancelButtonClick();
		} else if (id == R.id.publish_share) {
			publishFeed();
		} else if (id == R.id.video_preview) {
			toPreview();
		} else if (id == R.id.weibo_share) {
			// Weibo is toggled only when isWeiboInstalled passes; otherwise nothing happens
			// here. Weixin, by contrast, shows a toast when the app is missing.
			if (ThirdPartyShare.getInstance(getActivity()).isWeiboInstalled()) {
				mWbShare.setSelected(!mWbShare.isSelected());
				mWbShare.setTextColor(getResources().getColor(mWbShare.isSelected()? R.color.feed_share_weibo_selected:R.color.feed_share));
			}
		} else if (id == R.id.weixin_share) {
			if (ThirdPartyShare.getInstance(getActivity()).isWeChatSupported()) {
				mWxShare.setSelected(!mWxShare.isSelected());
				mWxShare.setTextColor(getResources().getColor(mWxShare.isSelected()? R.color.feed_share_weixn_selected:R.color.feed_share));
			} else {
				Toast.makeText(this, getString(R.string.weixin_notinstalled), Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.action_video) {
			toRecordVideo();
		} else if (id == R.id.action_camera) {
			mDataHelper.takePhoto(this);
		} else if (id == R.id.action_pic) {
			mDataHelper.takePhotoAlbum(this);
		} else if (id == R.id.emoj) {
			changeEmojPager();
		} else if (id == R.id.publish_location) {
			choseLocation();
			// The location event is recorded right after the picker is launched, whether or not a
			// location is later chosen.
			WeaverRecorder.getInstance(this).recordAct(
	                "",
	                "PHONE",
	                "P0071",
	                "E0161",
	                "", "", "", true);
		}
	}
	
	/**
	 * Opens the location picker with empty from and to fields and request 807; a failure to start
	 * is caught and printed, so the click then has no visible effect.
	 */
	private void choseLocation() {
		MediaEntry mediaEntry = new MediaEntry();
		mediaEntry.setFrom("");
		mediaEntry.setTo("");

        Intent it = new Intent("com.lenovo.vctl.weaverth.action.Chat.location");
        it.putExtra(MediaEntry.MEDIA_ENTRY, mediaEntry);
        it.putExtra("SendBtnText", getString(R.string.yes));

        try {
            startActivityForResult(it, 807);
        } catch (Exception e) {
            e.printStackTrace();
        }		
	}
	
	/**
	 * Disabling all three media buttons keeps a post to one attachment; setAllEnabled undoes it
	 * when a 804 or 805 result reports deletion.
	 */
	private void setAllActionDisabled(){
		mActionCamera.setEnabled(false);
		mActionPic.setEnabled(false);
		mActionVideo.setEnabled(false);
	}
	
	private void setAllEnabled(){
		mActionCamera.setEnabled(true);
		mActionPic.setEnabled(true);
		mActionVideo.setEnabled(true);
	}

	/**
	 * Opens the media screen in record mode with target "publish_video"; the result comes back
	 * under request 803.
	 */
	private void toRecordVideo() {
		Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
		intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_RECORD);
		MediaEntry entr = new MediaEntry();
		entr.setTo("publish_video");
		intent.putExtra(MediaEntry.MEDIA_ENTRY, entr);
		startActivityForResult(intent, 803);
	}

	/**
	 * Writes a small image beside the photo at LePhotoTool.getSmallName(name) and stores
	 * "height_width" and the bitmap's byte count in photoInfo; e.g. a 480-high, 640-wide ARGB_8888
	 * bitmap gives ratio "480_640" and size 480*640*4 = 1228800. A null or empty name writes
	 * nothing.
	 */
	public void recThumbImage( Bitmap bitmap, LePhotoInfo photoInfo )
	{
		Log.d(TAG, "recThumbImage");
		if (photoInfo.getName() != null && !photoInfo.getName().isEmpty())
		{
			Log.d(TAG, "recThumbImage picName!=null");
			String picSmallName = LePhotoTool.getSmallName( photoInfo.getName() );
			File picSmallFile = new File(picSmallName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			try
			{
				picSmallFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(picSmallFile);

				// A given bitmap is written as PNG at quality 100; the album path passes one.
				if( bitmap != null ) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					photoInfo.setRatio( bitmap.getHeight() + "_" + bitmap.getWidth());
					photoInfo.setSize( bitmap.getByteCount());
				} else {
					// Without a bitmap (the camera path) the file is decoded twice: first bounds
					// only to pick a sample size for about 240x240, then for real, and saved as
					// JPEG at quality 30. A failed decode leaves ratio and size unset.
					BitmapFactory.decodeFile(photoInfo.getUrl(), options);
					options.inSampleSize = LePhotoTool.calculateInSampleSize(
							options, 240,
							240);
					options.inJustDecodeBounds = false;
					Bitmap bit = BitmapFactory.decodeFile(photoInfo.getUrl(), options);
					if (bit != null) {
						bit.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
					
						photoInfo.setRatio( bit.getHeight() + "_" + bit.getWidth());
						android.util.Log.w("zczc", "recThumbImage ratio:" + bit.getHeight() + "_" + bit.getWidth());
						photoInfo.setSize( bit.getByteCount());
					}
				}
				
				fOut.flush();
				fOut.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				options.inJustDecodeBounds = false;
				Log.d(TAG, "recThumbImage error1 " + e.toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				options.inJustDecodeBounds = false;
				Log.d(TAG, "recThumbImage error2 " + e.toString());
			}
		}
	}
	
	/**
	 * Does nothing when the photo queue is empty. On the worker thread the content URI is resolved
	 * to a file path through the MediaStore DATA column, a new local name is generated and used as
	 * both name and url, and the source is compressed into it. Thumbnail and preview follow only
	 * when compression returns a bitmap.
	 */
	public void handleImageAlbum(final Uri uri) {
		Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
		if( photoInfoQueue != null && photoInfoQueue.size() > 0){
			final LePhotoInfo photoInfo = photoInfoQueue.peek();
			
			mThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mPhotoInfo = photoInfo;
					
					Log.e( "uri", uri.toString());
					String[] proj = { MediaStore.Images.Media.DATA };  
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);  
					cursor.moveToFirst();
					String photoPath = cursor.getString( column_index);
					if (photoInfo != null) {
						String picName = LePhotoTool.generateName(PublishFeedActivity.this);
						picName = LePhotoTool.generateLocalUrl(picName);
						photoInfo.setName(picName);
						photoInfo.setUrl(picName);
						Bitmap bm = LePhotoTool.compressImageFile(photoPath, photoInfo.getUrl());
						
						if (bm != null) {
							recThumbImage(bm, photoInfo);
							showPicPreview( photoInfo );
						}
					}
				}
			});
		}
	}
	
	/**
	 * Called from the worker thread, so the view update is posted to the UI thread; it loads the
	 * small wall-size variant of the photo URL.
	 */
	private void showPicPreview( final LePhotoInfo photoInfo){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mVideoPlay.setVisibility(View.VISIBLE);
				CommonUtil.setImageDrawableByUrl(PublishFeedActivity.this, 
						Picture.getPictureUrl(photoInfo.getUrl(), Picture.PICTURE.PHONE_PIC_WALL_SMALL), 
						mPreview.getDrawable(), mPreview, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
			}
		});
	}
	
	/**
	 * Works on the head of the photo queue. On RESULT_OK it keeps that entry, switches to photo
	 * mode and disables the media buttons, then compresses the file in place on the worker thread.
	 * The thumbnail is written only when compression succeeds, but the preview is shown either
	 * way. On any other result the head is polled so no unused entry stays queued.
	 */
	private void handleCameraResult( int resultCode ){
		  
		Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_CAMERA");
		Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
		if( photoInfoQueue != null && photoInfoQueue.size() > 0){
			final LePhotoInfo photoInfo = photoInfoQueue.peek();
			if ( resultCode == Activity.RESULT_OK) {
				mPhotoInfo = photoInfo;
				setAllActionDisabled();
				Log.w(TAG, "onActivityResult Activity.RESULT_OK");
				mSendType = TYPE_PIC;
				mThreadHandler.post( new Runnable() {
					
					@Override
					public void run() {
						Bitmap bm = LePhotoTool.compressImageFile(photoInfo.getUrl(), null);
						if (bm != null) {
							recThumbImage(null, photoInfo);
						}
						showPicPreview( photoInfo );
					}
				});
			} else if (resultCode == Activity.RESULT_CANCELED) {
				//canceled.
				photoInfoQueue.poll();
				Log.e(TAG, "onActivityResult Activity.RESULT_CANCELED");
			} else {
				photoInfoQueue.poll();
				// failed
				Log.e(TAG, "onActivityResult Activity.RESULT_FAILED");
			}
		} else {
			Log.e(TAG, "onActivityResult failed photoInfoQueue error");
		}
	}

	/**
	 * Routes each request code to its handler; only 807 checks for RESULT_OK, and 803 treats any
	 * result other than RESULT_CANCELED as a recorded video.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if( requestCode == 803) {
			if( resultCode != Activity.RESULT_CANCELED ){
				mSendType = TYPE_VIDEO;
				mVideoIntent = data;
				showVideoPreview(data);
				setAllActionDisabled();
			}
		// handle camera.
		} else if( requestCode ==  1 ) {
			handleCameraResult( resultCode );
			
		// handle choose fromAlbum
		} else if( requestCode ==  11 ){
			// A null result or a null URI means nothing was picked, so the queued photo entry is
			// dropped.
			if( data != null){
				Uri uri = data.getData();
				if(uri != null){
					mSendType = TYPE_PIC;
					setAllActionDisabled();
					handleImageAlbum(uri);
				} else {
					removePicInfo();
				}
			} else {
				removePicInfo();
			}
		} else if( requestCode == 804 ){
			// Only a result with "delete_data" equal to 1 removes the attachment; here the queued
			// photo entry is dropped as well, while 805 only re-enables the buttons and hides the
			// preview.
			if( data != null && 1 == data.getIntExtra("delete_data", -1)){
				removePicInfo();
				setAllEnabled();
				mVideoPlay.setVisibility(View.GONE);
			}
		} else if( requestCode == 805 ){
			if( data != null && 1 == data.getIntExtra("delete_data", -1)){
				setAllEnabled();
				mVideoPlay.setVisibility(View.GONE);
			}
		} else if( requestCode == 807 && resultCode == Activity.RESULT_OK) {
			String content = data.getStringExtra("content");
			locationData = parserLocationContent(content);
			mPublishLocation.setText(locationData.address);
		}else if( requestCode != 807 ) {
			// Any other request code not handled above lands here and resets the send type to
			// text. A 807 result that is not RESULT_OK keeps the current send type.
			mSendType = TYPE_TEXT;
		}
	}
	
	/**
	 * Splits on "_0_"; e.g. "15.0_0_39.9_0_116.4_0_Some%20Place" gives zoom 15.0, latitude 39.9,
	 * longitude 116.4 and address "Some Place". Any other piece count returns a LocationData with
	 * its fields unset.
	 */
	private LocationData parserLocationContent( String content ){
		String arra[] = content.split( "_0_");
		LocationData data = new LocationData();
		// content is zoom_0_latitude_0_longitude_0_urlEncodedAddress
		if( arra.length != 4 ){
			Log.w( TAG, "Loation content error , return");
		} else {
			data.zoom = Float.parseFloat( arra[0]);
			data.latitude = Double.parseDouble( arra[1]);
			data.longtitude = Double.parseDouble( arra[2]);
			String strUTF8 = "";
			String addr = arra[3]; 
			try {
				strUTF8 = URLDecoder.decode(addr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 decoding is unsupported, the address falls back to a single space.
				strUTF8 = " ";
				e.printStackTrace();
			}
			data.address = strUTF8;
		}
		return data;
	}
	
	/**
	 * Drops the head of the photo queue; an empty or null queue is left as is.
	 */
	private void removePicInfo(){
		Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
		if( photoInfoQueue != null && photoInfoQueue.size() > 0){
			photoInfoQueue.poll();
		}
	}
	
	/**
	 * Changes the passed FeedItem in place, which is mFeedItem itself: praise flags cleared, id
	 * -1, type 3 and tid null. The author is replaced with the current account; a blank name
	 * becomes the feed_user string plus the user id. The portrait is replaced only when the
	 * account has one.
	 */
	private void shareFriendFeed(FeedItem feedItem, boolean isSimple, boolean isForward) {

		FeedItem replyFeedItem = feedItem;
        // forward
        replyFeedItem.setHasPraised(0);
        replyFeedItem.setUserpraise(0);
        replyFeedItem.setId(-1L);
        replyFeedItem.setType(3);
    	replyFeedItem.setTid(null);  

        
        PhoneAccountUtil2 su = new PhoneAccountUtil2(this);
        AccountDetailInfo account = su.getAccount();
        String realName = "";
        if (TextUtils.isEmpty(account.getName())) {
            realName = getResources().getString(R.string.feed_user) + account.getUserId();
        } else {
            realName = account.getName();
        }
        String portraitUrl = account.getPictrueUrl();
        if (!TextUtils.isEmpty(portraitUrl)) {
            replyFeedItem.setPortraitUrl(portraitUrl);
        }

        replyFeedItem.setGender(account.getGender());
        replyFeedItem.setRealName(realName);
        // isForward sets the Weibo flag and isSimple the WeChat flag; publishFeed passes false for
        // both.
        replyFeedItem.setWbShare(isForward);
        replyFeedItem.setWxShare(isSimple);

        long currentTime = System.currentTimeMillis();
        replyFeedItem.setTimestap(currentTime);
        // The timestamp is set just before the share operation is handed to ViewDealer for
        // submission.
        ShareFriendFeedOp shareOp = new ShareFriendFeedOp(this, replyFeedItem, 3);
        ViewDealer.getVD().submit(shareOp);
        hideSoftInput();
       
        WeaverRecorder.getInstance(this).recordAct(
                "",
                "PHONE",
                "P0054",
                "E0094",
                "",
                "1"
                        + (mWbShare.isSelected() ? "1" : "0")
                        + (mWxShare.isSelected() ? "1" : "0"), "", true);
    }

}
