/*
 * Intent action and extra key used to open the main navigation screen.
 */
package com.lenovo.vcs.weaverth.util;

public class NavigationConstants {
    public static final String NAVIGATIONINTENT = "com.lenovo.vcs.weaverth.navigation.main";

    public static final String NAVIGATIONINTENT_KEY_THIRDPARTY_ACCOUNT = "thirdPartyAccount";
}
