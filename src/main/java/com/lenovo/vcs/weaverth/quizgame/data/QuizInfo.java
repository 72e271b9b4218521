/*
 * Holds one quiz question with its options, the player's chosen answers, the correct answer and
 * the current quiz state, and parcels them for passing between Android components. Answers are
 * stored as indexes into the options list. The setters that take keys or values must therefore run
 * after the options are in place, and the getters turn indexes back into Option objects or
 * strings. A negative index means no answer is recorded: -1 by default for the player's single
 * answer and -2 for the correct one. Option is a key/value pair with its own parcel format.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuizInfo implements Parcelable {

    private long id;
    private QuizType quizType;
    private String title;
    private String content;
    private String picUrl;
    private String nextPicUrl;
    private long createAt;
    private QuizStateInfo quizState;
    private List<Option> options;
    private List<Integer> myAnswerIndexes;
    private List<Integer> optionIndexes;
    private int myAnswerIndex;
    private int correctAnswerIndex;
    private long quizTime;
    private String extraInfo;
    private static final String tag = "QuizInfo";

    /**
     * The key identifies an option when matching answers by key. The value is the text compared by
     * setMyAnswersByValue and joined by getMyAnswerValues.
     */
    public static class Option implements Parcelable {
        public String key;
        public String value;

        Option(Parcel source) {
            key = source.readString();
            value = source.readString();
        }

        public Option(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * A null or empty key on either side never matches. Otherwise this is plain string
         * equality.
         */
        public boolean matchesKey(String atKey) {
            if (atKey == null || atKey.isEmpty() || key == null || key.isEmpty()) {
                return false;
            }
            return key.equals(atKey);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "[key=" + key + ", value=" + value + "]";
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        public static final Creator<Option> CREATOR = new QuizInfoOptionCreator();
    }

    /**
     * Starts with empty lists, an UNKNOWN type and negative answer indexes, so lookups report no
     * answer until one is set.
     */
    public QuizInfo() {
        quizState = new QuizStateInfo();
        nextPicUrl = "";
        options = new ArrayList<Option>();
        myAnswerIndexes = new ArrayList<Integer>();
        optionIndexes = new ArrayList<Integer>();
        myAnswerIndex = -1;
        correctAnswerIndex = -2;
        extraInfo = null;
        quizTime = 0;
        this.quizType = QuizType.UNKNOWN;
    }

    /**
     * Applies the same defaults as the public constructor, then reads fields in writeToParcel's
     * order.
     */
    QuizInfo(Parcel source) {

        quizState = new QuizStateInfo();
        nextPicUrl = "";
        options = new ArrayList<Option>();
        myAnswerIndexes = new ArrayList<Integer>();
        optionIndexes = new ArrayList<Integer>();
        myAnswerIndex = -1;
        correctAnswerIndex = -2;
        extraInfo = null;
        quizTime = 0;
        this.quizType = QuizType.UNKNOWN;

        id = source.readLong();
        title = source.readString();
        content = source.readString();
        picUrl = source.readString();
        nextPicUrl = source.readString();
        createAt = source.readLong();
        myAnswerIndex = source.readInt();
        correctAnswerIndex = source.readInt();
        quizTime = source.readLong();
        // The enum travels as its ordinal, so writer and reader must share the same QuizType
        // constant order. Reordering the constants changes what a stored number means.
        quizType = QuizType.values()[source.readInt()];

        if (options == null) {
            options = new ArrayList<Option>();
        }
        // readTypedList fills the existing list in place, using Option.CREATOR for each element.
        source.readTypedList(options, Option.CREATOR);

        quizState = source.readParcelable(QuizStateInfo.class.getClassLoader());
        extraInfo = source.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuizState(QuizStateInfo quizState) {
        this.quizState = quizState;
    }

    public void setQuizType(QuizType quizType) {
        this.quizType = quizType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // 按选项的value记录我的答案，找不到对应选项的值会被忽略
    public void setMyAnswersByValue(List<String> keys) {

        // Returns before clearing, so null or empty input keeps the previous answers. Past this
        // point the old list is replaced.
        if (keys == null || keys.isEmpty() || options == null) {
            Logger.e(tag, "setMyAnswerListByValue error : key = " + keys);
            return;
        }
        myAnswerIndexes.clear();

        // Each key maps to the first option whose value equals it. Unmatched keys are skipped, and
        // a repeated key adds a repeated index. For example, values [Red, Blue, Green] and keys
        // [Green, Pink, Red] give indexes [2, 0].
        for (String key : keys) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).value.equals(key)) {
                    myAnswerIndexes.add(i);
                    break;
                }
            }
        }
    }

    public String getContent() {
        return content;
    }

    public void setQuizTime(long quizTime) {
        this.quizTime = quizTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Keeps the index of the first option whose key equals the given key. If no option matches,
     * the previous index stays unchanged.
     */
    public void setMyAnswerKey(String key) {
        if (key == null || key.isEmpty()) {
            Logger.e(tag, "setMyAnswerKey error : key = " + key);
            return;
        }

        for (int i = 0; i < options.size(); i++){
            if (options.get(i).key.equals(key)) {
                myAnswerIndex = i;
                break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Searches linearly and returns the first option with an equal key, or null when no option has
     * one.
     */
    public Option getOptionByKey(String key) {
        int i = 0;
        for (; i < options.size(); i++) {
            if (options.get(i).key.equals(key)) {
                return options.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null while no in-range answer index is set, as with the default -1.
     */
    public String getMyAnswerKey() {
        if (myAnswerIndex >= 0 && myAnswerIndex < options.size()) {
            return options.get(myAnswerIndex).key;
        }
        return null;
    }

    /**
     * Uses the same range check as getMyAnswerKey, but logs an error before returning null.
     */
    public Option getMyOption() {
        Option myOption;
        if (myAnswerIndex >= 0 && myAnswerIndex < options.size()) {
            myOption = options.get(myAnswerIndex);
        } else {
            Logger.e(tag, "getMyOption error : myAnswer = " + myAnswerIndex);
            myOption = null;
        }
        return myOption;
    }

    /**
     * Scans every option without stopping, so when several keys match, the last one wins. For
     * example, keys [A, B, B] with answer B give index 2. Empty input or an empty options list
     * leaves the index at its previous value.
     */
    public void setCorrectAnswer(String singleAnswer) {
        Logger.i(tag, "setCorrectAnswer " + singleAnswer);
        if (singleAnswer == null || singleAnswer.isEmpty() || options == null || options.isEmpty()) {
            Logger.e(tag, "option list is error");
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).matchesKey(singleAnswer)) {
                correctAnswerIndex = i;
                Logger.i(tag, "correctAnswer index is " + i);
            }
        }
    }

    /**
     * A negative index means unset and gives null. Any other value is used directly as an index
     * into options.
     */
    public Option getCorrectOption() {
        return (correctAnswerIndex < 0) ? null : options.get(correctAnswerIndex);
    }

    public void setNextPicUrl(String nextPicUrl) {
        this.nextPicUrl = nextPicUrl;
    }

    public QuizStateInfo getQuizState() {
        return quizState;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<Option> getOptions() {
        return options;
    }

    public long getQuizTime() {
        return quizTime;
    }

    public QuizType getQuizType() {
        return quizType;
    }

    /**
     * Joins the values at the recorded answer indexes in stored order, with no separator. For
     * example, indexes [2, 0] over [Red, Blue, Green] give GreenRed, and no answers give an empty
     * string.
     */
    public String getMyAnswerValues() {
        String myKeyAnswers = "";
        for (int i = 0; i < myAnswerIndexes.size(); i++) {
            myKeyAnswers += options.get(myAnswerIndexes.get(i)).value;
        }
        return myKeyAnswers;
    }

    public String getNextPicUrl() {
        return nextPicUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Includes the single-answer and correct indexes, but omits extraInfo and both index lists.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer("QuizInfo: ");
        sb.append(", id=").append(id);
        sb.append(", quizType=").append(quizType);
        sb.append(", title=").append(title);
        sb.append(", content=").append(content);
        sb.append(", picUrl=").append(picUrl);
        sb.append(", nextPicUrl=").append(nextPicUrl);
        sb.append(", createAt=").append(createAt);
        sb.append(", optionList=").append(options);
        sb.append(", myAnswer=").append(myAnswerIndex);
        sb.append(", correctAnswer=").append(correctAnswerIndex);
        sb.append(", quizTime=").append(quizTime);
        sb.append(", quizState=").append(quizState);
        return sb.toString();
    }

    /**
     * The order here is the wire format read by the Parcel constructor: id, title, content,
     * picUrl, nextPicUrl, createAt, the two answer indexes, quizTime, the type ordinal, options,
     * quizState, extraInfo.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(picUrl);
        parcel.writeString(nextPicUrl);
        parcel.writeLong(createAt);
        parcel.writeInt(myAnswerIndex);
        parcel.writeInt(correctAnswerIndex);
        parcel.writeLong(quizTime);
        parcel.writeInt(quizType.ordinal());
        parcel.writeTypedList(options);
        parcel.writeParcelable(quizState, flags);
        parcel.writeString(extraInfo);
    }

    public static final Creator<QuizInfo> CREATOR = new QuizInfoCreator();
}
