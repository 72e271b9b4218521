/*
 * Creates and versions the SQLite file that backs the message cache, with six tables whose names
 * and columns come from LeChatContent. SQLiteOpenHelper calls onCreate when the file has no tables
 * yet. It calls onUpgrade or onDowngrade when the stored version differs from VERSION. Both of
 * those drop all six tables and run onCreate again, so any schema change means bumping VERSION and
 * losing every cached row. Each create method builds one CREATE TABLE IF NOT EXISTS statement in a
 * buffer and runs it with execSQL.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class LeChatDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "youyue_msg.db";
    /**
     * Compared with the version stored in the file on open. Any edit to a create method or a
     * LeChatContent column needs this raised, or existing installs keep the old tables.
     */
    private static final int VERSION = 21;
    private static final String TAG = "MessageDBHelper";

    /**
     * Package-private, so only code in this package can construct the helper. Passing a null
     * factory uses the default cursor factory.
     */
    LeChatDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Builds the msg table from LeChatContent.Message. SQLite ignores the length in VARCHAR(n), so
     * the sizes do not limit stored values; the columns just get TEXT affinity.
     */
    private void createMsgTable(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(LeChatContent.Message.TABLE_NAME + " (");
        buf.append(LeChatContent.Message.ID + " VARCHAR(16),");
        buf.append(LeChatContent.Message.MSG_FROM + " VARCHAR(16),");
        buf.append(LeChatContent.Message.MSG_FROM_NAME + " VARCHAR(255),");
        buf.append(LeChatContent.Message.MSG_FROM_PIC + " VARCHAR(255),");
        buf.append(LeChatContent.Message.MSG_TO + " VARCHAR(16),");
        buf.append(LeChatContent.Message.MSG_TO_NAME + " VARCHAR(255),");
        buf.append(LeChatContent.Message.MSG_TO_PIC + " VARCHAR(255),");
        buf.append(LeChatContent.Message.SERVER_ID + " VARCHAR(255) PRIMARY KEY,");
        buf.append(LeChatContent.Message.OWNER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.Message.USER_USERID + " VARCHAR(16),");
        // Time is stored with TEXT affinity, so ORDER BY compares it as text unless cast: "9"
        // sorts after "10".
        buf.append(LeChatContent.Message.MSG_TIME + " VARCHAR(16),");
        buf.append(LeChatContent.Message.STR_MSG_DATE + " VARCHAR(16),");
        buf.append(LeChatContent.Message.MSG_TYPE + " INTEGER,");
        buf.append(LeChatContent.Message.MSG_IS_READ + " INTEGER,");
        buf.append(LeChatContent.Message.MSG_CONTENT + " VARCHAR(500),");
        buf.append(LeChatContent.Message.MSG_EMOJ_TITLE + " VARCHAR(16),");
        buf.append(LeChatContent.Message.IS_RECV_MSG + " INTEGER,");
        buf.append(LeChatContent.Message.MSG_STATUS + " INTEGER,");
        buf.append(LeChatContent.Message.MSG_LOCAL_URL + " VARCHAR(100),");
        buf.append(LeChatContent.Message.MSG_SERVER_URL + " VARCHAR(100),");
        buf.append(LeChatContent.Message.MSG_LENGTH + " INTEGER,");
        buf.append(LeChatContent.Message.AUDIO_MSG_IS_PLAY + " INTEGER,");
        buf.append(LeChatContent.Message.IS_FROM_HTTP + " INTEGER,");
        buf.append(LeChatContent.Message.IMAGE_SERVER_URL + " VARCHAR(100),");
        buf.append(LeChatContent.Message.IMAGE_LOCAL_URL + " VARCHAR(100),");
        buf.append(LeChatContent.Message.FILE_RATE + " INTEGER,");
        buf.append(LeChatContent.Message.FILE_SIZE + " INTEGER,");
        buf.append(LeChatContent.Message.MESSAGE_TITTLE + " VARCHAR(100),");        
        buf.append(LeChatContent.Message.MSG_INT_SPEC1 + " INTEGER,");
        buf.append(LeChatContent.Message.MSG_STR_SPEC1 + " VARCHAR(100),");
        buf.append(LeChatContent.Message.MESSAGE_SOURCE + " INTEGER,");
        // The last column has no trailing comma; a new column added after it must add one here.
        buf.append(LeChatContent.Message.MEDIA_RATION + " VARCHAR(100)");
        buf.append(");");
        db.execSQL(buf.toString());
    }
    
    private void createLastHttpRecordTable(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(LeChatContent.LastHttpRecord.TABLE_NAME + " (");
        // Unlike msg, this table is keyed by its own id column, with server_id as a plain column.
        buf.append(LeChatContent.LastHttpRecord.ID + " VARCHAR(16) PRIMARY KEY,");
        buf.append(LeChatContent.LastHttpRecord.USER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.LastHttpRecord.OWNER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.LastHttpRecord.SERVER_ID + " VARCHAR(16),");
        buf.append(LeChatContent.LastHttpRecord.CREATE_TIME + " VARCHAR(16)");
        buf.append(");");
        db.execSQL(buf.toString());
    }

    private void createMsgDraftTable(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(LeChatContent.MessageSession.TABLE_NAME + " (");
        // AUTOINCREMENT means ids of deleted rows are never handed out again, so ids only grow.
        buf.append(LeChatContent.MessageSession.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        buf.append(LeChatContent.MessageSession.OWNER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.MessageSession.USER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.MessageSession.DRAFT + " VARCHAR(16),");
        buf.append(LeChatContent.MessageSession.INPUT_TYPE + " integer,");
        // With ON CONFLICT REPLACE, inserting owner "a", user "b" when that pair exists deletes
        // the old row and inserts the new one under a fresh id instead of failing.
        buf.append("UNIQUE(");
        buf.append(LeChatContent.MessageSession.OWNER_USERID);
        buf.append(",");
        buf.append(LeChatContent.MessageSession.USER_USERID);
        buf.append(")");
        buf.append(" ON CONFLICT REPLACE ");
        buf.append(");");
        db.execSQL(buf.toString());
    }
    
    private void createMsgFailedTable(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(LeChatContent.MessageFailed.TABLE_NAME + " (");
        buf.append(LeChatContent.MessageFailed.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        // NOT NULL UNIQUE on uuid uses SQLite's default ABORT, so a duplicate insert fails rather
        // than replacing the row.
        buf.append(LeChatContent.MessageFailed.UUID + " VARCHAR(16) NOT NULL UNIQUE,");
        buf.append(LeChatContent.MessageFailed.OWNER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.MessageFailed.USER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.MessageFailed.MSG_TIME + " VARCHAR(16),");
        buf.append(LeChatContent.MessageFailed.LOCAL_MSG_TIME + " VARCHAR(16),");
        buf.append(LeChatContent.MessageFailed.STR_MSG_DATE + " VARCHAR(16),");
        buf.append(LeChatContent.MessageFailed.MSG_TYPE + " INTEGER,");
        buf.append(LeChatContent.MessageFailed.MSG_CONTENT + " VARCHAR(500),");
        buf.append(LeChatContent.MessageFailed.MSG_LOCAL_URL + " VARCHAR(100),");
        buf.append(LeChatContent.MessageFailed.MSG_LENGTH + " INTEGER,");
        buf.append(LeChatContent.MessageFailed.IMAGE_LOCAL_URL + " VARCHAR(100),");
        buf.append(LeChatContent.MessageFailed.IMAGE_SERVER_URL + " VARCHAR(100),");
        buf.append(LeChatContent.MessageFailed.MSG_EMOJ_TITLE + " VARCHAR(16),");
        buf.append(LeChatContent.MessageFailed.FILE_RATE + " INTEGER,");
        buf.append(LeChatContent.MessageFailed.FILE_SIZE + " INTEGER,");
        buf.append(LeChatContent.MessageFailed.MESSAGE_SOURCE + " INTEGER,");
        buf.append(LeChatContent.MessageFailed.MEDIA_RATION + " VARCHAR(100)");
        buf.append(");");
        db.execSQL(buf.toString());
    }
    
    /**
     * Same layout as msg_failed in a separate table, so rows in the two tables are counted and
     * keyed independently.
     */
    private void createMsgLocalTable(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(LeChatContent.MessageLocal.TABLE_NAME + " (");
        buf.append(LeChatContent.MessageLocal.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        buf.append(LeChatContent.MessageLocal.UUID + " VARCHAR(16) NOT NULL UNIQUE,");
        buf.append(LeChatContent.MessageLocal.OWNER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.MessageLocal.USER_USERID + " VARCHAR(16),");
        buf.append(LeChatContent.MessageLocal.MSG_TIME + " VARCHAR(16),");
        buf.append(LeChatContent.MessageLocal.LOCAL_MSG_TIME + " VARCHAR(16),");
        buf.append(LeChatContent.MessageLocal.STR_MSG_DATE + " VARCHAR(16),");
        buf.append(LeChatContent.MessageLocal.MSG_TYPE + " INTEGER,");
        buf.append(LeChatContent.MessageLocal.MSG_CONTENT + " VARCHAR(500),");
        buf.append(LeChatContent.MessageLocal.MSG_LOCAL_URL + " VARCHAR(100),");
        buf.append(LeChatContent.MessageLocal.MSG_LENGTH + " INTEGER,");
        buf.append(LeChatContent.MessageLocal.IMAGE_LOCAL_URL + " VARCHAR(100),");
        buf.append(LeChatContent.MessageLocal.IMAGE_SERVER_URL + " VARCHAR(100),");
        buf.append(LeChatContent.MessageLocal.MSG_EMOJ_TITLE + " VARCHAR(16),");
        buf.append(LeChatContent.MessageLocal.FILE_RATE + " INTEGER,");
        buf.append(LeChatContent.MessageLocal.FILE_SIZE + " INTEGER,");
        buf.append(LeChatContent.MessageLocal.MESSAGE_SOURCE + " INTEGER,");
        buf.append(LeChatContent.MessageLocal.MEDIA_RATION + " VARCHAR(100)");
        buf.append(");");
        db.execSQL(buf.toString());
    }
    
    /**
     * No key or uniqueness constraint: repeated inserts for one server_id add rows, so callers
     * must update or delete by server_id to keep one record per file.
     */
    private void createFileProgress(SQLiteDatabase db) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(LeChatContent.FileProgress.TABLE_NAME + " (");
        buf.append(LeChatContent.FileProgress.ID + " VARCHAR(50) NOT NULL,");
        buf.append(LeChatContent.FileProgress.FILE_SIZE + " INTEGER NOT NULL,");
        buf.append(LeChatContent.FileProgress.BLOCK_NUMBER + " INTEGER NOT NULL,");
        buf.append(LeChatContent.FileProgress.COMPLETE_BLOCK + " INTEGER");
        buf.append(");");
        db.execSQL(buf.toString());
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        createMsgTable(db);
        createLastHttpRecordTable(db);
        createMsgDraftTable(db);
        createMsgFailedTable(db);
        createFileProgress(db);
        createMsgLocalTable(db);
    }
    /**
     * Drops the same six tables onCreate makes. IF EXISTS lets this succeed even when the stored
     * file lacks one of them.
     */
    private void dropAllMsgTable(SQLiteDatabase db){
        StringBuffer buf = new StringBuffer();
        buf.append("DROP TABLE IF EXISTS ");
        buf.append(LeChatContent.Message.TABLE_NAME + ";");
        db.execSQL(buf.toString());
        buf = new StringBuffer();
        buf.append("DROP TABLE IF EXISTS ");
        buf.append(LeChatContent.LastHttpRecord.TABLE_NAME + ";");
        db.execSQL(buf.toString());
        buf = new StringBuffer();
        buf.append("DROP TABLE IF EXISTS ");
        buf.append(LeChatContent.MessageSession.TABLE_NAME + ";");
        db.execSQL(buf.toString());
        buf = new StringBuffer();
        buf.append("DROP TABLE IF EXISTS ");
        buf.append(LeChatContent.MessageFailed.TABLE_NAME + ";");
        db.execSQL(buf.toString());
        buf = new StringBuffer();
        buf.append("DROP TABLE IF EXISTS ");
        buf.append(LeChatContent.FileProgress.TABLE_NAME + ";");
        db.execSQL(buf.toString());
        buf = new StringBuffer();
        buf.append("DROP TABLE IF EXISTS ");
        buf.append(LeChatContent.MessageLocal.TABLE_NAME + ";");
        db.execSQL(buf.toString());
    }
    // Any version change discards the cached message tables and recreates them.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper runs this inside a transaction; if a statement throws, the drop is
        // rolled back and the stored version stays unchanged.
        Logger2.log(TAG, "Message DB upgrade!");
        dropAllMsgTable(db);
        onCreate(db);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.log(TAG, "Message DB downgrade!");
        dropAllMsgTable(db);
        onCreate(db);
    }
}
