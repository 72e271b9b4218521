/*
 * Builds and sends a request that posts a comment on an object, and returns whatever the comment
 * handler parses from the reply as string arrays. The constructor fills the handler's parameters
 * and URL from the comment once, so run needs no further setup. run posts through JsonParse and
 * marks the task unsuccessful when the handler records an error code.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.AddCommentHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCommentTask extends ICloudTask<String[]> {

    AddCommentHandler mHandler;
    private JsonParse mJsonParse;

    public AddCommentTask(Context context, String token, FeedComment mComment, ApiAction choice, long theAuthor) {
        super(context, token);
        mHandler = new AddCommentHandler(context, mToken);
        mJsonParse = new JsonParse();
        initHandler(context, token, mComment, choice, theAuthor);
    }

    /**
     * Optional fields are sent only when set: toalias when it is zero or more, toUser unless it is
     * -1, toRows only above zero, and isContact as 1 when the account is shown; objId, type,
     * objectAuthorId and content are always sent.
     */
    public void initHandler(Context context, String token, FeedComment mComment, ApiAction choice, long theAuthor) {
        mHandler = new AddCommentHandler(context, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        params.put("objId", String.valueOf(mComment.getObjectId()));
        params.put("type", String.valueOf(mComment.getCategory()));
        params.put("objectAuthorId", String.valueOf(theAuthor));
        // Whenever the comment's balias is zero or more, the value sent is the constant 1 rather
        // than the balias itself; a negative balias leaves the key out.
        if (mComment.getBalias() >= 0) {
            params.put("balias", String.valueOf(1));
        }
        if (mComment.getToBalias() >= 0) {
            params.put("toalias", String.valueOf(mComment.getToBalias()));
        }
        if (mComment.getToUserid() != -1L) {
            params.put("toUser", String.valueOf(mComment.getToUserid()));
        }
        if (mComment.getToFloor() > 0) {
            params.put("toRows", mComment.getToFloor());
        }
        if (mComment.isAccountShown()) {
            params.put("isContact", 1);
        }
        params.put("content", mComment.getContent());
        mHandler.setParams(params);

        mHandler.setUrl(getApi(choice));
    }

    @Override
    public List<String[]> run() {
        List<String[]> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // A non-null error code flags the task as failed, but the parsed list is still returned,
        // so callers should check the request-success flag as well as the result.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;

    }

}
