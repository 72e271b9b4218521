/*
 * Tap handler on the completion view that hides the soft keyboard.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountCreateInputPWActivity$7 implements View.OnClickListener {

    final AccountCreateInputPWActivity activity;

    AccountCreateInputPWActivity$7(AccountCreateInputPWActivity aPwdActivity) {
        super();
        activity = aPwdActivity;
    }

    /**
     * It reuses mainView's token; mainView is GONE by then but stays in the same window, which is
     * what the token identifies.
     */
    @Override
    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.mainView.getWindowToken(), 0);
    }
}
