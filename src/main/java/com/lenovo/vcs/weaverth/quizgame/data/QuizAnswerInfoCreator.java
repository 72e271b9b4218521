/*
 * Rebuilds QuizAnswerInfo for its CREATOR field. createFromParcel delegates to create, which calls
 * the package-private Parcel constructor, and newArray delegates to createArray, which allocates
 * an array of the requested size.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizAnswerInfoCreator implements Parcelable.Creator<QuizAnswerInfo> {

    @Override
    public QuizAnswerInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public QuizAnswerInfo create(Parcel source) {
        return new QuizAnswerInfo(source);
    }

    @Override
    public QuizAnswerInfo[] newArray(int size) {
        return createArray(size);
    }

    public QuizAnswerInfo[] createArray(int size) {
        return new QuizAnswerInfo[size];
    }
}
