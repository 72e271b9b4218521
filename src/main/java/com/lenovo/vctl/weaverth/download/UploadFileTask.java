/*
 * Base for upload tasks that post a file through JsonParse: subclasses set the file info and JSON
 * handler and fill in request parameters, and run sends the post.
 */
package com.lenovo.vctl.weaverth.download;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.IFileInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.List;

public abstract class UploadFileTask extends ICloudTask<String> {
    private static final String TAG = "File-UploadFileTask";
    protected IFileInfo fileInfo;
    protected JsonParse jsonParse;
    protected IJsonHandler<String> jsonHandler = null;
    protected abstract boolean prepareParams();

    public UploadFileTask(Context context, String token) {
        super(context, token);
        this.jsonParse = new JsonParse();
        // The parser's retry flag is turned off for every upload.
        this.jsonParse.setHttpRetry(false);
    }

    protected void setFileInfo(IFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    protected void setJsonHandler(IJsonHandler<String> jsonHandler) {
        this.jsonHandler = jsonHandler;
    }

    /**
     * Returns null when file info or handler is unset, or when the parsed result is null or empty.
     * prepareParams runs first, but a false result from it does not stop the post.
     */
    @Override
    public List<String> run() {
        if (this.fileInfo == null) {
            Logger2.warn(TAG, "Need to init file information, when upload file!");
            return null;
        } else if (this.jsonHandler == null) {
            Logger2.warn(TAG, "Need to init json handler, when upload file!");
            return null;
        } else {
            prepareParams();
            Logger2.info(TAG, "Execute upload file to server.");
            List<String> result = this.jsonParse.getParseData(this.jsonHandler, NetConnect.POST_FILE, true);
            return (result == null || result.isEmpty()) ? null : result;
        }
    }
}
