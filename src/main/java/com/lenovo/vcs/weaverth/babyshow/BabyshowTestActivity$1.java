/*
 * Click handler that puts loading in the result view and asks BabyshowControl for the default
 * network list; BabyshowTestActivity$1$1 replaces the text when the result arrives.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

class BabyshowTestActivity$1 implements android.view.View.OnClickListener {

    final BabyshowTestActivity activity;
    final TextView        resultView;

    BabyshowTestActivity$1(BabyshowTestActivity babyshowtestactivity, TextView textview) {
        this.activity = babyshowtestactivity;
        resultView = textview;
    }

    @Override
    public void onClick(View v) {
        resultView.setText("loading");
        BabyshowControl.getInstance().getListNetDefault(activity,
                new BabyshowTestActivity$1$1(this));
    }

}
