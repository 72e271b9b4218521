/*
 * Parses an answer-record detail reply. Under gua it reads the question, the users and the
 * answers, sets each answer's chosen option from the question, and then pairs users with answers
 * by index into QuizUserAnswerInfo items. The single QuizAnswerRecordInfo built from these becomes
 * the one-element mResultClouds before the base class getDataList runs.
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

public class QuizSpeedRankHandler extends IJsonHandler<QuizAnswerRecordInfo> {

    public QuizSpeedRankHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }
    
    @Override
    public List<QuizAnswerRecordInfo> getDataList(String jsonString) throws IOException {
        List<QuizAnswerRecordInfo> list = null;

        // Null or empty input returns null and leaves the error fields and mResultClouds
        // untouched.
        if (jsonString == null || jsonString.equals("")) {
            Logger2.d("QuizSpeedRankHandler", "Get QuizSpeedInfo error!");
            return list;
        }
        Log.d("QuizSpeedRankHandler", "jsonString = " + jsonString);

        try {
            JSONObject obj = new JSONObject(jsonString);

            // Unlike in QuizGetHandler, a present error_code does not stop parsing here.
            mErrorCode = obj.optString("error_code", null);
            mErrorInfo = obj.optString("error_info", null);
            
            // A missing "gua" throws JSONException; a missing "question" is not checked here, so it
            // fails outside the JSONException handler.
            JSONObject gua = obj.getJSONObject("gua");

            JSONObject quizObj = gua.optJSONObject("question");
            QuizInfo quiz = QuizJsonParser.parseQuizInfo(quizObj);

            JSONArray usersObj = gua.optJSONArray("users");
            List<ContactCloud> users = QuizJsonParser.parseContactClouds(usersObj);
            // A null result from the parser becomes an empty list, so the loops below run zero
            // times.
            if (users == null) {
                users = new ArrayList<ContactCloud>();
            }

            JSONArray answersObj = gua.optJSONArray("answers");
            List<QuizAnswerInfo> answers = QuizJsonParser.parseAnswers(answersObj);
            if (answers == null) {
                answers = new ArrayList<QuizAnswerInfo>();
            }

            for (QuizAnswerInfo info : answers) {
                // getOptionByKey maps each answer key back to the matching option of the parsed
                // quiz.
                info.setMyOption(quiz.getOptionByKey(info.getAnswer()));
            }

            // Pairing is by position, so user i gets answer i. The two server arrays must
            // therefore be in the same order, and answers needs at least as many entries as users.
            List<QuizUserAnswerInfo> userAndAnswer = new ArrayList<QuizUserAnswerInfo>(users.size());
            for (int i = 0; i < users.size(); i++) {
                QuizUserAnswerInfo item = new QuizUserAnswerInfo();
                item.setContact(users.get(i));
                item.setAnswerInfo(answers.get(i));
                userAndAnswer.add(item);
            }

            QuizAnswerRecordInfo info = new QuizAnswerRecordInfo();
            info.setUserAnswers(userAndAnswer);
            info.setQuizInfo(quiz);

            // mResultClouds is replaced only after the whole record is built, so a JSONException
            // leaves its previous value in place.
            mResultClouds = new ArrayList<QuizAnswerRecordInfo>();
            mResultClouds.add(info);

        } catch (JSONException e) {
            Logger2.e("QuizSpeedRankHandler", "JSONException: " + e);
        }

        return super.getDataList(jsonString);
    } 

}
