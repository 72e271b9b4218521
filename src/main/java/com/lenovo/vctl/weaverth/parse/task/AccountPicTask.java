/*
 * Runs account-picture and picture-wall requests against the server: adding, deleting and listing
 * wall pictures, uploading an account picture and listing picture history. The constructor creates
 * an AccountPicJsonHandler and keeps the chosen action in mChoice. initHandler uses that action to
 * build the parameters, and run uses it to pick a file upload or a plain POST. After the request,
 * run combines the handler's error code with the base task's success flag to choose between a data
 * list, an empty list and null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.AccountPicJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: Account picture and picture wall functions with server.</p>
 * @see ICloudTask
 */
public class AccountPicTask extends ICloudTask<AccountPicCloud> {
    private static final String TAG = "AccountPicTask";
    private IJsonHandler<AccountPicCloud> mHandler;
    private ApiAction mChoice;
    private JsonParse mJsonParse = new JsonParse();

    public AccountPicTask(
            Context context,
            String token,
            byte[] picBuf,
            ApiAction choice,
            String picId,
            String userId,
            UpdateVersion updateVersion,
            boolean bareFlag
    ) {
        super(context, token);
        mHandler = new AccountPicJsonHandler(
                context,
                mToken,
                updateVersion
        );
        mChoice = choice;
        initHandler(picBuf, choice, updateVersion, picId, userId, bareFlag);
    }

    private void initHandler(
            byte[] picBuf,
            ApiAction choice,
            UpdateVersion updateVersion,
            String picId,
            String userId,
            boolean bareFlag
    ) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", mToken);
            // Every handled action sends the token, and the switch adds only the action-specific
            // fields. An unhandled action returns before the handler gets parameters, file data or
            // a URL.
            switch (choice) {
                case PIC_WALL_ADD:
                    params.put("type", "2");
                    break;
                case PIC_WALL_DEL:
                    params.put("picId", picId);
                    break;
                case PIC_WALL_LIST:
                    if (userId != null && !userId.isEmpty()) {
                        params.put("userId", userId);
                    }
                    break;
                case ACCOUNT_PIC_ADD:
                    if (bareFlag) {
                        params.put("type", "7");
                    }
                    break;
                case ACCOUNT_PIC_LIST_HISTORY:
                    break;
                default:
                    return;
            }

            // The picture bytes are attached for every handled action, not only the uploads, and
            // may be null. The cast matches the handler type that the constructor always creates.
            mHandler.setParams(params);
            ((AccountPicJsonHandler) mHandler).setFileParams(picBuf);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    public List<AccountPicCloud> run() {
        Logger.info(TAG, "start account pic with server, choice:" + mChoice);
        List<AccountPicCloud> resultClouds = null;
        if (ApiAction.PIC_WALL_ADD == mChoice || ApiAction.ACCOUNT_PIC_ADD == mChoice) {
            // uploads send the picture as a file
            resultClouds = mJsonParse.getParseData(
                    mHandler,
                    NetConnect.POST_FILE,
                    true
            );
        } else {
            resultClouds = mJsonParse.getParseData(
                    mHandler,
                    NetConnect.POST,
                    true
            );
        }

        // Any non-null error code from the handler marks the request as failed, which steers the
        // outcome checks below.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        // There are three outcomes. A non-empty list is returned as is. An empty list while the
        // request is still marked successful is returned as an empty list, meaning success with no
        // data. Anything else, such as an empty list after an error code, becomes null.
        if (resultClouds != null && !resultClouds.isEmpty()) {
            Logger.info(TAG, "account pic with server success! size:"
                    + (resultClouds.size())
                    + ",choice:" + mChoice
            );
        } else if (resultClouds != null
                && super.isRequestSuccess()) {
            Logger.info(TAG, "account pic with server success but not data. choice:" + mChoice);
        } else {
            Logger.d(TAG, "account pic with server FAIL! choice:" + mChoice);
            resultClouds = null;
        }

        return resultClouds;
    }

}
