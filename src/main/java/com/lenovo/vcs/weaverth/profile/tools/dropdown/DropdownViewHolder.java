/*
 * Caches a dropdown row's TextView as its view tag, linked to its adapter.
 */
package com.lenovo.vcs.weaverth.profile.tools.dropdown;

import android.widget.TextView;

final class DropdownViewHolder {

    TextView label;

    final StringListAdapter adapter;

    DropdownViewHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }
}
