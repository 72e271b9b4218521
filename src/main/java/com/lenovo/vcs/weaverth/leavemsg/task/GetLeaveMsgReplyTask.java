/*
 * Fetches replies for several leave messages in one request. The constructor sends the object ids
 * and their types as two lists plus paging counts, and run posts them through JsonParse, returning
 * maps from a long key to reply lists and marking the request failed when the handler reports an
 * error code.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;

import com.lenovo.vcs.weaverth.leavemsg.handle.GetLeaveMsgReplyListHandler;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLeaveMsgReplyTask extends
        ICloudTask<HashMap<Long, ArrayList<LeaveMsgReply>>> {

    GetLeaveMsgReplyListHandler mHandler;
    private JsonParse mJsonParse;

    public GetLeaveMsgReplyTask(Context context, String lastModified,List<String> linkIdArray,List<String> categoryList, int countNumber,int firstNumber, ApiAction choice) {
        // mHandler is created only inside initHandler, so run depends on the constructor having
        // called it first.
        super(context, lastModified);
        mJsonParse = new JsonParse();
        initHandler(context, lastModified, linkIdArray,categoryList, countNumber,firstNumber, choice);
    }

    @Override
    public List<HashMap<Long, ArrayList<LeaveMsgReply>>> run() throws WeaverException {
        List<HashMap<Long, ArrayList<LeaveMsgReply>>> result = mJsonParse
                .getParseData(mHandler, NetConnect.POST, true);
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;
    }

    /**
     * The mToken parameter holds lastModified and is passed to the handler; the token parameter
     * sent comes from this.mToken. countNumber and firstNumber go out as integers, and the id and
     * type lists as list objects.
     */
    public void initHandler(Context context, String mToken, List<String> linkIdArray,
            List<String> category,int countNumber, int firstNumber,ApiAction choice) {
        mHandler = new GetLeaveMsgReplyListHandler(context, mToken);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        params.put("objIds", linkIdArray);
        params.put("types", category);
        params.put("countNumber", countNumber);
        params.put("firstNumber", firstNumber);

        mHandler.setParams(params);
        mHandler.setUrl(this.getApi(choice));
    }
}
