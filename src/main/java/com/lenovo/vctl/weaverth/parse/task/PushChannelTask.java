package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GeneralSimpleJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers (PUSH_CHANNEL_UPDATE) or removes (PUSH_CHANNEL_DELETE) the push channel of a device.
 */
public class PushChannelTask extends ICloudTask<String> {

    private GeneralSimpleJsonHandler mHandler;
    private JsonParse mJsonParse;

    public PushChannelTask(Context context, String accountId, String channelId, String deviceId,
            ApiAction action) {
        // regType and channelType are left out of the request.
        this(context, accountId, channelId, deviceId, null, null, action);
    }

    public PushChannelTask(Context context, String accountId, String channelId, String deviceId,
            String regType, String channelType, ApiAction action) {
        // No token is used; the account is named by accountId instead.
        super(context, null);
        mHandler = new GeneralSimpleJsonHandler(context, null);
        mJsonParse = new JsonParse();
        Map<String, Object> params = new HashMap<String, Object>();
        // These three are always put, even when null.
        params.put("accountId", accountId);
        params.put("channelId", channelId);
        params.put("deviceId", deviceId);
        if (regType != null) {
            params.put("regType", regType);
        }
        if (channelType != null) {
            params.put("channelType", channelType);
        }
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(action));
    }

    /** True when the server answered without an error. */
    public boolean execute() {
        // Success means no error_code came back; the parsed list is discarded.
        mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        return mHandler.getErrorCode() == null;
    }

    @Override
    public List<String> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
