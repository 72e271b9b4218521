/*
 * Caches the row label found in getView, kept in the row's tag, along with the adapter that made
 * it.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import android.widget.TextView;

class ViewHolder {
    final InfiniteListAdapter owner;

    TextView label;

    ViewHolder(InfiniteListAdapter owner) {
        this.owner = owner;
    }
}
