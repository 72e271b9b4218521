/*
 * Sends a contact invite, or a pre-invite check, to the cloud and returns the single ContactCloud
 * parsed from the reply. initHandler chooses the parameters by ApiAction: a check sends email,
 * while a real invite sends friendMail and a device type. Callers must use execute, because the
 * overridden run only returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ContactInviteJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 邀请消息通知task.
 */
public class ContactInviteTask extends ICloudTask<ContactCloud> {

    private static final String TAG = "ContactInviteTask";

    private IJsonHandler<ContactCloud> mHandler;

    private JsonParse mJsonParse;

    public ContactInviteTask(Context context, String token, ApiAction apiType, String mail, String mobile) {
        super(context, token);

        // 实例化处理handler.
        mHandler = new ContactInviteJsonHandler(mContext, mToken);

        // 实例化调用云端任务实例.
        mJsonParse = new JsonParse();

        // 初始化参数.
        initHandler(apiType, mail, mobile);
    }

    private void initHandler(ApiAction apiType, String mail, String mobile) {
        // For a null or unsupported ApiAction the handler is left with no params and no URL.
        if (apiType == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        // A null or blank mobile is left out rather than sent empty.
        if (mobile != null && !mobile.trim().equals("")) {
            params.put("friendMobile", mobile);
        }
        switch (apiType) {
            case INVITE_CONTACT_CHECK:
                // An email is sent only if it is non-blank and contains '@'; otherwise the request
                // goes with the mobile alone.
                if (mail != null && !mail.trim().equals("") && mail.contains("@")) {
                    params.put("email", mail);
                }
                break;
            case INVITE_CONTACT:
                if (mail != null && !mail.trim().equals("") && mail.contains("@")) {
                    params.put("friendMail", mail);
                }
                // The string 1 is sent on every real invite.
                params.put("deviceType", "1");
                break;
            default:
                return;
        }

        // 配置请求参数.
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(apiType));
    }

    @Override
    @Deprecated
    public List<ContactCloud> run() {
        // This exists only to satisfy the abstract contract and makes no request.
        return null;
    }

    public ContactCloud execute() {
        Logger2.info(TAG, "Execute contact (pre)invite task with server.");
        List<ContactCloud> objList = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        ContactCloud result = null;
        // Only the first parsed entry matters. A null list, an empty list or a null first entry
        // all give null.
        if (objList == null || objList.isEmpty() || objList.get(0) == null) {
            Logger2.error(TAG, "parsed data is null or empty");
            result = null;
        } else {
            result = objList.get(0);
        }

        return result;
    }
}
