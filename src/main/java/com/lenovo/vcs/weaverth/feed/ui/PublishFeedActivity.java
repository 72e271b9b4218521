/*
 * Composes a feed post with either a set of photos or one video, plus text that can include emoji.
 * Tapping the picture area opens a photo selector; the chosen files are compressed and thumbnailed
 * on a background HandlerThread, then appended to photoList on the UI thread and shown in the
 * grid. A video result shows a preview image instead. publishType records the mode (-1 nothing
 * chosen, 1 video, 2 photos) and decides whether the share toggle is visible and which finish
 * method doPublish calls. Publishing sends nothing itself: it packs extras into an intent, returns
 * it with setResult and finishes.
 */
package com.lenovo.vcs.weaverth.feed.ui;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.publish.PhotoGridAdapter;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PublishFeedActivity extends AbstractPublishFeedActivity {

    static final String TAG = PublishFeedActivity.class.getSimpleName();
    /**
     * Limit used by the grid's add action, which passes the number of remaining slots.
     * openPhotoSelector passes its own literal 9, not this field.
     */
    public static int maxPicNum = 9;

    /**
     * Replaced with a fresh started thread on every photo selection, so this initial instance is
     * never started.
     */
    HandlerThread handlerThread = new HandlerThread("VideoControlerThread");
    
    File externalDir = Environment.getExternalStorageDirectory();
    String bootAnimationPath = externalDir.getAbsolutePath() + File.separator
            + "boot_animation.3gp";

    /**
     * Shared with PhotoGridAdapter, which is given this same list. It is only changed on the UI
     * thread, and each change is followed by a notifyDataSetChanged.
     */
    ArrayList<LePhotoInfo> photoList = new ArrayList<>();

    GridView picGrid = null;
    PhotoGridAdapter photoAdapter = null;
    /**
     * -1 means nothing is chosen, 1 means video and 2 means photos. Set in onActivityResult, reset
     * to -1 when the last photo is removed, and read by doPublish and refreshShareVisibility.
     */
    private int publishType = -1;

    ImageButton emojButton;
    LeEmojViewPager emojPager;
    boolean emojShown = false;
    /**
     * Flipped by toggleShareBoth. Only finishWithImage exports it, so it has no effect on video
     * posts.
     */
    private boolean shareBoth = false;

    private LinearLayout selectLayout;
    private RelativeLayout picLayout;
    private TextView shareToNmView;

    private String mediaUrl;
    private String imageUrl;
    private Handler workHandler;
    
    /**
     * Keeps the whole result intent in resultIntent because finishWithVideo later copies its video
     * metadata from there. mediaUrl and imageUrl are kept so tapping the preview can reopen the
     * video.
     */
    private void loadPreview(Intent data) {
        resultIntent = data;
        mediaUrl = data.getStringExtra("mediaUrl");
        imageUrl = data.getStringExtra("imageUrl");
        previewImage.setVisibility(View.VISIBLE);
        CommonUtil.setImageByUrl(imageUrl, previewImage.getDrawable(), previewImage, POSTEFFECT.ORIGINAL);
    }

    /**
     * content is added only when non-empty, so a photo-only post has no content extra. feed_type 2
     * and the parcelable pic_info list describe the photos. The data argument is not read. -1 is
     * Activity.RESULT_OK.
     */
    private void finishWithImage(Intent result, Intent data) {
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content) == false) {
            result.putExtra("content", content);
        }
        result.putExtra("shareBoth", shareBoth);
        result.putParcelableArrayListExtra("pic_info", photoList);
        result.putExtra("feed_type", 2);
        result.putExtra("publish_type", publishType);
        setResult(-1, result);
        finish();
    }
    
    private void handlePhotoSelection(Intent data){
        Logger.debug(TAG, "----handleCameraResult---");
        // Each call starts its own thread, and the work for this selection is posted to that
        // thread's looper.
        handlerThread = new HandlerThread("VideoControlerThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
          //多选
        final ArrayList<String> selectedUrls = data.getStringArrayListExtra("select_url");
        Logger.debug(TAG, "paths: " + selectedUrls);
        data.getStringArrayListExtra("titleName");
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty selection returns before anything is built, so the UI is left as
                // onActivityResult set it, with the select layout already hidden.
                if(selectedUrls == null || selectedUrls.isEmpty())
                    return;
                final ArrayList<LePhotoInfo> batch = new ArrayList<>();
                for (int i = 0; i < selectedUrls.size(); i++) {
                    LePhotoInfo photoInfo = new LePhotoInfo();
                    String path = selectedUrls.get(i);
                    // Create the new file name
                    final String picName = PhotoTool.buildUniqueId(PublishFeedActivity.this);
                    final String smallPicName = PhotoTool.getVideoSmsPath(picName);
                    photoInfo.setPicName(picName);
                    photoInfo.setPicPath(smallPicName);
                    
                    if (path != null && path.isEmpty() == false) {
                        
                        Logger.info(TAG, "onActivityResult Activity.RESULT_OK");
                        
                        Bitmap realImage = PhotoTool.compressImageFile(path, smallPicName);
                        if(realImage != null)
                            saveThumbnail(null, photoInfo);
                        handlerThread.quit();
                    }
                    // Entries whose source path is null or empty are still added, with names set
                    // but no file written.
                    batch.add(photoInfo);
                    }
                    
                    if (selectedUrls.size() != 0) {
                        // photoList is only touched on the UI thread, so the background batch is
                        // handed over as a whole.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoList.addAll(batch);
                                updateUI();
                            }
                        });
                    }
                }
        });
    
    }

    /**
     * Copies the video metadata from the intent kept by loadPreview. Missing numbers default to 0
     * for size and timlen and to -1 for orientation and videoeditid.
     */
    private void finishWithVideo(Intent result, Intent data) {
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content) == false) {
            result.putExtra("content", content);
        }
        result.putExtra("mediaUrl", data.getStringExtra("mediaUrl"));
        result.putExtra("imageUrl", data.getStringExtra("imageUrl"));
        result.putExtra("size", data.getLongExtra("size", 0));
        result.putExtra("timlen", data.getIntExtra("timlen", 0));
        result.putExtra("ratio", data.getStringExtra("ratio"));
        result.putExtra("orientation", data.getIntExtra("orientation", -1));
        result.putExtra("videoeditid", data.getIntExtra("videoeditid", -1));
        result.putExtra("publish_type", publishType);
        setResult(-1, result);
        finish();
    }

    private void removePhoto(Intent data) {
        if (data != null) {
            // The deletable photo viewer returns the photo path under finish_data, and it is
            // matched against getPicPath, not the picture name.
            String picName = data.getStringExtra("finish_data");
            if (TextUtils.isEmpty(picName)) {
                return;
            }
            LePhotoInfo temp = null;
            for (int i = 0; i < photoList.size(); i++) {
                LePhotoInfo info = photoList.get(i);
                // The loop does not stop at a match, so with duplicate paths the last match is
                // removed.
                if (picName.equals(info.getPicPath())) {
                    temp = info;
                }
            }
            if (temp != null) {
                photoList.remove(temp);
                photoAdapter.notifyDataSetChanged();
            }
            // Once the list is empty, the screen returns to its initial state so that a video or
            // new photos can be chosen again.
            if (photoList.isEmpty()) {
                publishType = -1;
                picGrid.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                refreshShareVisibility();
            }
        }
    }

    private void refreshShareVisibility() {
        // The share toggle only applies to photo posts, so it is hidden in the other modes.
        // INVISIBLE keeps its space in the layout.
        if (publishType == 2) {
            shareToNmView.setVisibility(View.VISIBLE);
        } else {
            shareToNmView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Must run before sizePicLayout, which resizes picLayout.
     */
    private void bindViews() {

        selectLayout = (LinearLayout) findViewById(R.id.layout_publish_select);
        picLayout = (RelativeLayout) findViewById(R.id.rl_publish_pic);
        findViewById(R.id.rl_publish_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPhotoSelector();
            }
        });
    }

    /**
     * Makes the add-picture tile a square of one grid cell.
     */
    private void sizePicLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getPicSize(), getPicSize());
        picLayout.setLayoutParams(params);
    }

    private void sizePicGrid() {
        ViewGroup.LayoutParams layoutParams = picGrid.getLayoutParams();
        // Three cells plus two 6dp gaps. For example, with a cell of 318px and 6dp equal to 18px,
        // the width is 318*3 + 18*2 = 990px, and the height is the same, so the grid is square.
        layoutParams.width = getPicSize() * 3
                + CommonUtil.dipToPixels(this.getResources(), 6) * 2;
        layoutParams.height = getPicSize() * 3
                + CommonUtil.dipToPixels(this.getResources(), 6) * 2;
        picGrid.setLayoutParams(layoutParams);
    }

    final void toggleShareBoth() {
        shareBoth = !shareBoth;

        Drawable drawable;
        int color;
        // Only the look of the label changes here. The flag itself is read at publish time.
        if (shareBoth) {
            drawable = getResources().getDrawable(R.drawable.checkbox_sel_icon);
            color = Color.parseColor("#fab147");
        } else {
            drawable = getResources().getDrawable(R.drawable.checkbox_unsel_icon);
            color = Color.parseColor("#cccccc");
        }
        shareToNmView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        shareToNmView.setTextColor(color);
    }

    final void openPhotoSelector() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        // Request 810 is handled in onActivityResult, which switches to photo mode.
        intent.putExtra("maxSelectNum", 9);
        startActivityForResult(intent, 810);
    }
    
    final void updateUI(){
        Logger.debug(TAG, "----updateUI---");
        // May be called off the UI thread, so the view and adapter changes must be posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {

                Logger.debug(TAG, photoList.toString());
                picGrid.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up the grid, share toggle, video preview and emoji panel. It must run before
     * sizePicGrid and refreshShareVisibility, which use picGrid and shareToNmView.
     */
    @Override
    protected void initViews() {
        super.initViews();

        inputEdit.setFocusableInTouchMode(true);
        picGrid = (GridView) findViewById(R.id.pub_pic_grid);
        photoAdapter = new PhotoGridAdapter(this, photoList);
        picGrid.setAdapter(photoAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the last photo open the selector for the remaining slots. For
                // example, with 4 photos the limit is 9 - 4 = 5.
                if (position >= photoList.size()) {  
                    openPhotoSelectorWithLimit(maxPicNum - photoList.size() );
                } else {
                    // Opened with request 804, so a delete in the viewer comes back through
                    // onActivityResult to removePhoto.
                    PhotoTool.startPhotoShowDeletable(PublishFeedActivity.this, photoList.get(position).getPicPath(), true, 804);
                }
            }
        });
        // Hidden until the first photo batch arrives, when updateUI shows it.
        picGrid.setVisibility(View.GONE);
        shareToNmView = (TextView) findViewById(R.id.share_to_nm);
        shareToNmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleShareBoth();
            }
        });
        previewImage = (ImageView) findViewById(R.id.video_preview);
        previewImage.setOnClickListener(this);

        inputEdit.setFocusableInTouchMode(true);

        emojButton = (ImageButton) findViewById(R.id.emoj_publish);
        emojPager = (LeEmojViewPager) findViewById(R.id.emojpager);
        emojButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel hides the keyboard first so the two do not overlap. Closing it
                // brings the keyboard back after 500 ms.
                if (emojPager.getVisibility() == View.GONE) {
                    emojShown = true;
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
            public void onEmojiClick(String text) {
                inputEdit.insertEmoticon(text);
            }

            @Override
            public void onDeleteClick() {
                inputEdit.deleteLast();
            }

            @Override
            public void onEmojiPreview(String text) {
            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
           
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still handles the touch (focus and cursor) after
                // the emoji panel is closed.
                emojButton.setBackgroundResource(R.drawable.emoj_button_show);
                emojPager.setVisibility(View.GONE);
                return false;
            }
        });
        emojPager.loadType(0);
    }

    @Override
    protected void publishContent() {
        // do nothing

    }

    @Override
    protected void onPublishClicked() {
        // do nothing

    }

    @Override
    protected void onVideoPreviewClicked() {
        launchVideoPublish(mediaUrl, imageUrl);
    }

    @Override
    protected void doPublish() {
        // Without a network nothing happens. The intent is never started; it only serves as the
        // result handed back to the caller.
        if (CommonUtil.checkNetwork(this)) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaver.main.NavigationActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            switch (publishType) {
                // Nothing chosen: only a toast is shown and the activity stays open.
                case -1:
                    ToastUtil.showToast(this, getResources().getString(R.string.feed_publish_invalid));
                    break;

                case 1:
                    finishWithVideo(intent, resultIntent);
                    break;

                case 2:
                    finishWithImage(intent, resultIntent);
                    break;
            }
        }
    }

    public int getPicSize() {
        Display display =getWindowManager().getDefaultDisplay(); 
        Point size = new Point();
        display.getSize(size); 
        // Splits the screen width, less a 42dp margin, into three columns. For example, with width
        // 1080 and 42dp equal to 126px, the result is (1080 - 126) / 3 = 318px.
        return  (size.x - CommonUtil.dipToPixels(this.getResources(), 42)) / 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code, so no mode change happens.
        if (data != null) {
            switch (requestCode) {
                case 810: {
                    // The mode changes to photos before the background work finishes, so the share
                    // toggle appears at once.
                    selectLayout.setVisibility(View.GONE);
                    publishType = 2;
                    refreshShareVisibility();
                    
                    handlePhotoSelection(data);

                    break;
                }
                
                // Result carrying mediaUrl and imageUrl. It switches to video mode and shows the
                // preview.
                case 811: {
    
                    selectLayout.setVisibility(View.GONE);
                    loadPreview(data);
                    publishType = 1;
                    refreshShareVisibility();
                    break;
                }

                case 804: {
                    removePhoto(data);
                    break;
                }
            }
        }
    }

    /**
     * Same selector and request code as openPhotoSelector, but with a caller-chosen limit.
     */
    protected void openPhotoSelectorWithLimit(int limit) {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("maxSelectNum", limit);
        startActivityForResult(intent, 810);
    }
    
    /**
     * Writes a thumbnail next to picPath. If a bitmap is given, it is saved as PNG at quality 100.
     * Otherwise the file is decoded in two passes and saved as JPEG at quality 30. Ratio is stored
     * as height_width, and size is the decoded bitmap's byte count, not the file size. If picPath
     * is empty, nothing is done.
     */
    public void saveThumbnail(Bitmap bitmap, LePhotoInfo photoInfo) {
        Logger.debug(TAG, "recThumbImage");
        if (photoInfo.getPicPath() != null && photoInfo.getPicPath().isEmpty() == false) {
            Logger.debug(TAG, "recThumbImage picName!=null");
            final String smallPicName = PhotoTool.getSmallPicName(photoInfo.getPicPath());
            File thumbImg = new File(smallPicName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; 
            
            try {
                thumbImg.createNewFile();
                FileOutputStream fos = new FileOutputStream(thumbImg);
                if(bitmap != null){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    photoInfo.setRatio(bitmap.getHeight() + "_" + bitmap.getWidth());
                    photoInfo.setSize(bitmap.getByteCount());
                }
                else{
                    // The first pass reads only the dimensions. The sample size is then chosen for
                    // a 240x240 target, and the second pass decodes the reduced bitmap.
                    BitmapFactory.decodeFile(photoInfo.getPicPath(), options); 
                    options.inSampleSize = PhotoTool.calculateInSampleSize(options, 240, 240);
                    options.inJustDecodeBounds = false;  
                    Bitmap newSmsImage = BitmapFactory.decodeFile(photoInfo.getPicPath(), options);
                    newSmsImage.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    photoInfo.setRatio(newSmsImage.getHeight() + "_" + newSmsImage.getWidth());
                    Log.w("zczc", "recThumbImage ratio:" + newSmsImage.getHeight() + "_" + newSmsImage.getWidth());
                    photoInfo.setSize(newSmsImage.getByteCount());
                }
                fos.flush();
                fos.close();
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before they are sized, and shareToNmView exists
        // only after initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_feed2);
        bindViews();
        initViews();
        sizePicLayout();
        sizePicGrid();
        refreshShareVisibility();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending toast, such as the invalid-publish message, so it does not outlive
        // the screen.
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        hideSoftInput();
        super.onPause();
    }
    
}
