/*
 * Shared constants for the photo screens: intent actions that LePhotoTool sets on the intents it
 * starts, extra keys that carry urls, flags, positions and selection limits between those screens,
 * request codes, and pixel bounds for compressing images.
 */
package com.lenovo.vcs.weaverth.photo;

import android.content.Intent;
import android.provider.MediaStore;

public class LePhotoConfig {

    public static final String startPhotoShowAction = "com.lenovo.vcs.weaverth.photo.show";
    public static final String startPhotoSelectAction = "com.lenovo.vcs.weaverth.photo.select";
    /**
     * Camera and album launches reuse the platform actions, so whatever app handles image capture
     * or picking answers them, while the other actions name this app's own screens.
     */
    public static final String startCameraAction = MediaStore.ACTION_IMAGE_CAPTURE;
    public static final String startAlbumAction = Intent.ACTION_PICK;
    public static final int PHOTO_THUMB_COMPRESS_MAX_WIDTH = 240;
    public static final int PHOTO_THUMB_COMPRESS_MAX_HEIGHT = 240;
    /**
     * LePhotoTool.compressImageFile passes these bounds to calculateInSampleSize when it
     * downsamples a photo before JPEG compression.
     */
    public static final int PHOTO_NORMAL_COMPRESS_MAX_WIDTH = 1024;
    public static final int PHOTO_NORMAL_COMPRESS_MAX_HEIGHT = 1024;
    public static final String PHOTO_SHOW_EXTRA_NEXT = "next";
    public static final String PHOTO_SHOW_EXTRA_TOTALSIZE = "size";
    public static final String PHOTO_SHOW_EXTRA_CANDELETE = "can_delete";
    public static final String PHOTO_SHOW_EXTRA_URL = "url";
    public static final String PHOTO_SHOW_RESULT_FINISH = "finish_data";
    public static final String EXTRA_PHOTO_SELECT_RESULT = "select_url";
    public static final String EXTRA_PHOTO_SELECT_MAX_SELECT_NUM = "max_select_num";
    public static final int ACTIVITY_RESULT_PHOTO_CAMERA = 100;
    public static final int ACTIVITY_RESULT_PHOTO_ALBUM = 101;
    public static final String PHOTO_GALLERY_EXTRA_LIST_PHOTOINFO = "list_photoinfo";
    public static final String PHOTO_GALLERY_EXTRA_POSITION = "list_position";
    public static final String EXTRA_PHOTO_SELECT_TITLE_NAME = "titleName";
    public static final String startGallery = "com.lenovo.vcs.weaverth.photo.gallery";
    public static final String startAuto = "com.lenovo.vcs.photo.autogallery";
}
