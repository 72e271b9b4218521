package com.lenovo.vctl.weaverth.broadcast;

/**
 * Sync state of the local store, as described by the comments on each constant.
 */
public enum SyncState {
    INIT, //库中没有任何数据时
    SYN,  // 库中存在数据时
    NEW //库中无任何数据且缓存发送过生成Map通知
}
