/*
 * Declares callbacks that report a transfer's integer status and its text messages, each keyed by
 * a unique id and a file id.
 */
package com.lenovo.vctl.weaverth.account;

public abstract interface TransferCallback {
    public abstract void notifyStatus(String uniqueId, String fileId, int status);
    public abstract void notifyMessage(String uniqueId, String fileId, String message);
}
