package com.lenovo.vcs.weaverth.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaver.enginesdk.service.EngineLoader;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactNavigator;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    public static void handleRedirect(Context context) {
        if (context == null)
            context = YouyueApplication.getInstance();

        Intent intent = getRedirectIntent(context);
        if (null == intent) {
            Logger.info("PushUtils", "intent is null");
            return;
        }

        Logger.info("PushUtils", "intent = " + intent);

        if (intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(
                        "com.lenovo.vctl.weaverth.action.Chat")) {// 特殊处理
            Logger.info("PushUtils", "goto qinyoutuan");
            ContactNavigator.gotoChat(context, new AccountServiceImpl(context)
                    .getCurrentAccount());

        } else if (CommonUtil.isIntentAvailable(context, intent)) {
            Logger.info("PushUtils", "gotoActivityByCommNoti : " + intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            LoginCheckUtil.getInstance().loginThenStartForResult(context,
                    intent, R.drawable.login_hint_default,
                    R.string.login_hint_default);
        } else {
            Logger.info("PushUtils", "intent is not available: " + intent);

        }
    }

    public static void saveRedirect(Context context, String redirect) {
        Logger.info("PushUtils", "save redirect");
        SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences(
                "common_push", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("redirect", redirect);
        ed.apply();
    }

    protected static boolean isNoDisturb() {
        // 从服务器取配置,禁止通知时间段
        Logger.info("PushUtils", "isNoDisturb");
        String startTime = ConfigManager.getInstance(YouyueApplication.getInstance())
                .getConfig("noticeNotSendBegin");
        String endTime = ConfigManager.getInstance(YouyueApplication.getInstance())
                .getConfig("noticeNotSendEnd");
        if ((null == startTime) || startTime.equals("") || (null == endTime)
                || endTime.equals("")) {
            Logger.d("PushUtils", "getDisturbTimeFromServer error "
                    + startTime + " - " + endTime);
            return false;
        }
        String[] start = startTime.split(":");
        String[] end = endTime.split(":");
        if ((null == start[0]) || start[0].equals("") || !CommonUtil.isInteger(start[0])
                || (null == end[0]) || end[0].equals("") || !CommonUtil.isInteger(end[0])) {
            Logger.d("PushUtils",
                    "getDisturbTimeFromServer split error "
                    + start[0] + " - " + end[0]);
            return false;
        }
        int startHour = Integer.parseInt(start[0]);
        int endHour = Integer.parseInt(end[0]);
        if ((startHour < 0) || (startHour > 23) || (endHour < 0)
                || (endHour > 23)) {
            Logger.d("PushUtils", "getDisturbTimeFromServer config error "
                    + startHour + " - " + endHour);
            return false;
        }

        Logger.info("PushUtils", "getDisturbTimeFromServer = " + startHour
                + " - " + endHour);
        Date date = new Date();
        int nowHour = date.getHours();

        if (startHour > endHour) {
            if (((nowHour < startHour) && (nowHour >= endHour))) {
                return false;
            }
        } else {
            if (((startHour >= endHour) || (nowHour < startHour) || (nowHour >= endHour))) {
                return false;
            }
        }

        return true;
    }

    private static boolean shouldUploadBI(String key) {
        boolean ret = false;
        SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences("login_status_bi", Context.MODE_PRIVATE);
        long lastTime = sp.getLong(key, 0);

        Logger.info("PushUtils", "shouldUploadBI: key=" + key + ", value=" + lastTime);

        ret = System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000;
        Logger.info("PushUtils", "shouldUploadBI=" + ret);
        return ret;
    }

    public static Intent getRedirectIntent(Context context) {
        Intent ret = null;

        Logger.info("PushUtils", "get redirect");
        SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences(
                "common_push", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        String redirect = sp.getString("redirect", null);
        ed.putString("redirect", "");
        ed.apply();

        Logger.info("PushUtils", "get redirect = " + redirect);

        JSONObject redirectObj = null;

        try {
            if (redirect != null && !redirect.isEmpty()) {
                redirectObj = new JSONObject(redirect);

                JSONObject body = null;

                JSONArray msgs = redirectObj.optJSONArray("msgs");
                if (msgs != null && msgs.length() > 0
                        && msgs.optJSONObject(0) != null) {
                    body = msgs.optJSONObject(0);
                    WeaverBiRecorder.getInstance(context).recordPull("redirect", "");
                } else {
                    body = redirectObj.optJSONObject("extraInfo");
                    WeaverBiRecorder.getInstance(context).recordCommonPush("redirect", "");
                }

                JSONObject jsonIntent = body.optJSONObject("addintent");
                if (jsonIntent != null) {
                    ret = CommonPushParser.parseIntent(jsonIntent);
                }
            }
        } catch (JSONException e) {
            Logger.e("PushUtils", "JSONException: " + e);
        } catch (Exception e) {
            Logger.e("PushUtils", "Exception: " + e);
        }

        return ret;
    }

    private static void recordLastUpload(String key) {
        SharedPreferences sp = YouyueApplication.getInstance().getSharedPreferences("login_status_bi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(key, System.currentTimeMillis());

        editor.apply();

        Logger.info("PushUtils", "recordLastUpload: key = " + key);
    }

    public static void uploadLoginStats(Context context) {
        if (shouldUploadBI("last_login")) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordLoginState("login", null, null, null, null);
            recordLastUpload("last_login");
        }

        uploadSipStats(context);
    }

    public static void uploadLogoutStats(Context context) {
        if (shouldUploadBI("last_logout")) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordLoginState("logout", null, null, null, null);
            recordLastUpload("last_logout");
        }
    }

    private static void uploadSipStats(Context context) {
        if (shouldUploadBI("last_sip")) {
            EngineLoader.HttpDetectResult sr = EngineLoader.getHttpDetectResult();

            if (sr == null) {
                Logger.d("PushUtils", "HttpDetectResult is null");
                return;
            }
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordLoginState("sipstat", sr.mHttpDetectSucceedTimes + "",
                    sr.mHttpDetectTotalTimes + "", null, null);
            recordLastUpload("last_sip");
        }
    }
}
