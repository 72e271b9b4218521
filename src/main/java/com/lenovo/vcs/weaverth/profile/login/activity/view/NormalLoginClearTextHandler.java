/*
 * Reacts to state changes from the country/number view. A success flag clears the password, and
 * every call recomputes whether the owner's login button is enabled from the account and password
 * text.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.view;

import com.lenovo.vcs.weaverth.profile.tools.StateChangeListener;

class NormalLoginClearTextHandler implements StateChangeListener {
    
    final NormalLoginButton owner;
    
    NormalLoginClearTextHandler(NormalLoginButton owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStateChanged(boolean success) {
        if(success) {
            // Clearing the password also fires the owner's password watcher, which applies the
            // same enable rule.
            owner.passwordEdit.setText("");
        }
        if(owner.getAccountName() != null && owner.getAccountName().length() != 0 &&
                owner.getPassWord() != null && owner.getPassWord().length() != 0) {
            owner.loginButton.setEnabled(true);
            owner.loginButton.invalidate();
        } else {
            owner.loginButton.setEnabled(false);
            owner.loginButton.invalidate();
        }
    }
}
