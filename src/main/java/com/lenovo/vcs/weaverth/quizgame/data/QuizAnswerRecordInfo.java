/*
 * Groups one quiz with the list of users' answers to it and a score, and parcels all three so the
 * record can pass between Android components. The parcel order is score, quiz, then the typed list
 * of answers, and the package-private constructor reads them back in that same order.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QuizAnswerRecordInfo implements Parcelable {

    private QuizInfo quizInfo;
    private List<QuizUserAnswerInfo> userAnswers;
    private int score;

    public QuizAnswerRecordInfo() {
        quizInfo = new QuizInfo();
        userAnswers = new ArrayList<QuizUserAnswerInfo>();
    }

    QuizAnswerRecordInfo(Parcel in) {

        score = in.readInt();
        quizInfo = in.readParcelable(QuizInfo.class.getClassLoader());

        // The field is still unset in this constructor, so this creates the list that
        // readTypedList then fills in place.
        if (userAnswers == null) {
            userAnswers = new ArrayList<QuizUserAnswerInfo>();
        }
        in.readTypedList(userAnswers, QuizUserAnswerInfo.CREATOR);
    }

    public static final Creator<QuizAnswerRecordInfo> CREATOR = new QuizAnswerRecordInfoCreator();

    public QuizInfo getQuizInfo() {
        return quizInfo;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    public void setUserAnswers(List<QuizUserAnswerInfo> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public List<QuizUserAnswerInfo> getUserAnswers() {
        return userAnswers;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return quizInfo.toString() + userAnswers.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(score);
        parcel.writeParcelable(quizInfo, flags);
        // A typed list is written without class names, so the reader must supply
        // QuizUserAnswerInfo.CREATOR to rebuild the elements.
        parcel.writeTypedList(userAnswers);
    }
}
