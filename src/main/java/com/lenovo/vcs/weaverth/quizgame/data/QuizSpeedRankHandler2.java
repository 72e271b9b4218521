/*
 * Parses a quiz answer list, the "uas" array, into QuizUserAnswerInfo entries, each pairing a
 * user's contact record with that user's answer. getDataList fills the inherited error fields and
 * mResultClouds and lets the parent's getDataList produce the result. getParams and getUrl expose
 * the inherited mParams and mUrl.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizSpeedRankHandler2 extends IJsonHandler<QuizUserAnswerInfo> {

    /**
     * The second argument goes to the parent constructor in the same position where the other
     * handlers pass a URL.
     */
    public QuizSpeedRankHandler2(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<QuizUserAnswerInfo> getDataList(String jsonString) throws IOException {
        List<QuizUserAnswerInfo> resultClouds = null;
        if (jsonString != null && !jsonString.equals("")) {
            String TAG = "QuizSpeedRankHandler";
            Log.d(TAG, "jsonString = " + jsonString);
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                mErrorCode = jsonObject.optString("error_code", null);
                mErrorInfo = jsonObject.optString("error_info", null);

                // error_code is recorded but does not stop parsing; the "uas" array is read either
                // way.
                JSONArray array = jsonObject.optJSONArray("uas");
                if (null == array || array.length() == 0) {
                    Logger2.d(TAG, "list is empty");
                    return super.getDataList(jsonString);
                }

                mResultClouds = new ArrayList<QuizUserAnswerInfo>();
                // Entries keep the server's array order, and no rank is assigned.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject iJSONObject = array.getJSONObject(i);
                    JSONObject uJSONObject = iJSONObject.optJSONObject("user");
                    ContactCloud user = QuizJsonParser.parseContactCloud(uJSONObject);

                    // The answer is built here instead of through parseQuizAnswerInfo. This code
                    // reads correctness from "isRight" equal to 1, where that parser reads
                    // "right". Other missing fields become 0 or an empty string.
                    JSONObject aJSONObject = iJSONObject.optJSONObject("userAnswer");
                    QuizAnswerInfo answerInfo = new QuizAnswerInfo();
                    answerInfo.setCreateAt(aJSONObject.optLong("createAt", 0));
                    answerInfo.setCorrect(aJSONObject.optInt("isRight", 0) == 1);
                    answerInfo.setUserScore(aJSONObject.optInt("userScore", 0));
                    answerInfo.setGroupScore(aJSONObject.optInt("groupScore", 0));
                    answerInfo.setAnswer(aJSONObject.optString("answer", ""));

                    QuizUserAnswerInfo userAnswerInfo = new QuizUserAnswerInfo();
                    userAnswerInfo.setContact(user);
                    userAnswerInfo.setAnswerInfo(answerInfo);
                    mResultClouds.add(userAnswerInfo);
                }
            } catch (JSONException e) {
                // A parse error is only logged; entries added before it remain, and the parent
                // still runs.
                Logger2.e(TAG, "JSONException: " + e);
            }
            resultClouds = super.getDataList(jsonString);
        } else {
            // Null or empty input returns null without calling the parent.
            Logger2.d("QuizSpeedRankHandler", "Get QuizSpeedInfo error!");
        }

        return resultClouds;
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
