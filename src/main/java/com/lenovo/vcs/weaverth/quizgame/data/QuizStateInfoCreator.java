/*
 * Acts as QuizStateInfo's CREATOR. createFromParcel delegates to create, which calls the
 * package-private Parcel constructor, and newArray delegates to createArray for an array of the
 * given size.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizStateInfoCreator implements Parcelable.Creator<QuizStateInfo> {
    @Override
    public QuizStateInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public QuizStateInfo create(Parcel source) {
        return new QuizStateInfo(source);
    }

    @Override
    public QuizStateInfo[] newArray(int size) {
        return createArray(size);
    }

    public QuizStateInfo[] createArray(int size) {
        return new QuizStateInfo[size];
    }
}
