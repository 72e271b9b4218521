/*
 * Click handler that reads a numeric id from the detail input and requests that item's details
 * through BabyshowControl. It shows loading until BabyshowTestActivity$10$1 writes the outcome.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

class BabyshowTestActivity$10
    implements android.view.View.OnClickListener
{

    final BabyshowTestActivity activity;
    final TextView        resultView;
    final EditText        inputText;

    BabyshowTestActivity$10(BabyshowTestActivity babyshowtestactivity, TextView textview, EditText edittext)
    {
        this.activity = babyshowtestactivity;
        resultView = textview;
        inputText = edittext;
    }

    @Override
    public void onClick(View v)
    {
        resultView.setText("loading");
        String detailId = inputText.getEditableText().toString();
        // The input must hold a decimal integer in int range; Integer.parseInt throws
        // NumberFormatException otherwise. For example, 42 passes but 4a or an empty field does
        // not.
        int id = Integer.parseInt(detailId);
        BabyshowControl.getInstance().getBabyshowDetail(activity, id,
				new BabyshowTestActivity$10$1(this));
    }
}
