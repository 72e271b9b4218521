/*
 * Composes a text, video or multi-picture post and returns it to the caller as an activity result.
 * onCreate binds and sizes the views. Results from the photo selector (810), the video flow (811)
 * and the deletable photo viewer (804) arrive in onActivityResult, which sets publishType and
 * updates the shared photoList or the video URLs. Selected photos are compressed and thumbnailed
 * on a background HandlerThread, then appended to photoList on the UI thread so the grid adapter
 * sees them. doPublish branches on publishType to one of three finishWith methods, which fill an
 * Intent, set RESULT_OK and finish.
 */
package com.lenovo.vcs.weaverth.anon.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ui.AbstractPulishAnonActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PublishAnonActivity extends AbstractPulishAnonActivity {
    static final String TAG = PublishAnonActivity.class.getSimpleName();

    /**
     * Upper bound on photos per post: the grid's add cell requests MAX_PIC_COUNT minus the current
     * count, so after 4 photos the selector allows 5.
     */
    public static int MAX_PIC_COUNT = 9;

    /**
     * handleSelectedPhotos replaces this with a fresh, started thread each time a selection is
     * processed. This initial instance is not started anywhere in this class.
     */
    HandlerThread videoHandlerThread = new HandlerThread("VideoControlerThread");
    // 视频地址和图片地址
    private String mediaUrl;
    private String imageUrl;
    private LinearLayout layoutPublishSelect;

    // 引导动画路径
    File externalStorageDir = Environment.getExternalStorageDirectory();
    String bootAnimationPath = externalStorageDir.getAbsolutePath() +
            File.separator + "boot_animation.3gp";

    /**
     * Photos shown in picGrid and returned as pic_info. The adapter is built over this same list,
     * so every change must be followed by notifyDataSetChanged.
     */
    ArrayList<LePhotoInfo> photoList = new ArrayList<LePhotoInfo>();
    GridView picGrid = null;
    PhotoGridAdapter picAdapter = null;
    private Handler handler;
    /**
     * Guards doPublish against repeated taps once a result has been delivered.
     */
    private boolean submitted = false;
    private RelativeLayout rlPublishPic;

    /**
     * Keeps the video flow's Intent as resultIntent, which finishWithVideoResult later reads. The
     * URLs are stored so that tapping the preview can relaunch the video publish screen.
     */
    private void showVideoPreview(Intent data) {
        resultIntent = data;
        mediaUrl = data.getStringExtra("mediaUrl");
        imageUrl = data.getStringExtra("imageUrl");
        previewImage.setVisibility(View.VISIBLE);
        CommonUtil.setImageByUrl(imageUrl,
                previewImage.getDrawable(),
                previewImage, PostProcess.POSTEFFECT.ORIGINAL);
    }

    /**
     * Picture post result. Content is optional here, unlike for text posts, because the photos
     * carry the post. feed_type is fixed at 2, and allowGender travels as the string "0" only when
     * the toggle is on; otherwise the extra is absent.
     */
    private void finishWithPicResult(Intent returnData, Intent data) {
        String content = getContentWithoutTopic();
        if (!TextUtils.isEmpty(content)) {
            returnData.putExtra("content", content);
        }
        returnData.putExtra("balias", isAnonChecked());
        returnData.putExtra("balias_name", this.alias);
        returnData.putExtra("shareBoth", shareBoth);
        returnData.putParcelableArrayListExtra("pic_info", photoList);
        returnData.putExtra("feed_type", 2);
        returnData.putExtra("publish_type", publishType);
        if (allowGender) {
            returnData.putExtra("allowGender", "0");
        }
        
        setResult(Activity.RESULT_OK, returnData);
        finish();
    }

    /**
     * Converts each selected path into a LePhotoInfo with a new unique id, compresses the source
     * into the path derived from that id, and writes a small thumbnail next to it. The work runs
     * on a new HandlerThread so decoding stays off the UI thread. Results are gathered in a local
     * list and appended in one UI-thread step.
     */
    private void handleSelectedPhotos(final Intent data) {
        Logger.debug(TAG, "----handleCameraResult---");
        videoHandlerThread = new HandlerThread("VideoControlerThread");
        videoHandlerThread.start();

        handler = new Handler(videoHandlerThread.getLooper());
        final ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_url");
        Logger.debug(TAG, "paths: " + stringArrayListExtra);
        data.getStringArrayListExtra("titleName");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
                    final ArrayList<LePhotoInfo> converted = new ArrayList<LePhotoInfo>();
                    for (int i = 0; i < stringArrayListExtra.size(); i++) {
                        LePhotoInfo info = new LePhotoInfo();
                        String picFile = stringArrayListExtra.get(i);
                        // A new unique id per photo, so several photos selected together get
                        // separate compressed files.
                        String localPicPath = PhotoTool.buildUniqueId(PublishAnonActivity.this);
                        String videoSmsPath = PhotoTool.getVideoSmsPath(localPicPath);
                        info.setUniqueId(localPicPath);
                        info.setPicPath(videoSmsPath);
                        if (!TextUtils.isEmpty(picFile)) {
                            Logger.info(TAG, "onActivityResult Activity.RESULT_OK");
                            // saveThumbnail is given no bitmap, so it rereads the compressed file
                            // from picPath rather than reusing targetPic.
                            Bitmap targetPic = PhotoTool.compressImageFile(picFile, videoSmsPath);
                            if (targetPic != null) {
                                saveThumbnail(null, info);
                            }
                            // Quitting the looper ends the thread only after this runnable
                            // completes, so the loop still runs over the remaining paths.
                            videoHandlerThread.quit();
                        }
                        // Entries are added even when the path is empty or compression fails, so
                        // each selected path yields one grid item.
                        converted.add(info);
                    }
                    // photoList is changed only on the UI thread, together with the adapter's
                    // notice through refreshPhotoGrid.
                    if (stringArrayListExtra.size() != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoList.addAll(converted);
                                refreshPhotoGrid();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Text post result. An empty body is refused with a toast and the screen stays open; submitted
     * is cleared so doPublish can be tried again.
     */
    private void finishWithTextResult(Intent returnData, Intent data) {
        String content = getContentWithoutTopic();
        if (TextUtils.isEmpty(content)){
            ToastUtil.showToast(PublishAnonActivity.this,
                    PublishAnonActivity.this.getResources().getString(R.string.anonymous_publish_null));
            submitted = false;
        } else {
            returnData.putExtra("content", content);
            returnData.putExtra("balias", isAnonChecked());
            returnData.putExtra("balias_name", this.alias);
            if (allowGender){
                returnData.putExtra("allowGender", "0");
            }
            returnData.putExtra("publish_type", publishType);
            setResult(Activity.RESULT_OK, returnData);
            finish();
        }
    }
    
    /**
     * Handles the deletable viewer's result, where finish_data names the picPath to drop. The scan
     * does not stop at a match, so if two entries shared a path, the last one is removed. When the
     * last photo goes, the screen returns to text mode: publishType 0, grid hidden, selector shown
     * and the share option hidden.
     */
    private void removeFinishedPhoto(Intent data){
        if (data != null){
            String deletedStr = data.getStringExtra("finish_data");
            if (!TextUtils.isEmpty(deletedStr)){
                LePhotoInfo toDel = null;
                for (int i = 0; i < photoList.size(); i++){
                    LePhotoInfo info = photoList.get(i);
                    if (deletedStr.equals(info.getPicPath())) {
                        toDel = info;
                    }
                }
                if (toDel != null){
                    photoList.remove(toDel);
                    picAdapter.notifyDataSetChanged();
                }
                if (photoList.isEmpty()){
                    publishType = 0;
                    picGrid.setVisibility(View.GONE);
                    layoutPublishSelect.setVisibility(View.VISIBLE);
                    toggleAnonChecked();
                }
            }
        }
    }

    /**
     * Video post result. It copies the video flow's extras from data, which doPublish passes as
     * resultIntent. Defaults apply where an extra is absent: 0 for size and timlen, -1 for
     * orientation and videoeditid. Content is optional.
     */
    private void finishWithVideoResult(Intent returnData, Intent data) {
        String content = getContentWithoutTopic();
        if (!TextUtils.isEmpty(content)) {
            returnData.putExtra("content", content);
        }
        returnData.putExtra("balias", isAnonChecked());
        returnData.putExtra("balias_name", this.alias);
        returnData.putExtra("mediaUrl", data.getStringExtra("mediaUrl"));
        returnData.putExtra("imageUrl", data.getStringExtra("imageUrl"));
        returnData.putExtra("size", data.getLongExtra("size", 0));
        returnData.putExtra("timlen", data.getIntExtra("timlen", 0));
        returnData.putExtra("ratio", data.getStringExtra("ratio"));
        returnData.putExtra("orientation", data.getIntExtra("orientation", -1));
        returnData.putExtra("videoeditid", data.getIntExtra("videoeditid", -1));
        returnData.putExtra("publish_type", publishType);
        setResult(Activity.RESULT_OK, returnData);
        finish();
    }

    private TextView shareToSmText;
    /**
     * Shows the share option only for picture posts. INVISIBLE rather than GONE keeps its space,
     * so the layout does not shift when the type changes.
     */
    private void toggleAnonChecked() {
        if (publishType == 2) {
          shareToSmText.setVisibility(View.VISIBLE);
        } else {
          shareToSmText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run before sizePicLayout, which resizes the rlPublishPic bound here. Tapping the
     * add-picture tile opens the selector for up to nine photos and records a BI event.
     */
    private void bindViews() {
        layoutPublishSelect = (LinearLayout) findViewById(R.id.layout_publish_select);
        rlPublishPic = (RelativeLayout) findViewById(R.id.rl_publish_pic);
        findViewById(R.id.rl_publish_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openPhotoSelector();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1102", "E1627", "");
            }
        });
    }

    /**
     * Makes the add-picture tile a square the size of one grid cell.
     */
    private void sizePicLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getItemSize(), getItemSize());
        rlPublishPic.setLayoutParams(layoutParams);
    }
    
    /**
     * Sizes the grid to three cells plus two 6dp gaps each way. Example: on a 1080 px wide screen
     * where 42dp is 126 px and 6dp is 18 px, a cell is (1080 - 126) / 3 = 318 px, and the grid is
     * 318 * 3 + 36 = 990 px square.
     */
    private void sizeGridView(){
        ViewGroup.LayoutParams layoutParams = picGrid.getLayoutParams();
        layoutParams.width = getItemSize() * 3
                + CommonUtil.dipToPixels(this.getResources(), 6) * 2;
        layoutParams.height = getItemSize() * 3
                + CommonUtil.dipToPixels(this.getResources(), 6) * 2;
        picGrid.setLayoutParams(layoutParams);
    }
    
    // 发布类型: 0 文字, 1 视频, 2 图片
    private int publishType = 0;
    /**
     * Sent only with picture results, as the shareBoth extra; flipped by taps on shareToSmText.
     */
    private boolean shareBoth = false;
    /**
     * Flips shareBoth and restyles the checkbox text: the selected drawable with orange text when
     * on, the unselected drawable with grey text when off.
     */
    final void toggleShareBoth(){
        shareBoth = !shareBoth;
        int txtColor;
        int drawableId;
        if (shareBoth){
            drawableId = R.drawable.checkbox_sel_icon;
            txtColor = Color.parseColor("#fab147");
        } else {
            drawableId = R.drawable.checkbox_unsel_icon;
            txtColor = Color.parseColor("#cccccc");
        }
        Drawable drawable = getResources().getDrawable(drawableId);
        shareToSmText.setCompoundDrawablesWithIntrinsicBounds(
                drawable, null, null, null);
        shareToSmText.setTextColor(txtColor);
    }
    
    /**
     * Request code 810 routes the selection back through onActivityResult to handleSelectedPhotos.
     * The limit of 9 equals MAX_PIC_COUNT's initial value.
     */
    final void openPhotoSelector(){
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("maxSelectNum", 9);
        startActivityForResult(intent, 810);
    }
    
    /**
     * Runs on the UI thread, where it is called once the handler thread's photos are added.
     */
    final void refreshPhotoGrid(){
        Logger.debug(TAG, "----updateUI---");
        // Posting through runOnUiThread keeps this valid from any thread; when already on the UI
        // thread, the action runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, photoList.toString());
                picGrid.setVisibility(View.VISIBLE);
                picAdapter.notifyDataSetChanged();
            }
        });
    }

    private TextView onlyFemaleCommentText = null;
    /**
     * When true, picture and text results carry allowGender as "0"; video results never include
     * it.
     */
    private boolean allowGender = false;
    final void toggleAllowGender() {
        allowGender = !allowGender;
        int txtColor;
        int drawableId;
        if (allowGender){
            drawableId = R.drawable.checkbox_sel_icon;
            txtColor = Color.parseColor("#fab147");
        } else {
            drawableId = R.drawable.checkbox_unsel_icon;
            txtColor = Color.parseColor("#cccccc");
        }
        Drawable drawable = getResources().getDrawable(drawableId);
        onlyFemaleCommentText.setCompoundDrawablesWithIntrinsicBounds(
                drawable, null, null, null);
        onlyFemaleCommentText.setTextColor(txtColor);
    }

    @Override
    protected void initViews(){
        super.initViews();

        inputEdit.setFocusableInTouchMode(true);

        picGrid = (GridView) findViewById(R.id.pub_pic_grid);
        picAdapter = new PhotoGridAdapter(this, photoList);
        picGrid.setAdapter(picAdapter);
        // A tap on a position past the last photo opens the selector limited to the free slots. A
        // tap on a photo opens a deletable viewer, whose result (804) comes back to
        // removeFinishedPhoto.
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                if (pos >= photoList.size()) {
                    openPhotoSelectorWithLimit(MAX_PIC_COUNT - photoList.size());

                } else {
                    PhotoTool.startPhotoShowDeletable(
                            PublishAnonActivity.this,
                            photoList.get(pos).getPicPath(),
                            true,
                            804);

                }
            }
        });
        picGrid.setVisibility(View.GONE);
        shareToSmText = (TextView) findViewById(R.id.share_to_sm);
        shareToSmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleShareBoth();
            }
        });
        previewImage = (ImageView) findViewById(R.id.video_preview);
        previewImage.setOnClickListener(this);

        // 调整焦点
        inputEdit.setFocusableInTouchMode(true);
        Logger.debug(TAG, "init onlyFemaleCommentText");

        onlyFemaleCommentText = (TextView) findViewById(R.id.only_female_can_comment_text);
        // The female-only comment toggle is offered only when the current account's gender field
        // is 0. Each onShowStart call builds a new AccountServiceImpl to read it.
        if (onShowStart().getGender() == 0){
            onlyFemaleCommentText.setVisibility(View.VISIBLE);
        } else {
            onlyFemaleCommentText.setVisibility(View.GONE);
        }
        onlyFemaleCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAllowGender();
            }
        });
    }

    /**
     * Same as openPhotoSelector but with a caller-chosen maximum; with 9 allowed and 7 present,
     * the grid passes 2.
     */
    protected void openPhotoSelectorWithLimit(int limit) {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("maxSelectNum", limit);
        startActivityForResult(intent, 810);
    }

    /**
     * Writes a small copy of the photo to the path PhotoTool derives from picPath, and records its
     * height_width ratio and byte count on the LePhotoInfo. With a bitmap, it is stored as PNG at
     * quality 100. With null, the file at picPath is decoded in two passes (bounds first so
     * inSampleSize can target about 240x240, then pixels) and saved as JPEG at quality 30. A
     * result 480 high and 360 wide gives the ratio "480_360".
     */
    public void saveThumbnail(Bitmap bp, LePhotoInfo lePhotoInfo) {
        Logger.debug(TAG, "recThumbImage");
        // With no picture path there is nothing to read, so no thumbnail file is created.
        if (lePhotoInfo.getPicPath() == null || lePhotoInfo.getPicPath().isEmpty()) {
            return;
        }
        Logger.debug(TAG, "recThumbImage picName!=null");
        String smallPicPath = PhotoTool.getSmallPicName(lePhotoInfo.getPicPath());
        File smallFile = new File(smallPicPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            smallFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(smallFile);
            // 决定图片的尺寸，把它存放到BitmapFactory.Options中
            if (bp != null) {
                bp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                lePhotoInfo.setRatio(bp.getHeight() + "_" + bp.getWidth());
                lePhotoInfo.setByteCount(bp.getByteCount());
            } else {
                // With inJustDecodeBounds set, this pass only fills the dimensions into options
                // and allocates no pixels.
                BitmapFactory.decodeFile(lePhotoInfo.getPicPath(), options);
                options.inSampleSize = PhotoTool.calculateInSampleSize(
                        options, 240, 240);
                // 将图片按照指定的大小读出来
                options.inJustDecodeBounds = false;
                Bitmap bitmap1 = BitmapFactory.decodeFile(lePhotoInfo.getPicPath(), options);
                if (bitmap1 != null) {
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                    lePhotoInfo.setRatio(bitmap1.getHeight()
                            + "_" + bitmap1.getWidth());
                    Log.w("zczc", "recThumbImage ratio:" + bitmap1.getHeight() + "_" + bitmap1.getWidth());
                    lePhotoInfo.setByteCount(bitmap1.getByteCount());
                }
            }
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            options.inJustDecodeBounds = false;
            Logger.debug(TAG, "recThumbImage error1 " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            options.inJustDecodeBounds = false;
            Logger.debug(TAG, "recThumbImage error2 " + e.toString());
        }
    }

    
    /**
     * 拍摄或选择照片的item的宽高
     */
    public int getItemSize() {
        // The three cells share the display width minus 42dp of margins. Integer division drops
        // any remainder pixels.
        Display display = this.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int verticalProtraitSpace = CommonUtil.dipToPixels(this.getResources(), 42);
        return (outSize.x- verticalProtraitSpace) / 3;
    }
    
    /**
     * This hook and onPublishClicked only record BI events; the result itself is built in
     * doPublish.
     */
    @Override
    protected void publishContent() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
            .recordSimpleAct("P1102", "E1630", "");
    }
    @Override
    protected void onPublishClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
            .recordSimpleAct("P1102", "E1629", "");
    }
    @Override
    protected void onVideoPreviewClicked() {
        launchVideoPublish(mediaUrl, imageUrl);
    }
    
    /**
     * Does nothing without network or after a result has been sent. Each branch either finishes
     * with a result or, for empty text, leaves the screen open.
     */
    @Override
    protected void doPublish(){
        if (CommonUtil.checkNetwork(this) && !submitted) {
            Intent returnData = new Intent(
                    "com.lenovo.vcs.weaver.main.NavigationActivity");
            returnData.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // resultIntent is the video flow's Intent. The text and picture branches accept it but
            // do not read it.
            switch (publishType) {
            case 0:
                finishWithTextResult(returnData, resultIntent);
                break;
            case 1:
                finishWithVideoResult(returnData, resultIntent);
                break;
            case 2:
                finishWithPicResult(returnData, resultIntent);
                break;
            }
            // Set only once a result has been returned (and the screen finishes): a refused empty
            // text leaves later taps working.
            submitted = isFinishing();
        }
    }

    public AccountDetailInfo onShowStart(){
        return new AccountServiceImpl(this).getCurrentAccount();
    }

    /**
     * Results with null data are ignored, and the result code is not consulted. 811 switches to
     * video and 810 to pictures, while 804 only prunes photoList. A new 810 selection is added to
     * the photos already present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            switch (requestCode) {
                case 811:
                    layoutPublishSelect.setVisibility(View.GONE);
                    showVideoPreview(data);
                    publishType = 1;
                    toggleAnonChecked();
                    break;
                case 804:
                    removeFinishedPhoto(data);
                    break;
                case 810:
                    layoutPublishSelect.setVisibility(View.GONE);
                    publishType = 2;
                    toggleAnonChecked();
                    handleSelectedPhotos(data);
                    break;
            }
        }
    }
    
    /**
     * Order matters here. Views are bound and initialised before the sizing calls read picGrid and
     * rlPublishPic, and toggleAnonChecked needs the shareToSmText set up in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_anon);
        bindViews();
        initViews();
        sizeGridView();
        sizePicLayout();
        toggleAnonChecked();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity pauses.
        hideSoftInput();
        super.onPause();
    }
}
