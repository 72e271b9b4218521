/*
 * Sends a lottery request for one id. The constructor builds a MakeLotteryHandler and gives it the
 * token, the id and the SHARE_MAKELOTTERY URL. run posts the request. If the handler recorded an
 * error code, run marks the task unsuccessful and returns null instead of the parsed RewardInfo
 * list.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.RewardInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.MakeLotteryHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeLotteryTask extends ICloudTask<RewardInfo> {
    private static final String TAG = "MakeLotteryTask";
    
    private MakeLotteryHandler mHandler;
    private JsonParse mJsonParse;
    
    public MakeLotteryTask(Context context, String token, long param){
        super(context, token);
        this.mHandler = new MakeLotteryHandler(context, token);
        this.mJsonParse = new JsonParse();
        initHandler(token, param);
    }

    private void initHandler(String token,long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // The long id is autoboxed to a Long, which the Object-valued map accepts alongside the
        // String token.
        params.put("id", id);
        mHandler.setUrl(super.getApi(ApiAction.SHARE_MAKELOTTERY));
        mHandler.setParams(params);
    }
    
    public String getErrorCode(){
        // Exposes the handler's error code, which is filled in by the request that run makes.
        return mHandler.getErrorCode();
    }
    
    @Override
    public List<RewardInfo> run() {
        Logger2.info(TAG, "Execute ");
        List<RewardInfo> results =  mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        
        // An error code overrides any parsed data: the list is discarded and isRequestSuccess
        // returns false afterwards.
        if(mHandler.getmErrorCode() != null){
            super.setRequestSuccess(false);
            Logger2.error(TAG, "Request fail : " + mHandler.getmErrorCode());
            results = null;
        }
        
        // Without an error code, the parsed list is returned as is, which may be null or empty.
        return results;
    }

}
