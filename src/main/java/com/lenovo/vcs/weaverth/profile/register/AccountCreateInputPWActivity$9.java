/*
 * Click listener for the exit menu's confirm button, set in initMenu; it closes the menu and then
 * finishes the activity.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.view.View;

class AccountCreateInputPWActivity$9 implements android.view.View.OnClickListener {
    final AccountCreateInputPWActivity activity;

    AccountCreateInputPWActivity$9(AccountCreateInputPWActivity inputnewpasswdactivity) {
        super();
        activity = inputnewpasswdactivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.menuView.closeMenu();
        activity.finish();
    }
}
