/*
 * Parses a flower-list JSON reply into FlowerItem objects for the requests FlowerManager makes. A
 * reply with neither error_code nor error_info counts as success, and each entry of its flowers
 * array becomes an item holding its sender's contact data. A reply with either field returns an
 * empty list. The list is built in the inherited mResultClouds field, and the inherited error
 * fields are set from the same reply.
 */
package com.lenovo.vcs.weaverth.flower;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowerReceiveListHandler extends IJsonHandler<FlowerItem> {

    /** The context gives the request's device headers and user agent. */
    public FlowerReceiveListHandler(Context context) {
        super(context, null);
    }

    @Override
    public List<FlowerItem> getDataList(String jsonData) throws IOException {
        // Null or empty text returns null without touching the error fields.
        if (jsonData == null || jsonData.equals("")) {
            Logger2.d("FlowerReceiveListHandler", "FlowerReceiveListHandler error!") ;
            return null;
        }

        Log.d("FlowerReceiveListHandler", "jsonString = " + jsonData);
        try {
            JSONObject json = new JSONObject(jsonData);
            // optString with a null fallback leaves a field null when its key is absent, so both
            // fields being null means the reply carried no error.
            mErrorCode = json.optString("error_code", null);
            mErrorInfo = json.optString("error_info", null);
            mResultClouds = new ArrayList<FlowerItem>();

            if (mErrorCode == null && mErrorInfo == null) {
                JSONArray arrData = json.optJSONArray("flowers");

                // Missing numeric fields default to 0 and missing strings to an empty string.
                for (int i = 0; i < arrData.length(); i++) {
                    JSONObject flowerItem = arrData.getJSONObject(i);
                    long flowerId = flowerItem.optLong("id", 0);
                    int count = flowerItem.optInt("count", 0);
                    long sendTime = flowerItem.optLong("sendTime", 0);
                    JSONObject friend = flowerItem.optJSONObject("friend");
                    // The numeric user id is stored as a String account id, e.g. 12345 becomes
                    // "12345", and a missing id becomes "0".
                    long userId = friend.optLong("userId", 0l);
                    long createTime = friend.optLong("createAt", 0l);
                    String pictrueUrl = friend.optString("picUrl", "");
                    String userName = friend.optString("realName", "");
                    String userNamePinyin = friend.optString("pinyin", "");
                    String sign = friend.optString("sign", "");
                    String alias = friend.optString("alias", "");

                    FlowerItem item = new FlowerItem();
                    item.setFlowerId(flowerId);
                    item.setCount(count);
                    item.setSendTime(sendTime);
                    item.getContactCloud().setAccountId(String.valueOf(userId));
                    item.getContactCloud().setCreateTime(createTime);
                    item.getContactCloud().setPictrueUrl(pictrueUrl);
                    item.getContactCloud().setUserName(userName);
                    item.getContactCloud().setUserNamePinyin(userNamePinyin);
                    item.getContactCloud().setSign(sign);
                    item.getContactCloud().setAlias(alias);
                    mResultClouds.add(item);
                }
            } else {
                Logger2.d("FlowerReceiveListHandler", "errorcode or errorinfo is not null");
                // The error branch returns the new empty list, so callers get an empty list rather
                // than null.
                return mResultClouds;
            }

        } catch (Exception e) {

        }

        // Whether parsing ends in an exception or finishes the loop, the return value comes from
        // the superclass call, not directly from mResultClouds.
        return super.getDataList(jsonData);
    }

    /**
     * Returns the inherited fields as they are; this class never sets them.
     */
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
