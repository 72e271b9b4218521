/*
 * Parcelable type with no fields; describeContents reports 0 and writeToParcel leaves the parcel
 * untouched.
 */
package com.lenovo.vcs.weaverth.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
