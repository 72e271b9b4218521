package com.lenovo.vcs.weaverth.media.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.MultiPicInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds and sends the multi-picture upload request. The pending list is static, so every instance
 * shares it.
 */
public class PicControl {

    private Context context;
    public static volatile PicControl instance;
    private static List<PicFileInfo> picUploadList = null;
    private FileHandleCacheService fileHandleCache = null;

    public PicControl(Context context) {
        this.context = context;
        CacheShell cacheShell = new CacheShell(context);
        fileHandleCache = cacheShell.getFileHandleCache();
        // The shared list is created only on the first construction; later instances reuse it.
        if (picUploadList == null) {
            Logger.log("PicControl", "new mPicUploadList");
            picUploadList = new LinkedList<PicFileInfo>();
        }
    }

    public void uploadMultiFile(MultiPicInfo multiPic, IHttpCallback<MultiPicInfo> callback) {

        Logger.log("PicControl", "uploadMultiFile: " + multiPic);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());

        // Location fields are sent only when a map description exists, so coordinates never go out
        // alone.
        if (multiPic.getMapDesc() != null && !multiPic.getMapDesc().isEmpty()) {
            params.put("latitude", String.valueOf(multiPic.getLatitude()));
            params.put("longitude", String.valueOf(multiPic.getLongitude()));
            params.put("mapDesc", multiPic.getMapDesc());
        }

        // The first picture's ratio uses the plain key; later ones are numbered from 2. For three
        // files the keys are ratio, ratio2 and ratio3. The same numbering applies to picSize.
        params.put("ratio", multiPic.getRatioAt(0));
        for (int i = 1; i < multiPic.getFileCount(); i++)
            params.put("ratio" + (i + 1), multiPic.getRatioAt(i));

        params.put("picSize", multiPic.getSizeAt(0));
        for (int i = 1; i < multiPic.getFileCount(); i++)
            params.put("picSize" + (i + 1), multiPic.getSizeAt(i));

        // A balias of -1 means none, and the field is left out.
        if (multiPic.getBalias() != -1)
            params.put("balias", String.valueOf(multiPic.getBalias()));

        // Content is always sent, as an empty string when there is no message.
        if (!TextUtils.isEmpty(multiPic.getMessage())) {
            params.put("content", multiPic.getMessage());
        } else {
            params.put("content", "");
        }

        if (multiPic.isSendBoth())
            params.put("both", 1);

        // allowGender is sent only when its value is exactly "0".
        if (!TextUtils.isEmpty(multiPic.getAllowGender()) && multiPic.getAllowGender().equals("0")) {
            params.put("allowGender", "0");
            Logger.log("PicControl", "params.put allowGender 0");
        }

        params.put("type", multiPic.getType());

        HttpHelper.requestFiles(context, multiPic, ApiAction.DIALOG_PIC_UP, params, callback);
    }
}
