package com.lenovo.vcs.weaverth.quizgame.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ShareContactHolder {
    ImageView portrait;
    TextView name;

}
