/*
 * Turns a JSON reply carrying a "gua" array into a list of QuizAnswerRecordInfo. Each element
 * yields a QuizInfo parsed by QuizJsonParser from "question" and stamped with "qTime". It also
 * yields one QuizUserAnswerInfo per entry in "users", holding only the parsed contact, and a score
 * taken from "count". Elements are parsed only when the reply's error_code is null or empty. A
 * null or empty string returns null. Otherwise the method returns what the base class's
 * getDataList yields for the same string.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizAnswerRecordRankHandler extends  IJsonHandler<QuizAnswerRecordInfo> {

    public QuizAnswerRecordRankHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<QuizAnswerRecordInfo> getDataList(String jsonString) throws IOException {
        // This early exit skips all parsing, so the inherited error and result fields keep their
        // earlier values.
        if (null == jsonString || "".equals(jsonString)) {
            Logger2.d(QuizAnswerRecordRankHandler.class.getSimpleName(),
                    "Get QuizAnswerRecordRank error!");
        } else {
            Logger.log(QuizAnswerRecordRankHandler.class.getSimpleName(),
                    "jsonString = " + jsonString);
            JSONObject topObject;
            try {
                topObject = new JSONObject(jsonString);
                mErrorCode = topObject.optString("error_code",
                        null);
                mErrorInfo = topObject.optString("error_info",
                        null);


                // TextUtils.isEmpty is true for both null and "", so a missing key and a blank
                // code both proceed. Any non-empty code skips parsing and leaves mResultClouds
                // unchanged.
                if (TextUtils.isEmpty(mErrorCode)) {
                    JSONArray guaArray = topObject.optJSONArray("gua");
                    // In this branch mResultClouds is not reassigned, so an empty or absent "gua"
                    // leaves whatever list an earlier call stored.
                    if (null == guaArray || guaArray.length() == 0) {
                        Logger2.d(QuizAnswerRecordRankHandler.class.getSimpleName(),
                                "list is empty");
                    } else {
                        mResultClouds = new ArrayList<QuizAnswerRecordInfo>();
                        for (int i = 0; i < guaArray.length(); i++) {
                            // getJSONObject throws if an element is not an object. The catch below
                            // then ends the loop, leaving mResultClouds holding only the records
                            // built so far.
                            JSONObject guaObject = guaArray.getJSONObject(i);

                            JSONObject questionObject = guaObject.optJSONObject("question");
                            QuizInfo quizInfo = QuizJsonParser.parseQuizInfo(questionObject);
                            // A missing qTime is stored as -1.
                            long time = guaObject.optLong("qTime",-1L);
                            quizInfo.setQuizTime(time);

                            QuizAnswerRecordInfo cloud = new QuizAnswerRecordInfo();
                            cloud.setQuizInfo(quizInfo);

                            JSONArray userArray = guaObject.optJSONArray("users");
                            ArrayList<QuizUserAnswerInfo> userAnswers = new ArrayList<QuizUserAnswerInfo>();
                            // optJSONArray gives null when "users" is missing; that record then
                            // gets an empty user list.
                            for(int j = 0;userArray != null && j < userArray.length();j++) {
                                // A non-object entry in "users" throws as well, which abandons
                                // this record and every later one.
                                JSONObject userObject = userArray.getJSONObject(j);
                                ContactCloud contact = QuizJsonParser.parseContactCloud(userObject);
                                // Only the contact is set. The answer part stays the empty
                                // QuizAnswerInfo that QuizUserAnswerInfo creates by default.
                                QuizUserAnswerInfo answerInfo = new QuizUserAnswerInfo();
                                answerInfo.setContact(contact);

                                userAnswers.add(answerInfo);
                            }

                            cloud.setUserAnswers(userAnswers);
                            // "count" becomes the record's score, for example {"count":5} gives a
                            // score of 5, and a missing key gives 0.
                            int count = guaObject.optInt("count",0);
                            cloud.setScore(count);

                            mResultClouds.add(cloud);

                        }
                    }
                }
            } catch (JSONException e) {
                Logger2.e(QuizAnswerRecordRankHandler.class.getSimpleName(), "JSONException: " + e);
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
