/*
 * Caches an answer row's avatar, name and answer views for reuse.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AnswerViewHolder {
    ImageView portrait;
    TextView name;
    TextView answer;

}
