/*
 * Asks the cloud service about a list of mobile numbers and reads the reply with an
 * IsUserAndDeletedHandler. The constructor builds the handler and a JsonParse, then initHandler
 * fills in the request parameters and URL. After that, run can send a POST through getParseData
 * and return the parsed ContactCloud entries.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IsUserAndDeletedHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 判断手机号码是用户num
 *         是否在数据库中删除标示del
 */
public class CheckIsUserAndDeletedTask extends ICloudTask<ContactCloud> {

    private IJsonHandler<ContactCloud> mHandler;

    private JsonParse mJsonParse;

    public CheckIsUserAndDeletedTask(Context context, String token,
                                     List<String> mobiles,ApiAction api) {
        super(context, token);
        // 实例化处理handler
        mHandler = new IsUserAndDeletedHandler(context, token);
        // 实例化调用云端任务实例
        mJsonParse = new JsonParse();
        // 初始化参数
        initHandler(mobiles,api);
    }

    /**
     * This is public, so it can be called again to point the same handler at another request. Each
     * call replaces the handler's params with a new map that holds the whole mobiles list as one
     * value, plus the token kept by the superclass.
     */
    public void initHandler(List<String> mobiles,ApiAction api) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobiles", mobiles);
        params.put("token", mToken);
        // 配置请求参数
        mHandler.setParams(params);
        mHandler.setUrl(getApi(api));
    }

    @Override
    public List<ContactCloud> run() {
        List<ContactCloud> objList = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // An empty result is turned into null, so callers only need to test for null.
        if (objList == null || objList.isEmpty()) {
            objList = null;
        }
        return objList;
    }
}
