/*
 * Holds only a constructor that takes a Context and ignores it.
 */
package com.lenovo.vcs.weaverth.profile.setting.sign;

import android.content.Context;

/**
 *         修改个性签名数据Helper类
 */
public class SignDataHelper {

    public SignDataHelper(Context context) {

    }

}
