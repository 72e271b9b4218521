/*
 * Holds only a constructor that takes a Context and does nothing with it.
 */
package com.lenovo.vcs.weaverth.profile.textgreeting;

import android.content.Context;

/**
 *         修改文字招呼 模型
 */
public class TextGreetingDataHelper {

    public TextGreetingDataHelper(Context context) {
    }
}
