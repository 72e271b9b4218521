/*
 * Receives the position of a selected item; DialogBuilder stores one.
 */
package com.lenovo.vcs.weaverth.phone.popup.dialog;

public interface OnItemSelectedListener {

    void onSelected(int position);
}
