/*
 * Static entry points for sending HTTP requests. Each variant picks an IJsonHandler for the
 * expected result: a plain string, a Gson model, or a multipart file upload. Every variant then
 * goes through requestWithHandler, which builds an operation with USER priority through
 * HttpOpBuilder and submits it to ViewDealer. Nothing is returned, so results reach the caller
 * only through the IHttpCallback. Two helpers read the current account's token and user id, and
 * each returns null when there is no account or the field is unset.
 */
package com.lenovo.vcs.weaverth.httphelper;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.MultiFileInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.MultiFileHandler;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpHelper {

    /**
     * 简单请求，请求结果为String
     */
    public static void requestString(Context context, ApiAction choice, Map<String, Object> params, int httpType,
            IHttpCallback<String> callback) {
        IJsonHandler<String> handler = new SimpleJsonHandler(context, null);
        requestWithHandler(context, choice, params, handler, httpType, callback);
    }

    /**
     * 简单请求，请求结果为model
     */
    public static <T extends AbstractJsonModel> void requestModel(Context context, ApiAction choice,
            Map<String, Object> params, int httpType, Class<T> modelClass, IHttpCallback<T> callback) {
        // modelClass tells GsonHandle which model type to build from the reply.
        IJsonHandler<T> handler = new GsonHandle<T>(context, null, modelClass);
        requestWithHandler(context, choice, params, handler, httpType, callback);
    }

    /**
     * 简单请求， delay=user
     */
    public static <T> void requestWithHandler(Context context, ApiAction choice, Map<String, Object> params,
            IJsonHandler<T> handler, int httpType, IHttpCallback<T> callback) {
        Logger.debug("HttpHelper", "simpleRequest: choice=" + choice + ", params=" + params + ", handler = " + handler);
        // A null action or handler only logs an error: no request is sent and the callback is
        // never called.
        if (choice != null && handler != null) {
            HttpOpBuilder<T> builder = new HttpOpBuilder<T>(context);
            // The caller's httpType is passed on through setLimit, and the priority is fixed at
            // USER for every request from this class.
            builder.setConfig(choice).setParams(params).setHandler(handler).setLimit(httpType)
                    .setCallback(callback).setOperationClass(IOperation.OperationClass.USER);
            ViewDealer.getVD().submit(builder.build());
        } else {
            Logger.error("HttpHelper", "choice is null, simpleRequest stop!!!");
        }
    }

    /**
     * 包含需要上传非静态文件的请求，delay=user
     *
     * 当发生非HTTP异常时，返回的Response 带有WeaverException
     */
    public static <T extends MultiFileInfo> void requestFiles(Context context,
            T needUpload, ApiAction choice, Map<String, Object> params, IHttpCallback<T> callback) {
        try {
            // Validation runs before any handler is built. On failure, the callback gets a
            // Response holding a one-element list with the rejected object and the exception, and
            // no request is sent.
            needUpload.checkAndThrow();
        } catch (WeaverException e) {
            Logger.error("HttpHelper", "check exception : " + e);
            if (callback != null) {
                List<T> lst = new ArrayList<T>();
                lst.add(needUpload);
                callback.onResult(Response.result(lst, e));
            }
            return;
        }

        MultiFileHandler<T> handler = new MultiFileHandler<T>(context, null);
        // The handler carries the files to upload, alongside the ordinary parameters passed below.
        handler.setFiles(needUpload);
        // Uploads always pass httpType 3 here instead of a method chosen by the caller.
        requestWithHandler(context, choice, params, handler, 3, callback);
    }

    public static String getToken() {
        // A new AccountServiceImpl is created on every call, and the current account is read from
        // it.
        AccountServiceImpl serv = new AccountServiceImpl(YouyueApplication.getInstance());
        AccountInfo accountInfo = serv.getCurrentAccount();
        String token = null;
        if (accountInfo != null && accountInfo.getToken() != null) {
            token = accountInfo.getToken();
        }
        return token;
    }

    /**
     * Uses the same lookup as getToken but reads the user id, and returns null when there is no
     * account or it has no user id.
     */
    public static String getUserId() {
        AccountServiceImpl serv = new AccountServiceImpl(YouyueApplication.getInstance());
        AccountInfo accountInfo = serv.getCurrentAccount();
        String userId = null;
        if (accountInfo != null && accountInfo.getUserId() != null) {
            userId = accountInfo.getUserId();
        }
        return userId;
    }

}
