/*
 * Holds the five child views of one ranking row, so a recycled row skips repeated findViewById
 * lookups.
 */
package com.lenovo.vcs.weaverth.quizgame.rank;

import android.widget.ImageView;
import android.widget.TextView;

final class RankFasterViewHolder {
    public TextView text;
    public ImageView avatar;
    public TextView nameText;
    public TextView timeText;
    public TextView statusText;
}
