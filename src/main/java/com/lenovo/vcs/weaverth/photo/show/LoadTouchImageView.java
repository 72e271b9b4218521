/*
 * Stacks a TouchImageView under a centred progress spinner and loads one picture into it with
 * Universal Image Loader. setUrl stores the URL, then decodes a cached small copy as a fallback,
 * using a bundled default image if that file cannot be decoded. It then requests the full image.
 * Success shows the post-processed bitmap and marks hasLocal; failure shows the fallback. A tag on
 * the image view ties each result to the latest request, so a late result for an older URL does
 * not replace the picture.
 */
package com.lenovo.vcs.weaverth.photo.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LoadTouchImageView extends RelativeLayout {

    protected ProgressBar progressBar;

    protected Context context;

    protected TouchImageView touchImageView;

    private String url;
    
    /**
     * False until any load completes. hasLocalImage exposes it, so callers can offer saving only
     * after an image has arrived.
     */
    private boolean hasLocal = false;

    private Drawable placeholder = null;
    private Bitmap localBitmap = null;
    
    public LoadTouchImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoadTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void loadImage(String imgUrl, Bitmap defaultbm, POSTEFFECT posteffect, String flag,
            String uid, String phoneNum) {
        if (imgUrl != null && !imgUrl.equals("")) {
            // Plain paths are loaded as local files
            if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")
                    && !imgUrl.startsWith("file://")) {
                imgUrl = "file://" + imgUrl;
            }
            // Callbacks compare the requested URI against this tag and ignore results for URIs
            // that are no longer current.
            touchImageView.setTag(imgUrl);

            Log.d("photoshow: ", "loadImage imgUrl: " + imgUrl);
            // Clears the view before loading. RGB_565 uses 2 bytes per pixel instead of
            // ARGB_8888's 4. Results are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                    .build();

            ImageLoader.getInstance().loadImage(imgUrl, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    if (touchImageView.getTag() != null && touchImageView.getTag().equals(arg0)) {
                        touchImageView.setImageBitmap(defaultbm);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                    // Set on any completed load, even when the tag no longer matches; the spinner
                    // is also hidden before the tag check.
                    setHasLocal(true);
                    
                    progressBar.setVisibility(View.GONE);
                    if (touchImageView.getTag() != null && touchImageView.getTag().equals(arg0)) {
                        progressBar.setVisibility(View.GONE);
                        // Switches to MATRIX scaling before setting the bitmap, which is run
                        // through InnerImageLoader.postProcess with the given effect.
                        touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        touchImageView.setImageBitmap(InnerImageLoader.postProcess(arg2, posteffect));
                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });

        } else {
                touchImageView.setImageBitmap(defaultbm);
                progressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * An empty URL only shows a toast and starts no load. Otherwise the fallback is the decoded
     * cached small variant of the URL, or the bundled default image when that file cannot be
     * decoded.
     */
    private void loadLocalImage() {
        if (url == null || url.isEmpty()) {
            ToastUtil.showToast(getContext(), "get image error");
            return;
        }

        localBitmap = BitmapFactory.decodeFile(PhotoTool.getCachedImagePath(Picture.getPictureUrl(url,
                PICTURE.PHONE_PIC_WALL_SMALL)));
        if (localBitmap == null) {
            localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.relation_default_03);
        }
        loadImage(url, localBitmap, POSTEFFECT.ORIGINAL, null, null, null);
    }
    
    
    /**
     * The image view is added before the spinner layout, so the spinner is drawn above it.
     */
    protected void initViews() {
        touchImageView = new TouchImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        touchImageView.setLayoutParams(lp);
        this.addView(touchImageView);
        touchImageView.setVisibility(View.VISIBLE);

        RelativeLayout layout = (RelativeLayout) inflate(getContext(),R.layout.progressbar_circleloading, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.prb_loading);
        LayoutParams lpParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpParams.addRule(RelativeLayout.CENTER_IN_PARENT); 
        layout.setLayoutParams(lpParams);
        this.addView(layout);
        
        placeholder = getContext().getResources().getDrawable(R.color.lightgray);
    }
    
    public boolean hasLocalImage(){
        return hasLocal;
    }

    public TouchImageView getImageView() {
        return touchImageView;
    }
    
    public void setHasLocal(boolean hasLocal){
        this.hasLocal = hasLocal;
    }
    
    @Override
    public void setOnClickListener(OnClickListener listener){
        // Forwards click listeners to the inner image view, so clicks register on the picture
        // rather than on this layout.
        touchImageView.setOnClickListener(listener);
    }
    
    public void setScaleType(ImageView.ScaleType scaleType){
        touchImageView.setScaleType(scaleType);
    }

    
    /**
     * Starts loading synchronously, and the fallback file is decoded on the calling thread before
     * the asynchronous request begins.
     */
    public void setUrl(String url){
        this.url = url;
        
        loadLocalImage();
    }


}
