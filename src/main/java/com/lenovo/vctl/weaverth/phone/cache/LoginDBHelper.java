/*
 * Creates and migrates the SQLite database behind the login cache, which holds the loginstatus and
 * accountinfo tables whose names and columns come from LoginDBContent. SQLiteOpenHelper calls
 * onCreate for a new database file, and calls onUpgrade or onDowngrade when the stored version
 * differs from DATABASE_VERSION. Each path ends by calling onCreate, whose IF NOT EXISTS
 * statements recreate only the tables that were dropped. On an upgrade to version 4 or later,
 * saveAccountInfo reads the first account row, drops and recreates the table, then reinserts that
 * row. Downgrades discard both tables.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cache.LoginDBContent.AccountInfoDetail;
import com.lenovo.vctl.weaverth.phone.cache.LoginDBContent.LoginStatusInfo;

public class LoginDBHelper extends SQLiteOpenHelper {

    private final static String TAG = "LoginDBHelper";
    
    private static final String DATABASE_NAME = "weaver.phone.login.db";

    /**
     * Passed to the superclass, which hands it to onUpgrade and onDowngrade as newVersion.
     * Changing a column needs a higher value plus matching drop or copy logic in onUpgrade,
     * because onCreate only adds missing tables and never alters existing ones.
     */
    private static final int DATABASE_VERSION = 6;

    public LoginDBHelper(Context context) {
        // A null factory selects the default cursor factory. The superclass opens the file on the
        // first getReadableDatabase or getWritableDatabase call, not in this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Also called at the end of onUpgrade and onDowngrade. Because both CREATE statements use
        // IF NOT EXISTS, tables that survived are left as they are instead of causing an error.
        createLoginInfo(db);
        createAccountInfo(db);
    }

    /**
     * Builds the CREATE statement by appending each column name with its type. Every column but
     * the last ends in a comma, so a new column must keep that pattern or the SQL is malformed.
     */
    private void createLoginInfo(SQLiteDatabase db) {
        StringBuffer createRecoSql = new StringBuffer();
        createRecoSql.append("CREATE TABLE IF NOT EXISTS ");
        createRecoSql.append(LoginStatusInfo.TABLE_NAME);
        createRecoSql.append(" (");
        
        createRecoSql.append(LoginStatusInfo.IS_LENOVO);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.MANUALATTEMPT);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.LASTATTEMPT);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.STATUS);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.CHECKCODEREQUIRED);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.STOREPW);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.LASTERR);
        createRecoSql.append(" VARCHAR(32),");
        
        createRecoSql.append(LoginStatusInfo.CCRANDOM);
        createRecoSql.append(" VARCHAR(32),");
        
        createRecoSql.append(LoginStatusInfo.CHECKCODE);
        createRecoSql.append(" VARCHAR(32),");
        
        createRecoSql.append(LoginStatusInfo.DIRECTCALL);
        createRecoSql.append(" VARCHAR(32),");
        
        createRecoSql.append(LoginStatusInfo.MANUALLYLOGOUT);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.PASSPORT);
        // passport is the primary key, so inserting a second row with the same passport conflicts
        // unless the caller replaces or updates instead.
        createRecoSql.append(" VARCHAR(16) PRIMARY KEY,");
        
        createRecoSql.append(LoginStatusInfo.PASSWORD);
        createRecoSql.append(" VARCHAR(256),");
        
        createRecoSql.append(LoginStatusInfo.LAST_TAB_INDEX);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.INITIALLOGIN);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(LoginStatusInfo.TOKEN);
        createRecoSql.append(" VARCHAR(512),");

        createRecoSql.append(LoginStatusInfo.ONE_STEP_IMSI);
        createRecoSql.append(" VARCHAR(20),");
        
        createRecoSql.append(LoginStatusInfo.ONE_STEP_SERIAL);
        createRecoSql.append(" VARCHAR(20),");
        
        createRecoSql.append(LoginStatusInfo.ONE_STEP_TIME);
        // No trailing comma, since the closing parenthesis follows.
        createRecoSql.append(" VARCHAR(20)");
        
        createRecoSql.append(");");
        
        db.execSQL(createRecoSql.toString());
    
    }

    /**
     * Also called by saveAccountInfo straight after the drop. Its column list must cover every key
     * saveAccountInfo puts, otherwise the reinsert of the saved row fails.
     */
    private void createAccountInfo(SQLiteDatabase db) {
        StringBuffer createRecoSql = new StringBuffer();
        createRecoSql.append("CREATE TABLE IF NOT EXISTS ");
        createRecoSql.append(AccountInfoDetail.TABLE_NAME);
        createRecoSql.append(" (");
        
        createRecoSql.append(AccountInfoDetail.AREACODE);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.BIRTHDAY);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.BIRTHMONTH);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.BIRTHYEAR);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.CITY);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.COUNTRY);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.EMAIL);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.GENDER);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.IS_BINDED);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.IS_LENOVO);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.IS_SHIELD);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.MOBILE_NO);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.PICTURE_URL);
        createRecoSql.append(" VARCHAR(512),");
        
        createRecoSql.append(AccountInfoDetail.PROVINCE);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.TOKEN);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.USER_ID);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.ISWEAVERUSER);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.STATUS);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.PASSPORT);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.IS_FIRSTLOGIN);
        createRecoSql.append(" INTEGER,");
        
        createRecoSql.append(AccountInfoDetail.SIGN);
        createRecoSql.append(" VARCHAR(16),");
        
        createRecoSql.append(AccountInfoDetail.USER_NAME);
        createRecoSql.append(" VARCHAR(16) PRIMARY KEY");
        
        createRecoSql.append(");");
        
        db.execSQL(createRecoSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "Cache login DB upgrade!");
        // newVersion is DATABASE_VERSION, so at 6 the else branch runs. For example, upgrading
        // from 5 to 6 drops loginstatus, then saveAccountInfo rebuilds accountinfo keeping one
        // row, then onCreate recreates an empty loginstatus.
        if(newVersion == 3) {
            StringBuffer dropTableStr = new StringBuffer();
            dropTableStr.append("DROP TABLE IF EXISTS ");
            dropTableStr.append(AccountInfoDetail.TABLE_NAME);
            dropTableStr.append(";");
            // The account table is dropped without any copy, and onCreate below recreates it
            // empty.
            db.execSQL(dropTableStr.toString());
        } else if (newVersion >= 5) {
            StringBuffer dropTableStr = new StringBuffer();
            dropTableStr.append("DROP TABLE IF EXISTS ");
            dropTableStr.append(LoginStatusInfo.TABLE_NAME);
            dropTableStr.append(";");
            // All login state in this table is discarded without a copy, including any stored
            // token and password, and onCreate rebuilds the table empty.
            db.execSQL(dropTableStr.toString());
        }
        // Runs after the branches above, which never drop accountinfo when newVersion is 4 or
        // later, so the old table is still there to read.
        if(newVersion >= 4) {
            // recreate the account table while keeping its first row
            saveAccountInfo(db); 
        }
       
        // Recreates whatever was dropped above. accountinfo already exists again after
        // saveAccountInfo, so its IF NOT EXISTS statement leaves it untouched.
        onCreate(db);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces the superclass default, which throws on a downgrade. Here both
        // tables are dropped and recreated empty, so a downgrade loses all cached login and
        // account data.
        Logger.i(TAG, "Cache login DB downgrade!");
        StringBuffer dropTableStr = new StringBuffer();
        dropTableStr.append("DROP TABLE IF EXISTS ");
        dropTableStr.append(AccountInfoDetail.TABLE_NAME);
        dropTableStr.append(";");
        db.execSQL(dropTableStr.toString());
        
        // Clears the buffer so it can be reused for the second DROP statement.
        dropTableStr.setLength(0);
        dropTableStr.append("DROP TABLE IF EXISTS ");
        dropTableStr.append(LoginStatusInfo.TABLE_NAME);
        dropTableStr.append(";");
        db.execSQL(dropTableStr.toString());
        
        onCreate(db);
    }
    
    /**
     * Keeps only the first row the query returns, and any further rows are lost with the drop. The
     * row is read before the drop and written after createAccountInfo, so a column removed from
     * the new schema must also be removed from this copy.
     */
    private void saveAccountInfo(final SQLiteDatabase db) {
        Cursor cursor = null;
        ContentValues values = null;
        try{
            // A null projection selects every column, so getColumnIndex below finds each one by
            // name whatever its position in the old table.
            cursor = db.query(AccountInfoDetail.TABLE_NAME, null, null, null, null, null, null);
            // With no rows, values stays null, and the table below is simply dropped and recreated
            // empty.
            if(null != cursor && cursor.moveToFirst()) {
                int userIdColumn = cursor.getColumnIndex(AccountInfoDetail.USER_ID);
                int userNameColumn = cursor.getColumnIndex(AccountInfoDetail.USER_NAME);
                int userPhoneColumn = cursor.getColumnIndex(AccountInfoDetail.MOBILE_NO);
                int userPicColumn = cursor.getColumnIndex(AccountInfoDetail.PICTURE_URL);
                int isBindColumn = cursor.getColumnIndex(AccountInfoDetail.IS_BINDED);
                int isShieldColumn = cursor.getColumnIndex(AccountInfoDetail.IS_SHIELD);
                int isLenovoColumn = cursor.getColumnIndex(AccountInfoDetail.IS_LENOVO);
                int genderColumn = cursor.getColumnIndex(AccountInfoDetail.GENDER);
                int areaCodeColumn = cursor.getColumnIndex(AccountInfoDetail.AREACODE);
                int userEmailColumn = cursor.getColumnIndex(AccountInfoDetail.EMAIL);
                int userCountryColumn = cursor.getColumnIndex(AccountInfoDetail.COUNTRY);
                int userProvinceColumn = cursor.getColumnIndex(AccountInfoDetail.PROVINCE);
                int userCityColumn = cursor.getColumnIndex(AccountInfoDetail.CITY);
                int birthYearColumn = cursor.getColumnIndex(AccountInfoDetail.BIRTHYEAR);
                int birthMonthColumn = cursor.getColumnIndex(AccountInfoDetail.BIRTHMONTH);
                int birthDayColumn = cursor.getColumnIndex(AccountInfoDetail.BIRTHDAY);
                int isWeaverColumn = cursor.getColumnIndex(AccountInfoDetail.ISWEAVERUSER);
                int statusColumn = cursor.getColumnIndex(AccountInfoDetail.STATUS);
                int passportColumn = cursor.getColumnIndex(AccountInfoDetail.PASSPORT);
                int isFirstColumn = cursor.getColumnIndex(AccountInfoDetail.IS_FIRSTLOGIN);
                int signColumn = cursor.getColumnIndex(AccountInfoDetail.SIGN);
                int tokenColumn = cursor.getColumnIndex(AccountInfoDetail.TOKEN);
                // values is created before any column is read. If a read throws, the catch logs
                // it, and the keys put before the failure are still inserted after the rebuild.
                values = new ContentValues();
                values.put(AccountInfoDetail.USER_ID, cursor.getString(userIdColumn));
                values.put(AccountInfoDetail.USER_NAME, cursor.getString(userNameColumn));
                values.put(AccountInfoDetail.MOBILE_NO, cursor.getString(userPhoneColumn));
                values.put(AccountInfoDetail.EMAIL, cursor.getString(userEmailColumn));
                values.put(AccountInfoDetail.PASSPORT, cursor.getString(passportColumn));
                values.put(AccountInfoDetail.PICTURE_URL, cursor.getString(userPicColumn));
                values.put(AccountInfoDetail.GENDER, cursor.getInt(genderColumn));
                values.put(AccountInfoDetail.IS_BINDED, cursor.getInt(isBindColumn));
                values.put(AccountInfoDetail.IS_LENOVO, cursor.getInt(isLenovoColumn));
                values.put(AccountInfoDetail.IS_SHIELD, cursor.getInt(isShieldColumn));
                values.put(AccountInfoDetail.AREACODE, cursor.getString(areaCodeColumn));
                values.put(AccountInfoDetail.BIRTHDAY, cursor.getString(birthDayColumn));
                values.put(AccountInfoDetail.BIRTHMONTH, cursor.getString(birthMonthColumn));
                values.put(AccountInfoDetail.BIRTHYEAR, cursor.getString(birthYearColumn));
                values.put(AccountInfoDetail.CITY, cursor.getString(userCityColumn));
                values.put(AccountInfoDetail.PROVINCE, cursor.getString(userProvinceColumn));
                values.put(AccountInfoDetail.COUNTRY, cursor.getString(userCountryColumn));
                values.put(AccountInfoDetail.ISWEAVERUSER, cursor.getInt(isWeaverColumn));
                values.put(AccountInfoDetail.STATUS, cursor.getInt(statusColumn));
                values.put(AccountInfoDetail.TOKEN, cursor.getString(tokenColumn));
                values.put(AccountInfoDetail.IS_FIRSTLOGIN, cursor.getInt(isFirstColumn));
                values.put(AccountInfoDetail.SIGN, cursor.getString(signColumn));
            }
        } catch (RuntimeException exception) {
            Logger.e(TAG, "Query account detail from core cache fail!", exception);
        } finally {
            // Releases the cursor before the table it reads is dropped below; a failure to close
            // is logged and does not stop the rebuild.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Logger.e(TAG, "Cursor close fail!");
                }
            }
        }

        StringBuffer dropTableStr = new StringBuffer();
        dropTableStr.append("DROP TABLE IF EXISTS ");
        dropTableStr.append(AccountInfoDetail.TABLE_NAME);
        dropTableStr.append(";");
        // The drop is unconditional, so the table is rebuilt whether or not a row was read.
        db.execSQL(dropTableStr.toString());
        
        createAccountInfo(db);
        if (values != null) {
            // A failed insert returns -1 instead of throwing, so a rejected row does not abort
            // onUpgrade and leaves the account table empty.
            db.insert(AccountInfoDetail.TABLE_NAME, null, values);
        }
    }
}
