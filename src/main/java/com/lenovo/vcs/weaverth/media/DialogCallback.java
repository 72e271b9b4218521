/*
 * Two-outcome dialog callback; MediaActivity passes anonymous subclasses to the MediaUtil dialog
 * helpers.
 */
package com.lenovo.vcs.weaverth.media;

public abstract class DialogCallback {

    public abstract void onConfirm();

    public abstract void onCancel();

}
