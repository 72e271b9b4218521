/*
 * Feed item that adds no fields, so its parcel hooks read and write nothing of their own.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;

public class AnonymousFeedItem extends BaseFeedItem {

    @Override
    protected void subreadFromParacel(Parcel in) {

    }

    @Override
    protected void subWriteToParcel(Parcel out, int flags) {

    }

}
