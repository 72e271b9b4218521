/*
 * Parses the get-quiz reply into a one-element QuizInfo list. The question object becomes the
 * quiz, the top-level score, rank and timing fields become its QuizStateInfo, and the next
 * question's picture URL is kept for preloading. A server error_code skips this parsing.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizGetHandler extends IJsonHandler<QuizInfo> {

    public QuizGetHandler(Context context, String token) {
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
    public List<QuizInfo> getDataList(String jsonString) throws IOException {
    	List<QuizInfo> list = null;
    	
        // Null or empty input returns null and touches neither the error fields nor mResultClouds.
        if (jsonString == null || jsonString.equals("")) {
        	
            Logger2.d("QuizGetHandler", "Get QuizInfo error!");
            return list;
        }
        Log.d("QuizGetHandler", "jsonString = " + jsonString);
        try {
        	
            JSONObject obj = new JSONObject(jsonString);
            mErrorCode = obj.optString("error_code", null);
            mErrorInfo = obj.optString("error_info", null);
            // When error_code is present, parsing is skipped and mResultClouds is not reset, so
            // the base class sees whatever it held before.
            if(mErrorCode != null){
           	 
           	 return super.getDataList(jsonString);
            }
            mResultClouds = new ArrayList<QuizInfo>();
            
            QuizStateInfo quizStateInfo = new QuizStateInfo();
            quizStateInfo.setGroupScore(obj.optInt("groupScore", 0));
            quizStateInfo.setGroupRank(obj.optInt("grouppRank", 0));
            quizStateInfo.setNext(obj.optLong("next", 0));
            quizStateInfo.setCurrent(obj.optLong("current", 0));
            
            
            JSONObject questionObj = obj.optJSONObject("question");
            
            if(questionObj == null) {
            	 
            	// A reply without question raises WeaverException through rethrow, which escapes
            	// the JSONException handler below.
            	throw rethrow(new WeaverException("ERROR_-1", "question is null"));
            } 
            	
            JSONObject nextQuestionObj = obj.optJSONObject("nextQuestion");
            QuizInfo quiz = QuizJsonParser.parseQuizInfo(questionObj);
            // The reply's "this" value becomes the quiz time, or -1 when it is absent;
            // submitAnswer later sends it as time, and share links send it as qTime.
            quiz.setQuizTime(obj.optLong("this", -1));
            quiz.setQuizState(quizStateInfo);
            
            if(nextQuestionObj != null) {
            	quiz.setNextPicUrl(nextQuestionObj.optString("picUrl"));
            }
            
            mResultClouds.add(quiz);
        } catch (JSONException e) {
            // Malformed JSON is only logged; mResultClouds may already be the fresh empty list, in
            // which case the base class sees no quiz.
            Logger2.e("QuizGetHandler", "JSONException: " + e);
        }

        return super.getDataList(jsonString);
    }

    // Throws the given exception without it being declared by getDataList
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object propagates as it
        // is. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
