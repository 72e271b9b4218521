/*
 * Base for the cloud service classes; keeps the Android Context that subclasses pass to their
 * tasks.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

/**
 * 云服务接口基类
 */
public abstract class CloudServiceBase<T> {
    protected Context mContext;

    public CloudServiceBase(Context context) {
        mContext = context;
    }
}
