/*
 * Click handler that puts loading in the result view and starts BabyshowControl.getMyListNet;
 * BabyshowTestActivity$4$1 writes the result back into the same view.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

class BabyshowTestActivity$4 implements android.view.View.OnClickListener {

    final BabyshowTestActivity activity;
    final TextView        resultView;

    BabyshowTestActivity$4(BabyshowTestActivity babyshowtestactivity, TextView textview) {
        this.activity = babyshowtestactivity;
        resultView = textview;
    }

    @Override
    public void onClick(View v) {
        resultView.setText("loading");
        BabyshowControl.getInstance().getMyListNet(activity,
                new BabyshowTestActivity$4$1(this));
    }
}
