/*
 * Carries one player's answer to a quiz: the quiz, the answer text, whether it was correct, the
 * group and user scores, whether the score was obtained, a creation time, and the correct and
 * chosen options. It passes between Android components as a Parcelable. QuizAnswerInfoCreator
 * rebuilds it through the package-private Parcel constructor, which must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizAnswerInfo implements Parcelable {

    private final String tag = "QuizAnswerInfo";
    private QuizInfo quiz;
    private int groupScore;

    private String answer;
    private boolean correct;

    private int userScore;
    private boolean scoreObtained;
    private long createAt;

    private QuizInfo.Option correctOption;
    private QuizInfo.Option myOption;

    /**
     * Starts with an empty quiz and options with empty keys and values rather than nulls, so the
     * nested objects exist until setters replace them.
     */
    public QuizAnswerInfo() {
        quiz = new QuizInfo();
        correct = false;
        scoreObtained = false;
        correctOption = new QuizInfo.Option("", "");
        myOption = new QuizInfo.Option("", "");
    }

    /**
     * Sets the same defaults as the public constructor, then overwrites every field from the
     * parcel. Nested objects come back as whatever was written, including null if a null was
     * parcelled.
     */
    QuizAnswerInfo(Parcel in) {
        quiz = new QuizInfo();
        correct = false;
        scoreObtained = false;
        correctOption = new QuizInfo.Option("", "");
        myOption = new QuizInfo.Option("", "");

        groupScore = in.readInt();
        answer = in.readString();
        userScore = in.readInt();

        // Booleans travel as ints, and only 1 reads back as true, matching the 1 or 0 written by
        // writeToParcel.
        correct = in.readInt() == 1;
        scoreObtained = in.readInt() == 1;

        createAt = in.readLong();

        // The class loaders let the parcel locate the CREATOR of each nested Parcelable type.
        quiz = in.readParcelable(QuizInfo.class.getClassLoader());
        correctOption = in.readParcelable(QuizInfo.Option.class.getClassLoader());
        myOption = in.readParcelable(QuizInfo.Option.class.getClassLoader());
    }

    public static final Creator<QuizAnswerInfo> CREATOR = new QuizAnswerInfoCreator();

    public int getGroupScore() {
        return groupScore;
    }

    public void setGroupScore(int groupScore) {
        this.groupScore = groupScore;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCorrectOption(QuizInfo.Option correctOption) {
        this.correctOption = correctOption;
    }

    public void setQuiz(QuizInfo quiz) {
        this.quiz = quiz;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getAnswer() {
        return answer;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setMyOption(QuizInfo.Option myOption) {
        this.myOption = myOption;
    }

    public void setScoreObtained(boolean scoreObtained) {
        this.scoreObtained = scoreObtained;
    }

    public int getUserScore() {
        return userScore;
    }

    public boolean isCorrect() {
        return correct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isScoreObtained() {
        return scoreObtained;
    }

    public long getCreateAt() {
        return createAt;
    }

    public QuizInfo getQuiz() {
        return quiz;
    }


    /**
     * Lists every field except quiz and the unused tag, each preceded by a comma.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("QuizAnswerInfo: ");
        sb.append(", groupScore=").append(groupScore);
        sb.append(", answer=").append(answer);
        sb.append(", userScore=").append(userScore);
        sb.append(", isCorrect=").append(correct);
        sb.append(", isGetScore=").append(scoreObtained);
        sb.append(", correctOption=").append(correctOption);
        sb.append(", myOption=").append(myOption);
        sb.append(", createAt=").append(createAt);
        return sb.toString();
    }

    /**
     * The order here is the wire format: groupScore, answer, userScore, correct, scoreObtained,
     * createAt, quiz, correctOption, myOption. Changing it needs the same change in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(groupScore);
        parcel.writeString(answer);
        parcel.writeInt(userScore);
        parcel.writeInt(correct ? 1 : 0);
        parcel.writeInt(scoreObtained ? 1 : 0);
        parcel.writeLong(createAt);
        parcel.writeParcelable(quiz, flags);
        parcel.writeParcelable(correctOption, flags);
        parcel.writeParcelable(myOption, flags);
    }
}
