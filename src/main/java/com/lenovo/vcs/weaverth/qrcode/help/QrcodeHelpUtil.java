package com.lenovo.vcs.weaverth.qrcode.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.base.util.Log;

/*
 * save qrcode help message after the user see them
 */
public class QrcodeHelpUtil {
    private static final String tag = "QrcodeHelpUtil";
    
    /**
     * Help types passed to saveQrHelpInfo and getQrHelp; QR_HELP_TYPE_BINDINGTV has no key, so
     * both methods ignore it.
     */
    public static final int QR_HELP_TYPE_TVLOGIN = 0;
    public static final int QR_HELP_TYPE_SEARCH = 1;
    public static final int QR_HELP_TYPE_BINDINGTV = 2;
    
    private static final String NAME = "qrHelpInfo";
    
    //add value when add new help content, key shouldn't be changed
    private static final String KEY_LOGIN = "qrHelpInfo_key_login";//KEY_TVLOGIN
    private static final String KEY_SEARCH = "qrHelpInfo_key_search";//KEY_SEARCH
    /*
     * save key info to shared
     */
    public static void saveQrHelpInfo(Context context, int type, boolean isShow) {
        Log.d(tag, "saveQrHelpInfo type:" + type + " flag:" + isShow);
        
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        
        String key = null;
        switch (type) {
        case QR_HELP_TYPE_TVLOGIN:
            key = KEY_LOGIN;
            editor.putBoolean(key, isShow);
            break;
        case QR_HELP_TYPE_SEARCH:
            key = KEY_SEARCH;
            editor.putBoolean(key, isShow);
            break;
        default:
            break;
        }
        // commit writes synchronously, so a getQrHelp call right after this sees the new value.
        editor.commit();
    }
    
    /*
     * get value from shared
     * return:true-the user want to see the help content
     * return false-the user don't want to see the help content
     * if shared doesn't have key, then return false
     */
    public static boolean getQrHelp(Context context, int type) {
        boolean ret = false;
        String key = null;
        switch (type) {
        case QR_HELP_TYPE_TVLOGIN:
            key = KEY_LOGIN;
            // The preferences are fetched twice, once for the null check and once for the read, so
            // both calls must name the same file.
            if (null != context.getSharedPreferences(NAME, Context.MODE_PRIVATE)) {
                ret = context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean(key, false);
            } else {
                ret = false;
            }              
            break;
        case QR_HELP_TYPE_SEARCH:
            key = KEY_SEARCH;
            if (null != context.getSharedPreferences(NAME, Context.MODE_PRIVATE)) {
                ret = context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean(key, false);
            } else {
                ret = false;
            }             
            break;
        default:
            break;
        }
        return ret;
    }
}
