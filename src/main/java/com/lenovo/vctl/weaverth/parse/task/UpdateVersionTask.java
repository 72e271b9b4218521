/*
 * Asks the server whether a newer version exists. Both constructors fill the handler at once, so
 * run can follow construction; the shorter constructor passes no upgrader capability. run posts
 * through JsonParse and returns the list only when its first item carries update data.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UpdateVersionJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateVersionTask extends ICloudTask<UpdateInfo> {
    private static final String TAG = "UpdateVersionTask";
    private IJsonHandler<UpdateInfo> mHandler;
    private JsonParse mJsonParse;

    public UpdateVersionTask(Context context, String token, String version, String branch,
            String tag, String type, String mode, String userno, ApiAction action) {
        super(context, token);
        // The handler gets a null token, while the task keeps the token it was given.
        mHandler = new UpdateVersionJsonHandler(context, null);
        mJsonParse = new JsonParse();
        // Passes null for upgraderCapability, so that key is left out of the request.
        initHandler(version, branch, null, tag, type, mode, userno, action);
    }

    public UpdateVersionTask(Context context, String token, String version, String branch,
            String upgraderCapability, String tag, String type, String mode,
            String userno, ApiAction action) {
        super(context, token);
        mHandler = new UpdateVersionJsonHandler(context, null);
        mJsonParse = new JsonParse();
        initHandler(version, branch, upgraderCapability, tag, type, mode, userno, action);
    }

    private void initHandler(String version, String branch, String upgraderCapability, String tag,
                             String type, String mode, String userno, ApiAction action) {
        // With a null action the handler gets no params and no URL.
        if (action != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("version", version);
            params.put("branch", branch);
            // upgrader_capability is the only optional key; the others are put even when null.
            if (upgraderCapability != null) {
                params.put("upgrader_capability", upgraderCapability);
            }
            params.put("tag", tag);
            params.put("type", type);
            params.put("mode", mode);
            params.put("userno", userno);
            params.put("diff", "1");

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(action));

        }
    }

    @Override
    public List<UpdateInfo> run() {
        Logger2.info(TAG, "Execute update version task with server.");
        List<UpdateInfo> resp = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // A null list, an empty list, a null first item or a first item whose getUpdate() is null
        // all become null, so a non-null result always has a first element with a non-null
        // getUpdate().
        if (resp == null || resp.isEmpty() || resp.get(0) == null
                || resp.get(0).getUpdate() == null) {
            resp = null;
        } else {
            Logger2.debug(TAG, "Get version info success!");
        }
        return resp;

    }

}
