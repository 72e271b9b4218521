/*
 * Routes the plain startActivity(Intent) through startActivityForResult with the request code from
 * LoginCheckUtil. Both startActivityForResult overloads mark the started activity so it is kept
 * out of history.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;

public class LoginCheckBaseActivity extends YouyueAbstratActivity {
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        this.startActivityForResult(intent, LoginCheckUtil.getRequestCode());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // setFlags replaces any flags the caller already set on the intent instead of adding to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        super.startActivityForResult(intent, requestCode, options);
    }
}
