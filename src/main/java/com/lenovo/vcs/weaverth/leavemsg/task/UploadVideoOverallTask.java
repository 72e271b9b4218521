/*
 * Uploads a finished video file to the server in one POST and returns the record ids it sends
 * back. The constructor creates the upload handler and a parser with HTTP retry switched off, then
 * initHandler fills the form fields from the VideoFileInfo and passes the handler the file and the
 * upload URL. run sends the request through the parser and converts an empty result to null.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadMsgVideoJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVideoOverallTask extends ICloudTask<String> {
    private static final String TAG = "UploadVideoOverallTask";

    private IJsonHandler<String> mHandler;

    private JsonParse mJsonParse;

    public UploadVideoOverallTask(Context context, VideoFileInfo doc, String token) {
        super(context, token);

        mHandler = new UploadMsgVideoJsonHandler(mContext, mToken);

        mJsonParse = new JsonParse();
        mJsonParse.setHttpRetry(false);

        // This call has to come after mHandler is created, because initHandler writes params, file
        // and URL into it.
        initHandler(doc);
    }

    @Override
    public List<String> run() throws WeaverException {
        Logger.i("VideoMessage", "UploadVideoOverallTask", "Execute upload complete video to server.");
        List<String> recordIdList = mJsonParse.getParseData(mHandler, NetConnect.POST_FILE,
                true);
        // An empty list becomes null, so callers only need one check for "no record ids".
        if (recordIdList == null || recordIdList.isEmpty()) {
            recordIdList = null;
        }
        return recordIdList;
    }

    private void initHandler(VideoFileInfo doc) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("token", mToken);
        params.put("videoName", doc.getFileName());
        // Numbers are sent as strings, for example a length of 12 becomes "12".
        params.put("vlength", doc.getTime() + "");

        params.put("fsize", doc.getTotalSize() + "");
        // Latitude and longitude are sent only together with a non-empty map description, and
        // without it no location fields go out at all.
        if (doc.getMapDesc() != null && !doc.getMapDesc().isEmpty()) {
            params.put("latitude", String.valueOf(doc.getLatitude()));
            params.put("longitude", String.valueOf(doc.getLongitude()));
            params.put("mapDesc", doc.getMapDesc());
        }

        String suff = getSuff(doc.getFirstFrameLocalUrl());
        if (suff != null) {
            params.put("suff", suff);
        }

        // An 11-character contact id is never sent as friendId, while any other non-empty id is.
        if (!TextUtils.isEmpty(doc.getContactId()) && doc.getContactId().length() != 11) {
            params.put("friendId", doc.getContactId());
        }

        if (!TextUtils.isEmpty(doc.getMobile())) {
            params.put("contact", doc.getMobile());
        }

        if (!TextUtils.isEmpty(doc.getMessage())) {
            params.put("message", doc.getMessage());
        }

        params.put("type", String.valueOf(5));
        
        // Unlike the other numeric fields, ratio is put in as getRatio returns it, without
        // conversion to a string.
        params.put("ratio", doc.getRatio());

        ((UploadMsgVideoJsonHandler) mHandler).setFileParams(doc);
        mHandler.setParams(params);

        mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
    }

    /**
     * getSuff takes the extension of the last path segment, so "/a/frame.png" gives "png". A name
     * with no dot or with several dots, such as "frame" or "f.tar.gz", gives "jpg", and a null or
     * empty path gives null, so no "suff" field is sent.
     */
    private String getSuff(String imagePath) {
        String suff = null;
        if (imagePath == null || imagePath.isEmpty()) {
            return suff;
        }

        String[] paths = imagePath.split("/");
        // A path made only of slashes splits to an empty array, which leaves suff null.
        if (paths != null && paths.length > 0) {
            String[] name = paths[paths.length - 1].split("\\.");
            if (name != null && name.length == 2) {
                suff = name[1];
            } else {
                suff = "jpg";
            }
        }
        return suff;
    }
}
