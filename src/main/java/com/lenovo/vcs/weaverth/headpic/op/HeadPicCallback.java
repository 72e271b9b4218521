/*
 * Receives a result code and the head-picture list, which may be null.
 */
package com.lenovo.vcs.weaverth.headpic.op;

import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;

import java.util.List;

public interface HeadPicCallback {
    void onResult(int resultCode, List<HeadPicInfo> list);
}
