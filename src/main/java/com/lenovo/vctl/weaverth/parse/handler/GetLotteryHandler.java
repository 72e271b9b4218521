/*
 * Parses a lottery response with org.json into a one-element Boolean list and caches the lottery
 * details in the "lotteryInfo" SharedPreferences. When the response carries error_code or
 * error_info, the method returns null. When the action object, or the content object inside it, is
 * missing, it returns a list holding false. Otherwise it stores status, id and the ad and lottery
 * text fields, then returns a list holding true. A JSONException while parsing is logged and gives
 * false.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class GetLotteryHandler extends IJsonHandler<Boolean> {
    private static final String TAG = "GetLotteryHandler";

    public GetLotteryHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<Boolean> getDataList(String jsonString) throws IOException {
        // Null or empty input is logged at debug level and yields null.
        if (null != jsonString && !jsonString.equals("")) {
            Log.d(TAG, "jsonString = " + jsonString);
            boolean result = true;
            try {
                {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // optString with a null fallback returns null when the key is absent, so the
                    // presence of either error key sends the method down the null-returning
                    // branch.
                    mErrorCode = jsonObject.optString("error_code", null);

                    mErrorInfo = jsonObject.optString("error_info", null);

                    if (mErrorCode == null && mErrorInfo == null) {
                        // The list is created here, so each successful or partial parse starts
                        // with an empty result.
                        mResultClouds = new ArrayList<Boolean>();

                        JSONObject actionObject = jsonObject.optJSONObject("action");
                        if (actionObject == null) {
                            Logger2.d(TAG, "action is empty");
                            mResultClouds.add(false);
                            return mResultClouds;
                        } else {
                            // optInt and optLong return 0 when status or id is missing or not
                            // numeric.
                            int status = actionObject.optInt("status");
                            long id = actionObject.optLong("id");

                            JSONObject contentObject = actionObject.optJSONObject("content");
                            if (contentObject == null) {
                                Logger2.d(TAG, "content is empty");
                                mResultClouds.add(false);
                                return mResultClouds;
                            } else {

                                // Missing content strings fall back to "", so every lotteryInfo
                                // key is rewritten on each successful parse.
                                String adTitle1 = contentObject.optString("adTitle1", "");
                                String adImg1 = contentObject.optString("adImg1", "");

                                String lotteryHitCount = contentObject.optString("lotteryHitCount", "");
                                String lotteryTitle = contentObject.optString("lotteryTitle", "");
                                String lotteryGifts = contentObject.optString("lotteryGifts", "");
                                String lotteryHitWord1 = contentObject.optString("lotteryHitWord1", "");
                                String lotteryHitWord2 = contentObject.optString("lotteryHitWord2", "");
                                String lotteryMissWord1 = contentObject.optString("lotteryMissWord1", "");
                                String lotteryMissWord2 = contentObject.optString("lotteryMissWord2", "");
                                // MODE_MULTI_PROCESS makes getSharedPreferences re-check the file
                                // on disk, which lets readers in other processes see the update;
                                // apply writes in the background.
                                getContext().getSharedPreferences("lotteryInfo",Context.MODE_MULTI_PROCESS).
                                    edit().putInt("status", status).
                                    putLong("id", id).
                                    putString("adTitle1", adTitle1).
                                    putString("adImg1", adImg1).
                                    putString("lotteryHitCount", lotteryHitCount).
                                    putString("lotteryTitle", lotteryTitle).
                                    putString("lotteryGifts", lotteryGifts).
                                    putString("lotteryHitWord1", lotteryHitWord1).
                                    putString("lotteryHitWord2", lotteryHitWord2).
                                    putString("lotteryMissWord1", lotteryMissWord1).
                                    putString("lotteryMissWord2", lotteryMissWord2).apply();
                            }
                        }
                    }
                    else {
                        return null;
                    }
                }

            } catch (JSONException e) {
                Logger2.e(TAG, "JSONException: " + e);
                result = false;
            }

            // Reached with true after the preferences were written, or with false after a
            // JSONException.
            mResultClouds.add(result);
            return mResultClouds;
        } else {
            Logger2.d(TAG, "Get lottery error!");
            return null;
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
