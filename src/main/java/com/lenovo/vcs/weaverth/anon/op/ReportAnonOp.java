/*
 * Reports an anonymous user as an operation run by the command framework. exec sends the report
 * through ReportAnonTask using the current account's token, and op reads the first entry of the
 * returned list as a status and notifies the FeedEventListener. The result field is shared between
 * the two steps, so op needs exec to have run first.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.ReportAnonTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.net.HttpURLConnection;
import java.util.List;

public class ReportAnonOp extends AbstractCtxOp<Context> {
    /**
     * Event code sent with every listener notification; REPEAT_REPORT is the error code for a
     * duplicate report.
     */
    public static final int action = 1074;
    public static final int REPEAT_REPORT = 1075;
    /**
     * Stays 1 unless the five-argument constructor supplies a type.
     */
    private int fromType = 1;
    private String anonId;
    private String suspects;
    List<String> result = null;

    private FeedEventListener mListener;

    /**
     * Both ids are turned into decimal strings here because the task takes them as strings.
     */
    public ReportAnonOp(Context c, FeedEventListener listener, long anonId, long suspects) {
        super(c);
        this.anonId = String.valueOf(anonId);
        this.suspects = String.valueOf(suspects);
        this.mListener = listener;
    }

    public ReportAnonOp(Context c, FeedEventListener listener, long anonId, long suspects, int type) {
        super(c);
        this.anonId = String.valueOf(anonId);
        this.suspects = String.valueOf(suspects);
        this.mListener = listener;
        this.fromType = type;
    }

    private AccountDetailInfo getAccoutInfo() {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();

    }
    
    /**
     * Maps a server status string to a listener error code: "ERROR_10000" gives 1075, and any
     * other string gives -1.
     */
    private int getErrorCode(String code){
    	int errorCode = -1;
    	if (code.equals("ERROR_10000")){
    		errorCode = REPEAT_REPORT;
    	}
    	
    	return errorCode;
    }

    @Override
    protected void exec() {
        result = new ReportAnonTask(activity, getAccoutInfo().getToken(), 
                ApiAction.REPORT_USER,anonId, suspects, fromType).run();
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() {
        // The status is compared as a string, and the whole list is passed on in both branches so
        // the listener can read the entries after it.
        if (result.get(0).equals("200")) {
            if (mListener != null) {
                mListener.onFeedEvent(action, HttpURLConnection.HTTP_OK, result);
            }
        }
        else {
            if (mListener != null) {
                mListener.onFeedEvent(action, getErrorCode(result.get(0)), result);
            }
        }
    }

    /**
     * Replaces the listener, so a later op call notifies the new one.
     */
    public void setITaskListener(FeedEventListener listener) {
        mListener = listener;
    }
}
