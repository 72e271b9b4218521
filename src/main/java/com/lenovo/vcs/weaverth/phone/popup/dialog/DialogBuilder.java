/*
 * Collects a context, timeout and selection listener; build() passes this builder to the
 * CustomDialog constructor, and setListener returns it for chaining.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

import android.content.Context;

public class DialogBuilder {
    final Context context;

    long timeout;

    String title;

    OnItemSelectedListener listener;

    public DialogBuilder(Context context, long timeout) {
        this.context = context;
        this.timeout = timeout;
    }

    public CustomDialog build() {
        return new CustomDialog(this);
    }

    public DialogBuilder setListener(OnItemSelectedListener listener) {
        this.listener = listener;

        return this;
    }
}
