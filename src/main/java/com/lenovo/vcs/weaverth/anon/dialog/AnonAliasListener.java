/*
 * Callback that receives the alias text when the alias dialog is confirmed.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

public interface AnonAliasListener {

    public void onConfirm(String alias);
}
