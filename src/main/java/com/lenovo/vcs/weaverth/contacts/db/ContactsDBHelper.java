/*
 * Opens the contacts database file and builds its tables. The schema version comes from the
 * contacts.db meta-data entry in the application manifest. getInstance hands out one shared
 * helper, which ContactsCp uses for every request. Table and column names are read from the
 * ContactsTable$ classes, whose fields hold null until ContactsTable.initialize sets them, so
 * ContactsTable.manuallyInit has to run before onCreate or onUpgrade builds any SQL.
 */
package com.lenovo.vcs.weaverth.contacts.db;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactsDBHelper extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "weaver.phone.contacts.db";
    private static final String TAG = "ContactsDBHelper";
    /**
     * Shared instance created lazily by getInstance; it keeps the context of the first call.
     */
    private static ContactsDBHelper inst;

    public ContactsDBHelper(Context context) {
        // getVersion is static because it runs in the super(...) argument list, before the
        // instance exists.
        super(context, DATABASE_NAME, null, getVersion(context));
    }

    private void createPreference(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // Once names are set this yields CREATE TABLE ContactsPreference (AccountID VARCHAR(128)
        // PRIMARY KEY,ShowIntro INTEGER,GotoSetting INTEGER,UploadContacts INTEGER);
        sb.append("CREATE TABLE ").append(ContactsTable$ContactsPreference.TABLE_ContactsPreference).append(" (")
          .append(ContactsTable$ContactsPreference.PrimaryKey_AccountID).append(" VARCHAR(128) PRIMARY KEY,")
                .append(ContactsTable$ContactsPreference.ShowIntro).append(" INTEGER,")
                .append(ContactsTable$ContactsPreference.GotoSetting).append(" INTEGER,")
                .append(ContactsTable$ContactsPreference.UploadContacts).append(" INTEGER").append(");");
        Log.d(TAG, "create Preference:" + sb.toString());
        db.execSQL(sb.toString());
    }

    private void createRecommendUsersCache(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // ContactId is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the id returned
        // by an insert equals this column's value.
        sb.append("CREATE TABLE ").append(ContactsTable$RecommendUserCache.TABLE_RecommendUser).append(" (")
                .append(ContactsTable$RecommendUserCache.PrimaryKey_ContactId).append(" INTEGER PRIMARY KEY,")
                .append(ContactsTable$RecommendUserCache.Age).append(" INTEGER,")
                .append(ContactsTable$RecommendUserCache.CreatedAt).append(" INTEGER,")
                .append(ContactsTable$RecommendUserCache.Gender).append(" INTEGER,")
                .append(ContactsTable$RecommendUserCache.Portrait).append(" VARCHAR(256),")
                .append(ContactsTable$RecommendUserCache.PinYin).append(" VARCHAR(256),")
                .append(ContactsTable$RecommendUserCache.RealName).append(" VARCHAR(256),")
                .append(ContactsTable$RecommendUserCache.Signature).append(" VARCHAR(128)").append(");");
        Log.d(TAG, "create RecommendUsersCache:" + sb.toString());
        db.execSQL(sb.toString());
    }
    
    private void createUpdateInfo(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // Rows are keyed by UpdateId; LastCheck and Mode are stored as INTEGER, the other fields
        // as TEXT or VARCHAR(256).
        sb.append("CREATE TABLE ").append(ContactsTable$UpdateInfoTable.TABLE_UpdateInfo).append(" (")
                .append(ContactsTable$UpdateInfoTable.PrimaryKey_UpdateId).append(" INTEGER PRIMARY KEY,")
                .append(ContactsTable$UpdateInfoTable.BuildTime).append(" TEXT,")
                .append(ContactsTable$UpdateInfoTable.diffDownLoadUrl).append(" TEXT,")
                .append(ContactsTable$UpdateInfoTable.DownloadUrl).append(" VARCHAR(256),")
                .append(ContactsTable$UpdateInfoTable.HashCode).append(" TEXT,")
                .append(ContactsTable$UpdateInfoTable.LastCheck).append(" INTEGER,")
                .append(ContactsTable$UpdateInfoTable.Mode).append(" INTEGER,")
                .append(ContactsTable$UpdateInfoTable.Version).append(" VARCHAR(256),")
                .append(ContactsTable$UpdateInfoTable.LocalUrl).append(" VARCHAR(256),")
                .append(ContactsTable$UpdateInfoTable.Size).append(" VARCHAR(256),")
                .append(ContactsTable$UpdateInfoTable.Name).append(" VARCHAR(256),")
                .append(ContactsTable$UpdateInfoTable.Desc).append(" TEXT").append(");");
        Log.d(TAG, "create UpdateInfo Cache:" + sb.toString());
        db.execSQL(sb.toString());
    }

    private void createUserPraiseCache(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // PraiseId is a plain VARCHAR(128) column here, with no PRIMARY KEY clause, unlike the key
        // columns of the other three tables.
        sb.append("CREATE TABLE ").append(ContactsTable$UserPraiseCache.TABLE_UserPraiseCache).append(" (")
          .append(ContactsTable$UserPraiseCache.PrimaryKey_PraiseId).append(" VARCHAR(128),")
          .append(ContactsTable$UserPraiseCache.Type).append(" INTEGER,")
          .append(ContactsTable$UserPraiseCache.Count).append(" INTEGER,")
          .append(ContactsTable$UserPraiseCache.CreateAt).append(" INTEGER,")
          .append(ContactsTable$UserPraiseCache.HasPraised).append(" INTEGER,")
          .append(ContactsTable$UserPraiseCache.ObjectId).append(" INTEGER,")
          .append(ContactsTable$UserPraiseCache.UserId).append(" VARCHAR(128)").append(");");
        Log.d(TAG, "create UserPraiseCache:" + sb.toString());
        db.execSQL(sb.toString());
    }

    /**
     * Synchronized so that two first calls on different threads cannot both build a helper.
     */
    public static synchronized ContactsDBHelper getInstance(Context cxt){
    	if(inst == null){
    		inst = new ContactsDBHelper(cxt);
    	}
    	return inst;
    }

    private static int getVersion(Context context) {
        int version = 1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data keeps version 1. A missing key gives 0.
            if (ai.metaData != null) {
                // For example, a contacts.db meta-data value of 3 opens the database as version 3,
                // and a lower stored version then triggers onUpgrade.
                version = ai.metaData.getInt("contacts.db");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the version stays 1.
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createPreference(db);
        createRecommendUsersCache(db);
        createUpdateInfo(db);
        createUserPraiseCache(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        StringBuffer sb;
        //prefences
        sb = new StringBuffer();
        sb.append("Drop table IF EXISTS ").append(ContactsTable$ContactsPreference.TABLE_ContactsPreference).append(";");
        db.execSQL(sb.toString());
        
        sb = new StringBuffer();
        sb.append("Drop table IF EXISTS ").append(ContactsTable$UserPraiseCache.TABLE_UserPraiseCache).append(";");
        db.execSQL(sb.toString());

        // Recreated after the drops so the two tables exist again with the current column set.
        createPreference(db);
        createUserPraiseCache(db);
    }
}
