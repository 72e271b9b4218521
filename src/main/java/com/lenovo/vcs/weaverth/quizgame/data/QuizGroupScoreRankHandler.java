/*
 * Parses a group score ranking response into QuizGroupScoreInfo entries, and on the way writes the
 * requesting group's own score and rank into the group cached by GroupControl. getDataList sets
 * the inherited error fields and mResultClouds and lets the parent's getDataList produce the
 * returned value. getParams and getUrl expose the inherited mParams and mUrl. The cache update
 * happens only when the response carries a group id and GroupControl already holds that group.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizGroupScoreRankHandler extends IJsonHandler<QuizGroupScoreInfo> {

    private static final String TAG = "QuizGroupScoreRankHandler";

    public QuizGroupScoreRankHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<QuizGroupScoreInfo> getDataList(String jsonString) throws IOException {
        List<QuizGroupScoreInfo> resultClouds = null;
        if (jsonString != null && !jsonString.equals("")) {
            Log.d(TAG, "jsonString = " + jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                mErrorCode = jsonObject.optString("error_code", null);
                mErrorInfo = jsonObject.optString("error_info", null);

                // When error_code is non-empty, neither the cache nor mResultClouds is changed.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return super.getDataList(jsonString);
                }

                // If there isn't score before, set rank and group's score/rank
                // to 0.
                int score = jsonObject.optInt("groupScore", 0);
                int rank = jsonObject.optInt("groupRank", 0);
                // Update the cached group's score and rank.
                JSONObject gProfileJson = jsonObject.optJSONObject("group");
                // optJSONObject returns null when "group" is missing, which is treated as no
                // group.
                long id = gProfileJson == null ? 0 : gProfileJson.optLong("id", 0);
                // With no group id the method returns before reading "ranks", so a response
                // without "group" yields no parsed entries.
                if (id == 0) {
                    Logger2.d(TAG, "group is empty");
                    return super.getDataList(jsonString);
                }
                GroupInfo groupInfo = GroupControl.getInstance().getGroupInfo(String.valueOf(id));

                // A group not already in the cache is not created here, and its score and rank
                // from the response are dropped.
                if (groupInfo != null) {
                    groupInfo.setmScore(score);
                    groupInfo.setmRank(rank);
                    GroupControl.getInstance().cacheGroup(groupInfo);
                }

                JSONArray array = jsonObject.optJSONArray("ranks");
                // A missing or empty "ranks" array still keeps the cache update done above.
                if (null == array || array.length() == 0) {
                    Logger2.d(TAG, "list is empty");
                    return super.getDataList(jsonString);
                }

                mResultClouds = new ArrayList<QuizGroupScoreInfo>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject iJSONObject = array.getJSONObject(i);
                    JSONObject gJSONObject = iJSONObject.optJSONObject("group");
                    // Entries without a "group" object are skipped, so list positions can differ
                    // from ranks. The rank is therefore read from each entry's own "rank" field.
                    if (gJSONObject == null) {
                        continue;
                    }

                    GroupInfo group = new GroupInfo();

                    // A missing id becomes the string "0"; the name and picture default to empty
                    // strings.
                    group.setmGroupId("" + gJSONObject.optLong("id", 0));
                    group.setmGroupPortraitUrl(gJSONObject.optString("pic", ""));
                    group.setmGroupName(gJSONObject.optString("name", ""));

                    QuizGroupScoreInfo rankInfo = new QuizGroupScoreInfo();
                    rankInfo.setGroupInfo(group);
                    rankInfo.setScore(iJSONObject.optInt("score", 0));
                    rankInfo.setRank(iJSONObject.optInt("rank", 0));
                    mResultClouds.add(rankInfo);
                }
            } catch (JSONException e) {
                // A parse error is only logged; entries added before it remain, and the parent
                // call still runs.
                Logger2.e(TAG, "JSONException: " + e);
            }
            resultClouds = super.getDataList(jsonString);
        } else {
            // Null or empty input returns null without calling the parent.
            Logger2.d(TAG, "Get QuizGroupScoreRank error!");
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
