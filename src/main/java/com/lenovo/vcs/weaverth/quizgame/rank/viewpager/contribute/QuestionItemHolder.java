/*
 * Caches a contribution row's three text views so recycled rows skip lookups.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute;

import android.widget.TextView;

final class QuestionItemHolder {
    public TextView questionText;
    public TextView nameText;
    public TextView countText;
}
