/*
 * Has the same two abstract callbacks, but is a separate type not interchangeable with
 * DialogButtonOnClickListener.
 */
package com.lenovo.vcs.weaverth.media;

public abstract class DialogMediaButtonOnClickListener {
    public abstract void onOk();
    public abstract void onCancel();
}
