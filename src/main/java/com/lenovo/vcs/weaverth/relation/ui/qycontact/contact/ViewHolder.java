/*
 * Caches the child views of one contact list row, stored as the row view's tag, so a recycled row
 * can be rebound without looking its views up again.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact.contact;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView groupTitle;
    View groupView;
    View friendView;
    public ImageView avatar = null;
    public TextView nameText = null;
    public ImageView relationIcon = null;
    public View spanLine = null;
    public EditText searchEdit = null;
    public Button searchButton = null;
}
