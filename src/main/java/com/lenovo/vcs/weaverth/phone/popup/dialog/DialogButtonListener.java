/*
 * Callbacks for the left and right buttons of popup dialogs.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

public interface DialogButtonListener {
    public void OnLeftClicked();

    public void OnRightClicked();
}
