/*
 * Creates and maintains a two-table SQLite database holding groups and their items per user, each
 * row unique on user and code. SQLiteOpenHelper decides which hook runs by comparing the stored
 * schema version with DATABASE_VERSION: onCreate on first open, onUpgrade when the stored version
 * is lower, onDowngrade when it is higher. A fresh database gets the full current schema in one
 * step, an upgrade adds only the missing columns, and a downgrade throws away both tables and
 * rebuilds them empty.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class SurpriseDBHelper extends SQLiteOpenHelper {

	private static final String TAG = "SurpriseDBHelper";
	private static final String DATABASE_NAME = "surprise.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, so each new column needs both an
	 * ALTER case there and a matching entry in the create methods.
	 */
	private static final int DATABASE_VERSION = 3;
	
	public SurpriseDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Both statements use IF NOT EXISTS, so onDowngrade can call this again after dropping the
    	// tables.
    	createSurpriseGroup(db);
    	createSurprise(db);
    }
    
    private void createSurpriseGroup(SQLiteDatabase db) {
    	StringBuffer sb = new StringBuffer();
    	// ON CONFLICT REPLACE means inserting an existing (user_id, code) pair deletes the old row
    	// and stores the new one with a fresh auto_id, rather than failing.
    	sb.append("CREATE TABLE IF NOT EXISTS ").append("surprise_group").append(" (")
    		.append("auto_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
    		.append("user_id").append(" VARCHAR(16) NOT NULL,")
    		.append("id").append(" LONG,")
    		.append("code").append(" VARCHAR(16) NOT NULL,")
    		.append("name").append(" VARCHAR(16),")
    		.append("url").append(" VARCHAR(16),")
    		.append("size").append(" LONG,")
    		.append("file_md5").append(" VARCHAR(16),")
    		.append("status").append(" INTEGER,")
    		.append("sort_order").append(" DOUBLE,")
    		.append("create_at").append(" LONG,")
    		.append("updateAt").append(" LONG,")
    		.append("localStatus").append(" INTEGER,")
    		.append("UNIQUE(").append("user_id").append(",")
    		.append("code").append(")").append(" ON CONFLICT REPLACE ").append(");");
    	db.execSQL(sb.toString());
    }
    
    private void createSurprise(SQLiteDatabase db) {
    	StringBuffer sb = new StringBuffer();
    	// Unlike surprise_group, user_id may be NULL here, and SQLite treats NULLs as distinct in
    	// UNIQUE, so rows with no user_id never replace each other.
    	sb.append("CREATE TABLE IF NOT EXISTS ").append("surprise").append(" (")
    		.append("auto_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
    		.append("user_id").append(" VARCHAR(16),")
    		.append("id").append(" LONG,")
    		.append("code").append(" VARCHAR(16) NOT NULL,")
    		.append("group_code").append(" VARCHAR(16) NOT NULL,")
    		.append("name").append(" VARCHAR(16),")
    		.append("url").append(" VARCHAR(16),")
    		.append("status").append(" INTEGER,")
    		.append("sort_order").append(" DOUBLE,")
    		.append("create_at").append(" LONG,")
    		.append("updateAt").append(" LONG,")
    		.append("md5").append(" VARCHAR(16),")
    		.append("picUrl").append(" VARCHAR(16),")
    		.append("size").append(" LONG,")
    		.append("groupUrl").append(" VARCHAR(16),")
    		.append("UNIQUE(").append("user_id").append(",")
    		.append("code").append(")").append(" ON CONFLICT REPLACE ").append(");");
    	db.execSQL(sb.toString());
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "surprise DB upgrade! oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // Cases fall through so that each older version gets every later migration
        switch (oldVersion) {
        // For example, a version 1 database adds file_md5 here, then falls into case 2 and gains
        // the four surprise columns; a version 2 database starts at case 2.
        case 1:
        	db.execSQL("ALTER TABLE surprise_group ADD COLUMN file_md5 VARCHAR(16)");
        case 2:
        	db.execSQL("ALTER TABLE surprise ADD COLUMN md5 VARCHAR(16)");
        	db.execSQL("ALTER TABLE surprise ADD COLUMN picUrl VARCHAR(16)");
        	db.execSQL("ALTER TABLE surprise ADD COLUMN size LONG");
        	db.execSQL("ALTER TABLE surprise ADD COLUMN groupUrl VARCHAR(16)");
        // Any other old version matches no case and changes nothing.
        default:
            break;
        }
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.i(TAG, "surprise DB downgrade! oldVersion:" + oldVersion + ",newVersion:" + newVersion);
		// Overriding this prevents SQLiteOpenHelper's default behaviour of throwing on a version
		// decrease, at the cost of losing all stored rows.
		StringBuffer sb = new StringBuffer();
		sb.append("DROP TABLE IF EXISTS ").append("surprise_group").append(";");
		db.execSQL(sb.toString());
		sb = new StringBuffer();
		sb.append("DROP TABLE IF EXISTS ").append("surprise").append(";");
		db.execSQL(sb.toString());
		onCreate(db);
	}

}
