/*
 * Caches the five child views of a contribution row so ContributeAdapter looks them up only once
 * per inflated row.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ContributeViewHolder {
    public TextView rankText;
    public ImageView avatar;
    public TextView nameText;
    public View sexIcon;
    public TextView scoreText;
}
