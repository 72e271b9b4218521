/*
 * Uploads recorded audio as a file post. The constructor sets the params, the raw bytes and the
 * URL, and run sends them with POST_FILE through JsonParse, returning null for an empty or missing
 * reply. Only FILE_UPLOAD_AUDIO sets up the handler.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadAudioJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAudioTask extends ICloudTask<AudioModel> {

    public UploadAudioTask(Context context, String token, String tokenOrgin, String target,
                           byte[] rawData, int length, String tid, int type, ApiAction action) {
        super(context, token);
        initHandler(tokenOrgin, target, rawData, length, tid, type, action);
    }

    private static final String TAG = "UploadAudioTask";
    /**
     * Field initializers run after super(context, token) returns and before the constructor calls
     * initHandler, so the handler is built from the inherited mContext and mToken as they stand at
     * that point.
     */
    private IJsonHandler<AudioModel> mHandler = new UploadAudioJsonHandler(mContext, mToken);
    private JsonParse mJsonParse = new JsonParse();

    private void initHandler(String tokenOrgin, String target, byte[] rawData, int length,
                             String tid, int type, ApiAction action) {
        if (action != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", mToken);
            switch (action) {
                case FILE_UPLOAD_AUDIO:
                    if (tokenOrgin != null) {
                        params.put("tokenOrigin", tokenOrgin);
                    }
                    // type 1 sends to a friend, type 2 to a group
                    if (type == 1) {
                        params.put("friendMobile", target);
                        // A friend upload is sent as type 1 and a group upload as type 6; any
                        // other type sends neither a target nor a type.
                        params.put("type", 1);
                    } else if (type == 2) {
                        params.put("groupId", target);
                        params.put("type", 6);
                    }
                    // length is sent as text, while type goes in as a boxed Integer.
                    params.put("length", String.valueOf(length));
                    // An empty tid is treated like null and left out.
                    if (tid != null && !tid.isEmpty()) {
                        params.put("tid", tid);
                    }
                    // The next line attaches rawData through a cast, which holds because the field
                    // is always an UploadAudioJsonHandler.
                    mHandler.setParams(params);
                    ((UploadAudioJsonHandler) mHandler).setFileParams(rawData);
                    mHandler.setUrl(super.getApi(action));

                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public List<AudioModel> run() {
        Logger2.info(TAG, "Execute upload audio to server task with server.");
        List<AudioModel> resp = mJsonParse.getParseData(
                mHandler, NetConnect.POST_FILE, true);
        return (resp == null || resp.isEmpty()) ? null : resp;
    }

}
