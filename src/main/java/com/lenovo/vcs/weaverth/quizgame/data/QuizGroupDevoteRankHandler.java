/*
 * Parses a group contribution ranking response into QuizPersonalRankInfo entries, ranked by their
 * position in the "devotes" array, and records the signed-in user's own rank and score in the
 * "quiz_info" shared preferences. getDataList fills the inherited error fields and mResultClouds,
 * then leaves the returned value to the parent's getDataList. getParams and getUrl expose the
 * inherited mParams and mUrl. The preference reset runs before the array is scanned, so a user
 * absent from the list ends up stored with rank and score 0.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizGroupDevoteRankHandler extends IJsonHandler<QuizPersonalRankInfo> {

    private static final String TAG = "QuizGroupDevoteRankHandler";

    public QuizGroupDevoteRankHandler(Context context, String url) {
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

                // A non-empty error_code ends parsing before the preferences are touched, so the
                // previously stored devote rank and score stay as they were.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return super.getDataList(jsonString);
                }

                // If there isn't score before, set rank and score to 0.
                Context context = YouyueApplication.getInstance();
                SharedPreferences sharedPreferences = context
                        .getSharedPreferences("quiz_info", 0);
                sharedPreferences.edit()
                        .putInt("quiz_info_devote_rank", 0)
                        .putInt("quiz_info_devote_score", 0)
                        .commit();

                JSONArray array = jsonObject.optJSONArray("devotes");
                // A missing or empty "devotes" array still leaves the reset values of 0 in place.
                if (null == array || array.length() == 0) {
                    Logger2.d(TAG, "list is empty");
                    return super.getDataList(jsonString);
                }

                mResultClouds = new ArrayList<QuizPersonalRankInfo>();
                // Rank comes from the array index, not from a server field: the entry at index 2
                // gets rank 3.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject iJSONObject = array.getJSONObject(i);
                    JSONObject uJSONObject = iJSONObject.optJSONObject("user");
                    ContactCloud user = QuizJsonParser.parseContactCloud(uJSONObject);

                    JSONObject sJSONObject = iJSONObject.optJSONObject("score");
                    long groupId = sJSONObject.optLong("groupId", 0);
                    int score = sJSONObject.optInt("score", 0);

                    AccountServiceImpl accservice = new AccountServiceImpl(
                            YouyueApplication.getInstance());
                    String userId = null;
                    AccountDetailInfo userInfo = accservice.getCurrentAccount();
                    if (userInfo != null) {
                        userId = userInfo.getUserId();
                    }
                    // The account's userId string is compared with the accountId that
                    // parseContactCloud builds from the long "userId". For userId "1024" matching
                    // the entry at index 2, rank 3 and that entry's score are committed.
                    if (userId != null && userId.equals(String.valueOf(user.getAccountId()))) {
                        sharedPreferences
                                .edit()
                                .putInt("quiz_info_devote_rank", i + 1)
                                .putInt("quiz_info_devote_score", score)
                                .commit();
                    }

                    QuizPersonalRankInfo rankInfo = new QuizPersonalRankInfo();
                    rankInfo.setCloud(user);
                    rankInfo.setScore(score);
                    rankInfo.setRank(i + 1);
                    mResultClouds.add(rankInfo);
                }
            } catch (JSONException e) {
                // A malformed document is only logged; any entries already added to mResultClouds
                // stay there, and the parent's getDataList still runs.
                Logger2.e(TAG, "JSONException: " + e);
            }
            resultClouds = super.getDataList(jsonString);
        } else {
            // Null or empty input skips the parent call entirely and returns null.
            Logger2.d(TAG, "Get QuizGroupDevoteRank error!");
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
