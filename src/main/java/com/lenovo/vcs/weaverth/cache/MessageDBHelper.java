/*
 * Creates and versions the SQLite file behind the message cache, building each table's DDL from
 * the strings in MessageContent. SQLiteOpenHelper calls onCreate when the database file does not
 * exist yet. It calls onUpgrade or onDowngrade when the stored version differs from VERSION, and
 * both of those drop every table and rerun onCreate. So any version change, in either direction,
 * discards all cached messages, drafts, records and progress. The create methods use CREATE TABLE
 * IF NOT EXISTS and the drop method uses DROP TABLE IF EXISTS, so the drop-then-create sequence
 * works whether or not a given table is present.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class MessageDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "MessageDBHelper";

    /**
     * Changing this name makes SQLiteOpenHelper open a new, empty file and leaves the old file
     * where it is.
     */
    private static final String DATABASE_NAME = "youyue_msg.db";

    /**
     * Must be raised whenever a create method changes. Existing installs only run the
     * drop-and-recreate path when this differs from the stored version, so without a bump they
     * keep the old schema and lack new columns. Lowering it takes the same path through
     * onDowngrade.
     */
    private static final int VERSION = 18;

    /**
     * Package-private, so only classes in this package open the database. The null cursor factory
     * means the default cursors are used.
     */
    MessageDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Creates all eight tables. None references another, so the order of these calls does not
     * matter, and IF NOT EXISTS lets this run again after dropAllMsgTable without failing on a
     * table that survived.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createMsgTable(db);
        createPkyTable(db);
        createLastHttpRecordTable(db);
        createMsgDraftTable(db);
        createMsgFailedTable(db);
        createFileProgress(db);
        createWonderful(db);
        createMsgLocalTable(db);
    }

    /**
     * Every column except the last ends its type with a comma, and the statement closes with ");".
     * A column appended at the end therefore needs a comma added to the previous entry. SQLite
     * does not enforce VARCHAR lengths: VARCHAR(16) or VARCHAR(500) only give TEXT affinity, and
     * longer strings are still stored.
     */
    private void createMsgTable(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        // pky as INTEGER PRIMARY KEY becomes the rowid alias, so an insert without it gets the
        // next rowid. server_id NOT NULL UNIQUE makes an insert fail under the default ABORT rule
        // when it has no server_id or one that is already stored.
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.Message.TABLE_NAME).append(" (")
                        .append(MessageContent.Message.PKY)
                        .append(" INTEGER PRIMARY KEY,")
                        .append(MessageContent.Message.ID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.MSG_FROM)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.MSG_TO)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.SERVER_ID)
                        .append(" VARCHAR(16) NOT NULL UNIQUE,")
                        .append(MessageContent.Message.OWNER_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.CONTACT_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.MSG_TIME)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.STR_MSG_DATE)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.MSG_TYPE)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.MSG_IS_READ)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.MSG_CONTENT)
                        .append(" VARCHAR(500),")
                        .append(MessageContent.Message.MSG_EMOJ_TITLE)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.Message.IS_RECV_MSG)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.TEXT_MSG_STATUS)
                        .append(" INTEGER,")
                        // media msg start
                        .append(MessageContent.Message.MSG_LOCAL_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.Message.MSG_SERVER_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.Message.MSG_LENGTH)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.AUDIO_MSG_STATUS)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.AUDIO_MSG_IS_PLAY)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.IS_FROM_HTTP)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.MEDIA_MSG_STATUS)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.IMAGE_SERVER_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.Message.IMAGE_LOCAL_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.Message.FILE_RATE)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.FILE_SIZE)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.MESSAGE_TITTLE)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.Message.MESSAGE_SOURCE)
                        .append(" INTEGER,")
                        .append(MessageContent.Message.MEDIA_RATION)
                        .append(" VARCHAR(100)")
                        .append(");");
                // media msg end

        db.execSQL(createsql.toString());
    }

    /**
     * id is the rowid alias. max and min have no default, so they read as NULL until written.
     */
    private void createPkyTable(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.PKY.TABLE_NAME)
                        .append(" (").append(MessageContent.PKY.ID)
                        .append(" INTEGER PRIMARY KEY,")
                        .append(MessageContent.PKY.MAX_PKY)
                        .append(" INTEGER,")
                        .append(MessageContent.PKY.MIN_PKY)
                        .append(" INTEGER")
                        .append(");");
        db.execSQL(createsql.toString());
    }

    /**
     * id is a VARCHAR primary key rather than an INTEGER one, so it is not a rowid alias and is
     * never generated. The caller supplies it, and a second insert with the same id fails.
     */
    private void createLastHttpRecordTable(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.LastHttpRecord.TABLE_NAME)
                        .append(" (").append(MessageContent.LastHttpRecord.ID)
                        .append(" VARCHAR(16) PRIMARY KEY,")
                        .append(MessageContent.LastHttpRecord.USER_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.LastHttpRecord.CONTACT_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.LastHttpRecord.SERVER_ID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.LastHttpRecord.CREATE_TIME)
                        .append(" VARCHAR(16)")
                        .append(");");
        db.execSQL(createsql.toString());
    }

    /**
     * The table constraint UNIQUE(owner_id, contact_id) ON CONFLICT REPLACE applies even to a
     * plain insert. Writing a draft for owner A and contact B when one exists deletes that row and
     * inserts the new one, which gets a fresh AUTOINCREMENT id. AUTOINCREMENT also keeps ids of
     * deleted drafts from being handed out again. content is VARCHAR(16), but since lengths are
     * not enforced, longer drafts still fit.
     */
    private void createMsgDraftTable(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.MessageDraft.TABLE_NAME)
                        .append(" (").append(MessageContent.MessageDraft.ID)
                        .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                        .append(MessageContent.MessageDraft.OWNER_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageDraft.CONTACT_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageDraft.CONTENT)
                        .append(" VARCHAR(16),")
                        .append("UNIQUE(")
                        .append(MessageContent.MessageDraft.OWNER_USERID)
                        .append(",")
                        .append(MessageContent.MessageDraft.CONTACT_USERID)
                        .append(")")
                        .append(" ON CONFLICT REPLACE ")
                        .append(");");
        db.execSQL(createsql.toString());
    }

    /**
     * uuid NOT NULL UNIQUE is the lookup key. Inserting a failed message whose uuid is already
     * stored fails rather than overwriting, so storing it again needs an update or a delete first.
     * The column list is identical to createMsgLocalTable's apart from the table name.
     */
    private void createMsgFailedTable(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.MessageFailed.TABLE_NAME)
                        .append(" (").append(MessageContent.MessageFailed.ID)
                        .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                        .append(MessageContent.MessageFailed.UUID)
                        .append(" VARCHAR(16) NOT NULL UNIQUE,")
                        .append(MessageContent.MessageFailed.OWNER_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageFailed.CONTACT_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageFailed.MSG_TIME)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageFailed.LOCAL_MSG_TIME)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageFailed.STR_MSG_DATE)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageFailed.MSG_TYPE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageFailed.MSG_CONTENT)
                        .append(" VARCHAR(500),")
                        // media msg start
                        .append(MessageContent.MessageFailed.MSG_LOCAL_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.MessageFailed.MSG_LENGTH)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageFailed.IMAGE_LOCAL_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.MessageFailed.IMAGE_SERVER_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.MessageFailed.MSG_EMOJ_TITLE)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageFailed.FILE_RATE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageFailed.FILE_SIZE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageFailed.MESSAGE_SOURCE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageFailed.MEDIA_RATION)
                        .append(" VARCHAR(100)")
                        .append(");");
        db.execSQL(createsql.toString());
    }

    /**
     * No primary key or unique column is declared, so rows are told apart only by SQLite's hidden
     * rowid, and nothing stops two rows for the same server_id. file_size and block_number are NOT
     * NULL, while complete_block is NULL when an insert omits it.
     */
    private void createFileProgress(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.FileProgress.TABLE_NAME)
                        .append(" (").append(MessageContent.FileProgress.ID)
                        .append(" VARCHAR(50) NOT NULL,")
                        .append(MessageContent.FileProgress.FILE_SIZE)
                        .append(" INTEGER NOT NULL,")
                        .append(MessageContent.FileProgress.BLOCK_NUMBER)
                        .append(" INTEGER NOT NULL,")
                        .append(MessageContent.FileProgress.COMPLETE_BLOCK)
                        .append(" INTEGER")
                        .append(");");
        db.execSQL(createsql.toString());
    }
    
    /**
     * uu_id is a VARCHAR(50) primary key that is never generated. user_id, actor, server_id and
     * both URL columns are NOT NULL, so an insert lacking any of them fails with a constraint
     * error; only ration may be NULL.
     */
    private void createWonderful(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ") 
            .append(MessageContent.Wonderful.TABLE_NAME)
            .append(" (").append(MessageContent.Wonderful.ID)
            .append(" VARCHAR(50) PRIMARY KEY,")
            .append(MessageContent.Wonderful.USER_ID)
            .append(" VARCHAR(50) NOT NULL,")
            .append(MessageContent.Wonderful.ACTOR_ID)
            .append(" VARCHAR(50) NOT NULL,")
            .append(MessageContent.Wonderful.CALLID_ID)
            .append(" VARCHAR(50) NOT NULL,")
            .append(MessageContent.Wonderful.FILE_LOCAL_URL)
            .append(" VARCHAR(500) NOT NULL,")
            .append(MessageContent.Wonderful.IMAGE_LOCAL_URL)
            .append(" VARCHAR(500) NOT NULL,")
            .append(MessageContent.Wonderful.RATION)
            .append(" VARCHAR(50)")
            .append(");");
        db.execSQL(createsql.toString());
    }
    
    /**
     * Identical in columns to createMsgFailedTable, so a column added to one table exists in the
     * other only if it is added there too, along with its constant in MessageContent.
     */
    private void createMsgLocalTable(SQLiteDatabase db) {
        StringBuffer createsql = new StringBuffer();
        createsql.append("CREATE TABLE IF NOT EXISTS ")
                        .append(MessageContent.MessageLocal.TABLE_NAME)
                        .append(" (")
                        .append(MessageContent.MessageLocal.ID)
                        .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                        .append(MessageContent.MessageLocal.UUID)
                        .append(" VARCHAR(16) NOT NULL UNIQUE,")
                        .append(MessageContent.MessageLocal.OWNER_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageLocal.CONTACT_USERID)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageLocal.MSG_TIME)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageLocal.LOCAL_MSG_TIME)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageLocal.STR_MSG_DATE)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageLocal.MSG_TYPE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageLocal.MSG_CONTENT)
                        .append(" VARCHAR(500),")
                        // media msg start
                        .append(MessageContent.MessageLocal.MSG_LOCAL_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.MessageLocal.MSG_LENGTH)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageLocal.IMAGE_LOCAL_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.MessageLocal.IMAGE_SERVER_URL)
                        .append(" VARCHAR(100),")
                        .append(MessageContent.MessageLocal.MSG_EMOJ_TITLE)
                        .append(" VARCHAR(16),")
                        .append(MessageContent.MessageLocal.FILE_RATE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageLocal.FILE_SIZE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageLocal.MESSAGE_SOURCE)
                        .append(" INTEGER,")
                        .append(MessageContent.MessageLocal.MEDIA_RATION)
                        .append(" VARCHAR(100)")
                        .append(");");
        db.execSQL(createsql.toString());
    }
    
    /**
     * Any rise in version, from 17 to 18 or from 1 to 18 alike, takes the same path: there is no
     * migration, and every table is dropped and rebuilt empty, with oldVersion and newVersion
     * unused. SQLiteOpenHelper runs this inside a transaction, so a failing CREATE leaves the old
     * tables and stored version in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "Message DB upgrade!");
        dropAllMsgTable(db);
        onCreate(db);
    }

    /**
     * Overridden because SQLiteOpenHelper's default throws when the stored version is higher than
     * VERSION. Here a database written by a newer schema is wiped and rebuilt with this one
     * instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "Message DB downgrade!");
        dropAllMsgTable(db);
        onCreate(db);

    }
    
    /**
     * IF EXISTS keeps each statement from failing when a table is absent. The list must cover the
     * same eight tables as onCreate. A table missing here would survive a version change with its
     * old columns, because its CREATE TABLE IF NOT EXISTS would then do nothing.
     */
    private void dropAllMsgTable(SQLiteDatabase db) {
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.Message.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.PKY.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.LastHttpRecord.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.MessageDraft.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.MessageFailed.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.FileProgress.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.Wonderful.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ")
                        .append(MessageContent.MessageLocal.TABLE_NAME)
                        .append(";")
                        .toString()
                        );
    }
}
