package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

/**
 * Abstract callback that a subclass implements to react when a dialog is confirmed (onOk) or
 * cancelled (onCancel).
 */
public abstract class DialogButtonOnClickListener {
    public abstract void    onOk();
    public abstract void    onCancel();
}
