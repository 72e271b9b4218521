/*
 * Uploads an image file: a profile logo through the three-argument constructor, or a video first
 * frame through the longer one. Each constructor fills the params, bytes and URL, and execute
 * posts them with POST_FILE, returning the first string of the reply or null. run returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadImageJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImageTask extends ICloudTask<String> {

    private static final String TAG = "UploadImageTask";
    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    public UploadImageTask(Context context, String token, byte[] rawData) {
        super(context, token);
        mHandler = new UploadImageJsonHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(rawData, ApiAction.FILE_UPLOAD_MYLOGO, null, null, null, null);
    }

    public UploadImageTask(Context context, String token, byte[] rawData, String fid, String tid,
                           String thumbType, String suff) {
        super(context, token);
        mHandler = new UploadImageJsonHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(rawData, ApiAction.FILE_UPLOAD_FIRSTFRAME, fid, tid, thumbType, suff);
    }

    private void initHandler(byte[] rawData, ApiAction action, String fid, String tid,
                             String thumbType, String suff) {
        if (action != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", mToken);
            switch (action) {
                // A logo upload needs only the token.
                case FILE_UPLOAD_MYLOGO:
                    break;
                case FILE_UPLOAD_FIRSTFRAME:
                    // The four first-frame values are put even when null.
                    params.put("friendId", fid);
                    params.put("tid", tid);
                    params.put("type", thumbType);
                    params.put("suff", suff);
                    break;
                default:
                    // Any other action returns before params, file or URL are set; both
                    // constructors pass one of the two cases above.
                    return;
            }
            mHandler.setParams(params);
            ((UploadImageJsonHandler) mHandler).setFileParams(rawData);
            mHandler.setUrl(super.getApi(action));

        }

    }

    @Override
    @Deprecated
    public List<String> run() {
        return null;
    }

    public String execute() {
        Logger2.info(TAG, "Execute upload image to server task with server.");
        List<String> resp = mJsonParse.getParseData(mHandler,
                NetConnect.POST_FILE, true);
        // Only the first string of the parsed list is kept; a missing or empty list gives null.
        return (resp == null || resp.isEmpty()) ? null : resp.get(0);
    }

    /**
     * Passes a file key string to the handler's other setFileParams overload; the cast holds
     * because mHandler is always an UploadImageJsonHandler.
     */
    public void setFileParams(String fileKey) {
        ((UploadImageJsonHandler) mHandler).setFileParams(fileKey);
    }

}
