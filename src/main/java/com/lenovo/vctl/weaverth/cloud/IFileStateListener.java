package com.lenovo.vctl.weaverth.cloud;

/**
 * Progress and end of a file upload or download.
 */
public interface IFileStateListener {
    void fileState(String fileId, String fileName, int percentage);

    void handleFinish(String fileId, String fileName, String reason);
}
