/*
 * Click handler that parses an id from the delete input and passes it to
 * BabyshowControl.deleteMine. BabyshowTestActivity$2$1 reports the outcome in the result view.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;

class BabyshowTestActivity$2 implements android.view.View.OnClickListener {

    final BabyshowTestActivity activity;
    final TextView        resultView;
    final EditText        idInput;

    BabyshowTestActivity$2(BabyshowTestActivity babyshowtestactivity, TextView textview, EditText edittext) {
        this.activity = babyshowtestactivity;
        resultView = textview;
        idInput = edittext;
    }

    @Override
    public void onClick(View v) {
        resultView.setText("loading");
        String detailId = idInput.getEditableText().toString();
        // As with the detail handler, the text must parse as an int. Blank input throws
        // NumberFormatException before any request is made.
        int id = Integer.parseInt(detailId);
        BabyshowControl.getInstance().deleteMine(activity, id,
                new BabyshowTestActivity$2$1(this));
    }
}
