/*
 * Rebuilds QuizInfo.Option objects for Option.CREATOR, which readTypedList uses when QuizInfo
 * reads its options. create calls the package-private Parcel constructor, and createArray
 * allocates an array of the requested size.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizInfoOptionCreator implements Parcelable.Creator<QuizInfo.Option> {

    @Override
    public QuizInfo.Option createFromParcel(Parcel source) {
        return create(source);
    }

    public QuizInfo.Option create(Parcel source) {
        return new QuizInfo.Option(source);
    }

    @Override
    public QuizInfo.Option[] newArray(int size) {
        return createArray(size);
    }

    public QuizInfo.Option[] createArray(int size) {
        return new QuizInfo.Option[size];
    }
}
