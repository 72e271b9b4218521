/*
 * Manages the on-device SQLite database that caches login state, the current account's profile and
 * a list of previously used accounts, through the SQLiteOpenHelper lifecycle. onCreate builds the
 * loginstatus, accountinfo and history_accounts tables, and onDowngrade drops all three and
 * rebuilds them empty. onUpgrade uses the old and new version to decide whether to drop
 * loginstatus and accountinfo or to carry their first row across a schema change. It then calls
 * onCreate so that any table it dropped comes back. The carry-over runs through saveLoginStatus
 * and saveAccountInfo, which read the row before the DROP and call the create method before
 * reinserting it.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.common.log.LogUtil;

public class LoginDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "LoginDBHelper";
    /**
     * The file name passed to SQLiteOpenHelper; changing it makes the helper open a different,
     * empty database file.
     */
    private static final String DATABASE_NAME = "weaver.phone.login.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a higher value here
     * triggers onUpgrade and a lower one triggers onDowngrade. The branches in onUpgrade test
     * thresholds 3, 5, 11 and 12, so check a new value against them.
     */
    private static final int DATABASE_VERSION = 14;

    // type 1 copies the column as an integer, type 2 as a string
    public static void safePutValues(ContentValues values, Cursor cursor,
            final String column, int index, int type) {
        // A negative index means getColumnIndex found no such column, as when an older schema
        // lacks it. The column is then skipped silently, and the rebuilt table holds NULL there
        // because no column has a DEFAULT.
        if (index >= 0) {
            if (type == 1) {
                values.put(column, cursor.getInt(index));
            } else if (type == 2) {
                values.put(column, cursor.getString(index));
            } else {
                // Any type other than 1 or 2 only logs, and the column is left out of values
                // instead of failing the copy.
                Logger.error(TAG, "error when safe put values");
            }
        }
    }

    /**
     * Keeps the loginstatus row across a schema change. It reads the first row of the old table,
     * copies each known column that still exists, drops the table, recreates it with the current
     * layout and inserts the copy. Only the first row survives. Columns that are new since the old
     * schema are absent from the cursor and stay NULL in the new row.
     */
    private void saveLoginStatus(SQLiteDatabase db) {
        Logger.debug(TAG, "saveLoginStatus");

        Cursor cursor = null;
        ContentValues values = null;
        try {
            // Queries all columns with no filter or order, so the row moveToFirst lands on is
            // whichever one SQLite returns first.
            cursor = db.query("loginstatus", null, null,
                    null, null, null, null);
            // On an empty table moveToFirst fails, values stays null and nothing is reinserted
            // after the rebuild. A missing table makes query throw; the catch below logs it and
            // the same empty result follows.
            if (cursor != null && cursor.moveToFirst()) {
                // Indexes are looked up by name, so the copy works whatever column order or subset
                // the old version had; -1 marks a missing column.
                final int indexLenovoIdentify = cursor.getColumnIndex("is_lenovo");
                final int indexLastAttempt = cursor.getColumnIndex("lastattempt");
                final int indexLastError = cursor.getColumnIndex("lasterr");
                final int indexManuallyLogOut = cursor.getColumnIndex("manuallylogout");
                final int indexManualAttempt = cursor.getColumnIndex("manualattempt");
                final int indexPassport = cursor.getColumnIndex("passport");
                final int indexPassword = cursor.getColumnIndex("passwd");
                final int indexStatus = cursor.getColumnIndex("status");
                final int indexToken = cursor.getColumnIndex("token");

                final int indexCheckCodeReq = cursor.getColumnIndex("checkcoderq");
                final int indexStorePw = cursor.getColumnIndex("storepw");
                final int indexCheckCodeInput = cursor.getColumnIndex("checkcodeinput");
                final int indexCheckCodeRandom = cursor.getColumnIndex("checkcoderandom");
                final int indexDirectCall = cursor.getColumnIndex("directcall");
                final int indexLastTabIndex = cursor.getColumnIndex("lastTabIndex");
                final int indexInitialLogin = cursor.getColumnIndex("initiallogin");
                final int indexOneStepImsi = cursor.getColumnIndex("oneStepImsi");
                final int indexOneStepSerial = cursor.getColumnIndex("oneStepSerial");
                final int indexOneStepTime = cursor.getColumnIndex("oneStepTime");
                final int indexLoginType = cursor.getColumnIndex("login_type");
                final int indexAccountSrc = cursor.getColumnIndex("account_src");

                // Created only once a row exists, so a non-null values after the try means there
                // is a row to restore.
                values = new ContentValues();
                // Each block applies the same guard as safePutValues inline: getInt for the
                // INTEGER columns and getString for the VARCHAR ones, matching the types in
                // createLoginInfo.
                if (indexLenovoIdentify >= 0) {
                    values.put("is_lenovo",
                            cursor.getInt(indexLenovoIdentify));
                }

                if (indexLastAttempt >= 0) {
                    values.put("lastattempt",
                            cursor.getInt(indexLastAttempt));
                }

                if (indexLastError >= 0) {
                    values.put("lasterr",
                            cursor.getString(indexLastError));
                }

                if (indexManuallyLogOut >= 0) {
                    values.put("manuallylogout",
                            cursor.getInt(indexManuallyLogOut));
                }

                if (indexManualAttempt >= 0) {
                    values.put("manualattempt",
                            cursor.getInt(indexManualAttempt));
                }

                if (indexPassport >= 0) {
                    values.put("passport",
                            cursor.getString(indexPassport));
                }

                if (indexPassword >= 0) {
                    values.put("passwd",
                            cursor.getString(indexPassword));
                }

                if (indexStatus >= 0) {
                    values.put("status",
                            cursor.getInt(indexStatus));
                }

                if (indexToken >= 0) {
                    values.put("token",
                            cursor.getString(indexToken));
                }
                if (indexCheckCodeReq >= 0) {
                    values.put("checkcoderq",
                            cursor.getInt(indexCheckCodeReq));
                }

                if (indexStorePw >= 0) {
                    values.put("storepw",
                            cursor.getInt(indexStorePw));
                }
                if (indexCheckCodeInput >= 0) {
                    values.put("checkcodeinput",
                            cursor.getString(indexCheckCodeInput));
                }

                if (indexCheckCodeRandom >= 0) {
                    values.put("checkcoderandom",
                            cursor.getString(indexCheckCodeRandom));
                }
                if (indexDirectCall >= 0) {
                    values.put("directcall",
                            cursor.getString(indexDirectCall));
                }
                if (indexLastTabIndex >= 0) {
                    values.put("lastTabIndex",
                            cursor.getInt(indexLastTabIndex));
                }
                if (indexInitialLogin >= 0) {
                    values.put("initiallogin",
                            cursor.getInt(indexInitialLogin));
                }
                if (indexOneStepImsi >= 0) {
                    values.put("oneStepImsi",
                            cursor.getString(indexOneStepImsi));
                }
                if (indexOneStepSerial >= 0) {
                    values.put("oneStepSerial",
                            cursor.getString(indexOneStepSerial));
                }
                if (indexOneStepTime >= 0) {
                    values.put("oneStepTime",
                            cursor.getString(indexOneStepTime));
                }
                if (indexLoginType >= 0) {
                    values.put("login_type",
                            cursor.getInt(indexLoginType));
                }
                if (indexAccountSrc >= 0) {
                    values.put("account_src",
                            cursor.getInt(indexAccountSrc));
                }

            }
        } catch (Exception e) {
            // Query or read failures are logged and swallowed, so the drop and rebuild below still
            // run.
            LogUtil.warn(TAG, "query login status fail!", e);
        } finally {
            // Closing in finally releases the cursor before the table it reads is dropped; a
            // failed close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(TAG, "Cursor close fail!");
                }
            }
        }

        // Dropped unconditionally, even when nothing was read. After this point the old contents
        // exist only in values.
        db.execSQL("DROP TABLE IF EXISTS "
                + "loginstatus" + ";");
        // Must come before the insert, since the table no longer exists after the DROP.
        createLoginInfo(db);
        if (values != null) {
            // The restored row is keyed by passport. db.insert reports failure by returning -1,
            // and that result is not checked here.
            db.insert("loginstatus", null, values);
        }

    }

    /**
     * Same pattern as saveLoginStatus, for accountinfo. Only the columns listed below are copied.
     */
    private void saveAccountInfo(SQLiteDatabase db) {
        Logger.debug(TAG, "saveAccountInfo");

        Cursor cursor = null;
        ContentValues values = null;
        try {
            // A missing accountinfo table makes this query throw. The catch logs it, and the table
            // is still dropped and recreated empty.
            cursor = db.query("accountinfo", null, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {


                    // Same lookup by name as in saveLoginStatus. Each index is -1 when the old
                    // schema predates the column, and safePutValues then skips it.
                    final int indexUserID = cursor.getColumnIndex("user_id");
                    final int indexUserName = cursor.getColumnIndex("user_name");
                    final int indexMobileNo = cursor.getColumnIndex("mobile_no");
                    final int indexCountryCode = cursor.getColumnIndex("countryCode");
                    final int indexPicUrl = cursor.getColumnIndex("pic_url");

                    final int indexIsBinded = cursor.getColumnIndex("is_binded");
                    final int indexIsShield = cursor.getColumnIndex("is_shield");
                    final int indexIsLenovo = cursor.getColumnIndex("is_lenovo");
                    final int indexGender = cursor.getColumnIndex("gender");

                    final int indexAreaCode = cursor.getColumnIndex("areaCode");
                    final int indexEmail = cursor.getColumnIndex("email");
                    final int indexCountry = cursor.getColumnIndex("country");

                    final int indexProvince = cursor.getColumnIndex("province");
                    final int indexCity = cursor.getColumnIndex("city");
                    final int indexBirthYear = cursor.getColumnIndex("birthyear");
                    final int indexBirthMonth = cursor.getColumnIndex("birthmonth");
                    final int indexBirthDay = cursor.getColumnIndex("birthday");

                    final int indexIsWeaver = cursor.getColumnIndex("is_weaver");
                    final int indexStatus = cursor.getColumnIndex("status");
                    final int indexPassport = cursor.getColumnIndex("passport");
                    final int indexFirstLogin = cursor.getColumnIndex("is_firstlogin");
                    final int indexSign = cursor.getColumnIndex("sign");
                    final int indexToken = cursor.getColumnIndex("token");

                    final int indexAge = cursor.getColumnIndex("age");
                    final int indexAlias = cursor.getColumnIndex("alias");
                    final int indexConstellation = cursor.getColumnIndex("constellation");
                    final int indexMaritalStatus = cursor.getColumnIndex("maritalStatus");
                    final int indexProfession = cursor.getColumnIndex("profession");

                    final int indexSchool = cursor.getColumnIndex("school");
                    final int indexCompany = cursor.getColumnIndex("company");
                    final int indexAccomplishmentDegree = cursor.getColumnIndex("accomplishmentDegree");
                    final int indexLoginType = cursor.getColumnIndex("login_type");
                    final int indexAccountSrc = cursor.getColumnIndex("account_src");
                    final int indexExtraToken = cursor.getColumnIndex("extra_token");
                    final int indexExtraUid = cursor.getColumnIndex("extra_uid");
                    final int indexIsTV = cursor.getColumnIndex("is_tv");
                    final int indexIsUploadContacts = cursor.getColumnIndex("is_upload_contacts");


                    // The type codes follow createAccountInfo: 1 for the INTEGER columns such as
                    // gender, status and age, and 2 for the VARCHAR ones.
                    values = new ContentValues();
                    safePutValues(values, cursor, "user_id", indexUserID, 2);
                    safePutValues(values, cursor, "user_name", indexUserName, 2);
                    safePutValues(values, cursor, "mobile_no", indexMobileNo, 2);
                    safePutValues(values, cursor, "countryCode", indexCountryCode, 2);
                    safePutValues(values, cursor, "email", indexEmail, 2);
                    safePutValues(values, cursor, "passport", indexPassport, 2);
                    safePutValues(values, cursor, "pic_url", indexPicUrl, 2);
                    safePutValues(values, cursor, "gender", indexGender, 1);

                    safePutValues(values, cursor, "is_binded", indexIsBinded, 1);
                    safePutValues(values, cursor, "is_lenovo", indexIsLenovo, 1);
                    safePutValues(values, cursor, "is_shield", indexIsShield, 1);
                    safePutValues(values, cursor, "areaCode", indexAreaCode, 2);
                    safePutValues(values, cursor, "birthday", indexBirthDay, 2);
                    safePutValues(values, cursor, "birthmonth", indexBirthMonth, 2);
                    safePutValues(values, cursor, "birthyear", indexBirthYear, 2);
                    safePutValues(values, cursor, "city", indexCity, 2);
                    safePutValues(values, cursor, "province", indexProvince, 2);
                    safePutValues(values, cursor, "country", indexCountry, 2);

                    safePutValues(values, cursor, "is_weaver", indexIsWeaver, 1);
                    safePutValues(values, cursor, "status", indexStatus, 1);
                    safePutValues(values, cursor, "token", indexToken, 2);
                    safePutValues(values, cursor, "is_firstlogin", indexFirstLogin, 1);
                    safePutValues(values, cursor, "sign", indexSign, 2);

                    safePutValues(values, cursor, "alias", indexAlias, 2);
                    safePutValues(values, cursor, "age", indexAge, 1);
                    safePutValues(values, cursor, "constellation", indexConstellation, 2);
                    safePutValues(values, cursor, "maritalStatus", indexMaritalStatus, 2);
                    safePutValues(values, cursor, "profession", indexProfession, 2);
                    safePutValues(values, cursor, "school", indexSchool, 2);
                    safePutValues(values, cursor, "company", indexCompany, 2);
                    safePutValues(values, cursor, "accomplishmentDegree", indexAccomplishmentDegree, 2);
                    safePutValues(values, cursor, "login_type", indexLoginType, 1);
                    safePutValues(values, cursor, "account_src", indexAccountSrc, 1);
                    safePutValues(values, cursor, "extra_token", indexExtraToken, 2);
                    safePutValues(values, cursor, "extra_uid", indexExtraUid, 2);

                    safePutValues(values, cursor, "is_tv", indexIsTV, 1);
                    safePutValues(values, cursor, "is_upload_contacts", indexIsUploadContacts, 1);
                    // These four columns look up their index inline instead of through a local;
                    // the effect is the same as above.
                    safePutValues(values, cursor, "maskName", cursor.getColumnIndex("maskName"), 2);
                    safePutValues(values, cursor, "maskSign", cursor.getColumnIndex("maskSign"), 2);
                    safePutValues(values, cursor, "maskPic", cursor.getColumnIndex("maskPic"), 2);
                    safePutValues(values, cursor, "webChatNo", cursor.getColumnIndex("webChatNo"), 2);


            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "Query account detail from core cache fail!", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(TAG, "Cursor close fail!");
                }
            }
        }

        // As in saveLoginStatus, the old table is dropped whether or not its row was read.
        db.execSQL("DROP TABLE IF EXISTS "
                + "accountinfo" + ";");
        createAccountInfo(db);

        if (values != null) {
            // Only one row is restored, the first one the cursor returned.
            db.insert("accountinfo", null, values);
        }

    }

    /**
     * Runs on a fresh database file and at the end of onUpgrade and onDowngrade. Every create
     * statement uses CREATE TABLE IF NOT EXISTS, so tables that survived an upgrade are left as
     * they are and only missing ones are built.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        createLoginInfo(db);
        createAccountInfo(db);
        createHistoryAccounts(db);

    }

    /**
     * Any move to a lower version discards all cached login data. The three tables are dropped and
     * rebuilt empty from the current definitions, and no rows are copied.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info(TAG, "Cache login DB downgrade!oldVersion:" + oldVersion + ",newVersion:" + newVersion);

        db.execSQL("DROP TABLE IF EXISTS "
                + "accountinfo" + ";");

        db.execSQL("DROP TABLE IF EXISTS "
                + "loginstatus" + ";");

        db.execSQL("DROP TABLE IF EXISTS "
                + "history_accounts" + ";");

        onCreate(db);
    }

    /**
     * Worked cases with the current version 14. From 9, the second check sees oldVersion below 11,
     * so it drops loginstatus and accountinfo and both come back empty. From 12 or 13, the else-if
     * copies the first row of each table into the new layout. history_accounts is never dropped
     * here, so its rows and layout stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info(TAG, "Cache login DB upgrade!oldVersion:" + oldVersion + ",newVersion:" + newVersion);

        // These two checks act only when the target version is exactly 3 or 5. Each drops one
        // table before the branches below run.
        if (newVersion == 3) {
            db.execSQL("DROP TABLE IF EXISTS "
                    + "accountinfo" + ";");
        } else if (newVersion == 5) {
            db.execSQL("DROP TABLE IF EXISTS "
                    + "loginstatus" + ";");
        }

        // Crossing version 11 from below discards both tables outright and skips the row copies.
        if (oldVersion < 11 && newVersion >= 11) {
            db.execSQL("DROP TABLE IF EXISTS "
                    + "accountinfo" + ";");
            db.execSQL("DROP TABLE IF EXISTS "
                    + "loginstatus" + ";");
        } else if (oldVersion >= 11 && newVersion > 12) {
            saveAccountInfo(db);
            saveLoginStatus(db);
        } else {
            if (oldVersion >= 3) {
                saveAccountInfo(db);
            }

            if (newVersion > 5) {
                saveLoginStatus(db);
            }
        }

        // Recreates any table dropped above, and history_accounts if it is absent. Tables rebuilt
        // by the save methods already exist, so IF NOT EXISTS leaves them and their restored rows
        // alone.
        onCreate(db);

    }

    /**
     * Passes no CursorFactory, so default cursors are used. SQLiteOpenHelper opens the file
     * lazily, and onCreate, onUpgrade or onDowngrade run at that first open.
     */
    public LoginDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the current accountinfo layout with one row per user_id, the primary key. Profile
     * text is VARCHAR, while flags, gender, age, status, login_type, account_src, is_tv and
     * is_upload_contacts are INTEGER. No column has a DEFAULT, so a column left out of an insert
     * is NULL. A column here that saveAccountInfo does not copy loses its value whenever onUpgrade
     * rebuilds the table with its row preserved.
     */
    private void createAccountInfo(SQLiteDatabase db) {

        StringBuffer accountInfoTable = new StringBuffer();
        // SQLite does not enforce the VARCHAR lengths; longer text is stored as given.
        accountInfoTable.append("CREATE TABLE IF NOT EXISTS ")
                .append("accountinfo").append(" (")
                .append("areaCode")
                .append(" VARCHAR(16),")
                .append("birthday")
                .append(" VARCHAR(16),")
                .append("birthmonth")
                .append(" VARCHAR(16),")
                .append("birthyear")
                .append(" VARCHAR(16),")
                .append("city")
                .append(" VARCHAR(16),")
                .append("country")
                .append(" VARCHAR(16),")
                .append("email")
                .append(" VARCHAR(16),")
                .append("gender")
                .append(" INTEGER,")
                .append("is_binded")
                .append(" INTEGER,")
                .append("is_lenovo")
                .append(" INTEGER,")
                .append("is_shield")
                .append(" INTEGER, ")
                .append("mobile_no")
                .append(" VARCHAR(16),")
                .append("pic_url")
                .append(" VARCHAR(512),")
                .append("province")
                .append(" VARCHAR(16),")
                .append("token")
                .append(" VARCHAR(16),")
                .append("user_id")
                .append(" VARCHAR(16) PRIMARY KEY,")
                .append("is_weaver")
                .append(" INTEGER,")
                .append("status")
                .append(" INTEGER,")
                .append("passport")
                .append(" VARCHAR(16),")
                .append("is_firstlogin")
                .append(" INTEGER,")
                .append("sign")
                .append(" VARCHAR(16),")
                .append("user_name")
                .append(" VARCHAR(16),")
                .append("maskName")
                .append(" VARCHAR(16),")
                .append("maskSign")
                .append(" VARCHAR(16),")
                .append("maskPic")
                .append(" VARCHAR(512),")
                .append("countryCode")
                .append(" VARCHAR(16),")
                .append("age")
                .append(" INTEGER,")
                .append("alias")
                .append(" VARCHAR(12),")
                .append("constellation")
                .append(" VARCHAR(16),")
                .append("maritalStatus")
                .append(" VARCHAR(16),")
                .append("profession")
                .append(" VARCHAR(16),")
                .append("school")
                .append(" VARCHAR(16),")
                .append("company")
                .append(" VARCHAR(16),")
                // age,alias,Constellation,Marital status,Profession,School,Company
                .append("accomplishmentDegree")
                .append(" VARCHAR(16),")
                .append("login_type")
                .append(" INTEGER,")
                .append("account_src")
                .append(" INTEGER,")
                .append("extra_token")
                .append(" VARCHAR(16),")
                .append("extra_uid")
                .append(" VARCHAR(16),")
                .append("is_tv")
                .append(" INTEGER,")
                .append("is_upload_contacts")
                .append(" INTEGER,")

                //WeChat
                .append("webChatNo")
                .append(" VARCHAR(16)")


                .append(");");

        // IF NOT EXISTS makes this a no-op when the table is already there, even if its columns
        // differ from this list. Only a prior DROP brings the table to this layout.
        db.execSQL(accountInfoTable.toString());
    }

    /**
     * Creates the list of past accounts, one row per user_id and login_type pair. ON CONFLICT
     * REPLACE on that pair makes a duplicate insert delete the old row and add the new one. For
     * example, a second insert of user_id u1 with login_type 2 leaves a single row for that pair,
     * carrying a fresh id rather than its earlier one.
     */
    private void createHistoryAccounts(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ").append("history_accounts")
                .append(" (")
                .append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("user_id").append(" VARCHAR(16) NOT NULL,")
                .append("login_type").append(" INTEGER,")
                .append("mobile_no").append(" VARCHAR(16), ")
                .append("countryCode").append(" VARCHAR(16), ")
                .append("gender").append(" INTEGER,")
                .append("pic_url").append(" VARCHAR(512),")

                .append("UNIQUE(").append("user_id").append(",")
                .append("login_type").append(")")
                .append(" ON CONFLICT REPLACE ")
                .append(");");

        // user_id is NOT NULL, so an insert without it is rejected. SQLite assigns id, and
        // AUTOINCREMENT keeps it from reusing ids of deleted rows.
        db.execSQL(buffer.toString());
    }

    /**
     * Creates the current loginstatus layout keyed by passport. It holds login attempt state,
     * check-code fields, the stored token and the one-step login fields. As with accountinfo,
     * there are no DEFAULTs, and a column here must also be copied in saveLoginStatus to keep its
     * value through a preserving upgrade.
     */
    private void createLoginInfo(SQLiteDatabase db) {
        StringBuffer loginStatusTable = new StringBuffer();
        loginStatusTable
                .append("CREATE TABLE IF NOT EXISTS ")
                .append("loginstatus")
                .append(" (")
                .append("is_lenovo")
                .append(" INTEGER,")
                .append("manualattempt")
                .append(" INTEGER,")
                .append("lastattempt")
                .append(" INTEGER,")
                .append("status")
                .append(" INTEGER,")
                .append("checkcoderq")
                .append(" INTEGER,")
                .append("storepw")
                .append(" INTEGER,")
                .append("lasterr")
                .append(" VARCHAR(32),")
                .append("checkcoderandom")
                .append(" VARCHAR(32),")
                .append("checkcodeinput")
                .append(" VARCHAR(32),")
                .append("directcall")
                .append(" VARCHAR(32),")
                .append("manuallylogout")
                .append(" INTEGER,")
                .append("passport")
                .append(" VARCHAR(16) PRIMARY KEY,")
                .append("passwd")
                .append(" VARCHAR(256),")
                .append("lastTabIndex")
                .append(" INTEGER,")
                .append("initiallogin")
                .append(" INTEGER,")
                .append("token")
                .append(" VARCHAR(512),")
                .append("oneStepImsi")
                .append(" VARCHAR(20),")
                .append("oneStepSerial")
                .append(" VARCHAR(20),")
                .append("oneStepTime")
                .append(" VARCHAR(20),")
                .append("login_type")
                .append(" INTEGER,")
                .append("account_src")
                .append(" INTEGER")
                .append(");");

        // Called both from onCreate and from saveLoginStatus; IF NOT EXISTS turns the second call
        // into a no-op when the table already exists.
        db.execSQL(loginStatusTable.toString());
    }
}
