/*
 * Receives the new text length; CountWordTextWatcher calls it after every edit.
 */
package com.lenovo.vcs.weaverth.view;

public interface OnCountChangeListener {
    public void onCountChanged(int count);
}
