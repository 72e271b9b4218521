/*
 * Builds and runs a paged request for the chat messages exchanged with one user, who is identified
 * by phone number, against the CHAT_LIST endpoint. The constructor only creates the
 * ChatInfoHandler and the JsonParse, so initHandler must be called before run. run posts the
 * parameters, marks the task failed when the handler reports an error code, and returns null for
 * an empty result.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ChatInfoHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetChatInfoListTask extends ICloudTask<ChatInfo> {
    private static final String TAG = "GetChatInfoListTask";
    private JsonParse mJsonParse;
    private ChatInfoHandler mHandler;
    
    public GetChatInfoListTask(Context context,String token) {
        super(context, token);
        mHandler = new ChatInfoHandler(context, token);
        mJsonParse = new JsonParse();
    }
    
    /**
     * 初始消息task
     * @param token
     * @param friendMobile 会话用户电话
     * @param lastTid 临时会话id
     * @param lastId 最后一个会话id
     * @param lastCreateAt 最后一个会话的创建时间
     * @param count 分页大小n
     * @param asc 是否顺序排列
     */
    public void initHandler(String token,String friendMobile,String lastTid,String lastId, 
    		String lastCreateAt, Integer count, Integer asc) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        // The peer is keyed by friendMobile here; the id-based chat task sends friendId instead.
        params.put("friendMobile", friendMobile);
        // Null cursors are left out of the map, but lastCreateAt is put even when it is null.
        if(lastTid!=null)
        	params.put("lastTid", lastTid);
        if(lastId!=null)
        	params.put("lastId", lastId);
        params.put("lastCreateAt", lastCreateAt);
        // count and asc must be non-null because toString is called on them; asc 1 is sent as "1".
        params.put("count", count.toString());
        params.put("asc", asc.toString());
    
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.CHAT_LIST));
    }

    @Override
    public List<ChatInfo> run() {
        Logger2.info(TAG, "Execute get chat info with server.");
        List<ChatInfo> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        if (mHandler.getmErrorCode() != null) {
        	super.setRequestSuccess(false);
        }
        return (results == null || results.isEmpty()) ? null : results;
    }
}
