/*
 * A ShowInfo subclass that can travel through a Parcel as its own type. CREATOR rebuilds it
 * through the Parcel constructor, which leaves all reading to ShowInfo.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;

public class MomshowInfo extends ShowInfo
{
    public static final Parcelable.Creator<MomshowInfo> CREATOR = new Parcelable.Creator<MomshowInfo>() {
        @Override
        public MomshowInfo createFromParcel(Parcel source) {
            return new MomshowInfo(source);
        }

        @Override
        public MomshowInfo[] newArray(int size) {
            return new MomshowInfo[size];
        }
    };

    public MomshowInfo(long id, String name) {
        super(id, name);
    }

    protected MomshowInfo(Parcel in) {
        super(in);
    }
}
