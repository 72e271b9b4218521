/*
 * Runs one HTTP request as an operation and hands the outcome to a callback as a Response. prepare
 * must come before exec. It stores the HTTP method, handler, callback and priority, and gives the
 * handler its parameters and a URL built by ConfigManager. exec fetches and parses through
 * JsonParse and turns a server error code or any thrown Exception into a WeaverException inside
 * the Response. op then delivers that Response.
 */
package com.lenovo.vcs.weaverth.httphelper;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;
import java.util.Map;

/**
 * Operation that performs one HTTP request and passes the response to the callback.
 */
public class HttpHelper$HttpOp<T> extends AbstractCtxOp<Context> {
    public final String TAG = "HttpOp";

    /**
     * This stays USER until prepare supplies a priority.
     */
    private IOperation.OperationClass mPriority = IOperation.OperationClass.USER;
    private IJsonHandler<T> mHandler;
    private IHttpCallback<T> mCallback;
    private Response<List<T>> mResponse;
    private int mHttpType;
    /**
     * This flag is cleared only when prepare throws. exec then returns before any request,
     * mResponse stays null, and op passes null to the callback if one was set.
     */
    private boolean mInputCheck = true;


    public HttpHelper$HttpOp(Context context) {
        super(context);
    }

    final void prepare(ApiAction choice, Map<String, Object> params, IJsonHandler<T> handler,
                       int httpType, IHttpCallback<T> callback, IOperation.OperationClass priority) {
        Logger.debug(TAG, "prepare");
        // A missing action or context ends prepare before any field is stored.
        if (choice == null || this.activity == null) {
            Logger.error(TAG, "input error: choice= " + choice + ",  activity=" + this.activity);
            return;
        }
        try {
            // The assignments run in order, so a throw partway stops the rest. For example, if
            // buildUrl throws, mCallback and mPriority are never set and op has no callback to
            // call.
            mHttpType = httpType;
            mHandler  = handler;
            mHandler.setParams(params);
            mHandler.setUrl(ConfigManager.getInstance(this.activity).buildUrl(choice));
            mCallback = callback;
            mPriority = priority;
        } catch (Exception e) {
            Logger.error(TAG, "prepare error: " + e);
            mInputCheck = false;
        }
    }

    /**
     * @see AbstractCtxOp#exec()
     */
    @Override
    protected void exec() {
        Logger.debug(TAG, "exec");
        if (!mInputCheck) {
            return;
        }

        List<T> data = null;
        WeaverException error = null;
        try {
            data = new JsonParse().getParseData(mHandler, mHttpType, true);
            // A reply carrying an error code becomes an error, while any data already parsed is
            // still kept alongside it.
            if (mHandler.getErrorCode() != null) {
                error = new WeaverException(mHandler.getErrorCode(), mHandler.getErrorInfo());
            }
        } catch (WeaverException e) {
            error = e;
        } catch (Exception e) {
            // Any other Exception is wrapped, so the callback receives a WeaverException instead
            // of a raw exception.
            error = new WeaverException(e);
        }

        mResponse = Response.result(data, error);
        // The raw reply text is attached for callers that need more than the parsed list.
        mResponse.jsonString = mHandler.getJsonString();
        Logger.debug(TAG, "HttpOp result = " + mResponse);
    }

    /**
     * @see AbstractCtxOp#getOpClass()
     */
    @Override
    public IOperation.OperationClass getOpClass() {
        return mPriority;
    }

    /**
     * @see AbstractCtxOp#op()
     */
    @Override
    protected void op() {
        Logger.debug(TAG, "op");
        if (mCallback != null) {
            mCallback.onResult(mResponse);
        }
    }
}
