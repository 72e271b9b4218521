/*
 * Rebuilds GroupMember objects from a Parcel for GroupMember.CREATOR through the package-private
 * Parcel constructor; newArray only allocates empty slots.
 */
package com.lenovo.vcs.weaverth.group.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupMemberCreator implements Parcelable.Creator<GroupMember> {
    @Override
    public GroupMember createFromParcel(Parcel source) {
        return new GroupMember(source);
    }

    @Override
    public GroupMember[] newArray(int size) {
        return new GroupMember[size];
    }
}
