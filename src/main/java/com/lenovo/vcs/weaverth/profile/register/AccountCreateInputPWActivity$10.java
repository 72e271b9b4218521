/*
 * Click listener for the exit menu's cancel button, set in initMenu; it closes the menu and leaves
 * the activity open.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.view.View;

class AccountCreateInputPWActivity$10 implements View.OnClickListener {

    final AccountCreateInputPWActivity activity;

    AccountCreateInputPWActivity$10(AccountCreateInputPWActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View view)
    {
        activity.menuView.closeMenu();
    }
}
