package com.lenovo.vcs.weaverth.dialogue.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.ImageDataHelper;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Copies an album image into the app's own storage, builds an image message from it and sends it;
 * runs off the UI thread.
 */
class AlbumImageTask implements Runnable {
	final ChatDataManager manager;
    final Uri uri;
    final String ownerId, contactId;
    final int source;
    AlbumImageTask(ChatDataManager manager, Uri uri, String ownerId, String contactId, int source) {
        this.manager = manager;
        this.uri = uri;
        this.ownerId = ownerId;
        this.contactId = contactId;
        this.source = source;
    }
    @Override
    public void run() {
        LePhotoInfo photoInfo = new LePhotoInfo();
        Logger.error("uri", uri.toString());
        // Only file and content schemes yield a path; any other scheme leaves path empty and still
        // goes on to compress and send.
        String uriStr = uri.getScheme().toString();
        String path = "";
        if ("file".equals(uriStr)) {
            path = uri.getPath();
        } else if ("content".equals(uriStr)) {
            // The content resolver's _data column holds the file path behind a content uri.
            String[] projection = { "_data" };
            Cursor cursor = manager.context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                Logger.debug("LeChatManager", "handleImageAlbum cursor is null ,uri:" + uri);
                return;
            }
            int column_index = cursor.getColumnIndexOrThrow("_data");
            // Reads only the first row; the cursor is not checked for emptiness.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } else{
            Logger.debug("LeChatManager", "unknow uri!!! " + uri.toString());
        }
        
        String uniqueImgName = PhotoTool.buildUniqueId(manager.context);
        photoInfo.setName(uniqueImgName);
        photoInfo.setPath(PhotoTool.getVideoSmsPath(uniqueImgName));
        
        // On failure bmp is null and no thumbnail is recorded, but the message is still built and
        // sent with a missing thumb path.
        Bitmap bmp = PhotoTool.compressImageFile(path, photoInfo.getPath());
        
        if (bmp != null) {
            PhotoTool.recordThumbImage(bmp, photoInfo);
        } else {
            Logger.error("LeChatManager", "handleImageAlbum error , url == null ");
        }
        
        LeChatInfo chatInfo = ImageDataHelper.createImageMessage(ownerId, contactId, photoInfo.getPath(), 
                "", 0, photoInfo.getRatio(), TimeUtil.currentTimeWithOffset(), false);
        chatInfo.setSource(source);
        manager.sendInfo(chatInfo);
    }
}
