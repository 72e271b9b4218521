/*
 * Caches one canvass row's portrait, name and invite views between getView calls.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.widget.ImageView;
import android.widget.TextView;

class CanvassItemHolder {
    ImageView portraitView;
    TextView nameView;
    TextView canvassView;
}
