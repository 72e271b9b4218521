/*
 * Rebuilds GroupInfo objects from a Parcel for GroupInfo.CREATOR through the package-private
 * Parcel constructor; newArray only allocates empty slots.
 */
package com.lenovo.vcs.weaverth.group.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupInfoCreator implements Parcelable.Creator<GroupInfo> {
    @Override
    public GroupInfo createFromParcel(Parcel source) {
        return new GroupInfo(source);
    }

    @Override
    public GroupInfo[] newArray(int size) {
        return new GroupInfo[size];
    }
}
