/*
 * Holds one row's avatar and name views to avoid repeated lookups.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PortraitNameHolder {
    ImageView portrait;
    TextView name;

}
