/*
 * Runs a compose screen for a leave-message feed made of text, a recorded video or one photo, with
 * an optional location and weixin/weibo share flags. The launch intent picks text mode or video
 * mode, stored in mSendType. The recorder, camera, album, location picker and previewers are
 * started for a result, and onActivityResult switches the mode and disables further attachments.
 * Photo copying and thumbnail writing run on a background HandlerThread and post the preview back
 * to the UI thread. The attached photo is the head of the data helper's queue, which is peeked to
 * use it and polled to drop it. On publish, handlePublish packs text, location and media extras
 * into an intent and returns it with RESULT_OK.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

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
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.media.DialogCallback;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.Picture;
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

/**
 * The composer's state is mSendType plus either the video paths taken from mVideoIntent or the
 * photo in mPhotoInfo, depending on the mode; most other fields are view references.
 */
public class PublishLeaveMsgActivity extends
        AbstractPublishLeaveMsgActivity implements View.OnClickListener {
    private static final String TAG = "PublishLeaveMsgActivity";

    /**
     * Set only from a RESULT_OK location-picker result; while it is null, or its address is empty,
     * publish adds no location extras.
     */
    private LocationData locationData;

    private View mLayoutAction;
    /**
     * Attachment buttons. All three are disabled together once a video or photo is attached, and
     * re-enabled together when the attachment is deleted from a previewer.
     */
    private View mActionVideo;
    private View mActionCamera;
    private View mActionPic;

    private TextView mWxShare;
    private TextView mWbShare;
    private View mCancel;
    private View mPublish;
    private View mLayoutShare;
    private TextView mFeedType;

    private TextView mPublishLocation;
    public static final String ACTION_START_ACTIVITY = "com.lenovo.vcs.weaverth.leavemsg.start.PublishLeaveMsgActivity";

    public static final int MAX_INPUT_COUNT = 140;

    /**
     * Source of the video extras that handlePublish copies. It starts as the launch intent and is
     * replaced by the recorder's result intent (request 803).
     */
    private Intent mVideoIntent;

    /**
     * Handler on the background looper that does image decoding and file writes off the UI thread.
     */
    private Handler mThreadHandler;
    private HandlerThread handlerThread = new HandlerThread(
            "VideoControlerThread");

    PublishLeaveMsgDataHelper mDataHelper;

    /**
     * Photo currently attached. Camera and album results set it, and toPreview reads it in picture
     * mode.
     */
    LePhotoInfo mPhotoInfo;
    
    /**
     * Local video and first-frame paths from the last video intent; toPreview replays the video
     * from these.
     */
    private String mVideoLocalUrl;
	private String mFirstFrameLocalUrl;
	/**
	 * One of the FEED_TYPE_* values. It decides which extras handlePublish writes and what a
	 * preview tap does.
	 */
	private int mSendType = FEED_TYPE_DEFAULT;
	private static final int FEED_TYPE_DEFAULT = 0;
	/**
	 * Only this launch value selects text mode; any other value is treated as video.
	 */
	private static final int FEED_TYPE_TEXT = 4660;
	private static final int FEED_TYPE_TEXT_PICTURE = 2;
	private static final int FEED_TYPE_VIDEO = 1;
    File defaultDir = Environment.getExternalStorageDirectory();
    String path = defaultDir.getAbsolutePath() + File.separator+ "boot_animation.3gp";
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_leavemsg);
        mDataHelper = new PublishLeaveMsgDataHelper(this);
        // The thread must be started before getLooper can supply the looper that mThreadHandler is
        // bound to.
        handlerThread.start();
        mThreadHandler = new Handler(handlerThread.getLooper());

        // initView runs after the helper and handler exist, because it ends in initData, which
        // uses the views it has just looked up.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        mEmoj.setOnClickListener(this);

        mWxShare = (TextView) findViewById(R.id.weixin_share);
        mCancel = findViewById(R.id.cancel_share);
        mPublish = findViewById(R.id.publish_share);
        mFeedType = (TextView) findViewById(R.id.publish_type);
        mWxShare.setOnClickListener(this);
        mWbShare = (TextView) findViewById(R.id.weibo_share);
        mWbShare.setOnClickListener(this);

        mPreview = (ImageView) findViewById(R.id.video_preview);
        mPreview.setOnClickListener(this);
        mActionVideo = findViewById(R.id.action_video);
        mActionVideo.setOnClickListener(this);
        mActionCamera = findViewById(R.id.action_camera);
        mActionCamera.setOnClickListener(this);
        mActionPic = findViewById(R.id.action_pic);
        mActionPic.setOnClickListener(this);

        mLayoutShare = findViewById(R.id.layout_share);
        mLayoutAction = findViewById(R.id.layout_action);

        mPublishLocation = (TextView) findViewById(R.id.publish_location);
        mPublishLocation.setOnClickListener(this);

        mCancel.setOnClickListener(this);
        mPublish.setOnClickListener(this);

        mEditText.setFocusableInTouchMode(true);

        initData();

    }

    private void initData() {
        mVideoIntent = getIntent();
        
        
        // Example: an extra of 4660 gives text mode. A missing extra gives 4661, which falls to
        // the else branch and ends up as FEED_TYPE_VIDEO.
        mSendType = mVideoIntent.getIntExtra(
        		"com.lenovo.vcs.weaverth.leavemsg.publish.type",
        		4661);
        
        
        // Text mode hides the preview and leaves the attachment actions enabled, so a video or
        // photo can still be added later.
        if(mSendType == FEED_TYPE_TEXT){
            mPreview.setVisibility(View.GONE);
            mFeedType.setText(getString(R.string.leavaemsg_publish_text));
        }else{
            mFeedType.setText(getString(R.string.leavaemsg_publish_video));
            // Normalised to FEED_TYPE_VIDEO, so checks in handlePublish and toPreview match
            // whatever value the caller sent.
            mSendType = FEED_TYPE_VIDEO;
            showVideoPreview(mVideoIntent);
            setAllActionDisabled();
        }

        // Defaults to -1 when the extra is absent. toPreview acts on 4, and sendTrans acts on 8
        // and 4.
        mFromType = mVideoIntent.getIntExtra("video_from_share", -1);
    }
    
    private void showVideoPreview(Intent data)
    {
    	// These paths are the ones toPreview later replays, so they must stay in step with
    	// mVideoIntent.
    	mVideoLocalUrl = data.getStringExtra("mediaUrl");
    	mFirstFrameLocalUrl = data.getStringExtra("imageUrl");
    	mPreview.setVisibility(View.VISIBLE);
    	
		// Loads the first-frame image into the preview, passing the current drawable and the
		// ORIGINAL post effect.
		CommonUtil.setImageDrawableByUrl(this,
				mFirstFrameLocalUrl,
				mPreview.getDrawable(),
				mPreview,PostProcess.POSTEFFECT.ORIGINAL,null,null,null);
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
        // Hides the soft keyboard before the screen leaves the foreground.
        hideSoftInput();
        super.onPause();
    }

    /**
     * Builds the publish payload and, depending on the mode, returns it. Text is added only if it
     * is non-empty, and location only when a parsed address exists. In text mode with empty text
     * nothing is sent and the screen stays open. Picture mode returns only while the photo queue
     * still holds an entry, and FEED_TYPE_DEFAULT matches no branch.
     */
    private void handlePublish(Intent intent, Intent oldIntent) {
        String content = mEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }

        if (locationData != null && !TextUtils.isEmpty(locationData.address)) {
            intent.putExtra("zoomLevel", locationData.zoom);
            intent.putExtra("latitude", locationData.latitude);
            intent.putExtra("longitude", locationData.longtitude);
            intent.putExtra("mapDesc", locationData.address);
        }

        // Media fields are copied one by one from oldIntent, with defaults when they are absent.
        // For example, a missing size becomes 0 and a missing orientation or videoeditid becomes
        // -1.
        if (mSendType == FEED_TYPE_VIDEO) {
        	
        	intent.putExtra("mediaUrl",oldIntent.getStringExtra("mediaUrl"));
        	intent.putExtra("imageUrl",oldIntent.getStringExtra("imageUrl"));
        	intent.putExtra("size",oldIntent.getLongExtra("size",0));
        	intent.putExtra("timlen",oldIntent.getIntExtra("timlen",0));
        	intent.putExtra("ratio",oldIntent.getStringExtra("ratio"));
        	intent.putExtra("orientation",oldIntent.getIntExtra("orientation",-1));
        	intent.putExtra("videoeditid",oldIntent.getIntExtra("videoeditid",-1));
            intent.putExtra("weixin", mWxShare.isSelected());
            intent.putExtra("weibo", mWbShare.isSelected());

            sendPublish(intent);
        } else if (mSendType == FEED_TYPE_TEXT) {
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra("weixin", mWxShare.isSelected());
                intent.putExtra("weibo", mWbShare.isSelected());
                // video_from_share marks the payload kind: 0 for text here and 2 for a picture in
                // publishPicFeed; the video branch does not set it.
                intent.putExtra("video_from_share", 0);

                sendPublish(intent);
            }
        } else if (mSendType == FEED_TYPE_TEXT_PICTURE) {
            intent.putExtra("weixin", mWxShare.isSelected());
            intent.putExtra("weibo", mWbShare.isSelected());

            publishPicFeed(intent);
        }

    }

    /**
     * Hands the payload back to whoever started this screen for a result, then closes it.
     */
    private void sendPublish(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * When the source was 8, result code 8 is returned and the screen closes. When the source was
     * 4, the intent is started as a new activity and this screen stays open.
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
     * Reads the queue head without removing it and attaches it as the pic_info extra, so
     * LePhotoInfo must be storable in an Intent.
     */
    private void publishPicFeed(Intent intent) {
        Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
        if (photoInfoQueue != null && photoInfoQueue.size() > 0) {
            LePhotoInfo photoInfo = photoInfoQueue.peek();

            intent.putExtra("pic_info", photoInfo);
            intent.putExtra("video_from_share", 2);

            sendPublish(intent);
        }
    }

    /**
     * The network check comes first; with no connection only a toast appears. REORDER_TO_FRONT is
     * set on the intent, which handlePublish then fills.
     */
    private void publishFeed() {
        if (CommonUtil.checkNetwork(PublishLeaveMsgActivity.this)) {
            Intent intent = new Intent(PublishLeaveMsgActivity.this,
                    LeaveMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            handlePublish(intent, mVideoIntent);
        } else {
            showToast();
        }
    }

    public void showToast() {
        AnimatorToast.makeText(PublishLeaveMsgActivity.this,
                getResources().getString(R.string.network_disabled),
                2000).show();
    }

    /**
     * Handles a tap on the preview. Source 4 plays the inherited feed item rather than local
     * media. Otherwise video mode replays the local recording, and picture mode opens the photo
     * viewer under request 804, whose result can delete the photo.
     */
    private void toPreview() {
        if (mFromType == 4) {
            if (mFeedItem != null) {
                if (mFeedItem.getType() == 3) {
                    String localPath = null;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)
                            && Log.isSDCardReady()) {
                        File sd = Environment.getExternalStorageDirectory();
                        localPath = sd.getAbsolutePath();
                    }

                    String dirPath = localPath + "/weaver/videosms/";
                    // The cache file is the MD5 of the video URL plus .vm under weaver/videosms,
                    // so the same URL always maps to the same file.
                    String fileName = MD5.enCode(mFeedItem.getVideoUrl(),
                            "UTF8") + ".vm";
                    String videoPath = dirPath + fileName;
                    File file = new File(videoPath);

                    String previewPic = null;
                    // The first picture URL, if there is one, serves as the preview image;
                    // otherwise previewPic stays null.
                    List<String> listPic = mFeedItem.getPicUrl();
                    if (listPic != null && !listPic.isEmpty()) {
                        previewPic = listPic.get(0);
                    }

                    // 如果已经下载好了，就本地播放
                    if (file.exists()) {
                        playLocalVideo(videoPath, previewPic);
                    } else {
                        downloadAndPlayVideo(mFeedItem.getVideoUrl(),
                                previewPic);
                    }
                } else if (mFeedItem.getType() == 2) {
                    List<String> urls = mFeedItem.getPicUrl();
                    if (urls != null && !urls.isEmpty()) {
                    }
                }
            }
        } 
        else if(mSendType == FEED_TYPE_VIDEO)
        {
        	playLocalVideo(mVideoLocalUrl, mFirstFrameLocalUrl);
        }
        else if(mSendType == FEED_TYPE_TEXT_PICTURE)
        {
            // Relies on mPhotoInfo having been set by a camera or album result before picture mode
            // was entered.
            LePhotoTool.startPhotoShowForResult(this,mPhotoInfo.getUrl(),true,
                    804);
        }

    }

    @Override
    public void onClick(View v) {
        // Views are looked up again on every click; only the clicked id decides the action.
        mCancel = findViewById(R.id.cancel_share);
        mPublish = findViewById(R.id.publish_share);

        int id = v.getId();
        if (id == R.id.cancel_share) {

                cancelButtonClick();

        } else if (id == R.id.publish_share) {
                // Network type 2 publishes at once. Any other type asks first in a three-button
                // dialog and publishes only on confirm; cancel does nothing.
                if (CommonUtil.checkNetworkType(PublishLeaveMsgActivity.this) == 2) {
                        publishFeed();
                } else {
                    MediaUtil.showThreeButtonDialog(PublishLeaveMsgActivity.this,
                            R.string.feed_publish_not_wifi,
                            R.string.feed_publish_ok,
                            R.string.feed_publish_cancel,
                            new DialogCallback() {

                                @Override
                                public void onConfirm() {
                                        publishFeed();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }

                // The analytics act is recorded on every publish tap, whether or not the dialog is
                // confirmed or the network check passes.
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(
                        "P1036", "E1200", "P1034");
        } else if (id == R.id.video_preview) {
                toPreview();
        } else if (id == R.id.weibo_share) {
            	// Toggles only when the weibo client is installed. The selected state becomes the
            	// weibo extra and also picks the text colour; otherwise the tap is ignored without
            	// a message.
            	if(ThirdPartyShare.getInstance(getActivity()).isWeiboInstalled()){
            		mWbShare.setSelected(!mWbShare.isSelected());
            		mWbShare.setTextColor(getResources().getColor(
            				mWbShare.isSelected() ? R.color.feed_share_weibo_selected
            						: R.color.feed_share));
            	}
        } else if (id == R.id.weixin_share) {
            	// Unlike weibo, an unsupported weixin shows a long toast instead of silently
            	// ignoring the tap.
            	if(ThirdPartyShare.getInstance(getActivity()).isWeChatSupported()){
                    mWxShare.setSelected(!mWxShare.isSelected());
                    mWxShare.setTextColor(getResources().getColor(
                    		mWxShare.isSelected() ? R.color.feed_share_weixn_selected
    						: R.color.feed_share));
            	}else{
            		Toast.makeText(this, this.getString(R.string.weixin_notinstalled), Toast.LENGTH_LONG).show();
            	}
        } else if (id == R.id.action_video) {
                toRecordVideo();
        } else if (id == R.id.action_camera) {
                // onActivityResult handles request 1 as the camera result and request 11 as the
                // album result.
                mDataHelper.takePhoto(this);

        } else if (id == R.id.action_pic) {
                mDataHelper.takePhotoAlbum(this);
        } else if (id == R.id.emoj) {
        } else if (id == R.id.publish_location) {
                choseLocation();
        }

    }

    /**
     * Opens the chat location picker with an empty from/to entry and the yes string on its send
     * button; request 807 returns the encoded location. If the picker fails to start, the
     * exception is only printed.
     */
    private void choseLocation() {
        MediaEntry entry = new MediaEntry();
        entry.setFrom("");
        entry.setTo("");
        Intent intent = new Intent("com.lenovo.vctl.weaver.action.Chat.location");
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
        intent.putExtra("SendBtnText", getString(R.string.yes));

        try {
            startActivityForResult(intent, 807);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once a media item is attached, no second attachment can be started.
     */
    private void setAllActionDisabled() {
        mActionCamera.setEnabled(false);
        mActionPic.setEnabled(false);
        mActionVideo.setEnabled(false);
    }

    /**
     * Called after a previewer reports a deletion, so a new attachment can be chosen.
     */
    private void setAllEnabled() {
        mActionCamera.setEnabled(true);
        mActionPic.setEnabled(true);
        mActionVideo.setEnabled(true);
    }

    /**
     * Opens the media screen in record mode with the entry target publish_video; its result
     * returns as request 803 and switches the screen to video mode.
     */
    private void toRecordVideo() {
        Intent intent = new Intent("com.lenovo.vctl.weaverth.action.Chat.media");
        intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE,
                MediaEntry.Media_VIEW_TYPE_RECORD);
        MediaEntry entry = new MediaEntry();
        entry.setTo("publish_video");
        intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);

        startActivityForResult(intent, 803);
    }

    /**
     * Writes a thumbnail to LePhotoTool.getSmallName of the photo URL and records ratio and size
     * on photoInfo. A given bitmap is saved as a quality-100 PNG. With null, the file is decoded
     * twice, first bounds only to pick a sample size for a 240x240 target, then the pixels, and
     * saved as a quality-30 JPEG. Both callers here run it on mThreadHandler.
     */
    public void recThumbImage(Bitmap bitmap, LePhotoInfo photoInfo) {
        Log.d(TAG, "recThumbImage");
        if (photoInfo.getUrl() != null && !photoInfo.getUrl().isEmpty()) {
            Log.d(TAG, "recThumbImage picName!=null");

            String picName = photoInfo.getUrl();
            String picSmallName = LePhotoTool.getSmallName(picName);

            File picSmallFile = new File(picSmallName);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                picSmallFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(
                        picSmallFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            outputStream);
                    // The ratio is height then width: a bitmap 480 high and 640 wide gives
                    // 480_640.
                    photoInfo.setRatio(bitmap.getHeight() + "_"+ bitmap.getWidth());
                    // Size is the bitmap's in-memory byte count, not the written file length. For
                    // example, 640x480 at 4 bytes per pixel gives 1228800.
                    photoInfo.setSize(bitmap.getByteCount());
                } else {
                    BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                    // 计算缩放比
                    options.inSampleSize = LePhotoTool.calculateInSampleSize(
                            options, 240,
                            240);
                    // Must be reset so the second decode returns pixels rather than only the
                    // bounds.
                    options.inJustDecodeBounds = false;
                    Bitmap decodedBitmap = BitmapFactory.decodeFile(
                            photoInfo.getUrl(), options);
                    if (decodedBitmap != null) {
                        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 30,

                                outputStream);
                        photoInfo.setRatio(decodedBitmap.getHeight() + "_"+ decodedBitmap.getWidth());
                        android.util.Log.w("zczc", "recThumbImage ratio:"+ decodedBitmap.getHeight() + "_" + decodedBitmap.getWidth());
                        photoInfo.setSize(decodedBitmap.getByteCount());
                    }
                }
				outputStream.flush();

				outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                options.inJustDecodeBounds = false;
                Log.d(TAG, "recThumbImage error1 " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                options.inJustDecodeBounds = false;
                Log.d(TAG, "recThumbImage error2 " + e.toString());
            }

        }
    }

    /**
     * Handles an album pick. It resolves the uri to a file path, compresses that file into a newly
     * named local file owned by the queue-head LePhotoInfo, then writes the thumbnail and shows
     * the preview. All of this runs on mThreadHandler, and nothing happens when the queue is
     * empty.
     */
    public void handleImageAlbum(final Uri uri) {
        Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
        if (photoInfoQueue != null && photoInfoQueue.size() > 0) {
            final LePhotoInfo photoInfo = photoInfoQueue.peek();

            mThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Set before any failure check, so mPhotoInfo points at the entry even if
                    // resolving the uri stops below.
                    mPhotoInfo = photoInfo;
                    Log.e("uri", uri.toString());
                    String picPath = "";
                    String scheme = uri.getScheme().toString();
                    // A file uri gives its path directly, and a content uri is read from the DATA
                    // column of its first row. Any other scheme leaves picPath empty.
                    if ("file".equals(scheme)) {
                        picPath = uri.getPath();
                    } else if ("content".equals(scheme)) {
                        String[] file_path = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(uri,
                                file_path, null, null, null);

                        if (cursor == null) {
                            Log.e(TAG, "handleImageAlbum cursor is null ,uri:"
                                    + uri);
                            // Stopping here leaves no local copy and no preview, while the queue
                            // entry and picture mode set by onActivityResult remain.
                            return;
                        }

                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        picPath = cursor.getString(column_index);

                    } else {
                        Log.e(TAG, "unknow uri!!! " + uri.toString());
                    }

                    if (photoInfo != null) {
                        String name = LePhotoTool
                                .generateName(PublishLeaveMsgActivity.this);
                        photoInfo.setName(name);

                        // The photo's url is switched to the generated local path before
                        // compressing, so every later step reads the compressed copy rather than
                        // the picked source.
                        String newPath = LePhotoTool.generateLocalUrl(name);
                        photoInfo.setUrl(newPath);
                        Bitmap editImage = LePhotoTool.compressImageFile(
                                picPath, photoInfo.getUrl());
                        // The preview appears only when compression returned a bitmap. That bitmap
                        // is passed on, so the thumbnail takes the PNG branch of recThumbImage.
                        if (editImage != null) {
                            recThumbImage(editImage, photoInfo);
                            showPicPreview(photoInfo);
                        }
                    }

                }
            });
        }
    }

    /**
     * Views may only be touched on the UI thread, so the work is posted there; it shows the small
     * picture-wall variant of the photo URL.
     */
    private void showPicPreview(final LePhotoInfo photoInfo) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	mPreview.setVisibility(View.VISIBLE);

                CommonUtil
                        .setImageDrawableByUrl(
                                PublishLeaveMsgActivity.this,
                                Picture.getPictureUrl(photoInfo.getUrl(),
                                        Picture.PICTURE.PHONE_PIC_WALL_SMALL),
                                mPreview.getDrawable(),
                                mPreview, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
            }
        });
    }

    /**
     * Handles the camera result. On OK the queue head becomes the attachment and picture mode is
     * set before the background work is posted. On cancel or any other code the head entry is
     * dropped, and an empty queue is only logged.
     */
    private void handleCameraResult(int resultCode) {
        Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_CAMERA");

        Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();

        if (photoInfoQueue != null && photoInfoQueue.size() > 0) {
            final LePhotoInfo photoInfo = photoInfoQueue.peek();
            if (resultCode == Activity.RESULT_OK) {
                mPhotoInfo = photoInfo;
                setAllActionDisabled();

                Log.w(TAG, "onActivityResult Activity.RESULT_OK");

                mSendType = FEED_TYPE_TEXT_PICTURE;

                mThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Compresses the file at the photo's url with a null destination. Only if
                        // a bitmap comes back is the thumbnail built, by decoding the file again
                        // in recThumbImage.
                        Bitmap bitmap = LePhotoTool.compressImageFile(
                                photoInfo.getUrl(), null);
                        if (bitmap != null) {
                            recThumbImage(null,photoInfo);
                        }

                        // The preview is shown even when compression returned null.
                        showPicPreview(photoInfo);
                    }
                });

            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    photoInfoQueue.poll();
                    Log.e(TAG, "onActivityResult Activity.RESULT_CANCELED");
                } else {
                    photoInfoQueue.poll();
                    Log.e(TAG, "onActivityResult Activity.RESULT_FAILED");
                }
            }
        } else {
            Log.e(TAG, "onActivityResult failed photoInfoQueue error");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Routes results by request code: 803 recorder, 1 camera, 11 album, 804 photo viewer, 805
        // movie viewer and 807 location picker. Any other code resets the mode to
        // FEED_TYPE_DEFAULT, for which handlePublish neither finishes nor returns a result.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 803) {
            // Any code other than cancel counts as a recording. data replaces mVideoIntent, so
            // publish copies the new recording's fields.
            if (resultCode != Activity.RESULT_CANCELED) {
            	mSendType = FEED_TYPE_VIDEO;
                mVideoIntent = data;
                showVideoPreview(data);
                setAllActionDisabled();
            }
        } else if (requestCode == 1) {
            handleCameraResult(resultCode);
        } else if (requestCode == 11) {
            // A missing intent or uri drops the queue entry reserved for this pick, and the mode
            // is left unchanged.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    mSendType = FEED_TYPE_TEXT_PICTURE;
                    setAllActionDisabled();
                    handleImageAlbum(uri);
                } else {
                    removePicInfo();
                }

            } else {
                removePicInfo();
            }

        } else if (requestCode == 804) {
            // The viewer reports a deletion with delete_data 1. The photo entry is dropped and the
            // actions re-enabled, while mSendType keeps its picture value.
            if (data != null
                    && 1 == data.getIntExtra("delete_data", -1)) {
                removePicInfo();
                setAllEnabled();
                mPreview.setVisibility(View.GONE);
            }
        } else if (requestCode == 805) {
            if (data != null
                    && 1 == data.getIntExtra("delete_data", -1)) {
                // 主要用于feed的 movie show
                setAllEnabled();
                mPreview.setVisibility(View.GONE);
            }
        }
        else if(requestCode == 807)
        {
            // Only RESULT_OK is parsed; the label then shows whatever address
            // parserLocationContent produced.
            if (resultCode == Activity.RESULT_OK) {
                String locationContent = data.getStringExtra("content");
                locationData = parserLocationContent(locationContent);
                mPublishLocation.setText(locationData.address);
            }
        }
        else {
        	mSendType = FEED_TYPE_DEFAULT;
        }

    }


    /**
     * Parses zoom_0_latitude_0_longitude_0_encodedAddress. For example,
     * 15.0_0_39.9_0_116.4_0_Main%20St splits into four parts: zoom 15.0, latitude 39.9, longitude
     * 116.4 and address Main St. Any other part count logs a warning and returns a LocationData
     * with none of its fields set here. A part that is not a number throws NumberFormatException.
     */
    private LocationData parserLocationContent(String content){
        String[] split = content.split("_0_");

        LocationData data = new LocationData();
        if (split.length != 4) {
            Log.w(TAG, "Loation content error , return");
        }
        else {
            data.zoom = Float.parseFloat(split[0]);
            data.latitude = Double.parseDouble(split[1]);
            data.longtitude = Double.parseDouble(split[2]);
            String decodeAddress = split[3];

            // A single space is kept as the address if UTF-8 decoding raises
            // UnsupportedEncodingException.
            String trueAddress = " ";

            try {
                trueAddress = URLDecoder.decode(decodeAddress, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            data.address = trueAddress;
        }

        return data;
    }

    /**
     * Removes the queue head when one exists; on a null or empty queue it does nothing.
     */
    private void removePicInfo() {
        Queue<LePhotoInfo> photoInfoQueue = mDataHelper.getPhotoInfoQueue();
        if (photoInfoQueue != null && photoInfoQueue.size() > 0) {
            photoInfoQueue.poll();
        }
    }
}
