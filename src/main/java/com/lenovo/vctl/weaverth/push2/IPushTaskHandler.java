package com.lenovo.vctl.weaverth.push2;

import com.lenovo.vctl.weaverth.model.UpdateVersion;

/**
 * The result is passed as Object, so each handler must cast it to the type its task produces.
 */
public interface IPushTaskHandler<T extends IPushTask> {
    /**
     * Handler the result of the task.
     * @param result the object to be processed
     * @param newVersion the data version
     */
    public void postHandle(Object result, UpdateVersion newVersion);

    /**
     * Generate the task from the push of correspond category.
     * @param message the push message
     * @return the task.
     */
    public T generateTask(String message);
}
