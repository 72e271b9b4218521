/*
 * Persists the most recent non-TV login (number, password, id and picture URL) in a private
 * preferences file and reads it back, so callers can decide whether the stored credentials are
 * enough to sign in again. saveLoginInfo writes the four "_last" keys, the getters read them with
 * null as the default, deleteLastLogin blanks them, and isNeedReLogin checks them. Every method
 * opens the same file by name on each call, so the methods share state only through that file.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;

public class SwitchLoginUtil {
    /**
     * Log tag shared by every message from this class.
     */
    private static final String tag = "SwitchLoginUtil switchLogin";
    private static final String SHARE_NAME = "loginInfo";
    /**
     * Each key is "loginInfo" plus a suffix; SHARE_PIC_KEY is written only by setPicUrl and is
     * separate from the "_last" picture key.
     */
    private static final String SHARE_NUM_KEY = SHARE_NAME + "_num_key";
    private static final String SHARE_PW_KEY = SHARE_NAME + "_pw_key";
    private static final String SHARE_ID_KEY = SHARE_NAME + "_id_key";
    private static final String SHARE_PIC_KEY = SHARE_NAME + "_pic_key";
    private static final String SHARE_NUM_KEY_LAST = SHARE_NAME + "_num_key_last";
    private static final String SHARE_PW_KEY_LAST = SHARE_NAME + "_pw_key_last";
    private static final String SHARE_ID_KEY_LAST = SHARE_NAME + "_id_key_last";
    private static final String SHARE_PIC_KEY_LAST = SHARE_NAME + "_pic_key_last";

    
    public static void saveLoginInfo(Context ctx, String number, String pwd, String id,String picUrl) {
       // Numbers that CommonUtil classes as TV accounts are only logged and never stored, so a TV
       // login leaves the previous phone login in place.
       if(CommonUtil.isTvPhone(number)){
        	Log.d(tag, "saveLoginInfo is tv account");
        }else{
        	Log.d(tag, "saveLoginInfo num:" + number + " id:" + id+" picUrl:"+picUrl);
	        SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putString(SHARE_NUM_KEY_LAST, number);
	        editor.putString(SHARE_PW_KEY_LAST, pwd);
	        editor.putString(SHARE_ID_KEY_LAST, id);
	        editor.putString(SHARE_PIC_KEY_LAST, picUrl);
	        // All four values go into one editor and commit writes them synchronously, so readers
	        // do not see a partly updated record.
	        editor.commit();
        }
    }
    public static String getLastLoginPassport(Context ctx){       
    	SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    	// Returns null until saveLoginInfo has stored a login, and "" after deleteLastLogin.
    	return sp.getString(SHARE_NUM_KEY_LAST, null);
    }
    
    public static String getLastLoginPassword(Context ctx){       
    	SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    	return sp.getString(SHARE_PW_KEY_LAST, null);
    }
    public static String getLastLoginid(Context ctx){       
    	SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    	return sp.getString(SHARE_ID_KEY_LAST, null);
    }
    public static String getLastLoginpic(Context ctx){       
    	SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    	return sp.getString(SHARE_PIC_KEY_LAST, null);
    }

    
    /**
     * Writes SHARE_PIC_KEY, not SHARE_PIC_KEY_LAST, so getLastLoginpic does not return this value.
     */
    public static void setPicUrl(Context ctx, String url){
    	SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SHARE_PIC_KEY, url);
        editor.commit();
    }
    
    public static void deleteLastLogin(Context ctx) {
        Log.d(tag, " delete last login");
        SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The values are blanked rather than removed, so the getters return "" afterwards;
        // isNeedReLogin treats empty the same as missing.
        editor.putString(SHARE_NUM_KEY_LAST, "");
        editor.putString(SHARE_PW_KEY_LAST, "");
        editor.putString(SHARE_ID_KEY_LAST, "");
        editor.putString(SHARE_PIC_KEY_LAST, "");
        editor.commit();
    }
    
    /**
     * Returns true when the stored password is null or empty, or when both number and id are null
     * or empty; a password plus either identifier is enough. Example: pwd "x", num "", id "42"
     * gives false.
     */
    public static boolean isNeedReLogin(Context ctx) {
        boolean ret = false;
        String num = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getString(SHARE_NUM_KEY_LAST, null);
        String id = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getString(SHARE_ID_KEY_LAST, null);
        String pwd = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getString(SHARE_PW_KEY_LAST, null);
        Log.d(tag, "isNeedReLogin num:" + num + " id:" + id);
        if (pwd == null || pwd.isEmpty()) {
            ret = true;
        } else {
            if ((num == null || num.isEmpty()) && (id == null || id.isEmpty())) {
                ret = true;
            }
        }
        return ret;
    }
}
