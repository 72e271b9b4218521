/*
 * Fetches one baby show's detail. The constructor puts the token, the id and an optional season
 * into a BabyshowDetailHandler aimed at BABYSHOW_DETAIL. run posts them through JsonParse,
 * returning null and marking the request unsuccessful when the handler saw an error code.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyshowDetailTask extends ICloudTask<BabyshowInfo> {

    private BabyshowDetailHandler handler;
    private JsonParse parser;
    
    public BabyshowDetailTask(Context context, String token, int showid,int season) {
        super(context, token);

        handler = new BabyshowDetailHandler(context, token);
        parser = new JsonParse();
        buildParams(token, showid,season);
    }
    
    private void buildParams(String token, int showid,int season) {
        Map<String, Object> parmas = new HashMap<String, Object>();
        
        // The token is optional here, unlike in the delete task; a null or empty token leaves the
        // key out.
        if(token != null && !token.isEmpty()){
            parmas.put("token", token);
        }
        parmas.put("id", showid);
        // A season of 1 or below sends no babySeason. For example, showid 7 and season 2 give
        // {id=7, babySeason="2"}, plus the token when present.
        if(season > 1){
            parmas.put("babySeason", "" + season);
        }
        
        handler.setUrl(super.getApi(ApiAction.BABYSHOW_DETAIL));
        handler.setParams(parmas);
    }
    
    @Override
    public List<BabyshowInfo> run() {
        Logger2.info("BabyshowListTask", "Execute ");
        List<BabyshowInfo> result = parser.getParseData(handler,
                NetConnect.POST, true);

        // Only error_code decides failure; a reply with a missing "share" still returns an empty
        // list as success.
        if ((handler.getmErrorCode() != null)) {
            setRequestSuccess(false);
            result = null;
            Logger2.e("BabyshowListTask", "Request fail : "
                    + handler.getmErrorCode());
        }

        return result;
    }

}
