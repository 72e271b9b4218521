/*
 * Click listener on the title bar's back area, set in initTitle; instead of leaving the screen, it
 * opens the exit confirmation menu through showMenu2.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.view.View;

class AccountCreateInputPWActivity$13 implements android.view.View.OnClickListener {

    final AccountCreateInputPWActivity activity;

    AccountCreateInputPWActivity$13(AccountCreateInputPWActivity inputnewpasswdactivity)
    {
        super();
        activity = inputnewpasswdactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showMenu2();
    }
}
