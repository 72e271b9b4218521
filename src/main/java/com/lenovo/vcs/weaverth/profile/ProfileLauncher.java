package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;

/**
 * Goes on from the sign-up steps (contacts imported) to the app's main screen.
 */
public class ProfileLauncher {

    public static void launch(Activity activity) {
        CallInternal.gotoNavigation(activity);
    }
}
