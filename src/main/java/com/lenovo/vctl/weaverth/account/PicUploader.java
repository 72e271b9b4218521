/*
 * Uploads a picture file through FileHandleService with an UploadPicTask and turns the returned
 * strings into a fixed six-slot array. The first three results are also written back into the
 * PicFileInfo as server id, server URL and time, so the caller's object is changed in place.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.download.FileHandleService;
import com.lenovo.vctl.weaverth.download.UploadPicTask;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.List;

public class PicUploader {
    private Context context;
    /**
     * Built once in the constructor with the given dao and reused for every upload.
     */
    private FileHandleService client;

    public PicUploader(Context context, RecordDao<FileProgressInfo> dao) {
        super();
        this.context = context;
        this.client = new FileHandleService(context, dao);
    }

    /**
     * Returns null when fileInfo or its local URL is null, or when the upload yields a null or
     * empty list; userId is not checked, and anything client.upload throws propagates unchanged.
     */
    public String[] uploadPic(PicFileInfo fileInfo, String userId) throws WeaverException {
        String[] ret = null;
        if (fileInfo != null && fileInfo.getLocalUrl() != null) {
            Logger2.debug("PicMessage", "File-PicMessageService", "Start to upload pic to server!");
            Logger2.verbose("PicMessage", "File-PicMessageService", "File size:"
                    + fileInfo.getTotalSize());
            UploadPicTask task = new UploadPicTask(context, fileInfo, userId);
            List<String> resultList = client.upload(fileInfo, task);
            if (resultList != null && !resultList.isEmpty()) {
                // There are always six slots, and entries beyond the list's size stay null; for
                // example, a list of three strings fills slots 0 to 2 and leaves 3 to 5 null.
                ret = new String[6];
                ret[0] = resultList.get(0);
                Logger2.verbose("PicMessage", "File-PicMessageService",
                        "Upload pic to server success! serverid:" + resultList.get(0));
                fileInfo.setServerId(resultList.get(0));
                if (resultList.size() > 1) {
                    ret[1] = resultList.get(1);
                    fileInfo.setServerUrl(resultList.get(1));
                    Logger2.verbose("PicMessage", "File-PicMessageService",
                            "Upload pic url:" + resultList.get(1));
                }
                if (resultList.size() > 2) {
                    ret[2] = resultList.get(2);
                    fileInfo.setTimeAt(resultList.get(2));
                    Logger2.verbose("PicMessage", "File-PicMessageService",
                            "Upload pic time:" + resultList.get(2));
                }
                // Slots 3 to 5 go only into the array and are not copied into fileInfo.
                if (resultList.size() > 3) {
                    ret[3] = resultList.get(3);
                    Logger2.verbose("PicMessage", "File-PicMessageService",
                            "Upload pic accountid:" + resultList.get(3));
                }
                if (resultList.size() > 4) {
                    ret[4] = resultList.get(4);
                    Logger2.verbose("PicMessage", "File-PicMessageService",
                            "Upload pic http result:" + resultList.get(4));
                }
                if (resultList.size() > 5) {
                    ret[5] = resultList.get(5);
                    Logger2.verbose("PicMessage", "File-PicMessageService",
                            "Upload pic http result:" + resultList.get(4));
                }
            }
        }
        return ret;
    }
}
