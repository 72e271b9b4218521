/*
 * Caches the views of one multi-select row, including its group header and check mark, for reuse.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MultiSelectViewHolder {
    RelativeLayout groupLayout;
    TextView groupText;
    ImageView checkView;
    ImageView portraitView;
    TextView nameView;
    TextView signatureView;
}
