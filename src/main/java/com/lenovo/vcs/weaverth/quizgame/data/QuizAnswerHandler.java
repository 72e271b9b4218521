/*
 * Turns a quiz-answer JSON reply into a one-element list of QuizAnswerInfo and records the reply's
 * error code and error text in the inherited handler fields. A null or empty string is logged and
 * yields null. Any other string is parsed, and the list is built from top-level fields. The method
 * then returns what the base class's getDataList gives for the same string, so callers never
 * receive the list built here directly.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizAnswerHandler extends IJsonHandler<QuizAnswerInfo> {
    
    public QuizAnswerHandler(final Context context ,final String url) {
        super(context, url);
    }

    @Override
    public List<QuizAnswerInfo> getDataList(String jsonString) throws IOException {
        // Null or "" returns null straight away, leaving mErrorCode, mErrorInfo and mResultClouds
        // as the previous call left them.
        if (null == jsonString || "".equals(jsonString)) {
            Logger2.d(QuizAnswerHandler.class.getSimpleName(),
                    "Get QuizAnswerInfo error!");
        } else {
            Log.d(QuizAnswerHandler.class.getSimpleName(),
                    "jsonString = " + jsonString);
            JSONObject topObject;
            try {
                topObject = new JSONObject(jsonString);
                // The null fallback keeps mErrorCode null when the key is absent, instead of an
                // empty string.
                mErrorCode = topObject.optString("error_code",
                        null);
                mErrorInfo = topObject.optString("error_info",
                        null);

                // A new list is made on each successful parse and holds exactly one entry, even
                // when error_code is present. For example, {"groupScore":3,"right":true} gives
                // groupScore 3, answer "", userScore 0, correct true and scoreObtained false.
                mResultClouds = new ArrayList<QuizAnswerInfo>();
                QuizAnswerInfo cloud = new QuizAnswerInfo();
                cloud.setGroupScore(topObject.optInt("groupScore",0));
                cloud.setAnswer(topObject.optString("answer", ""));
                cloud.setUserScore(topObject.optInt("userScore", 0));
                cloud.setCorrect(topObject.optBoolean("right", false));
                cloud.setScoreObtained(topObject.optBoolean("getScore", false));
                mResultClouds.add(cloud);
                
            } catch (JSONException e) {
                // The failure is only logged, and control falls through to the base call. If the
                // string itself is not valid JSON, mResultClouds still holds the prior call's
                // list.
                Logger2.e(QuizAnswerHandler.class.getSimpleName(), "JSONException: " + e);
            }

            return super.getDataList(jsonString);
        }
        return null;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

}
