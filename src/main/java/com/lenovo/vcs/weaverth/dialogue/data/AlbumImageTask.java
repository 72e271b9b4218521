/*
 * Turns an image picked by URI into an outgoing chat image message on whatever thread runs it. run
 * resolves the URI to a file path, compresses that file into a new uniquely named location,
 * records a thumbnail from the compressed bitmap, then builds an image message from ownerId to
 * contactId and hands it to the manager to send. It uses the manager's context both for content
 * resolution and for id generation. A null cursor or a failed compression ends the run early with
 * a log entry and nothing sent.
 */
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

class AlbumImageTask implements Runnable {
	final ChatDataManager manager;
    final Uri uri;
    final String ownerId, contactId;
    /**
     * Copied onto the built message through setSource just before it is sent.
     */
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
        // Only file and content schemes yield a path; any other scheme leaves path empty, so
        // compression fails and nothing is sent.
        String uriStr = uri.getScheme().toString();
        String path = "";
        if ("file".equals(uriStr)) {
            path = uri.getPath();
        } else if ("content".equals(uriStr)) {
            // Asks the resolver for the _data column alone, which media providers fill with the
            // file path on disk.
            String[] projection = { "_data" };
            Cursor cursor = manager.context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                Logger.debug("LeChatManager", "handleImageAlbum cursor is null ,uri:" + uri);
                return;
            }
            try {
                int column_index = cursor.getColumnIndexOrThrow("_data");
                // Reads only the first row; an empty cursor leaves path empty.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            } finally {
                // Closed in finally so the cursor is released even if the column lookup throws.
                cursor.close();
            }
        } else{
            Logger.debug("LeChatManager", "unknow uri!!! " + uri.toString());
        }
        
        // A fresh unique id names the compressed copy, so each sent image gets its own output file
        // rather than overwriting an earlier one.
        String uniqueImgName = PhotoTool.buildUniqueId(manager.context);
        photoInfo.setName(uniqueImgName);
        // The output path is derived from the unique name; compressImageFile writes there and the
        // message later points to this copy, not the source file.
        photoInfo.setPath(PhotoTool.getVideoSmsPath(uniqueImgName));
        
        // On failure bmp is null, no thumbnail is recorded and no message is built or sent.
        Bitmap bmp = PhotoTool.compressImageFile(path, photoInfo.getPath());
        
        if (bmp != null) {
            PhotoTool.recordThumbImage(bmp, photoInfo);
        } else {
            Logger.error("LeChatManager", "handleImageAlbum error , url == null ");
            return;
        }
        
        // The ratio is read after recordThumbImage has run on the compressed bitmap; the empty
        // string and 0 are passed as fixed arguments.
        LeChatInfo chatInfo = ImageDataHelper.createImageMessage(ownerId, contactId, photoInfo.getPath(), 
                "", 0, photoInfo.getRatio(), TimeUtil.currentTimeWithOffset(), false);
        chatInfo.setSource(source);
        manager.sendInfo(chatInfo);
    }
}
