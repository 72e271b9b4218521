/*
 * Builds the form parameters for a picture upload and points the picture JSON handler at the
 * dialog picture endpoint. The constructor sets the handler and file info, so the inherited run
 * can post at once. prepareParams turns the local picture type into the server type code and the
 * fields that type needs.
 */
package com.lenovo.vctl.weaverth.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.parse.handler.UploadPicJsonHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPicTask extends UploadFileTask {
    public UploadPicTask(Context context, PicFileInfo fileInfo, String mToken) {
        super(context, mToken);
        super.setJsonHandler(new UploadPicJsonHandler(this.mContext, this.mToken));
        super.setFileInfo(fileInfo);
    }

    /**
     * Returns false and sets nothing unless the file info is a PicFileInfo.
     */
    @Override
    public boolean prepareParams() {
        if (!(this.fileInfo instanceof PicFileInfo)) {
            return false;
        }
        PicFileInfo picFileInfo = (PicFileInfo) this.fileInfo;
        Map<String, String> params = new HashMap<>();
        params.put("token", this.mToken);
        // friendId is sent only for a non-empty contact id.
        if (!TextUtils.isEmpty(picFileInfo.getContactId())) {
            params.put("friendId", picFileInfo.getContactId());
        }
        // Latitude, longitude and map description are sent only together, and only when the
        // description is non-empty.
        if (picFileInfo.getMapDesc() != null && !picFileInfo.getMapDesc().isEmpty()) {
            params.put("latitude", String.valueOf(picFileInfo.getLatitude()));
            params.put("longitude", String.valueOf(picFileInfo.getLongitude()));
            params.put("mapDesc", picFileInfo.getMapDesc());
        }
        params.put("ratio", picFileInfo.getRatio());
        params.put("picSize", String.valueOf(((PicFileInfo) this.fileInfo).getTotalSize()));
        Log.d("UploadPicTask", "pic type = " + picFileInfo.getType());
        // Local types 4 and 5 both become server type 3, with isPlay or, when present, the message
        // under speical; 6 becomes 4, and 9 becomes 6 with the group id.
        switch (picFileInfo.getType()) {
            case 4:
                params.put("type", String.valueOf(3));
                params.put("isPlay", String.valueOf(picFileInfo.getIsPlay()));
                break;
            case 5:
                params.put("type", String.valueOf(3));
                if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                    params.put("speical", picFileInfo.getMessage());
                    break;
                }
                break;
            case 6:
                params.put("type", "4");
                break;
            // Types 7, 8, 10 and 11 all send type 1 with show 1 and content, which is empty when
            // there is no message; 8, 10 and 11 add babySeason 2, 3 and 4.
            case 7:
                params.put("type", "1");
                params.put("show", "1");
                if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                    params.put("content", picFileInfo.getMessage());
                    break;
                } else {
                    params.put("content", "");
                    break;
                }
            case 8:
                params.put("type", "1");
                params.put("show", "1");
                if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                    params.put("content", picFileInfo.getMessage());
                } else {
                    params.put("content", "");
                }
                params.put("babySeason", "2");
                break;
            case 9:
                params.put("type", "6");
                params.put("groupId", picFileInfo.getGroupId());
                break;
            case 10:
                params.put("type", "1");
                params.put("show", "1");
                if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                    params.put("content", picFileInfo.getMessage());
                } else {
                    params.put("content", "");
                }
                params.put("babySeason", "3");
                break;
            case 11:
                params.put("type", "1");
                params.put("show", "1");
                if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                    params.put("content", picFileInfo.getMessage());
                } else {
                    params.put("content", "");
                }
                params.put("babySeason", "4");
                break;
            // Type 12 sends type 8 and content, with content defaulting to empty.
            case 12:
                params.put("type", "8");
                if (!TextUtils.isEmpty(picFileInfo.getMessage())) {
                    params.put("content", picFileInfo.getMessage());
                    break;
                } else {
                    params.put("content", "");
                    break;
                }
            // Any other type is sent unchanged, with spec and content each defaulting to an empty
            // string.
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
        ((UploadPicJsonHandler) this.jsonHandler).setFileParams(picFileInfo);
        this.jsonHandler.setParams(params);
        Log.w("UploadPicTask", "pic upload url:" + super.getApi(ApiAction.DIALOG_PIC_UP));
        // URL and params live on the handler, which run then passes to the parser.
        this.jsonHandler.setUrl(super.getApi(ApiAction.DIALOG_PIC_UP));
        return true;
    }

    @Override
    public List<String> run() {
        return super.run();
    }
}
