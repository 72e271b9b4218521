/*
 * Declares one query, isDeleteMode, for implementers to answer with a boolean.
 */
package com.lenovo.vcs.weaverth.profile.tools;

public interface RootLinearLayoutListener {
    /**
     * 是否为删除模式
     *
     * @return
     */
    abstract boolean isDeleteMode();
}
