/*
 * Keeps a small SQLite table of app versions and uses SQLiteOpenHelper's version mechanism to
 * notice app updates. The database version is the app's versionCode. On the first open, the table
 * is created and the current version is stored. On the first open after versionCode rises,
 * onUpgrade looks up the previous version's row, reports the old and new version names as a BI
 * event, and stores the new version. The check only happens when a database is actually obtained
 * through this helper.
 */
package com.lenovo.vcs.weaverth.bi;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VersionHelper extends SQLiteOpenHelper {
    private Context context;

    public VersionHelper(Context context) {
        // Passing versionCode as the schema version is what turns an app update, e.g. 12 to 13,
        // into an onUpgrade(db, 12, 13) call.
        super(context, DB_NAME, null, readAppVersion(context).versionCode);
        this.context = context;
    }

    private static VersionInfo readAppVersion(Context context) {
        VersionInfo version;

        try {
            PackageInfo packinfo = context.getPackageManager()
                                          .getPackageInfo(context.getPackageName(), 0);

            version = new VersionInfo();
            version.versionCode = packinfo.versionCode;
            version.versionName = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = new VersionInfo();
        }

        return version;
    }

    private VersionInfo findUpgradeRecord(SQLiteDatabase db, int versionCode) {
        Cursor cursor = null;

        try {
            // The version code is an int, so building the selection by concatenation yields a
            // plain numeric comparison.
            cursor = db.query(TB_VERSION_HISTORY, null, CL_VERSION_CODE + " = " + versionCode, null, null,
                              null, null);

            // No row for that code yields null; the finally block still closes the cursor on this
            // early return.
            if (!cursor.moveToFirst()) {
                return null;
            }

            VersionInfo version = new VersionInfo();

            int codeIdx = cursor.getColumnIndex(CL_VERSION_CODE);
            int nameIdx = cursor.getColumnIndex(CL_VERSION_NAME);

            version.versionCode = cursor.getInt(codeIdx);
            version.versionName = cursor.getString(nameIdx);

            return version;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void saveCurrentVersion(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();

        VersionInfo version = readAppVersion(context);

        cv.put(CL_VERSION_CODE, version.versionCode);
        cv.put(CL_VERSION_NAME, version.versionName);

        db.insert(TB_VERSION_HISTORY, null, cv);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(TB_VERSION_HISTORY).append(" (")
                    .append(CL_VERSION_CODE).append(" INTEGER,").append(CL_VERSION_NAME).append(" VARCHAR(128)")
                    .append(");");
        db.execSQL(stringBuffer.toString());

        saveCurrentVersion(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VersionInfo oldVer = findUpgradeRecord(db, oldVersion);
        VersionInfo nowVer = readAppVersion(context);

        // When no history row exists for the old version, an empty original name is reported.
        String originVersionName = (oldVer != null) ? oldVer.versionName : "";
        String nowVersionName = nowVer.versionName;

        WeaverBiRecorder.getInstance(context).recordAct("", "PHONE", "P0043", "E0092", "", originVersionName, nowVersionName, true);
        // Each upgrade appends a row rather than replacing one, so the table grows by one row per
        // upgrade.
        saveCurrentVersion(db);
    }

    private static final String DB_NAME = "VersionDB";

    private static final String TB_VERSION_HISTORY = "version_upgrade_history";

    private static final String CL_VERSION_CODE = "version_code";

    private static final String CL_VERSION_NAME = "version_name";
}
