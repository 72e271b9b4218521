/*
 * Receives the zero-based position of a tapped drop-down row.
 */
package com.lenovo.vcs.weaverth.profile.tools.dropdown;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
