/*
 * Defines the names shared by the login cache: a content authority with its base URI, and, for
 * each of two tables, its table name, content URI and column names. LoginDBHelper builds its
 * CREATE TABLE statements and its upgrade copy from these same strings. Each value here is
 * therefore both a SQL identifier and a key for ContentValues and cursor lookups, and renaming one
 * changes the database schema.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import android.net.Uri;

public class LoginDBContent {
    /**
     * Host part of every content URI built below, so changing it changes all of them at once.
     */
    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.login.cache";

    public final static String URI_STR = "content://" + AUTHORITY ;

    /**
     * Base URI with no path, parsed once from URI_STR.
     */
    public final static Uri HOME_URI = Uri
            .parse(URI_STR);

    public static class LoginStatusInfo {
        public static final Uri CONTENT_URI = Uri
                .parse(URI_STR + "/" + LoginStatusInfo.TABLE_NAME);

        /**
         * LoginDBHelper drops this table whenever it upgrades to version 5 or later, so rows
         * stored under these columns do not survive such an upgrade.
         */
        public static final String TABLE_NAME = "loginstatus";

        public static final String IS_LENOVO = "is_lenovo";
        
        public static final String MANUALATTEMPT = "manualattempt";
        
        public static final String LASTATTEMPT = "lastattempt";
        
        public static final String STATUS = "status";
        
        public static final String CHECKCODEREQUIRED = "checkcoderq";
        
        /**
         * whether the user's password is stored
         */
        public static final String STOREPW = "storepw";
        
        public static final String LASTERR = "lasterr";
        
        public static final String CCRANDOM = "checkcoderandom";
        
        public static final String CHECKCODE = "checkcodeinput";
        
        public static final String DIRECTCALL = "directcall";
        
        /**
         * whether the user logged out manually
         */
        public static final String MANUALLYLOGOUT = "manuallylogout";

        public static final String PASSPORT = "passport";
        
        public static final String PASSWORD = "passwd";

        public static final String LAST_TAB_INDEX = "lastTabIndex";

        public static final String INITIALLOGIN = "initiallogin";

        public static final String TOKEN = "token";

        public static final String ONE_STEP_SERIAL="oneStepSerial";
        
        public static final String ONE_STEP_TIME="oneStepTime";
        
        public static final String ONE_STEP_IMSI="oneStepImsi";
    }

    /**
     * Columns of the table holding the account detail information.
     */
    public static class AccountInfoDetail {
        /**
         * Each value names a column of accountinfo. saveAccountInfo reads the old row by these
         * names and writes it back under them, so a rename must keep both the schema and that copy
         * in step.
         */
        public static final String USER_ID = "user_id";
        
        /**
         * PRIMARY KEY
         */
        public static final String USER_NAME = "user_name";
        
        public static final String MOBILE_NO = "mobile_no";
        
        public static final String EMAIL = "email";
        
        public static final String PASSPORT = "passport";
        
        public static final String PICTURE_URL = "pic_url";
        
        public static final String GENDER = "gender";
        
        public static final String IS_BINDED = "is_binded";
        
        public static final String IS_LENOVO = "is_lenovo";
        
        public static final String IS_SHIELD = "is_shield";
        
        public static final String AREACODE = "areaCode";
        
        public static final String BIRTHDAY = "birthday";
        
        public static final String BIRTHMONTH = "birthmonth";
        
        public static final String BIRTHYEAR = "birthyear";
        
        public static final String CITY = "city";
        
        public static final String PROVINCE = "province";
        
        public static final String COUNTRY = "country";
        
        public static final String TOKEN = "token";
        
        public static final String ISWEAVERUSER = "is_weaver";
        
        public static final String STATUS = "status";
        
        public static final String IS_FIRSTLOGIN = "is_firstlogin";
        
        public static final String SIGN = "sign";
        
        /**
         * Declared before CONTENT_URI here, the reverse of LoginStatusInfo; both orders give the
         * same URI because the name is a constant.
         */
        public static final String TABLE_NAME = "accountinfo";

        public static final Uri CONTENT_URI = Uri
                .parse(URI_STR + "/" + TABLE_NAME);
    }
}
