/*
 * Callback the photo grid adapter fires after each checkbox change.
 */
package com.lenovo.vcs.weaverth.photo.select;

public interface SelectionListener {
    public void onSelectionChanged();
}
