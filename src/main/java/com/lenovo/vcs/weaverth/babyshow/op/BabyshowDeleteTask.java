/*
 * Deletes one baby show by id. The constructor builds the POST parameters and URL on a
 * BabyshowDeleteHandler. run sends them through JsonParse, and a server error code becomes a null
 * result with the request marked unsuccessful. Everything is fixed at construction, so run needs
 * no further setup.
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

public class BabyshowDeleteTask extends ICloudTask<BabyshowInfo> {

    private BabyshowDeleteHandler handler;

    private JsonParse parser;
    /**
     * Starts at 1, but the constructor always overwrites it with the caller's season.
     */
    private int season = 1;

    
    public BabyshowDeleteTask(Context context, String token, int showId,
            int season) {
        super(context, token);

        handler = new BabyshowDeleteHandler(context, token);
        parser = new JsonParse();
        this.season = season;
        buildParams(token, showId, this.season);
    }

    /**
     * All three branches send token and id to the same BABYSHOW_DELETE endpoint. Only a season
     * above 1 adds babySeason, as a string, so season 0 or a negative season sends the same
     * request as season 1. For example, season 3 and id 42 give {token, id=42, babySeason="3"}.
     */
    private void buildParams(String token, int showId, int babySeason) {
        Map<String, Object> parmas = new HashMap<String, Object>();

        if (babySeason == 1) {
            parmas.put("token", token);
            parmas.put("id", showId);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_DELETE));
        } else if (babySeason > 1) {
            // later seasons are addressed by an explicit season number
            parmas.put("token", token);
            parmas.put("id", showId);
            parmas.put("babySeason", "" + babySeason);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_DELETE));
        } else {
            parmas.put("token", token);
            parmas.put("id", showId);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_DELETE));
        }
        handler.setParams(parmas);
    }

    @Override
    public List<BabyshowInfo> run() {
        Logger2.info("BabyshowListTask", "Execute ");
        List<BabyshowInfo> result = parser.getParseData(handler,
                NetConnect.POST, true);

        // Only the error code is checked here; a reply carrying error_info alone is not marked as
        // failed by this check.
        if ((handler.getmErrorCode() != null)) {
            setRequestSuccess(false);
            result = null;
            Logger2.e("BabyshowListTask", "Request fail : "
                    + handler.getmErrorCode());
        }

        return result;
    }
}
