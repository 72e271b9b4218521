/*
 * Creates the "downloads" table in downloads.db at version 1, holding one percentage per identity
 * and URI pair. An upgrade only logs and leaves the table as it is. A downgrade drops and
 * recreates the table, losing its rows.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class DownloadDBHelper extends SQLiteOpenHelper {
    public DownloadDBHelper(Context context) {
        super(context, "downloads.db", null, 1);
    }

    private void createTable(SQLiteDatabase db) {
        // UNIQUE(identity_id, uri) ON CONFLICT REPLACE makes inserting an existing pair delete the
        // old row and add a new one with a fresh _id, so inserts act as upserts. SQLite does not
        // enforce the VARCHAR(16) length.
        db.execSQL(new StringBuffer().append("CREATE TABLE IF NOT EXISTS ").append("downloads").append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("identity_id").append(" VARCHAR(16) NOT NULL,").append("uri").append(" VARCHAR(16) NOT NULL,").append("percentage").append(" INTEGER, ").append("UNIQUE(").append("identity_id").append(",").append("uri").append(")").append(" ON CONFLICT REPLACE ").append(");").toString());
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("DownloadDBHelper", "downloads DB downgrade! oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("downloads").append(";").toString());
        onCreate(db);
    }

    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("DownloadDBHelper", "downloads DB upgrade! oldVersion:" + oldVersion + ",newVersion:" + newVersion);
    }
}
