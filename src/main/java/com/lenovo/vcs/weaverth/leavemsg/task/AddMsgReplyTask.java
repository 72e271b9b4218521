/*
 * Builds and runs the request that posts a reply to a leave message. The constructor fills the
 * handler's parameters and URL from the reply item, then run posts them through JsonParse and
 * marks the request failed when the handler reports an error code.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;

import com.lenovo.vcs.weaverth.leavemsg.handle.AddMsgReplyHandler;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMsgReplyTask extends ICloudTask<String[]> {

    AddMsgReplyHandler mHandler;
    private JsonParse mJsonParse;

    public AddMsgReplyTask(Context context, String lastModified,LeaveMsgReply commentItem,
            ApiAction choice,long userid) {
        super(context, lastModified);
        // Replaced straight away by the handler initHandler creates, which is the one run uses.
        mHandler = new AddMsgReplyHandler(context, mToken);

        mJsonParse = new JsonParse();
        initHandler(context, lastModified, commentItem, choice,userid);
    }

    @Override
    public List<String[]> run() throws WeaverException {
        List<String[]> result = mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);
        // A non-null error code marks the task's request as failed; the parsed list is returned
        // either way.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;
    }

    /**
     * The token sent is the inherited this.mToken, not the mToken parameter, which the constructor
     * fills with lastModified.
     */
    public void initHandler(Context context, String mToken, LeaveMsgReply commentItem,
            ApiAction choice,long userid) {
        mHandler = new AddMsgReplyHandler(context, mToken);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        // objectId为消息ID
        params.put("objId", String.valueOf(commentItem.getObjectId()));
        params.put("type", String.valueOf(commentItem.getType()));
        params.put("objectAuthorId", String.valueOf(userid));
        // A toUserid of -1 leaves toUser out of the request; any other value is sent as its
        // decimal string.
        if (commentItem.getToUserid() != -1) {
            params.put("toUser", String.valueOf(commentItem.getToUserid()));
        }
        params.put("content", commentItem.getContent());

        mHandler.setParams(params);
        mHandler.setUrl(this.getApi(choice));
    }

}
