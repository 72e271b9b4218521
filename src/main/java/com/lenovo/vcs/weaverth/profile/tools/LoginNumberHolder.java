/*
 * Per-row cache of the item TextView, stored as the row's tag, linked to its adapter.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.widget.TextView;

class LoginNumberHolder {

    TextView label;

    final LoginNumberAdapter adapter;

    LoginNumberHolder(LoginNumberAdapter adapter) {
        this.adapter = adapter;
    }
}
