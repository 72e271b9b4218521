/*
 * Callback contract reporting a finished task's type, result code and result.
 */
package com.lenovo.vcs.weaverth.feed;

public interface ITaskListener {
    
    public void OnTaskFinished(int taskType, int resultCode, Object result);

}
