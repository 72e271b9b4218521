/*
 * Serves as QuizAnswerRecordInfo's CREATOR. createFromParcel forwards to create, which calls the
 * package-private Parcel constructor, and newArray forwards to createArray, which returns an array
 * of nulls of the given size.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizAnswerRecordInfoCreator implements Parcelable.Creator<QuizAnswerRecordInfo> {

    @Override
    public QuizAnswerRecordInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public QuizAnswerRecordInfo create(Parcel source) {
        return new QuizAnswerRecordInfo(source);
    }

    @Override
    public QuizAnswerRecordInfo[] newArray(int size) {
        return createArray(size);
    }

    public QuizAnswerRecordInfo[] createArray(int size) {
        return new QuizAnswerRecordInfo[size];
    }
}
