/*
 * Builds the parameter map and endpoint for a picture upload, then hands both to the JSON handler
 * that the base task uses. The constructor installs an UploadPicJsonHandler and the file info, and
 * run defers to the base class. initFileInfo fills the handler with the token, the optional friend
 * and map data, the ratio, the size and the fields each type needs. It returns false, touching
 * nothing, when the file info is not a PicFileInfo.
 */
package com.lenovo.vctl.weaverth.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.parse.handler.UploadPicJsonHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPicTask extends UploadFileTask {
    private static final String TAG = "UploadPicTask";

    public UploadPicTask(Context context, PicFileInfo fileInfo, String token) {
        super(context, token);
        // The handler is set before the file info. initFileInfo later casts it back to
        // UploadPicJsonHandler, so it must stay that type.
        super.setJsonHandler(new UploadPicJsonHandler(mContext, mToken));
        super.setFileInfo(fileInfo);
    }

    @Override
    public List<String> run() throws WeaverException {
        return super.run();
    }

    @Override
    public boolean initFileInfo() {
        boolean initResult = false;

        // A null or non-picture file info fails instanceof, so the method returns false and leaves
        // the handler unset.
        if (mFileInfo instanceof PicFileInfo) {
            PicFileInfo picFileInfo = (PicFileInfo) mFileInfo;
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("token", mToken);
            String contactId = picFileInfo.getContactId();
            if (!TextUtils.isEmpty(contactId)) {
                params.put("friendId", contactId);
            }

            // Latitude, longitude and mapDesc are sent together, and only when a non-empty map
            // description exists.
            if (picFileInfo.getMapDesc() != null && !picFileInfo.getMapDesc().isEmpty()) {
                params.put("latitude", String.valueOf(picFileInfo.getLatitude()));
                params.put("longitude", String.valueOf(picFileInfo.getLongitude()));
                params.put("mapDesc", picFileInfo.getMapDesc());
            }
            params.put("ratio", picFileInfo.getRatio());
            params.put("picSize", String.valueOf(picFileInfo.getTotalSize()));
            Log.d(TAG, "pic type = " + picFileInfo.getType());
            // Each case rewrites the local type into the server's fields. For example, type 4 is
            // sent as type "3" with textType "16" plus isPlay, while type 5 also becomes "3" but
            // with textType "17".
            switch (picFileInfo.getType()) {
                case 4:
                    params.put("type", String.valueOf(3));
                    params.put("textType", String.valueOf(16));
                    params.put("isPlay", String.valueOf(picFileInfo.getIsPlay()));
                    break;
                case 5:
                    params.put("type", String.valueOf(3));
                    if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                        params.put("speical", picFileInfo.getMessage());
                    }
                    params.put("textType", String.valueOf(17));
                    break;
                case 6:
                    params.put("type", "4");
                    break;
                case 7:
                    params.put("type", "1");
                    params.put("show", "1");
                    // Type 7 always sends content, empty when there is no message, so the key is
                    // never missing.
                    if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                        params.put("content", picFileInfo.getMessage());
                    } else {
                        params.put("content", "");
                    }
                    break;
                // Any other type is passed through unchanged as text, with spec and content set to
                // empty strings rather than left out.
                default:
                    if (!TextUtils.isEmpty(picFileInfo.getSpec())) {
                        params.put("spec", picFileInfo.getSpec());
                    } else {
                        params.put("spec", "");
                    }
                    if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                        params.put("content", picFileInfo.getMessage());
                    } else {
                        params.put("content", "");
                    }
                    params.put("type", String.valueOf(picFileInfo.getType()));
                    break;
            }

            ((UploadPicJsonHandler) mHandler).setFileParams(picFileInfo);
            // The handler receives the picture object first, then this map and the DIALOG_PIC_UP
            // URL. True is returned only after all three are set.
            mHandler.setParams(params);
            Log.w(TAG, "pic upload url:" + super.getApi(ApiAction.DIALOG_PIC_UP));
            mHandler.setUrl(super.getApi(ApiAction.DIALOG_PIC_UP));

            initResult = true;
        } else {
            initResult = false;
        }

        return initResult;
    }
}
