/*
 * Stores and reads per-screen 'never show help' flags in a private SharedPreferences file, with
 * one boolean key per help type: 0 for login and 1 for search. saveHelpInfo writes the flag for a
 * type, and isHelpShown reads it back, returning false when nothing was stored.
 */
package com.lenovo.vcs.weaverth.qrcode.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class QrHelpUtil {
    public static void saveHelpInfo(Context context,  int helptype, boolean neverShow) {
        Logger.log("QrcodeHelpUtil", "saveQrHelpInfo type:" + helptype + " flag:" + neverShow);
        final String QR_HELP_INFO = "qrHelpInfo";
        final String QR_HELP_INFO_KEY_LOGIN = "qrHelpInfo_key_login";
        final String QR_HELP_INFO_KEY_SEARCH = "qrHelpInfo_key_search";
        SharedPreferences.Editor editor = context.getSharedPreferences(QR_HELP_INFO,
                Context.MODE_PRIVATE).edit();

        // Any type other than 0 or 1 matches no case, so nothing is written, though the commit
        // below still runs.
        switch (helptype) {
        case 1:
            editor.putBoolean(QR_HELP_INFO_KEY_SEARCH, neverShow);
            break;
        case 0:
            editor.putBoolean(QR_HELP_INFO_KEY_LOGIN, neverShow);
            break;

        }

        // commit writes synchronously, so a following isHelpShown call sees the new value.
        editor.commit();

    }

    public static boolean isHelpShown(Context context, int type) {

        final String QR_HELP_INFO = "qrHelpInfo";
        final String QR_HELP_INFO_KEY_LOGIN = "qrHelpInfo_key_login";
        final String QR_HELP_INFO_KEY_SEARCH = "qrHelpInfo_key_search";

        // Stays false for an unknown type or a flag never saved, so callers treat the help as not
        // yet turned off.
        boolean result = false;
        switch (type) {
        case 0:
            if (context.getSharedPreferences(QR_HELP_INFO, Context.MODE_PRIVATE) != null) {
                result = context.getSharedPreferences(QR_HELP_INFO, Context.MODE_PRIVATE).getBoolean(
                    QR_HELP_INFO_KEY_LOGIN, false);
            }
            break;
        case 1:
            if (context.getSharedPreferences(QR_HELP_INFO, Context.MODE_PRIVATE) != null) {
                result = context.getSharedPreferences(QR_HELP_INFO, Context.MODE_PRIVATE).getBoolean(
                    QR_HELP_INFO_KEY_SEARCH, false);
            }
            break;
        default:
            break;
        }
        return result;

    }
}
