/*
 * Callback passed to GetTipCountOp, carrying a success flag, reason text and raw payload.
 */
package com.lenovo.vcs.weaverth.profile;

public interface TipCountListener {
    void onTipCountResult(boolean result, String reason, Object obj);
}
