/*
 * Static helpers that turn the quiz server's JSON objects into quiz model objects, substituting
 * defaults for missing fields rather than failing. parseQuizInfo builds a QuizInfo and hands its
 * "qs" string to parseOptions and its "type" code to QuizType.fromCode. parseAnswers maps an array
 * through parseQuizAnswerInfo. parseContactClouds maps an array through parseContactCloud, which
 * the rank handlers also call for each "user" object.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo.Option;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizJsonParser {

    public static QuizInfo parseQuizInfo(JSONObject jsonObject)
            throws JSONException {

        QuizInfo quizInfo = new QuizInfo();
        // A missing id or createAt becomes -1, and missing text fields become empty strings.
        quizInfo.setId(jsonObject.optLong("id", -1));
        quizInfo.setTitle(jsonObject.optString("title", ""));
        quizInfo.setContent(jsonObject.optString("content", ""));
        quizInfo.setPicUrl(jsonObject.optString("picUrl", ""));
        // "qs" holds the options as a JSON array encoded inside a string, so it is read with
        // optString and parsed a second time. A missing "qs" passes null and leaves the options
        // null.
        quizInfo.setOptions(parseOptions(jsonObject.optString("qs", null)));
        // Type 2 becomes SINGLE_CHOICE and type 3 becomes IDIOM; a missing type (0) or any other
        // code becomes UNKNOWN.
        quizInfo.setQuizType(QuizType.fromCode(jsonObject.optInt("type", 0)));
        quizInfo.setCorrectAnswer(jsonObject.optString("answer", ""));
        quizInfo.setExtraInfo(jsonObject.optString("answer", ""));
        quizInfo.setCreateAt(jsonObject.optLong("createAt", -1));

        return quizInfo;
    }

    /**
     * Each array element is an object whose first key is the option's key and whose trimmed value
     * is its text: [{"A":" red "},{"B":"blue"}] gives options A="red" and B="blue". Returns null
     * for null, empty or "[]" input, and throws JSONException when the text is not an array of
     * objects.
     */
    public static ArrayList<Option> parseOptions(String jsonString)
            throws JSONException {

        ArrayList<Option> options = null;
        if (jsonString != null && !jsonString.equals("")) {
            Log.d("QuizJsonParseUtil", "jsonString = " + jsonString);

            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray != null && jsonArray.length() != 0) {
                Log.d("QuizJsonParseUtil", "" + jsonArray);
                options = new ArrayList<QuizInfo.Option>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject optJSONObject = jsonArray.getJSONObject(i);
                    Log.d("QuizJsonParseUtil", "" + optJSONObject);

                    Iterator<String> keys = optJSONObject.keys();
                    // An element with no keys adds nothing, so the list can be shorter than the
                    // array; keys after the first are ignored.
                    if (keys.hasNext()) {
                        String key = keys.next();
                        String content = optJSONObject.optString(key, "").trim();
                        Log.d("QuizJsonParseUtil", "key = " + key + ", value=" + content);
                        Option option = new Option(key, content);
                        options.add(option);
                    }

                }
                Log.d("QuizJsonParseUtil", "" + options);
            } else {
                Log.w("QuizJsonParseUtil", "list is empty");
            }
        } else {
            Log.w("QuizJsonParseUtil", "Get options error!");
        }

        return options;
    }

    public static List<QuizAnswerInfo> parseAnswers(JSONArray jsonArray)
            throws JSONException {
        List<QuizAnswerInfo> resultClouds = null;
        // Null or empty input gives null rather than an empty list; otherwise the result keeps the
        // array order.
        if (null == jsonArray || jsonArray.length() == 0) {
            Logger2.d("QuizJsonParseUtil", "list is empty");
        } else {
            resultClouds = new ArrayList<QuizAnswerInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                QuizAnswerInfo quizAnswerInfo = parseQuizAnswerInfo(jsonArray.getJSONObject(i));
                resultClouds.add(quizAnswerInfo);
            }
        }
        return resultClouds;
    }

    @Deprecated
    public static QuizAnswerInfo parseQuizAnswerInfo(JSONObject jsonObject) {
        QuizAnswerInfo quizAnswerInfo = new QuizAnswerInfo();
        quizAnswerInfo.setCreateAt(jsonObject.optLong("createAt", 0));
        // Correctness means "right" equals 1. QuizSpeedRankHandler2 builds its answers itself and
        // reads "isRight" instead.
        quizAnswerInfo.setCorrect(jsonObject.optInt("right", 0) == 1);
        quizAnswerInfo.setUserScore(jsonObject.optInt("userScore", 0));
        quizAnswerInfo.setGroupScore(jsonObject.optInt("groupScore", 0));
        quizAnswerInfo.setAnswer(jsonObject.optString("answer", ""));
        return quizAnswerInfo;
    }

    public static List<ContactCloud> parseContactClouds(JSONArray jsonArray)
            throws JSONException {
        List<ContactCloud> resultClouds = null;
        if (null == jsonArray || jsonArray.length() == 0) {
            Logger2.d("QuizJsonParseUtil", "list is empty");
        } else {
            resultClouds = new ArrayList<ContactCloud>();
            for (int i = 0; i < jsonArray.length(); i++) {
                resultClouds.add(parseContactCloud(jsonArray.getJSONObject(i)));
            }
        }
        return resultClouds;
    }

    public static ContactCloud parseContactCloud(JSONObject jsonObject) {
        ContactCloud contactCloud = new ContactCloud();
        // The numeric "userId" is stored as a string, so a missing id becomes "0"; a missing
        // gender becomes -1.
        contactCloud.setAccountId("" + jsonObject.optLong("userId", 0));
        contactCloud.setPictrueUrl(jsonObject.optString("picUrl", ""));
        contactCloud.setUserName(jsonObject.optString("realName", ""));
        contactCloud.setGender(jsonObject.optInt("gender", -1));
        return contactCloud;
    }

}
