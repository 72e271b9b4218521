/*
 * Parses a personal score ranking response into QuizPersonalRankInfo entries. It also stores the
 * requesting user's own score and rank, taken from "userScore" and "userRank", in the "quiz_info"
 * shared preferences. getDataList sets the inherited error fields and mResultClouds before the
 * parent's getDataList produces the result. getParams and getUrl expose the inherited mParams and
 * mUrl.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizPersonalScoreRankHandler extends IJsonHandler<QuizPersonalRankInfo> {

    private static final String TAG = "QuizPersonalScoreRankHandler";

    public QuizPersonalScoreRankHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<QuizPersonalRankInfo> getDataList(String jsonString) throws IOException {
        List<QuizPersonalRankInfo> resultClouds = null;
        if (jsonString != null && !jsonString.equals("")) {
            Log.d(TAG, "jsonString = " + jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                mErrorCode = jsonObject.optString("error_code", null);
                mErrorInfo = jsonObject.optString("error_info", null);

                // Unlike the other handlers, the error path returns the inherited mResultClouds
                // directly without calling the parent. It yields whatever list the field held
                // before this call, and the stored score and rank are left untouched.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return mResultClouds;
                }

                // If there isn't score before, set rank and score to 0.
                int score = jsonObject.optInt("userScore", 0);
                int rank = jsonObject.optInt("userRank", 0);

                Context context = YouyueApplication.getInstance();
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "quiz_info", 0);

                // These keys differ from the devote keys, so the two rankings are stored side by
                // side; missing values are stored as 0.
                sharedPreferences.edit().putInt("quiz_info_userscore", score)
                        .putInt("quiz_info_userrank", rank).commit();

                JSONArray array = jsonObject.optJSONArray("ranks");
                // As on the error path, a missing or empty "ranks" array returns mResultClouds as
                // it stood, without clearing it for this response.
                if (null == array || array.length() == 0) {
                    Logger2.d(TAG, "list is empty");
                    return mResultClouds;
                }

                mResultClouds = new ArrayList<QuizPersonalRankInfo>();
                // Rank is read from each entry's "rank" field, not from its position.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject iJSONObject = array.getJSONObject(i);
                    JSONObject uJSONObject = iJSONObject.optJSONObject("user");
                    ContactCloud user = QuizJsonParser.parseContactCloud(uJSONObject);

                    QuizPersonalRankInfo rankInfo = new QuizPersonalRankInfo();
                    rankInfo.setCloud(user);
                    rankInfo.setScore(iJSONObject.optInt("score", 0));
                    rankInfo.setRank(iJSONObject.optInt("rank", 0));
                    mResultClouds.add(rankInfo);
                }
            } catch (JSONException e) {
                // A parse error is only logged and the parent still runs; null or empty input
                // returns null without that call.
                Logger2.e(TAG, "JSONException: " + e);
            }
            resultClouds = super.getDataList(jsonString);
        } else {
            Logger2.d(TAG, "Get QuizPersonalScoreRank error!");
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
