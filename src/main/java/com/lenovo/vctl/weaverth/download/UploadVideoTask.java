/*
 * Builds the form parameters for a video upload and picks its endpoint: the bottle endpoint for
 * type 4 and the video upload endpoint for every other type. The constructor sets the video JSON
 * handler and the file info, so the inherited run can post right away.
 */
package com.lenovo.vctl.weaverth.download;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.handler.UploadVideoJsonHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVideoTask extends UploadFileTask {
    public UploadVideoTask(Context context, VideoFileInfo fileInfo, String mToken) {
        super(context, mToken);
        super.setJsonHandler(new UploadVideoJsonHandler(this.mContext, this.mToken));
        super.setFileInfo(fileInfo);
    }

    /**
     * Returns the extension of the last path segment when that segment splits on dots into exactly
     * two parts, so /a/frame.png gives png. frame.v1.png or a name with no dot gives jpg. A null
     * or empty URL, or one made only of slashes, gives null.
     */
    private String getSuffix(String url) {
        String[] strs;
        if (url == null || url.isEmpty() || (strs = url.split("/")) == null || strs.length <= 0) {
            return null;
        }
        String fileName = strs[strs.length - 1];
        String[] strsTemp = fileName.split("\\.");
        if (strsTemp == null || strsTemp.length != 2) {
            return "jpg";
        }
        return strsTemp[1];
    }

    /**
     * Returns false and sets nothing unless the file info is a VideoFileInfo. Length, size and
     * spec become strings by concatenation; suff, message, videourl and friendId are added only
     * when present.
     */
    @Override
    public boolean prepareParams() {
        if (!(this.fileInfo instanceof VideoFileInfo)) {
            return false;
        }
        VideoFileInfo videoFileInfo = (VideoFileInfo) this.fileInfo;
        Map<String, String> params = new HashMap<>();
        params.put("token", this.mToken);
        params.put("videoName", this.fileInfo.getFileName());
        params.put("vlength", videoFileInfo.getTime() + "");
        params.put("fsize", videoFileInfo.getTotalSize() + "");
        params.put("spec", videoFileInfo.getSpec() + "");
        params.put("ratio", videoFileInfo.getRatio());
        ((UploadVideoJsonHandler) this.jsonHandler).setFileParams(videoFileInfo);
        // The suffix comes from the first frame's local URL, not from the video's name.
        String suff = getSuffix(videoFileInfo.getFirstFrameLocalUrl());
        if (suff != null) {
            params.put("suff", suff);
        }
        if (!TextUtils.isEmpty(videoFileInfo.getMessage())) {
            params.put("message", videoFileInfo.getMessage());
        }
        if (!TextUtils.isEmpty(videoFileInfo.getServerUrl())) {
            params.put("videourl", videoFileInfo.getServerUrl());
        }
        if (!TextUtils.isEmpty(videoFileInfo.getContactId())) {
            params.put("friendId", videoFileInfo.getContactId());
        }
        // Types 1, 2, 3 and any unlisted type all send their own code as type; type 4 sends no
        // type at all.
        switch (videoFileInfo.getType()) {
            case 1:
                params.put("type", String.valueOf(videoFileInfo.getType()));
                this.jsonHandler.setParams(params);
                this.jsonHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                break;
            case 2:
                params.put("type", String.valueOf(videoFileInfo.getType()));
                this.jsonHandler.setParams(params);
                this.jsonHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                break;
            case 3:
                params.put("type", String.valueOf(videoFileInfo.getType()));
                this.jsonHandler.setParams(params);
                this.jsonHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                break;
            case 4:
                this.jsonHandler.setParams(params);
                this.jsonHandler.setUrl(super.getApi(ApiAction.BOTTLE_THROW_VIDEO));
                break;
            // Type 600 also replaces spec with the anonymous spec when one is set and adds balias.
            case 600:
                params.put("type", String.valueOf(videoFileInfo.getType()));
                if (!TextUtils.isEmpty(videoFileInfo.getAnonSpec())) {
                    params.put("spec", videoFileInfo.getAnonSpec());
                }
                params.put("balias", String.valueOf(videoFileInfo.getBalias()));
                this.jsonHandler.setParams(params);
                this.jsonHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                break;
            default:
                params.put("type", String.valueOf(videoFileInfo.getType()));
                this.jsonHandler.setParams(params);
                this.jsonHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                break;
        }
        return true;
    }

    @Override
    public List<String> run() {
        return super.run();
    }
}
