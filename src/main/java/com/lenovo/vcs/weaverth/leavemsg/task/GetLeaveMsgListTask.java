/*
 * Fetches a page of leave messages, either the signed-in user's own list or another user's. The
 * constructor compares the requested user id with the current account's id and passes a null uid
 * for the own list, so initHandler adds a uid or mobile parameter only for someone else. run
 * returns just the parsed list and marks failure from the handler's error code, while exec returns
 * the whole Response from JsonParse.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.leavemsg.handle.GetLeaveMsgListHandler;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLeaveMsgListTask extends ICloudTask<LeaveMessage> {

    private IJsonHandler<LeaveMessage> mHandler;

    /**
     * Values of the type argument: 0 pages by a single numeric lastId, 1 pages by a list of ids
     * with their categories.
     */
    public static final int TYPE_FROM_PROFILE = 0;
    public static final int TYPE_FROM_FEED = 1;
    
    /**
     * Page size used whenever initHandler gets a maxCount of zero or less.
     */
    public static final int DEFAULT_MAX_COUNT = 20;

    private JsonParse mJsonParse;

    private ApiAction mChoice;

    private Context mContext;

    /**
     * 
     * 获取说说列表，该列表为最新发表的说说
     * 
     * @param context
     * @param currentLastModified
     * @param resource_id
     * @param firstid
     * @param choice
     * @param userid
     * @param idlist
     * @param categoryList
     * @param type 0  get personal leaveMsg LIST,1 get main Feed LIST
     */
    public GetLeaveMsgListTask(Context context, String currentLastModified,
            String resource_id,long firstid, ApiAction choice,String userid,List<String> idlist,List<String> categoryList,int type) {
        super(context, currentLastModified);
        mHandler = new GetLeaveMsgListHandler(context, currentLastModified,userid,type);
        mJsonParse = new JsonParse();
        mChoice = choice;
        mContext = context;
        
        // Both branches pass -1 as maxCount, so every request from this constructor asks for
        // DEFAULT_MAX_COUNT, that is 20, items.
        if(getAccountUseId().equals(userid)){
            initHandler(choice,firstid,null,-1,idlist,categoryList,type);     
        }else{
            initHandler(choice,firstid,userid,-1,idlist,categoryList,type);
        }
    }
    
   /**
    * Builds a new AccountServiceImpl from mContext on each call, so mContext must be assigned
    * before the constructor calls this.
    */
   private String  getAccountUseId(){
        AccountServiceImpl impl = new AccountServiceImpl(mContext);
        AccountDetailInfo accountinfo = impl.getCurrentAccount();
        return accountinfo.getUserId();
    }

    @Override
    public List<LeaveMessage> run() throws WeaverException {
        List<LeaveMessage> result = mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);

        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;
    }

    /**
     * Gives the caller the full parsed Response rather than only the list, and leaves the request
     * success flag untouched.
     */
    public Response<List<LeaveMessage>> exec() {
    	return mJsonParse.getParseResp(mHandler, NetConnect.POST,
            true);
    }

    public void initHandler(ApiAction choice, long firstid,String uid,int maxCount,List<String> idlist,List<String> categoryList,int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        // Only TIP_LIST adds parameters; any other action sends the token alone.
        switch (choice) {
            case TIP_LIST:
                params.put("all", String.valueOf(1));
                // Profile lists send one lastId string; feed lists send lastId and lastCategory as
                // lists, and only when idlist has entries, so a null or empty idlist sends
                // neither.
                if (type == GetLeaveMsgListTask.TYPE_FROM_PROFILE) {
                    params.put("lastId", String.valueOf(firstid));
                } else {
                    if (idlist != null && !idlist.isEmpty()) {
                		params.put("lastId", idlist);
                		params.put("lastCategory", categoryList);
                    }
                }
                if (maxCount <= 0) {
                    params.put("countNumber", DEFAULT_MAX_COUNT);
                } else {
                    params.put("countNumber", maxCount);
                }
                // another user's list: an 11-character id is sent as a mobile number
                if (uid != null && !uid.isEmpty() && !getAccountUseId().equals(uid)) {
                    if(uid.length() == 11){
                        params.put("mobile", uid);
                    }else{
                        params.put("uid", uid);                       
                    }
                }
                break;
        }
        mHandler.setParams(params);
        mHandler.setUrl(getApi(choice));
    }

}
