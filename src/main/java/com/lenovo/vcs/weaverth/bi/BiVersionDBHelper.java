/*
 * Keeps a SQLite table of the app's installed versions and reports each app upgrade as an event.
 * The database version given to SQLiteOpenHelper is the package versionCode, so the framework
 * calls onCreate on the first open and onUpgrade after an update that raises that code. Both
 * callbacks append the current code and name through insertCurrentVersion. onUpgrade first looks
 * up the row stored under the old code to get the previous version name, then passes the old and
 * new names to WeaverRecorder. getVersionInfo must be static because the constructor calls it
 * inside the super(...) arguments, before the instance exists.
 */
package com.lenovo.vcs.weaverth.bi;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BiVersionDBHelper extends SQLiteOpenHelper  {
	private static final String TABLE = "version_upgrade_history";
	private static final String VERSIONCODE = "version_code";
	private static final String VERSIONNAME = "version_name";
	/**
	 * Kept so that the callbacks can read the package version again, since the SQLiteDatabase they
	 * receive does not carry it.
	 */
	private Context ctx;
	
	public BiVersionDBHelper(Context context) {
		// Because the schema version equals versionCode, an update from code 3 to 5 makes the next
		// getWritableDatabase or getReadableDatabase call onUpgrade(db, 3, 5).
		super(context, "VersionDB", null, getVersionInfo(context).versionCode);
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer createRecoSql = new StringBuffer()
		.append("CREATE TABLE IF NOT EXISTS ")
		.append(TABLE)
		.append(" (")
		.append(VERSIONCODE)
		.append(" INTEGER,")
		.append(VERSIONNAME)
		.append(" VARCHAR(128)")
		.append(");");
		db.execSQL(createRecoSql.toString());
		
		//insert the new version information
		insertCurrentVersion(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//get the old version information and record the upgrade
		VersionStruct vs = getStoredVersionInfo(db, oldVersion);
		VersionStruct newvs = getVersionInfo(ctx);
		WeaverRecorder.getInstance(ctx).recordAct("", "PHONE", "P0043",
				"E0092", "", (vs != null)?vs.versionName:"", newvs.versionName, true);
		
		//update version info to db
		insertCurrentVersion(db);
	}

	private void insertCurrentVersion (SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		VersionStruct vs = getVersionInfo(ctx);
		cv.put(VERSIONCODE, vs.versionCode);
		cv.put(VERSIONNAME, vs.versionName);
		 // Rows are only ever appended, so the table gains one row per create or upgrade; for
		 // example, installing code 3 and then upgrading to 5 leaves two rows.
		 db.insert(TABLE, null, cv);
	}
	
	private  VersionStruct getStoredVersionInfo(SQLiteDatabase db, int versionCode) {
		Cursor cursor = null;
		
		VersionStruct vs = null;
		
			try {
				cursor = db.query(TABLE,
						null, VERSIONCODE + " = " + versionCode,
						null, null, null, null);

				// Only the first matching row is read, so a repeated code would return the
				// earliest inserted row.
				if (cursor.moveToFirst()) {
					vs = new VersionStruct();
					
					int versionCodeIndex = cursor.getColumnIndex(VERSIONCODE);
					int versionNameIndex = cursor.getColumnIndex(VERSIONNAME);
					
					vs.versionCode = cursor.getInt(versionCodeIndex);
					vs.versionName = cursor.getString(versionNameIndex);
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
		return vs;
	}
	
	private static VersionStruct getVersionInfo (Context context) {
		VersionStruct vs; 
		try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
            		context.getPackageName(), 0);
            
            vs = new VersionStruct();
            vs.versionCode = packInfo.versionCode;
            vs.versionName = packInfo.versionName;
            
            return vs;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Reached only after NameNotFoundException; the result has code 0 and a null name.
        vs = new VersionStruct();
        return vs;
	}

	//structure to store the version information
	private static class VersionStruct {
		private int versionCode;
		private String versionName;
	}
}
