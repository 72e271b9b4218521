/*
 * Abstract callback with onOk and onCancel, which a subclass implements for confirm and cancel.
 */
package com.lenovo.vcs.weaverth.media;

public abstract class DialogButtonOnClickListener {
    public abstract void onOk();
    public abstract void onCancel();
}
