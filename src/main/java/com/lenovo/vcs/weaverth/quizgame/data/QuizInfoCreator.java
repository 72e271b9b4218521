/*
 * Acts as QuizInfo's CREATOR. createFromParcel forwards to create, which calls the package-private
 * Parcel constructor, and newArray forwards to createArray for an array of the given size.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizInfoCreator implements Parcelable.Creator<QuizInfo> {

    @Override
    public QuizInfo createFromParcel(Parcel source) {
        return create(source);
    }

    public QuizInfo create(Parcel source) {
        return new QuizInfo(source);
    }

    @Override
    public QuizInfo[] newArray(int size) {
        return createArray(size);
    }

    public QuizInfo[] createArray(int size) {
        return new QuizInfo[size];
    }
}
