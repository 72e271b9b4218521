/*
 * Builds and runs the request that deletes a reply to a leave message, identified by the reply's
 * comment id. The constructor fills the handler's parameters and URL, and run posts them through
 * JsonParse, marking the request failed when the handler reports an error code.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;

import com.lenovo.vcs.weaverth.leavemsg.handle.DeleteMsgReplyHandler;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMsgReplyTask extends ICloudTask<Integer> {

    DeleteMsgReplyHandler mHandler;
    private JsonParse mJsonParse;

    public DeleteMsgReplyTask(Context context, String lastModified,LeaveMsgReply commentItem,
            ApiAction choice) {
        super(context, lastModified);
        // Overwritten by initHandler, which creates the handler that run actually uses.
        mHandler = new DeleteMsgReplyHandler(context, mToken);

        mJsonParse = new JsonParse();
        initHandler(context, lastModified, commentItem, choice);
    }

    @Override
    public List<Integer> run() throws WeaverException {
        List<Integer> result = mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;
    }

    /**
     * Only the token and the comment id are sent; the mToken parameter receives lastModified from
     * the constructor and goes to the handler, while the token parameter comes from this.mToken.
     */
    public void initHandler(Context context, String mToken, LeaveMsgReply commentItem,
            ApiAction choice) {
        mHandler = new DeleteMsgReplyHandler(context, mToken);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        params.put("id", String.valueOf(commentItem.getCommentId()));
        mHandler.setParams(params);
        mHandler.setUrl(this.getApi(choice));
    }
}
