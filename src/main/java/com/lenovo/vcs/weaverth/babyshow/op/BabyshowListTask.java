/*
 * Fetches one page of a baby-show list chosen by list type. The constructor creates a
 * BabyshowListHandler, and buildParams picks the endpoint (hot, new, own or user list) and the
 * POST parameters for that type and season. run posts them through JsonParse and returns null,
 * with the request marked unsuccessful, when the handler saw an error code. The "new" lists of
 * types 5, 10 and 15 page with the static BabyshowListHandler.firstNumber, which this task sends
 * and the handler updates.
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

public class BabyshowListTask extends ICloudTask<BabyshowInfo> {

    private BabyshowListHandler handler;

    private JsonParse parser;

    public BabyshowListTask(Context context, String token, int listType, int offset, String extra) {
        super(context, token);

        // offset > 0 marks a follow-up page; only then may the reply overwrite the static
        // firstNumber.
        handler = new BabyshowListHandler(context, token, listType, (offset > 0));
        parser = new JsonParse();
        buildParams(token, listType, offset, extra);
    }

    private void buildParams(String token, int listType, int offset, String extra) {
        Map<String, Object> parmas = new HashMap<String, Object>();

        // A null or empty token leaves the key out.
        if(token != null && !token.isEmpty()){
            parmas.put("token", token);
        }
        // types 0-2 belong to the first season, 3-7 to the second, 8-12 to the third, 13-17 to the fourth
        switch (listType) {
        // Each later season repeats one pattern: a hot list of 200, a new list of 40 paged by
        // lastId, a second new list with type "1", the user's own list of 200 by uid, and a user
        // list of 400. The first season has only the hot, new and own lists, with no babySeason
        // key.
        case 0:
            parmas.put("countNumber", 200);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_HOTLIST));
            break;
        case 1:
            // offset is the last id already shown; 0 or below asks for the first page.
            if (offset > 0) {
                parmas.put("lastId", offset);
            }
            parmas.put("countNumber", 40);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;
        case 2:
            // extra is used only by the own-list types 2, 6, 11 and 16, as the uid; the other
            // types ignore it.
            parmas.put("uid", extra);
            parmas.put("countNumber", 200);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_MYLIST));
            break;
        
        case 3:
            parmas.put("countNumber", 200);
            parmas.put("babySeason", "" + 2);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_HOTLIST));
            break;
        case 4:
            if (offset > 0) {
                parmas.put("lastId", offset);
            }
            parmas.put("countNumber", 40);
            parmas.put("babySeason", "" + 2);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;
        // Example: with offset 25 and firstNumber 7 from an earlier reply, type 5 sends
        // firstNumber="7", lastId=25, type="1", countNumber=40 and babySeason="2". With offset 0,
        // neither firstNumber nor lastId is sent.
        case 5: 
            if (offset > 0) {
                parmas.put("firstNumber", "" + BabyshowListHandler.firstNumber);
                parmas.put("lastId", offset);
            }
            parmas.put("type", "" + 1);
            parmas.put("countNumber", 40);
            parmas.put("babySeason", "" + 2);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;
        case 6:            
            parmas.put("uid", extra);
            parmas.put("countNumber", 200);
            parmas.put("babySeason", "" + 2);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_MYLIST));
            break;
        case 7:
            // The user lists ignore both offset and extra.
            parmas.put("countNumber", 400);
            parmas.put("babySeason", "" + 2);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_USERLIST));
            break;
        case 8:
            parmas.put("countNumber", 200);
            parmas.put("babySeason", "" + 3);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_HOTLIST));
            break;
        case 9:
            if (offset > 0) {
                parmas.put("lastId", offset);
            }
            parmas.put("countNumber", 40);
            parmas.put("babySeason", "" + 3);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;           
        case 10: 
            if (offset > 0) {
                parmas.put("firstNumber", "" + BabyshowListHandler.firstNumber);
                parmas.put("lastId", offset);
            }
            parmas.put("type", "" + 1);
            parmas.put("countNumber", 40);
            parmas.put("babySeason", "" + 3);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;
        case 11:            
            parmas.put("uid", extra);
            parmas.put("countNumber", 200);
            parmas.put("babySeason", "" + 3);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_MYLIST));
            break;
        case 12:
            parmas.put("countNumber", 400);
            parmas.put("babySeason", "" + 3);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_USERLIST));
            break;
            
        case 13:
            parmas.put("countNumber", 200);
            parmas.put("babySeason", "" + 4);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_HOTLIST));
            break;
        case 14:
            if (offset > 0) {
                parmas.put("lastId", offset);
            }
            parmas.put("countNumber", 40);
            parmas.put("babySeason", "" + 4);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;           
        case 15: 
            if (offset > 0) {
                parmas.put("firstNumber", "" + BabyshowListHandler.firstNumber);
                parmas.put("lastId", offset);
            }
            parmas.put("type", "" + 1);
            parmas.put("countNumber", 40);
            parmas.put("babySeason", "" + 4);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_NEWLIST));
            break;
        case 16:            
            parmas.put("uid", extra);
            parmas.put("countNumber", 200);
            parmas.put("babySeason", "" + 4);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_MYLIST));
            break;
        case 17:
            parmas.put("countNumber", 400);
            parmas.put("babySeason", "" + 4);
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_USERLIST));
            break;
        // An unknown list type sets no URL on the handler and sends only the token.
        default:
            break;
        }

        handler.setParams(parmas);
    }

    @Override
    public List<BabyshowInfo> run() {
        Logger2.info("BabyshowListTask", "Execute ");
        List<BabyshowInfo> result = parser.getParseData(handler,
                NetConnect.POST, true);

        // Only error_code is checked; an empty list with no error code is returned as is.
        if ((handler.getmErrorCode() != null)) {
            setRequestSuccess(false);
            result = null;
            Logger2.e("BabyshowListTask", "Request fail : "
                    + handler.getmErrorCode());
        }

        return result;
    }

}
