/*
 * Uploads a video and its first frame through a FileHandleService and keeps a record of the most
 * recent upload in the "Last_upload_video" shared preferences. uploadVideo hands an
 * UploadVideoTask to the uploader, copies the returned server values onto the VideoFileInfo and
 * saves the server URLs. saveLastUploadVideo stores the local file details, and
 * loadLastUploadVideo rebuilds a VideoFileInfo from both sets of keys. The preferences are opened
 * in multi-process mode, so every process of the app reads the same record.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.download.FileCleanTask;
import com.lenovo.vctl.weaverth.download.FileHandleService;
import com.lenovo.vctl.weaverth.download.UploadVideoTask;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.List;

/**
 * Upload video and first frame to server.
 */
public class VideoMessageService {

    private static final String TAG = "VideoMessage";
    private static final String COMMON_FLAG = "File-" + TAG + "Service";
    private Context context;
    private FileHandleService uploader;

    public VideoMessageService(Context context, RecordDao<FileProgressInfo> handleDao) {
        this.context = context;
        // The uploader is built once here and shared by queryUpload and uploadVideo, with
        // handleDao passed through to it.
        this.uploader = new FileHandleService(context, handleDao);
    }

    public int queryUpload(VideoFileInfo videoFile, String url, boolean isLowMemory) {
        return uploader.startHandle(videoFile, url, isLowMemory);
    }

    public void saveLastUploadVideo(VideoFileInfo videoFile) {
        // Only the local file details are written here. The server_url and server_firstframe_url
        // keys in the same file keep whatever saveServerUrls wrote last. commit writes
        // synchronously.
        SharedPreferences videoMessageCA = context.getSharedPreferences("Last_upload_video", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor configEditor = videoMessageCA.edit();
        configEditor.putString("video_name", videoFile.getFileName());
        configEditor.putString("video_url", videoFile.getLocalUrl());
        configEditor.putString("first_frame", videoFile.getFirstFrameLocalUrl());
        configEditor.putLong("video_length", videoFile.getTotalSize());
        configEditor.putInt("video_time", videoFile.getTime());
        configEditor.putInt("video_angle", videoFile.getAngle());
        configEditor.commit();
    }

    public void saveServerUrls(String serverUrl, String firstFrameServerUrl) {
        SharedPreferences videoMessageCA = context.getSharedPreferences("Last_upload_video", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor configEditor = videoMessageCA.edit();
        // Null URLs are stored as empty strings, which match the defaults loadLastUploadVideo uses
        // when the keys are missing.
        configEditor.putString("server_url", serverUrl != null ? serverUrl : "");
        configEditor.putString("server_firstframe_url", firstFrameServerUrl != null ? firstFrameServerUrl : "");
        configEditor.commit();
        Logger2.verbose(TAG, COMMON_FLAG, "saveLastUploadServerUrl:" + serverUrl);
    }

    public boolean startUploadThread() {
        // The clean task runs on its own thread, and the method returns true at once without
        // waiting for it.
        new Thread(new FileCleanTask(context)).start();
        return true;
    }

    public String[] uploadVideo(VideoFileInfo videoFileInfo, String url) throws WeaverException {
        String[] videoUrl = null;
        // Without a video, a contact id or a file name, nothing is uploaded and null is returned.
        if (videoFileInfo != null && videoFileInfo.getContactId() != null && videoFileInfo.getFileName() != null) {
            Logger2.debug(TAG, COMMON_FLAG, "Start to upload video and first frame to server!");
            Logger2.verbose(TAG, COMMON_FLAG, "File size:" + videoFileInfo.getTotalSize());
            UploadVideoTask uploadTask = new UploadVideoTask(context, videoFileInfo, url);
            List<String> list = uploader.upload(videoFileInfo, uploadTask);
            if (list == null || list.isEmpty()) {
                return videoUrl;
            }
            // Slots are filled from the uploader's list by position: slot 0 takes the first
            // element, slot 1 the last, slot 2 the second and slot 3 the third. For example
            // ["a","b","c"] gives {"a","c","b","c"}, and the one-element list ["a"] gives
            // {"a","a",null,null}.
            videoUrl = new String[4];
            videoUrl[0] = list.get(0);
            videoUrl[1] = list.get(list.size() - 1);
            if (list.size() > 2) {
                videoUrl[3] = list.get(2);
            }
            Logger2.verbose(TAG, COMMON_FLAG, "Upload video to server success!" + videoUrl[0]);
            Logger2.verbose(TAG, COMMON_FLAG, "Upload first frame to server success!" + videoUrl[1]);
            videoFileInfo.setServerId(videoUrl[0]);
            videoFileInfo.setServerFirstFrameUrl(videoUrl[1]);
            // With a single-element list, no server URL is set or saved.
            if (list.size() > 1) {
                videoUrl[2] = list.get(1);
                videoFileInfo.setServerUrl(videoUrl[2]);
                saveServerUrls(videoUrl[2], videoUrl[1]);
                Logger2.verbose(TAG, COMMON_FLAG, "Upload video url:" + videoUrl[2]);
            }
        }
        return videoUrl;
    }

    public VideoFileInfo loadLastUploadVideo() {
        VideoFileInfo videoFile = null;
        SharedPreferences configSP = context.getSharedPreferences("Last_upload_video", Context.MODE_MULTI_PROCESS);
        String videoName = configSP.getString("video_name", null);
        String videoUrl;
        if (videoName == null) {
            Logger2.info(TAG, COMMON_FLAG, "Get last upload video name fail!");
        } else {
            // Missing numeric keys default to 0 and missing server URLs to empty strings.
            videoFile = new VideoFileInfo(videoName);
            videoUrl = configSP.getString("video_url", null);
            videoUrl = configSP.getString("first_frame", null);
            videoFile.setFirstFrameLocalUrl(videoUrl);
            videoFile.setTotalSize(configSP.getLong("video_length", 0l));
            videoFile.setTime(configSP.getInt("video_time", 0));
            videoFile.setAngle(configSP.getInt("video_angle", 0));
            videoFile.setServerUrl(configSP.getString("server_url", ""));
            videoFile.setServerFirstFrameUrl(configSP.getString("server_firstframe_url", ""));
        }
        return videoFile;
    }
}
