/*
 * Shows one picture full screen. It reads "url", "can_delete" and "next" from the starting intent,
 * shows the picture through LoadTouchImageView, and returns the URL as "finish_data" when the user
 * leaves through next or delete. readIntent must run before initViews, because initViews reads
 * canDelete and nextLabel to decide which buttons appear. Gestures on the image arrive through
 * PhotoShowCallback: a save request offers a menu that copies the cached image into the gallery,
 * and a close request finishes the activity.
 */
package com.lenovo.vcs.weaverth.photo.show;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;

import java.util.ArrayList;
import java.util.List;

public class LePhotoShowActivity extends YouyueAbstratActivity implements View.OnClickListener, PhotoShowCallback {

    /**
     * Source picture URL or path. It is handed to the viewer, used to find the cached file when
     * saving, and returned as "finish_data".
     */
    String picUrl = null;
    private String smallPicUrl = null;
    /**
     * Boxed and null until readIntent runs; initViews unboxes it, so calling initViews earlier
     * would throw NullPointerException.
     */
    private Boolean canDelete = null;
    /**
     * When not null, the next button shows this text; otherwise the button is hidden.
     */
    private String nextLabel = null;
    
    private RelativeLayout backLayout = null;
    private LoadTouchImageView photoView = null;
    private FrameLayout photoFrame = null;
    
    private TextView deleteView = null;
    private TextView nextView = null;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Logger.info("LePhotoShowActivity", "onCreate");
        
        // Must precede initViews, which depends on the extras read here.
        readIntent(getIntent());
        setContentView(R.layout.dialog_photo_show_root);
        
        initViews();
        

        loadPhoto();
    }

    protected void onResume() {
        super.onResume();
    }
    
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    
    private void initViews() {       
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        
        photoView = (LoadTouchImageView) findViewById(R.id.iv_photo);
        // Registers this activity as the PhotoShowCallback, so the image's save and close gestures
        // reach onSaveRequested and onCloseRequested.
        photoView.getImageView().setListener(this);
                
        photoFrame = (FrameLayout) findViewById(R.id.fl_photo);
        
        deleteView = (TextView)findViewById(R.id.tv_photo_delete);
        deleteView.setOnClickListener(this);
        deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        
        nextView = (TextView)findViewById(R.id.tv_photo_next);
        nextView.setOnClickListener(this);
        if(nextLabel != null){
            nextView.setText(nextLabel);
            nextView.setVisibility(View.VISIBLE);
        }else{
            nextView.setVisibility(View.GONE);
        }

    }

    private void readIntent(final Intent intent) {
        Log.d("photoshow: ", "---getData---");

        picUrl = intent.getStringExtra("url");
        Log.d("photoshow: ", "picUrl: " + picUrl);
        
        // URLs containing "http" get the remote small variant from Picture.getPictureUrl. Any
        // other non-empty value gets PhotoTool.getSmallPicName. A null or empty URL leaves
        // smallPicUrl null.
        if (picUrl != null && picUrl.contains("http")) {
            smallPicUrl = Picture.getPictureUrl(picUrl, PICTURE.PHONE_PIC_WALL_SMALL);
        } else if (picUrl != null && !picUrl.isEmpty()) {
            smallPicUrl = PhotoTool.getSmallPicName(picUrl);
        }
        
        // Defaults to false, which hides the delete button.
        canDelete = intent.getBooleanExtra("can_delete", false);
        
        nextLabel = intent.getStringExtra("next");
        
        Logger.debug("LePhotoShowActivity", "getData picUrl:" + picUrl + " picSmallUrl:"
                + smallPicUrl);

        Log.d("photoshow: ", "picUrl: " + picUrl);

    }
    
    /**
     * setUrl starts loading at once.
     */
    private void loadPhoto() {
        photoView.setUrl(picUrl);

    }
    

    
    /**
     * The menu appears only once the viewer reports a loaded image. Saving copies the cached file
     * for picUrl into the gallery, and the toast shows the returned path, or a failure message
     * when the path is null or empty.
     */
    private void savePhoto() {
            if (photoView != null && photoView.hasLocalImage()) {

                final MenuDialog dialog = new MenuDialog(this);
                MenuItem save = new MenuItem();
                save.icon = getResources().getDrawable(R.drawable.menu_item_copy);
                save.text = getString(R.string.dialog_photo_savephoto);
                save.listener = new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        String path = PhotoTool.insertPicToGallery(LePhotoShowActivity.this,
                                PhotoTool.getCachedImagePath(LePhotoShowActivity.this.picUrl));
                        if (path != null && !path.isEmpty()) {
                            LePhotoShowActivity.this.showToast(getString(R.string.dialog_photo_savephoto_suuces, path));
                        } else {
                            LePhotoShowActivity.this.showToast(getString(R.string.dialog_photo_savephoto_failed));
                        }
                }
                };

                List<MenuItem> menuitems = new ArrayList<MenuItem>();
                menuitems.add(save);

                dialog.setMenuItems(menuitems);
                dialog.show();
            } else {
                Logger.error("LePhotoShowActivity", "save image failed : not in local");
            }
        
    }
    

    /**
     * Shows a short message.
     * 
     * @param content
     */
    public void showToast(String content) {
        ToastUtil.showToast(getActivity(), content);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    protected void onPause () {
        super.onPause();
    }
    
    @Override
    public void onSaveRequested() {
        // Repeats the loaded-image check so a save gesture before loading finishes does nothing.
        if (photoView != null && photoView.hasLocalImage()) {
            savePhoto();
        }
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    /**
     * Back finishes without calling setResult, so the caller receives RESULT_CANCELED. Delete asks
     * for confirmation first: the right button returns RESULT_OK with delete_data 1 and the URL,
     * and the left button does nothing. Next returns RESULT_OK with only the URL.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_back){
            finish();
        } else if( view.getId() == R.id.tv_photo_delete){
            DialogUtil.showTwoButtonDialog(this, R.string.lephoto_delete, R.string.yes, R.drawable.contactlist_red_background_btn, R.string.no, 0, new ConfirmCallback() {
                
                @Override
                public void onRightClicked() {
                    Intent intent = new Intent();
                    intent.putExtra("delete_data", 1);
                    intent.putExtra("finish_data", picUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                
                @Override
                public void onLeftClicked() {
                }
            });
        } else if( view.getId() == R.id.tv_photo_next){
            Intent intent = new Intent();
            intent.putExtra("finish_data", picUrl);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
