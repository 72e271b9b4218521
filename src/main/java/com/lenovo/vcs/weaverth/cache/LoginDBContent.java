/*
 * Collects the content URIs, table names and column-name strings for a login cache content
 * provider, one nested class per table. Each nested class pairs a CONTENT_URI with a TABLE_NAME,
 * and the URI's last path segment is the same text as the table name. Callers use these constants
 * as keys for queries and stored values. Nothing here creates tables, checks values or holds
 * state, so the string values must stay in step with whatever schema uses them.
 */
package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class LoginDBContent {

    /**
     * HOME_URI, URI_STR and AUTHORITY each spell out the authority separately instead of building
     * on one another, so changing the authority means editing all three or the URIs will stop
     * matching it.
     */
    public static final Uri HOME_URI = Uri.parse("content://com.lenovo.vctl.weaverth.login.cache");
    public static final String URI_STR = "content://com.lenovo.vctl.weaverth.login.cache";

    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.login.cache";

    /**
     * Columns of the account-info table; some constant names differ from their stored names, for
     * example PICTURE_URL is stored as "pic_url" and ISWEAVERUSER as "is_weaver", so the string
     * value is the real column name.
     */
    public static class AccountInfoDetail {
        /**
         * Built from URI_STR rather than HOME_URI, with the table name appended as a path segment,
         * so renaming TABLE_NAME without changing this path would make the two disagree.
         */
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/accountinfo");
        public static final String TABLE_NAME = "accountinfo";

        public static final String STATUS = "status";
        public static final String USER_NAME = "user_name";
        public static final String MASK_NAME = "maskName";
        public static final String MASK_PIC = "maskPic";
        public static final String IS_SHIELD = "is_shield";
        public static final String PICTURE_URL = "pic_url";
        public static final String TOKEN = "token";
        public static final String SIGN = "sign";
        public static final String IS_BINDED = "is_binded";

        public static final String ACCOUNT_SRC = "account_src";
        public static final String EXTRA_UID = "extra_uid";
        public static final String EXTRA_TOKEN = "extra_token";
        public static final String USER_ID = "user_id";
        public static final String LOGIN_TYPE = "login_type";
        public static final String GENDER = "gender";
        public static final String ALIAS = "alias";
        public static final String IS_LENOVO = "is_lenovo";
        public static final String ISWEAVERUSER = "is_weaver";
        public static final String COUNTRY_CODE = "countryCode";
        public static final String AREACODE = "areaCode";
        public static final String MOBILE_NO = "mobile_no";
        public static final String EMAIL = "email";
        public static final String IS_TV = "is_tv";
        public static final String COMPANY = "company";
        public static final String COUNTRY = "country";
        public static final String PROVINCE = "province";
        public static final String CITY = "city";
        public static final String PROFESSION = "profession";
        public static final String SCHOOL = "school";
        public static final String BIRTHDAY = "birthday";
        public static final String PASSPORT = "passport";
        public static final String WEBCHAT_NO = "webChatNo";
        public static final String IS_FIRSTLOGIN = "is_firstlogin";
        public static final String IS_UPLOAD_CONTACTS = "is_upload_contacts";
        public static final String AGE = "age";
        public static final String BIRTHYEAR = "birthyear";
        public static final String BIRTHMONTH = "birthmonth";
        public static final String CONSTELLATION = "constellation";
        public static final String MARITALSTATUS = "maritalStatus";
        public static final String ACCOMPLISHMENT_DEGREE = "accomplishmentDegree";
        public static final String MASK_SIGN = "maskSign";
    }

    /**
     * Several column strings here, such as "user_id", "login_type" and "countryCode", are the same
     * text as in AccountInfoDetail, so one key names the matching field in both tables.
     */
    public static class HistoryAccounts {

        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/history_accounts");
        public static final String TABLE_NAME = "history_accounts";
        /**
         * Declares a cap of three rows for the history table; this class only holds the number and
         * does not apply it.
         */
        public static final int MAX_ROWS = 3;
        /**
         * Unlike the other two tables, this one declares its own "id" column constant.
         */
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
        public static final String PIC_URL = "pic_url";
        public static final String LOGIN_TYPE = "login_type";
        public static final String GENDER = "gender";
        public static final String COUNTRY_CODE = "countryCode";
        public static final String MOBILE_NO = "mobile_no";
    }

    /**
     * Login-status columns, kept in a table separate from the account profile, though some names
     * such as "token", "passport" and "login_type" repeat the same text.
     */
    public static class LoginStatusInfo {
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/loginstatus");
        public static final String TABLE_NAME = "loginstatus";

        public static final String STATUS = "status";
        public static final String DIRECTCALL = "directcall";
        public static final String MANUALLYLOGOUT = "manuallylogout";
        public static final String MANUALATTEMPT = "manualattempt";
        public static final String INITIALLOGIN = "initiallogin";
        /**
         * The check-code constants have names that differ from their stored names: CCRANDOM maps
         * to "checkcoderandom" and CHECKCODE to "checkcodeinput".
         */
        public static final String CHECKCODEREQUIRED = "checkcoderq";
        public static final String CCRANDOM = "checkcoderandom";
        public static final String CHECKCODE = "checkcodeinput";
        public static final String STOREPW = "storepw";
        /**
         * The column is named "passwd", not "password", so queries must use this constant rather
         * than the spelled-out word.
         */
        public static final String PASSWORD = "passwd";
        public static final String LOGIN_TYPE = "login_type";
        public static final String ACCOUNT_SRC = "account_src";
        public static final String TOKEN = "token";
        public static final String PASSPORT = "passport";
        public static final String IS_LENOVO = "is_lenovo";
        public static final String LAST_TAB_INDEX = "lastTabIndex";
        public static final String LASTERR = "lasterr";
        public static final String LASTATTEMPT = "lastattempt";
        /**
         * These three one-step columns share the "oneStep" prefix.
         */
        public static final String ONE_STEP_IMSI = "oneStepImsi";
        public static final String ONE_STEP_SERIAL = "oneStepSerial";
        public static final String ONE_STEP_TIME = "oneStepTime";
    }
}
