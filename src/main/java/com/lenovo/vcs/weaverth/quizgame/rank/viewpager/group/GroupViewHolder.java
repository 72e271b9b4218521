/*
 * Caches the five child views of a group row; GroupAdapter hides sexIcon on every bind.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
    public TextView rankText;
    public ImageView avatar;
    public TextView nameText;
    public View sexIcon;
    public TextView scoreText;
}
