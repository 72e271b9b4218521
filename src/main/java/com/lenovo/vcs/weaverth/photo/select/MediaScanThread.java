/*
 * Runs off the main thread to read every JPEG and PNG image from external MediaStore, newest
 * modified first, and writes the results straight into the activity's photoInfos, photosByFolder
 * and folders. Each row whose file still exists becomes a LePhotoInfo, added to the full list and
 * to the list for its parent directory's name. After the loop the full list is stored under "all"
 * and a PhotoFolder is built per map entry. Then message 1 tells the activity's handler to build
 * the adapters on the main thread.
 */
package com.lenovo.vcs.weaverth.photo.select;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lenovo.vcs.weaverth.photo.LePhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaScanThread extends Thread {
    final LePhotoSelectActivity activity;
    public MediaScanThread(LePhotoSelectActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = activity.getContentResolver();
        // The selection matches mime type image/jpeg or image/png, and rows come sorted by
        // modification date, descending.
        Cursor cursor = resolver.query(imgUri, null, MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
                "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        
        // A null cursor skips the loop, so the lists stay empty but the message is still sent.
        while (cursor != null && cursor.moveToNext()) {
            String url = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            String displayName = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            long dateModified = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            activity.currentFile = new File(url);
            // Rows whose file no longer exists on disk are skipped.
            if (activity.currentFile != null && activity.currentFile.exists()) {

                LePhotoInfo photoInfo = new LePhotoInfo();
                photoInfo.setPath(url);
                photoInfo.setDisplayName(displayName);
                photoInfo.setDateModified(dateModified);
                activity.photoInfos.add(photoInfo);
                File f = new File(url);
                // Only the last directory name is used, e.g. /sdcard/DCIM/Camera/a.jpg goes under
                // "Camera".
                String folderName = f.getParentFile().getName();
                if (!activity.photosByFolder.containsKey(folderName)) {
                    List<LePhotoInfo> list = new ArrayList<LePhotoInfo>();
                    list.add(photoInfo);
                    activity.photosByFolder.put(folderName, list);
                }else{
                    activity.photosByFolder.get(folderName).add(photoInfo);
                }
            }

        }
        // The "all" entry is the very photoInfos list, not a copy.
        activity.photosByFolder.put("all", activity.photoInfos);
        if (cursor != null) {
            cursor.close();
        }
        // Folders are built only when at least one photo was found; otherwise the folder list
        // stays empty.
        if (activity.photoInfos != null && activity.photoInfos.size() > 0) {
            if (activity.photosByFolder != null) {
                for (Iterator<Map.Entry<String, List<LePhotoInfo>>> it = activity.photosByFolder
                        .entrySet().iterator(); it.hasNext();) {
                    Map.Entry<String, List<LePhotoInfo>> entry = it
                            .next();
                    PhotoFolder folder = new PhotoFolder();
                    folder.setFolderName(entry.getKey());
                    folder.setPhotoCount(entry.getValue().size());
                    // Rows arrive newest first, so each folder's cover is its most recent photo.
                    folder.setCoverPath(entry.getValue().get(0).getPath());
                    folder.setSelected(false);
                    // "all" goes to index 0 and starts selected; the other folders follow
                    // Hashtable iteration order, which is not the order they were found.
                    if(folder.getFolderName().equals("all")){
                    	folder.setSelected(true);
                    	activity.folders.add(0, folder);
                    	continue;
                    }
                    activity.folders.add(folder);
                }
            }
        }

        // Sent whatever the scan found, so the loading dialog is dismissed even with no photos.
        activity.handler.sendEmptyMessage(1);
    }

}
