/*
 * Pairs the four welcome page ids with their resource entries by matching index, for LeWcView to
 * register.
 */
package com.lenovo.vcs.weaverth.profile.welcome;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseConfig;

public class LeWcConfig {
    public static String[] aryRes = LeSurpriseConfig.aryWelcomeRes;

    public static String[] aryId = {
            "welcome01", "welcome02", "welcome03", "welcome04"
    };
}
