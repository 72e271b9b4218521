/*
 * Caches a person-ranking row's rank, avatar, name, gender icon and score views so recycled rows
 * skip repeated lookups.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PersonItemHolder {
    public TextView rankText;
    public ImageView avatar;
    public TextView nameText;
    public View sexIcon;
    public TextView scoreText;

}
