/*
 * Callback run after the alias dialog is closed by its cancel button.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

public interface AnonDialogListener {

    public void onCancel();
}
