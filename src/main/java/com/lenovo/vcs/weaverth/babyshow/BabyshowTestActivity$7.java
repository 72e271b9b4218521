/*
 * Click handler that shows BabyshowControl's in-memory hot list after the label mem and a blank
 * line. Because the text comes from concatenation, a null list prints as null.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

class BabyshowTestActivity$7
    implements android.view.View.OnClickListener
{

    final BabyshowTestActivity activity;
    final TextView        resultView;

    BabyshowTestActivity$7(BabyshowTestActivity babyshowtestactivity, TextView textview)
    {
        this.activity = babyshowtestactivity;
        resultView = textview;
    }

    @Override
    public void onClick(View v)
    {
        resultView.setText((new StringBuilder()).append("mem \n\n").append(BabyshowControl.getInstance().getHotListLocal()).toString());
    }
}
