/*
 * Loads a page of chat messages with one friend, using the local message cache first and the chat
 * server only when the cache returns nothing. exec fills the shared ret field. On the first load
 * it takes the latest cached messages and also submits a GetLatestChatOp. For later pages it asks
 * the cache for older messages by lastTid. Server results are converted to LeChatInfo and written
 * back to the cache, and mIsGetChatInfoFromServer records that the server was used. op then passes
 * ret to LeChatDataHelper, tells LeChatViewHelper when paging should stop, and shows a timeout
 * toast for one error code.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.op;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.ChatInfoServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.MessageUtil;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LeChatGetLastListOP extends AbstractCtxOp<Context> {

    private static String TAG = LeChatGetLastListOP.class.getSimpleName();
    private Context ctx;
    private ChatInfoServiceImpl chatService;
    private String friendMobile;
    private String lastTid;
    private String lastId;
    private String lastCreateAt;
    /**
     * count is the page size sent to the server, and asc is set to 0 in the constructor and never
     * changed afterwards; both are passed to listChatInfo.
     */
    private int count;
    private int asc;
    /**
     * Holds the converted server messages; exec assigns this same list to ret.ret, so the two
     * refer to one object.
     */
    private List<LeChatInfo> listLeChatInfo;
    /**
     * The result that exec leaves for op; it stays null when the server call returns null, and op
     * then only logs a warning.
     */
    private ResultObj<List<LeChatInfo>> ret;
    private String fromMobile;
    private boolean mIsFirst = false;
    /**
     * Set only when exec falls back to the server; op uses it to decide whether a short or empty
     * page ends paging.
     */
    private boolean mIsGetChatInfoFromServer = false;
    private LeChatCacheService mMsgDBService;
    /**
     * Passed to MessageUtil.processRet on the first load; the cached later-page path passes 0
     * instead.
     */
    private long requestTime = 0;

    /**
     * _lastTid, _lastid and _lastCreateAt are passed to the server query, and _lastTid is also the
     * key for the later-page cache lookup.
     */
    public LeChatGetLastListOP(Context _activity, String _fromMobile, String _friendMobile,
            String _lastTid, String _lastid, String _lastCreateAt, int _count, boolean _isFirst, long requestTime) {
        super(_activity);
        this.ctx = _activity;
        this.chatService = new ChatInfoServiceImpl(_activity);
        this.asc = 0;
        this.fromMobile = _fromMobile;
        this.friendMobile = _friendMobile;
        this.lastTid = _lastTid;
        this.lastId = _lastid;
        this.lastCreateAt = _lastCreateAt;
        this.count = _count;
        this.mIsFirst = _isFirst;
        this.requestTime = requestTime;
        this.listLeChatInfo = new ArrayList<LeChatInfo>();
        mMsgDBService = new CacheShell(activity).getMessageCache();
    }

    @Override
    protected void exec() throws Exception {
        Log.i(TAG, "exec, from:" + fromMobile + ", to:" + friendMobile + ", serverId:" + lastTid + ", this.count:" + this.count + ", isFirst:" + mIsFirst);
        // get msg list from db first, from server only when db has none
        if (mIsFirst) {
            // When the cache has messages, no server query is made here and they become the result
            // directly.
            List<LeChatInfo> dbMsgs = mMsgDBService.getLatestMsgs(this.fromMobile, this.friendMobile);
            if (dbMsgs != null && dbMsgs.size() > 0) {
                ret = new ResultObj<List<LeChatInfo>>();
                ret.ret = dbMsgs;
                LeChatTool.logbugkongbai("LeChatGetLastListOP dbMsgs!=null ret.ret:" + String.valueOf(ret.ret));
                /**启动获取最新数据的任务**/
                GetLatestChatOp getLatestChatOp = new GetLatestChatOp(ctx, fromMobile, friendMobile, lastTid, false);
                // The refresh is submitted through ViewDealer as a separate operation rather than
                // run inside this exec.
                ViewDealer.getVD().submit(getLatestChatOp);
            } else {
                LeChatTool.logbugkongbai("LeChatGetLastListOP dbMsgs==null ");
                Log.i(TAG, "get older msgs from db empty, try to get from server..");
                this.mIsGetChatInfoFromServer = true;
                // The session token is read from the local database for each server call.
                String token = new PhoneAccountUtil2(this.activity).getTokenFromDB();
                LeChatTool.logbugkongbai("LeChatGetLastListOP dbMsgs==null lastTid:" + this.lastTid);
                ResultObj<List<ChatInfo>> tempRet = this.chatService.listChatInfo(token,
                                                                                  this.friendMobile, this.lastTid, this.lastId,
                                                                                  this.lastCreateAt, this.count, this.asc);
                if (tempRet == null) {
                    Log.i(TAG, "ret null when get older msgs from server.");
                    ret = null;
                } else {
                    ret = new ResultObj<List<LeChatInfo>>();
                    // opSuccess, ret2 and txt are copied across so op can tell an empty success
                    // from an error.
                    ret.opSuccess = tempRet.opSuccess;
                    ret.ret2 = tempRet.ret2;
                    ret.txt = tempRet.txt;
                    if (tempRet.ret != null) {
                        Log.i(TAG, "get older msgs from server success, size:" + tempRet.ret.size());
                        for (ChatInfo nextObj : tempRet.ret) {
                            // Messages that fail conversion are skipped, so the list can be
                            // shorter than the server's page; for example, 20 fetched with 2
                            // unconvertible gives 18, which op treats as the last page.
                            LeChatInfo leinfo = LeChatTool.convertInfoToLeInfo(this.ctx, nextObj);
                            if (leinfo != null) {
                                listLeChatInfo.add(leinfo);
                            }
                        }
                        ret.ret = listLeChatInfo;
                        LeChatTool.logbugkongbai("LeChatGetLastListOP dbMsgs==null ret.ret:" + String.valueOf(ret.ret));
                        // insert to db
                        LeChatTool.logbugkongbai("LeChatGetLastListOP dbMsgs==null batchInsert");
                        // Storing the fetched page lets a later load of this conversation be
                        // served from the cache.
                        this.mMsgDBService.batchInsert(ret.ret, false, true);
                    } else {
                        Log.i(TAG, "ret.ret null when get older msgs from server.");
                        // A null list together with opSuccess true and txt null is how op
                        // recognises that no more messages exist.
                        ret.ret = null;
                    }
                }
            }
            if (ret != null) {
                // Post-processing runs on both the cached and the fetched first-load result; the
                // flag after mIsFirst is false here, while the cached later-page path passes true.
                ret.ret = MessageUtil.processRet(dbMsgs, ret.ret, fromMobile, friendMobile, activity, mIsFirst, false,
                        mMsgDBService, requestTime);
            }
        } else {
            // Later pages query the cache with lastTid through getOldMsgsByServerId before trying
            // the server.
            List<LeChatInfo> dbMsgs = mMsgDBService.getOldMsgsByServerId(this.fromMobile, this.friendMobile, this.lastTid);
            // get data from db if success
            if (dbMsgs != null && dbMsgs.size() > 0) {
                Log.i(TAG, "get older msgs from db success, size:" + dbMsgs.size());
                ret = new ResultObj<List<LeChatInfo>>();
                // The cached list is passed as both the source and the result arguments, with 0
                // for the request time.
                ret.ret = MessageUtil.processRet(dbMsgs, dbMsgs, fromMobile, friendMobile, activity, mIsFirst, true,
                        mMsgDBService, 0);
            } else {
                Log.i(TAG, "get older msgs from db empty, try to get from server..");
                this.mIsGetChatInfoFromServer = true;
                String token = new PhoneAccountUtil2(this.activity).getTokenFromDB();
                // Same server query as the first-load fallback, using the same lastTid, lastId,
                // lastCreateAt, count and asc.
                ResultObj<List<ChatInfo>> tempRet = this.chatService.listChatInfo(token,
                                                                                  this.friendMobile, this.lastTid, this.lastId, this.lastCreateAt, this.count,
                                                                                  this.asc);
                if (tempRet == null) {
                    Log.i(TAG, "ret null when get older msgs from server.");
                    ret = null;
                } else {
                    ret = new ResultObj<List<LeChatInfo>>();
                    ret.opSuccess = tempRet.opSuccess;
                    ret.ret2 = tempRet.ret2;
                    ret.txt = tempRet.txt;
                    if (tempRet.ret != null) {
                        Log.i(TAG, "get older msgs from server success, size:" + tempRet.ret.size());
                        for (ChatInfo nextObj : tempRet.ret) {
                            LeChatInfo leinfo = LeChatTool.convertInfoToLeInfo(this.ctx, nextObj);
                            // Messages that fail conversion are dropped here, as in the first-load
                            // branch.
                            if (leinfo != null) {
                                listLeChatInfo.add(leinfo);
                            }
                        }
                        ret.ret = listLeChatInfo;
                        // insert to db
                        this.mMsgDBService.batchInsert(ret.ret, false, true);
                    } else {
                        Log.i(TAG, "ret.ret null when get older msgs from server.");
                        ret.ret = null;
                    }
                }
            }
        }
    }

    @Override
    protected void op() throws Exception {
        Log.i(TAG, "op in get last msg list");
        if (ret != null) {
            if (ret.ret != null && ret != null) {
                LeChatDataHelper dh = LeChatDataHelper.getInstance(ctx);
                if (dh != null) {
                    dh.updateLst(this.friendMobile, ret.ret, 0, mIsFirst);
                }
                LeChatViewHelper ch = LeChatViewHelper.getInstance();
                if (ch != null) {
                    // A server page of under 20 messages ends paging: 15 fetched with
                    // mIsGetChatInfoFromServer true calls setHasMoreData(false), while 15 read
                    // from the cache leave it unchanged.
                    if (ret.ret.size() < 20 && mIsGetChatInfoFromServer) {
                        Log.i(TAG, "set no more data 11");
                        ch.setHasMoreData(false);
                    }
                }
            } else if (ret.opSuccess && ret.txt == null) {
                Log.i(TAG, "no data any more.");
                LeChatDataHelper dh = LeChatDataHelper.getInstance();
                if (dh != null) {
                    // The no-argument updateLst is called on both the empty and the error path.
                    dh.updateLst();
                }
                LeChatViewHelper ch = LeChatViewHelper.getInstance();
                if (ch != null) {
                    if (mIsGetChatInfoFromServer) {
                        Log.i(TAG, "set no more data 22");
                        ch.setHasMoreData(false);
                    }
                }
            } else {
                // Any other case is an error; its text goes to the log, and a toast is shown only
                // for the ERROR_11111 code.
                Log.w(TAG, CommonUtil.getErrorString(ctx, ret.txt));
                LeChatDataHelper dh = LeChatDataHelper.getInstance();
                if (dh != null) {
                    dh.updateLst();
                }
                if ("ERROR_11111".equals(ret.txt)) {
                    // Shows the get_chatlist_timeout string for that code.
                    Toast.makeText(ctx, ctx.getString(R.string.get_chatlist_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.w(TAG, "ret is null");
        }
    }

    @Override
    public boolean runOnDeadActivity() {
        return true;
    }

    @Override
    public boolean networkHint() {
        return false;
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.EMERGENCY;
    }

    @Override
    public int isSame(IOperation o) {
        if (o == null) {
            return -1;
        }
        if (!(o instanceof LeChatGetLastListOP)) {
            return -1;
        }
        LeChatGetLastListOP op = (LeChatGetLastListOP) o;
        if (!op.friendMobile.equals(this.friendMobile)) {
            return -1;
        }
        return 0;
    }

}
