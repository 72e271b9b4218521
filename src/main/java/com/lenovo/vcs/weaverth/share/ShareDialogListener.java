/*
 * Callback receiving the numeric id of whichever share option was tapped.
 */
package com.lenovo.vcs.weaverth.share;

public interface ShareDialogListener {
    void onShareOption(int optId);
}
