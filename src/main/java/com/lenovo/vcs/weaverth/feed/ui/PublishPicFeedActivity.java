/*
 * Lets the user pick up to nine photos, add text and emoji, and then either return the result as a
 * picture feed or upload a single photo to a baby or mom show. Picker paths arrive in
 * handleSelectResult. A worker thread compresses and thumbnails them, and photoList then grows on
 * the UI thread, where the grid adapter or the single preview image shows the photos. The flags
 * fromBaby, fromBabyMain and fromMom, read from each incoming Intent, choose both the layout and
 * the publish route in doPublish. While a publish is pending, inputHidden and the title button's
 * enabled state together stop a second one from starting.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.publish.PhotoGridAdapter;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.messagedialog.AnimMsgDialog;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.helper.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishPicFeedActivity extends AbstractPublishFeedActivity
        implements MsgAnimAction {

    /**
     * PHOTO_FROM_CLICK and PHOTO_FROM_FEED both equal 2. Once loadIntentData or a converted path
     * sets either one, the check against PHOTO_FROM_FEED in onVideoPreviewClicked passes.
     */
    int sourceType = PHOTO_FROM_SOURCE;

    ImageButton emojButton;

    LeEmojViewPager emojPager;

    /**
     * Every handleSelectResult call replaces this with a freshly started thread, and the handler
     * field is bound to the newest thread's looper.
     */
    HandlerThread handlerThread = new HandlerThread("VideoControlerThread");

    // handler related;
    private Handler handler;

    static final String LOG_TAG = "PublishFeedActivity";

    private final static int PHOTO_FROM_SOURCE = 0x0;

    private final static int PHOTO_FROM_CLICK = PHOTO_FROM_SOURCE + 0x2;

    private final static int PHOTO_FROM_FEED = PHOTO_FROM_SOURCE + 0x2;

    /**
     * Created in onCreate and told to quit in onDestroy.
     */
    PhotoLoader publishHelper;

    private AnimMsgDialog toastDialog;

    private TextView shareToggleText;

    /**
     * The grid's picker is asked for this count minus the photos already held.
     */
    public static int maxPicCount = 9;

    /**
     * Defaults to 4 when the Intent has no "version" extra, and is passed unchanged to
     * BabyshowControl.uploadPic.
     */
    private int version = 4;
    /**
     * Any of these three flags switches to single-photo mode. The grid and share toggle are
     * hidden, the preview image is shown, and doPublish uploads the photo instead of returning a
     * feed.
     */
    boolean fromBaby = false;
    boolean fromBabyMain = false;
    boolean fromMom = false;

    /**
     * Flipped by the share text view and written into the returned Intent as "shareBoth".
     */
    private boolean shareBoth = false;

    File storageDir = Environment.getExternalStorageDirectory();

    String bootAnimationPath = storageDir.getAbsolutePath() + File.separator
            + "boot_animation.3gp";

    /**
     * The grid adapter is built on this list, so every change must be followed by
     * notifyDataSetChanged on the UI thread. In plain mode the list is returned as "pic_info".
     */
    ArrayList<LePhotoInfo> photoList = new ArrayList<LePhotoInfo>();

    GridView photoGrid = null;

    PhotoGridAdapter photoAdapter = null;

    /**
     * In single-photo mode, the photo to upload. It starts as an empty LePhotoInfo and is replaced
     * by photoList's first entry once conversion finishes.
     */
    LePhotoInfo selectedPhoto = null;

    private static final String EXTRA_FROM_SELECT = "select_url";

    private static final String EXTRA_FROM_BABY = "fromBaby";

    private static final String EXTRA_FROM_MOM = "fromMom";

    private static final String EXTRA_VERSION = "version";

    /**
     * The layout must be set before initViews, which looks up views and then reads the launching
     * Intent.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_publish_feed);
        publishHelper = new PhotoLoader(this);
        initViews();
    }

    /**
     * Treats the launching Intent exactly like a picker result, so photos passed in at launch get
     * the same conversion as photos added later.
     */
    private void loadIntentData() {
        resultIntent = getIntent();
        sourceType = PHOTO_FROM_FEED;
        handleSelectResult(resultIntent);
    }

    /**
     * Handle the paths chosen in the photo picker; the images are converted
     * on a worker thread.
     * 
     * @param data The Intent carrying the selected paths
     */
    private void handleSelectResult(final Intent data) {
        Logger.info(LOG_TAG, "----handleCameraResult---");
        final ArrayList<String> paths;
        // A new thread is started for each call, and its looper backs the handler that runs the
        // conversion task posted below.
        handlerThread = new HandlerThread("VideoControlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        paths = data.getStringArrayListExtra(EXTRA_FROM_SELECT);
        Logger.info(LOG_TAG, "paths: " + paths);
        data.getStringArrayListExtra("titleName");
        fromBaby = data.getBooleanExtra(EXTRA_FROM_BABY, false);
        fromBabyMain = data.getBooleanExtra("fromBabyMain", false);
        fromMom = data.getBooleanExtra(EXTRA_FROM_MOM, false);
        version = data.getIntExtra(EXTRA_VERSION, 4);
        shareToggleText.setVisibility(fromBaby ? View.GONE : View.VISIBLE);        
        // In any single-photo mode, the preview image replaces the grid and share toggle.
        // selectedPhoto holds an empty placeholder until conversion ends.
        if (fromBaby || fromBabyMain || fromMom) {
            shareToggleText.setVisibility(View.GONE);
            photoGrid.setVisibility(View.GONE);
            previewImage = (ImageView) this.findViewById(R.id.video_preview);
            previewImage.setVisibility(View.VISIBLE);            
            previewImage.setOnClickListener(this);
            selectedPhoto = new LePhotoInfo();
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread. A null or empty list does nothing. Otherwise each
                // path gets a fresh unique name and a target file from PhotoTool, whatever the
                // source path holds.
                if (paths != null && !paths.isEmpty()) {                    
                    final ArrayList<LePhotoInfo> converted = new ArrayList<LePhotoInfo>();
                    for (int i = 0; i < paths.size(); i++) {
                        LePhotoInfo tempInfo = new LePhotoInfo();
                        String oldPath = paths.get(i);
                        String picName = PhotoTool.buildUniqueId(PublishPicFeedActivity.this);
                        String tempFile = PhotoTool.getVideoSmsPath(picName);
                        Log.d("jdoe: ","picUrl: "+ tempFile);
                        tempInfo.setPicName(picName);
                        tempInfo.setPath(tempFile);
                        // An empty source path still adds an entry, with a name and target path
                        // but no compression and no thumbnail.
                        if (!TextUtils.isEmpty(oldPath)) {
                            Logger.debug(LOG_TAG,
                                    "onActivityResult Activity.RESULT_OK");
                            sourceType = PHOTO_FROM_CLICK;
                            // compressImageFile writes the compressed copy to tempFile. Only when
                            // it returns a bitmap is a thumbnail built, from the new file, through
                            // saveThumbnail's null-bitmap branch, which also sets ratio and size.
                            Bitmap out = PhotoTool.compressImageFile(oldPath, tempFile);
                            if (out != null) {
                                saveThumbnail(null, tempInfo);
                            }  
                            handlerThread.quit();
                        }                       
                        converted.add(tempInfo);
                    }
                    if (paths.size() != 0) {
                        // photoList changes only on the UI thread, after the whole batch is
                        // converted, so the adapter never sees a partly filled list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoList.addAll(converted);
                                if (!fromBaby && !fromBabyMain && !fromMom) {
                                    updateUI();
                                } else {
                                    // The preview shows photoList's first entry, which is the
                                    // first photo ever added, not necessarily the first of this
                                    // batch.
                                    selectedPhoto = photoList.get(0);
                                    showThumbnail(selectedPhoto);
                                }
                            }
                        });
                    }
                }
            }
        });                      
    }

    /**
     * Puts the typed text (only when non-empty), the shareBoth flag, the photo list and feed_type
     * 2 into resultIntent, then returns it as this activity's RESULT_OK result and finishes.
     */
    private void finishWithResult(Intent resultIntent, Intent result) {
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            resultIntent.putExtra("content", content);
        }

        resultIntent.putExtra("shareBoth", shareBoth);
        resultIntent.putParcelableArrayListExtra("pic_info", photoList);

        resultIntent.putExtra("feed_type", 2);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * set or update the thumbnail shown in the UI *
     * 
     * @param selectedPhotoInfo2 the photo to show
     */
    private void showThumbnail(final LePhotoInfo selectedPhotoInfo2) {
        // Loads the small wall-picture URL derived from the photo's local path into previewImage
        // on the UI thread, passing along the preview's current drawable.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                previewImage.setVisibility(View.VISIBLE);
                String picUrl = Picture.getPictureUrl(
                        selectedPhotoInfo2.getPath(), Picture.PICTURE.PHONE_PIC_WALL_SMALL);
                CommonUtil.setImageByUrlSimple(picUrl, previewImage.getDrawable(),
                        previewImage);
            }
        });
    }

    /**
     * Called from MomshowControl's callback, and re-enables the publish button in every case.
     * Success finishes with an empty RESULT_OK Intent. Failure clears inputHidden so doPublish can
     * retry. Error code "ERROR_00213" shows the count-limit message; any other failure shows the
     * generic one.
     */
    private void handleMomShareResult(boolean success, String callcode) {
        titleRightText.setEnabled(true);
        if (success) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            inputHidden = false;
            String errorCode = callcode;
            if ("ERROR_00213".equals(errorCode)) {
                ToastUtil.showToast(PublishPicFeedActivity.this,
                        getString(R.string.mom_share_count_limit));
            } else {
                ToastUtil.showToast(PublishPicFeedActivity.this,
                        getString(R.string.mom_share_failed));
            }
        }
    }

    /**
     * Same flow as handleMomShareResult, but with the baby-show messages.
     */
    private void handleBabyShareResult(boolean success, String callcode) {
        titleRightText.setEnabled(true);
        if (success) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            inputHidden = false;
            String errorCode = callcode;
            if ("ERROR_00213".equals(errorCode)) {
                ToastUtil.showToast(PublishPicFeedActivity.this,
                        getString(R.string.baby_share_count_limit));
            } else {
                ToastUtil.showToast(PublishPicFeedActivity.this,
                        getString(R.string.baby_share_failed));
            }

        }
    }

    /**
     * Flips shareBoth, then shows the checked icon in orange or the unchecked icon in grey to
     * match the new value.
     */
    final void toggleShareBoth() {
        shareBoth = !shareBoth;
        Drawable icon;
        int textColor;
        if (shareBoth) {
            icon = getResources().getDrawable(R.drawable.checkbox_sel_icon);
            textColor = Color.parseColor("#fab147");
        } else {
            icon = getResources().getDrawable(R.drawable.checkbox_unsel_icon);
            textColor = Color.parseColor("#cccccc");
        }
        shareToggleText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        shareToggleText.setTextColor(textColor);
    }

    /**
     * Builds the NavigationActivity action Intent with REORDER_TO_FRONT and hands it to
     * finishWithResult, which returns it through setResult rather than starting it.
     */
    private void openNavigation() {
        Intent navIntent = new Intent("com.lenovo.vcs.weaver.main.NavigationActivity");
        navIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        finishWithResult(navIntent, resultIntent);
    }

    /**
     * Does nothing unless selectedPhoto has a non-empty path. The whole file is decoded only to
     * read its dimensions, and a file that will not decode ends with the failure toast.
     */
    private void publishMom() {
        if (selectedPhoto != null) {
            if (selectedPhoto.getPath() != null && !selectedPhoto.getPath().isEmpty()) {
                File bigFile = new File(selectedPhoto.getPath());
                Bitmap compBitmap = BitmapFactory.decodeFile(selectedPhoto.getPath());
                if (compBitmap == null) {
                    ToastUtil.showToast(this, getString(R.string.mom_share_failed));
                    return;
                }
                // Height comes first, so a photo 1280 high and 720 wide gives "1280_720".
                String ratio = compBitmap.getHeight() + "_"
                        + compBitmap.getWidth();
                PicFileInfo fileInfo = new PicFileInfo(selectedPhoto.getPath(), bigFile.length(), null);
                fileInfo.setRatio(ratio);
                String message = inputEdit.getText().toString();
                if (message != null && !message.isEmpty()) {
                    fileInfo.setMessage(message);
                }
                // Disabling the button and setting inputHidden block another doPublish until
                // handleMomShareResult resets them.
                titleRightText.setEnabled(false);
                inputHidden = true;
                MomshowControl.getInstance().uploadPic(this, fileInfo, new ResultCallback() {

                    @Override
                    public void onResult(boolean success, int operateId, Object result) {
                        // The callback's result is cast to Result<String[]>, and only its text,
                        // the server code, is passed on.
                        @SuppressWarnings("unchecked")
                        Result<String[]> mResult = (Result<String[]>) result;
                        handleMomShareResult(success, mResult.text);
                    }
                });

            }
        }
    }
	
    /**
     * Same steps as publishMom, but uploads through BabyshowControl with the version taken from
     * the Intent.
     */
    private void publishBaby() {

        if (selectedPhoto != null) {
            if (selectedPhoto.getPath() != null && !selectedPhoto.getPath().isEmpty()) {
                File bigFile = new File(selectedPhoto.getPath());
                Bitmap compBitmap = BitmapFactory.decodeFile(selectedPhoto.getPath());
                if (compBitmap == null) {
                    ToastUtil.showToast(this, getString(R.string.baby_share_failed));
                    return;
                }
                String ratio = compBitmap.getHeight() + "_"
                        + compBitmap.getWidth();
                PicFileInfo fileInfo = new PicFileInfo(selectedPhoto.getPath(), bigFile.length(), null);
                fileInfo.setRatio(ratio);
                String message = inputEdit.getText().toString();
                if (message != null && !message.isEmpty()) {
                    fileInfo.setMessage(message);
                }
                titleRightText.setEnabled(false);
                inputHidden = true;
                BabyshowControl.getInstance().uploadPic(version, this, fileInfo, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, int operateId, Object result) {
                        @SuppressWarnings("unchecked")
                        Result<String[]> mResult = (Result<String[]>) result;
                        handleBabyShareResult(success, mResult.text);
                    }
                });

            }
        }
    }

    /**
     * update the UI according to the image list *
     */
    final void updateUI() {
        // Posts notifyDataSetChanged to the UI thread, so callers on any thread can refresh the
        // grid after photoList changes.
        Logger.info(LOG_TAG, "----updateUI---");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info(LOG_TAG, photoList.toString());
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The dialog calls back into this activity's MsgAnimAction methods, and onShowEnd closes
        // it.
        toastDialog = (AnimMsgDialog) findViewById(R.id.toast_dialog);
        toastDialog.setMsgAnimAction(this);
        findViewById(R.id.share_to_nm).setVisibility(View.VISIBLE);
        photoGrid = (GridView) this.findViewById(R.id.pub_pic_grid);
        photoAdapter = new PhotoGridAdapter(this, photoList);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Positions at or past the end of photoList open the picker for the remaining
                // quota; with 3 photos that is 9 - 3 = 6. Other positions open a deletable viewer
                // under request code 804, and onActivityResult uses its result to remove the
                // photo.
                if (arg2 >= photoList.size()) {
                    pickPhotos(maxPicCount - photoList.size());
                } else {
                    PhotoTool.startPhotoShowDeletable(PublishPicFeedActivity.this, photoList.get(arg2)
                            .getPath(), true, 804);
                }
            }
        });

        inputEdit.setFocusableInTouchMode(true);

        shareToggleText = (TextView) this.findViewById(R.id.share_to_nm);
        shareToggleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleShareBoth();
            }
        });
        emojButton = (ImageButton) this.findViewById(R.id.emoj_publish);
        emojPager = (LeEmojViewPager) this.findViewById(R.id.emojpager);
        emojButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the emoji pager hides the keyboard first. Hiding the pager brings the
                // keyboard back after 500 ms through delayShowSoftInput.
                if (emojPager.getVisibility() == View.GONE) {
                    hideSoftInput();
                    emojPager.setVisibility(View.VISIBLE);
                    emojButton.setBackgroundResource(R.drawable.emoj_button_hide);
                } else {
                    delayShowSoftInput(500);
                    emojPager.setVisibility(View.GONE);
                    emojButton.setBackgroundResource(R.drawable.emoj_button_show);
                }
            }
        });

        emojPager.setClickListener(new EmojiListener() {

            @Override
            public void onEmojiClick(String s) {
                inputEdit.insertEmoticon(s);
            }

            @Override
            public void onDeleteClick() {
                inputEdit.deleteLast();
            }

            @Override
            public void onEmojiPreview(String s) {
            }

        });

        // Touching the text field hides the emoji pager. Returning false lets the EditText still
        // handle the touch.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojButton.setVisibility(View.VISIBLE);
                emojButton.setBackgroundResource(R.drawable.emoj_button_show);
                emojPager.setVisibility(View.GONE);
                return false;
            }
        });
        emojPager.loadType(0);
        // Must stay last, because handleSelectResult uses shareToggleText, photoGrid and the other
        // views found above.
        loadIntentData();
    }

    /**
     * Opens the photo picker with the allowed count as "maxSelectNum". Its reply comes back under
     * request code 810.
     */
    protected void pickPhotos(int maxNum) {

        Intent mIntent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        mIntent.putExtra("maxSelectNum", maxNum);
        startActivityForResult(mIntent, 810);
    }

    /**
     * Writes a thumbnail to PhotoTool.getSmallPicName of info's path, then records the ratio as
     * height_width and the size as the bitmap's in-memory byte count, not the file length. A given
     * bitmap is stored as PNG at quality 100. With null, the file at info's path is resampled
     * toward 240 by 240 and stored as JPEG at quality 30.
     */
    public void saveThumbnail(Bitmap bitmap, LePhotoInfo info) {
        Logger.info(LOG_TAG, "recThumbImage");
        if (info.getPath() != null && !info.getPath().isEmpty()) {
            Logger.info(LOG_TAG, "recThumbImage picName!=null");
            String thumbImagePath = PhotoTool
                    .getSmallPicName(info.getPath());
            File thumbFile = new File(thumbImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first, bounds-only pass fills in the width and height without loading pixels,
            // and calculateInSampleSize needs those values.
            options.inJustDecodeBounds = true;
            try {
                thumbFile.createNewFile();
                FileOutputStream out = new FileOutputStream(thumbFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    String ratio = bitmap.getHeight() + "_"
                            + bitmap.getWidth();
                    info.setRatio(ratio);
                    info.setSize(bitmap.getByteCount());
                } else {
                    BitmapFactory.decodeFile(info.getPath(), options);
                    options.inSampleSize = PhotoTool.calculateInSampleSize(
                            options, 240, 240);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(info.getPath(), options);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                        String ratio = bitmap.getHeight() + "_"
                                + bitmap.getWidth();
                        info.setRatio(ratio);
                        Log.w("rroe", "recThumbImage ratio:"+ratio);
                        info.setSize(bitmap.getByteCount());
                    }
                }
                out.flush();
                out.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                options.inJustDecodeBounds = false;
                Logger.info(LOG_TAG, "recThumbImage error1 " + e1.toString());
            } catch (IOException e2) {
                e2.printStackTrace();
                options.inJustDecodeBounds = false;
                Logger.info(LOG_TAG, "recThumbImage error2 " + e2.toString());
            }
        }
    }

    @Override
    protected void delayShowSoftInput(int delayMs) {
        emojButton.setVisibility(View.VISIBLE);
        emojButton.setBackgroundResource(R.drawable.emoj_button_show);
        emojPager.setVisibility(View.GONE);

        super.delayShowSoftInput(delayMs);
    }

    @Override
    protected void publishContent() {
        
        // Only records analytics events. The baby modes use their own page and event pair, while
        // the mom and plain modes share the general pair.
        if (fromBaby || fromBabyMain) {
            WeaverBiRecorder biRecorder = WeaverBiRecorder.getInstance(YouyueApplication.getAppContext());
            biRecorder.recordSimpleAct("P1066", "E1352", "");
        }else {
            WeaverBiRecorder biRecorder = WeaverBiRecorder.getInstance(YouyueApplication.getAppContext());
            biRecorder.recordSimpleAct("P1045", "E1231", "P1043");
        }
    }

    @Override
    protected void onPublishClicked() {
    	// Records the publish-click analytics event and nothing else.
    	WeaverBiRecorder biRecorder = WeaverBiRecorder.getInstance(YouyueApplication.getAppContext());
        biRecorder.recordSimpleAct("P1045", "E1232", "P1043");
                
    }

    @Override
    protected void onVideoPreviewClicked() {

        List<String> urls = null;
        File videoFile = null;
        String thumbUrl = null;
        // For publishSource 4 with a video feed item (type 3), looks for a cached copy under
        // external storage at weaver/videosms/, named by the MD5 hex of the video URL plus ".vm".
        // A hit is republished from the local file and a miss from the remote URL, with the first
        // picture URL as the thumbnail in both cases.
        if (publishSource == 4) {
            if (feedItem != null) {
                if (feedItem.getType() == 3) {
                    String localVideoPath = null;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File sdDir = null;
                        if (Logger.isStorageWritable()) {
                            sdDir = Environment.getExternalStorageDirectory();
                            localVideoPath = sdDir.getAbsolutePath();
                        }
                    }
                    localVideoPath += "/weaver/videosms/"
                            + Md5Util.md5Hex(feedItem.getVideoUrl(), "UTF8")
                            + ".vm";
                    videoFile = new File(localVideoPath);
                    urls = feedItem.getPicUrl();
                    if (urls != null && !urls.isEmpty()) {
                        thumbUrl = urls.get(0);
                    }
                    if (videoFile.exists()) {
                        launchVideoPublish(localVideoPath, thumbUrl);
                    } else {
                        launchSizedVideoPublish(feedItem.getVideoUrl(),thumbUrl);
                    }

                } else if(feedItem.getType() == 2) {
                    urls = feedItem.getPicUrl();
                    if (urls != null && !urls.isEmpty()) {
                    }
                }
            }
        } else if (sourceType == PHOTO_FROM_FEED) {
            // Reached whenever sourceType is 2, and opens the selected photo in a viewer without
            // the delete option under request code 804.
            PhotoTool.startPhotoShowDeletable(PublishPicFeedActivity.this, selectedPhoto.getPath(), false,
                    804);
        }
    }

    @Override
    protected void doPublish() {
        // Without network, only the toast dialog is shown. With network and no publish pending,
        // the baby flags take priority over fromMom. Plain mode returns the feed through
        // openNavigation and sets inputHidden, so a second tap does nothing.
        if (CommonUtil.checkNetwork(this)) {
            if (!inputHidden) {
                if (fromBaby || fromBabyMain) {
                    WeaverBiRecorder biRecorder = WeaverBiRecorder.getInstance(YouyueApplication.getAppContext());
                    biRecorder.recordSimpleAct("P1066", "E1353", "");
                    publishBaby();
                } else if (fromMom) {
                    publishMom();
                } else {
                    openNavigation();
                    inputHidden = true;
                }
            }
        } else {
            toastDialog.setShowMsg(getResources().getString(R.string.network_disabled));
            toastDialog.showMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
    }

    @Override
    public void onCloseStart() {
    }

    @Override
    public void onShowStart() {
    }

    @Override
    public void onCloseEnd() {
    }

    @Override
    public void onShowEnd() {
        // Closing as soon as the show animation ends makes the dialog act as a brief notice.
        toastDialog.closeMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 804 is the photo viewer, whose "finish_data" carries the deleted path. That path
        // is removed from photoList only in plain mode, and when several entries share it, only
        // the last match is removed.
        if (requestCode == 804) {
            if (data != null) {
                String delPath = data.getStringExtra("finish_data");
                if (!fromBaby && !fromBabyMain && !fromMom && !TextUtils.isEmpty(delPath)) {
                    LePhotoInfo delInfo = null;
                    for (int i = 0; i < photoList.size(); i++) {
                        LePhotoInfo info = photoList.get(i);
                        if (delPath.equals(info.getPath())) {
                            delInfo = info;
                        }
                    }
                    if (delInfo != null) {
                        photoList.remove(delInfo);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 810) {
            if (data != null) {
                handleSelectResult(data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard so it does not stay up once the activity is paused.
        hideSoftInput();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        publishHelper.quit();
        super.onDestroy();
    }


}
