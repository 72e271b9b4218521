/*
 * Click handler that shows BabyshowControl's DB-backed new list after the label DB and a blank
 * line. The list is read inline on the click thread, unlike the network buttons.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

class BabyshowTestActivity$6
    implements android.view.View.OnClickListener
{

    final BabyshowTestActivity activity;
    final TextView        resultView;

    BabyshowTestActivity$6(BabyshowTestActivity babyshowtestactivity, TextView textview)
    {
        this.activity = babyshowtestactivity;
        resultView = textview;
    }

    @Override
    public void onClick(View v)
    {
        resultView.setText((new StringBuilder()).append("DB \n\n").append(BabyshowControl.getInstance().getNewListDb()).toString());
    }
}
