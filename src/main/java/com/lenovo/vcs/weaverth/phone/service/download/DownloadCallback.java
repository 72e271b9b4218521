/*
 * Listener for a download's lifecycle: start, percentage progress, success or failure with a
 * reason, and task finish, typed to a DownloadData subtype.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

public interface DownloadCallback<T extends DownloadData> {
    public void onDownloadSuccess(T data, boolean fromNet);

    public void onDownloadFail(T data, String reason);

    public void onDownloadStart(T data);

    public void onDownloadPercentage(T data, int percentage);

    public void onATaskFinish(T data);
}
