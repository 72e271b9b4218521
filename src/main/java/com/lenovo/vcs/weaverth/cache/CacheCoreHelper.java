/*
 * Defines and builds the schema of the local SQLite cache database "weaver.core.db" through the
 * SQLiteOpenHelper lifecycle. onCreate calls a chain of private create methods, and each one
 * assembles a CREATE TABLE IF NOT EXISTS statement in a StringBuffer and runs it on the database
 * the framework passes in. The babyshow tables share one column list built by createBabyshowBase.
 * There is no migration: upgrade and downgrade both call dropAllTable to drop every table onCreate
 * builds, then run onCreate again. Any change to VERSION therefore discards all cached rows, and
 * the framework runs these callbacks inside its own transaction.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.util.log.Logger2;

/**
 * The framework calls onCreate, onUpgrade or onDowngrade by comparing VERSION with the version
 * stored in the database file. This happens lazily, on the first getReadableDatabase or
 * getWritableDatabase call, not when the helper is constructed.
 */
public class CacheCoreHelper extends SQLiteOpenHelper {
    /**
     * File name inside the app's databases directory. Changing it makes the helper start a new
     * empty database and leaves any file with the old name on disk.
     */
    private static final String DATABASE_NAME = "weaver.core.db";
    private static final String TAG = "CacheCoreHelper";
    /**
     * Compared with the version stored in the file, and any difference wipes and rebuilds every
     * table. Because each create statement uses IF NOT EXISTS and never alters an existing table,
     * this number must change whenever a column list below changes, or devices with an existing
     * file keep the old columns.
     */
    private static final int VERSION = 58;

    /**
     * Package-private, so only classes in this package can create the helper. The null factory
     * selects SQLite's default cursor factory, and no database file is opened or touched here.
     */
    CacheCoreHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Called only when the file has no stored version yet, and again after each upgrade or
     * downgrade wipe. No table references another, so the call order has no effect on the result.
     * If any execSQL throws, the surrounding framework transaction is not committed, the version
     * stays unset and the whole creation is retried on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.info(TAG, "Cache core DB create!");
        createContactList(db);
        createContactDetail(db);
        createContactFrequent(db);
        createUpdateVersion(db);
        createBlackList(db);
        createGreetList(db);
        createHistoryList(db);
        createHistoryTopList(db);
        createSelfshowList(db);
        createRelationList(db);
        createMessageInfo(db);
        createBabyshowHot(db);
        createBabyshowNew(db);
        createBabyshowHotII(db);
        createBabyshowNewII(db);
        createBabyshowHotIII(db);
        createBabyshowNewIII(db);
        createBabyshowHotIV(db);
        createBabyshowNewIV(db);
        // babyshow_my is the only babyshow table with a column beyond the shared base,
        // apply_status. Its create method builds the statement differently from the eight hot/new
        // variants above.
        createBabyshowMy(db);
        createGroupInfoList(db);
        createGroupMemberList(db);
        // local_contact_list has the same column list as contact_list plus three mask columns.
        // When a column is added to contact_list it usually has to be repeated there.
        createLocalContactList(db);
    }

    /**
     * oldVersion and newVersion are ignored, so upgrading from 57 to 58 behaves exactly like
     * upgrading from 10 to 58: all cached data is lost and rebuilt empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info(TAG, "Cache core DB upgrade !");
        // The drop must come before onCreate. Every create uses IF NOT EXISTS, so without the drop
        // the old tables would survive with their old columns and the new schema would never be
        // applied.
        dropAllTable(db);
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws an SQLiteException. Overriding it lets an
     * older build open a file written by a newer build by wiping and recreating the tables instead
     * of failing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info(TAG, "Cache core DB downgrade !");
        dropAllTable(db);
        onCreate(db);
    }

    /**
     * IF EXISTS makes each statement a no-op when the old file lacks that table, so the wipe does
     * not fail on a partial schema. The 23 drops cover the same 23 tables that onCreate creates. A
     * table added to onCreate needs a matching drop here, or it would survive version changes with
     * its old columns.
     */
    private void dropAllTable(SQLiteDatabase db) {
        Logger2.debug(TAG, "Cache core DB drop all table !");
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("contact_detail").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("frequent_contact").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("contact_list").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("update_version").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("black_list").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("greet_record").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("history_record").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("history_top").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("selfshow_list").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("relation_list").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("message_info").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_new").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_hot").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_new_ii").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_hot_ii").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_new_iii").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_hot_iii").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_new_iv").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_my").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("babyshow_hot_iv").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("groupinfo_list").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("groupmember_list").append(";").toString());
        db.execSQL(new StringBuffer().append("DROP TABLE IF EXISTS ").append("local_contact_list").append(";").toString());
    }

    /**
     * Cached contact rows keyed by the text _id. SQLite does not enforce VARCHAR lengths; the
     * declared type only gives the column TEXT affinity, so longer strings such as URLs in pic_url
     * are stored in full.
     */
    private void createContactList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("contact_list").append(" (");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        // A VARCHAR primary key is not a rowid alias, so the table keeps a separate hidden rowid.
        // A second insert with an existing _id fails with a constraint error unless the insert
        // asks for a conflict strategy.
        insertBuffer.append("_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("is_common").append(" INTEGER,");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("alias_name").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("master_phone").append(" VARCHAR(16),");
        insertBuffer.append("updateAt").append(" VARCHAR(16),");
        insertBuffer.append("sign").append(" VARCHAR(16),");
        insertBuffer.append("age").append(" VARCHAR(16),");
        insertBuffer.append("contact_type").append(" INTEGER,");
        insertBuffer.append("registered").append(" INTEGER,");
        insertBuffer.append("relation_status").append(" INTEGER,");
        insertBuffer.append("relation_type").append(" INTEGER,");
        insertBuffer.append("relation_describe").append(" VARCHAR(64),");
        // The final column is written without a trailing comma so that the closing ");" gives
        // valid SQL. Adding a column after it means adding a comma here.
        insertBuffer.append("relation_dir").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Same first 22 columns as contact_list, in the same order, followed by mask_name, mask_sign
     * and mask_pic. Code that reads both tables with one column list only works while the shared
     * prefix stays identical.
     */
    private void createLocalContactList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("local_contact_list").append(" (");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("is_common").append(" INTEGER,");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("alias_name").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("master_phone").append(" VARCHAR(16),");
        insertBuffer.append("updateAt").append(" VARCHAR(16),");
        insertBuffer.append("sign").append(" VARCHAR(16),");
        insertBuffer.append("age").append(" VARCHAR(16),");
        insertBuffer.append("contact_type").append(" INTEGER,");
        insertBuffer.append("registered").append(" INTEGER,");
        insertBuffer.append("relation_status").append(" INTEGER,");
        insertBuffer.append("relation_type").append(" INTEGER,");
        insertBuffer.append("relation_describe").append(" VARCHAR(64),");
        insertBuffer.append("relation_dir").append(" INTEGER,");
        insertBuffer.append("mask_name").append(" VARCHAR(64),");
        insertBuffer.append("mask_sign").append(" TEXT,");
        insertBuffer.append("mask_pic").append(" TEXT");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * One row per contact_id, because contact_id is the primary key. The phone, profile text
     * fields and the black_other/black_me integer flags all hang off that single key.
     */
    private void createContactDetail(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("contact_detail").append(" (");
        insertBuffer.append("contact_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("email").append(" VARCHAR(16),");
        insertBuffer.append("province").append(" VARCHAR(16),");
        insertBuffer.append("city").append(" VARCHAR(16),");
        insertBuffer.append("constellation").append(" VARCHAR(16),");
        insertBuffer.append("maritalStatus").append(" VARCHAR(16),");
        insertBuffer.append("profession").append(" VARCHAR(16),");
        insertBuffer.append("school").append(" VARCHAR(16),");
        insertBuffer.append("company").append(" VARCHAR(16),");
        insertBuffer.append("updateAt").append(" VARCHAR(16),");
        insertBuffer.append("alias_name").append(" VARCHAR(16),");
        // Stored as INTEGER, so flag values come back as numbers. A row inserted without these
        // columns holds NULL, because no DEFAULT is declared.
        insertBuffer.append("black_other").append(" INTEGER,");
        insertBuffer.append("black_me").append(" INTEGER,");
        insertBuffer.append("contactlist_relation").append(" VARCHAR(16)");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createFocusList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("focus_list").append(" (");
        insertBuffer.append("contact_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("is_common").append(" INTEGER,");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("alias_name").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("master_phone").append(" VARCHAR(16),");
        insertBuffer.append("updateAt").append(" VARCHAR(16),");
        insertBuffer.append("sign").append(" VARCHAR(16),");
        insertBuffer.append("age").append(" VARCHAR(16),");
        insertBuffer.append("contact_type").append(" INTEGER,");
        insertBuffer.append("focus_relation").append(" INTEGER");
        insertBuffer.append("isread").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Group metadata keyed by group_id. The DEFAULT clauses fill any column left out of an insert.
     * For example, a row inserted with only group_id and group_name reads back with
     * group_membercount 0, group_membermax 50 and group_roletype -1, while group_anon is NULL
     * because it has no default.
     */
    private void createGroupInfoList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("groupinfo_list").append(" (");
        insertBuffer.append("group_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("group_name").append(" VARCHAR(64),");
        insertBuffer.append("group_membercount").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("group_membermax").append(" INTEGER DEFAULT 50,");
        insertBuffer.append("group_portrait_url").append(" VARCHAR(255),");
        insertBuffer.append("group_description").append(" VARCHAR(512),");
        insertBuffer.append("group_owner_id").append(" VARCHAR(16),");
        // Defaults to -1 rather than 0, so a row whose gender limit was never supplied can be told
        // apart from one given an explicit value of 0.
        insertBuffer.append("group_gender_lmt").append(" INTEGER DEFAULT -1,");
        insertBuffer.append("group_area_lmt").append(" VARCHAR(16),");
        insertBuffer.append("group_state").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("group_create_at").append(" VARCHAR(64),");
        insertBuffer.append("group_roletype").append(" INTEGER DEFAULT -1,");
        insertBuffer.append("group_userstatus").append(" INTEGER DEFAULT -1,");
        insertBuffer.append("group_lastmsg_fromusername").append(" VARCHAR(64),");
        insertBuffer.append("group_lastmsg_content").append(" VARCHAR(512),");
        insertBuffer.append("group_unreadcount").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("group_no_disturb").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("group_anon").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Member rows carry group_id as a plain column, but the primary key is contact_id alone. The
     * table therefore holds at most one row per contact_id, whatever group_id that row names.
     */
    private void createGroupMemberList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("groupmember_list").append(" (");
        insertBuffer.append("contact_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("group_roletype").append(" INTEGER DEFAULT -1,");
        insertBuffer.append("group_userstatus").append(" INTEGER DEFAULT -1,");
        insertBuffer.append("group_jointime").append(" VARCHAR(64),");
        insertBuffer.append("group_id").append(" VARCHAR(16)");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Keyed by contact_phone rather than contact_id. Two entries with the same phone collide on
     * insert, while the same contact_id may appear under different phone numbers.
     */
    private void createContactFrequent(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("frequent_contact").append(" (");
        insertBuffer.append("contact_phone").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("master_phone").append(" VARCHAR(16),");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("alias_name").append(" VARCHAR(16)");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Holds a version string and an object_version per name and master_phone. There is no primary
     * key or UNIQUE clause, so the schema itself allows several rows with the same name and
     * master_phone. NOT NULL makes an insert that omits either of those two columns fail.
     */
    private void createUpdateVersion(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("update_version").append(" (");
        insertBuffer.append("name").append(" VARCHAR(128) not null,");
        insertBuffer.append("master_phone").append(" VARCHAR(16) not null,");
        insertBuffer.append("version").append(" VARCHAR(16),");
        insertBuffer.append("object_version").append(" VARCHAR(16)");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * id is an AUTOINCREMENT rowid alias. Rows are identified for de-duplication by the
     * owner/contact pair declared below, not by id.
     */
    private void createBlackList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("black_list").append(" (");
        insertBuffer.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        insertBuffer.append("owner_id").append(" VARCHAR(16),");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("updateAt").append(" VARCHAR(16),");
        insertBuffer.append("alias").append(" VARCHAR(16),");
        // This is a table-level constraint, so the comma after the alias column above is required.
        // It is the last entry inside the parentheses and has no trailing comma.
        insertBuffer.append("UNIQUE(").append("owner_id").append(",").append("contact_id").append(")");
        // On a duplicate owner_id/contact_id pair, SQLite deletes the existing row and inserts the
        // new one instead of raising an error. For example, with owner A and contact B stored
        // under id 1, a second insert for A/B removes row 1 and stores the new values under id 2,
        // so id changes on each rewrite.
        insertBuffer.append(" ON CONFLICT REPLACE ");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Greeting records keyed by a text _id, with master_id required. The msg_* numeric columns
     * default to 0, while is_read and is_agree default to NULL when omitted.
     */
    private void createGreetList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("greet_record").append(" (");
        insertBuffer.append("_id").append(" VARCHAR(16) PRIMARY KEY,");
        // The space after the comma is harmless in SQL and is kept only as part of the literal
        // text. master_id must be supplied on every insert.
        insertBuffer.append("master_id").append(" VARCHAR(16) not null, ");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("contact_area").append(" VARCHAR(16),");
        insertBuffer.append("contact_name").append(" TEXT,");
        insertBuffer.append("contact_alias").append(" TEXT,");
        insertBuffer.append("contact_pic").append(" TEXT,");
        insertBuffer.append("contact_gender").append(" INTEGER,");
        insertBuffer.append("msg_time").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("msg_type").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("msg_content").append(" VARCHAR(500),");
        insertBuffer.append("msg_length").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("msg_size").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("msg_tid").append(" VARCHAR(100),");
        insertBuffer.append("file_url").append(" TEXT,");
        insertBuffer.append("img_url").append(" TEXT,");
        insertBuffer.append("is_read").append(" INTEGER,");
        insertBuffer.append("is_agree").append(" INTEGER,");
        insertBuffer.append("spec").append(" VARCHAR(16)");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * AUTOINCREMENT ids only grow and are never reused after deletes. SQLite tracks the last id in
     * its internal sqlite_sequence table. Both master_id and contact_id are required, and msg_time
     * falls back to 0.
     */
    private void createHistoryTopList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("history_top").append(" (");
        insertBuffer.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        insertBuffer.append("master_id").append(" VARCHAR(16) not null, ");
        insertBuffer.append("contact_id").append(" VARCHAR(16) not null,");
        insertBuffer.append("msg_time").append(" INTEGER DEFAULT 0 ");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Conversation history rows with an AUTOINCREMENT _id, so each insert adds a new row. Nothing
     * makes master_id and contact_id unique together, and draft_content and msg_unread have no
     * default.
     */
    private void createHistoryList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("history_record").append(" (");
        insertBuffer.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        insertBuffer.append("master_id").append(" VARCHAR(16) not null, ");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("contact_area").append(" VARCHAR(16),");
        insertBuffer.append("contact_name").append(" TEXT,");
        insertBuffer.append("contact_alias").append(" TEXT,");
        insertBuffer.append("contact_pic").append(" TEXT,");
        insertBuffer.append("contact_gender").append(" INTEGER,");
        insertBuffer.append("msg_time").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("msg_type").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("msg_content").append(" VARCHAR(500),");
        insertBuffer.append("draft_content").append(" VARCHAR(500),");
        insertBuffer.append("msg_unread").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Same first 17 columns as contact_list, ending at contact_type, followed by a vip integer. It
     * lacks contact_list's relation_* columns.
     */
    private void createSelfshowList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("selfshow_list").append(" (");
        insertBuffer.append("contact_id").append(" VARCHAR(16),");
        insertBuffer.append("contact_phone").append(" VARCHAR(16),");
        insertBuffer.append("_id").append(" VARCHAR(16) PRIMARY KEY,");
        insertBuffer.append("is_common").append(" INTEGER,");
        insertBuffer.append("pic_url").append(" VARCHAR(16),");
        insertBuffer.append("gender").append(" INTEGER,");
        insertBuffer.append("real_name").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("name_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("alias_name").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin").append(" VARCHAR(16),");
        insertBuffer.append("alias_pinyin_abbr").append(" VARCHAR(16),");
        insertBuffer.append("master_phone").append(" VARCHAR(16),");
        insertBuffer.append("updateAt").append(" VARCHAR(16),");
        insertBuffer.append("sign").append(" VARCHAR(16),");
        insertBuffer.append("age").append(" VARCHAR(16),");
        insertBuffer.append("contact_type").append(" INTEGER,");
        insertBuffer.append("vip").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * No primary key or UNIQUE clause, so rows are distinguished only by the hidden rowid and
     * identical id1/id2 pairs can be stored more than once.
     */
    private void createRelationList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("relation_list").append(" (");
        insertBuffer.append("id1").append(" INTEGER,");
        insertBuffer.append("id2").append(" INTEGER,");
        insertBuffer.append("dirfrom1").append(" INTEGER,");
        insertBuffer.append("type").append(" INTEGER,");
        insertBuffer.append("type_desc").append(" VARCHAR(64),");
        insertBuffer.append("permit").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Message rows with an AUTOINCREMENT _id. info_id is a separate unconstrained integer, so
     * several rows may share it. The counters and flags default to 0 when omitted.
     */
    private void createMessageInfo(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("message_info").append(" (");
        insertBuffer.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        insertBuffer.append("info_id").append(" INTEGER,");
        insertBuffer.append("master_id").append(" VARCHAR(64),");
        insertBuffer.append("type").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("friend_id").append(" VARCHAR(64),");
        insertBuffer.append("friend_phone").append(" VARCHAR(64),");
        insertBuffer.append("friend_name").append(" VARCHAR(64),");
        insertBuffer.append("friend_namecode").append(" VARCHAR(64),");
        insertBuffer.append("friend_pic").append(" VARCHAR(255),");
        insertBuffer.append("maskName").append(" VARCHAR(64),");
        insertBuffer.append("maskPic").append(" VARCHAR(255),");
        insertBuffer.append("friend_gender").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("oriention").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("content").append(" VARCHAR(255),");
        insertBuffer.append("createat").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("isaccept").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("ismsgread").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("unreadnum").append(" INTEGER DEFAULT 0,");
        insertBuffer.append("spec1").append(" VARCHAR(64),");
        insertBuffer.append("spec2").append(" VARCHAR(64),");
        insertBuffer.append("spec3").append(" INTEGER(64),");
        insertBuffer.append("spec4").append(" VARCHAR(64)");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * The shared base ends with a comma, and deleteCharAt removes that comma before ");" closes
     * the column list.
     */
    private void createBabyshowNew(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_new").append(" (");
        insertBuffer.append(createBabyshowBase());
        // Worked through: the base ends in "last_ignore_time INTEGER DEFAULT 0,". Removing the
        // last character leaves "...DEFAULT 0", and appending ");" gives a valid statement.
        // Without this step SQLite would reject "0,);" as a syntax error.
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Identical columns to babyshow_new; only the table name differs. The same trailing-comma
     * removal applies.
     */
    private void createBabyshowHot(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_hot").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * Third and later babyshow variants repeat the same base-plus-strip pattern, so a change to
     * createBabyshowBase reaches all eight hot/new tables and babyshow_my at once.
     */
    private void createBabyshowNewII(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_new_ii").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createBabyshowHotII(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_hot_ii").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createBabyshowNewIII(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_new_iii").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createBabyshowHotIII(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_hot_iii").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * No deleteCharAt here: the base's trailing comma is used to separate the extra apply_status
     * column, which then ends the list without a comma.
     */
    private void createBabyshowMy(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_my").append(" (");
        insertBuffer.append(createBabyshowBase());
        // If the base ever stopped ending in a comma, this append would run two column definitions
        // together and onCreate would fail.
        insertBuffer.append("apply_status").append(" INTEGER");
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    /**
     * The IV pair follows the same pattern. The base string is rebuilt on each call, so each table
     * gets its own copy.
     */
    private void createBabyshowNewIV(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_new_iv").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createBabyshowHotIV(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("babyshow_hot_iv").append(" (");
        insertBuffer.append(createBabyshowBase());
        insertBuffer.deleteCharAt(insertBuffer.length() - 1);
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    // Every column definition ends with a comma; callers strip the last one.
    private String createBabyshowBase() {
        StringBuilder sb = new StringBuilder();

        sb.append("id").append(" INTEGER").append(",");
        // INTEGER PRIMARY KEY makes object_id an alias of the rowid. Inserting without it assigns
        // the next rowid automatically, and inserting an existing value fails unless a conflict
        // strategy is given. The separate id column is not unique.
        sb.append("object_id").append(" INTEGER PRIMARY KEY").append(",");
        sb.append("create_at").append(" INTEGER DEFAULT 0").append(",");
        sb.append("userid").append(" VARCHAR(16)").append(",");
        sb.append("username").append(" VARCHAR(64)").append(",");
        sb.append("user_picurl").append(" TEXT").append(",");
        sb.append("user_gender").append(" INTEGER").append(",");
        sb.append("baby_picurl").append(" TEXT").append(",");
        sb.append("rank").append(" INTEGER").append(",");
        // Counts default to 0, so a row inserted without praise data reads back as zero praises
        // rather than NULL.
        sb.append("praise_count").append(" INTEGER DEFAULT 0").append(",");
        sb.append("praise_short").append(" INTEGER DEFAULT 0").append(",");
        sb.append("content").append(" TEXT").append(",");
        sb.append("baby_pic_width").append(" INTEGER DEFAULT 0").append(",");
        sb.append("baby_pic_height").append(" INTEGER DEFAULT 0").append(",");
        sb.append("last_praise_time").append(" INTEGER DEFAULT 0").append(",");
        // This comma is the one that callers either strip or use to add one more column, so it
        // must stay the last character returned.
        sb.append("last_ignore_time").append(" INTEGER DEFAULT 0").append(",");

        return sb.toString();
    }

    private void createGiftReplyList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("gift_reply_list").append(" (");
        insertBuffer.append("gift_id").append(" INTEGER PRIMARY KEY,");
        insertBuffer.append(generateGiftSql());
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createGiftRcmList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("gift_rcm_list").append(" (");
        insertBuffer.append("gift_id").append(" INTEGER PRIMARY KEY,");
        insertBuffer.append(generateGiftSql());
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createGiftShopList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("gift_shop_list").append(" (");
        insertBuffer.append("gift_id").append(" INTEGER PRIMARY KEY,");
        insertBuffer.append(generateGiftSql());
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createGiftRecvList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("gift_recv_list").append(" (");
        insertBuffer.append(generateGiftMsgSql());
        insertBuffer.append(",");
        insertBuffer.append("gift_id").append(" INTEGER,");
        insertBuffer.append(generateGiftSql());
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private void createGiftSendList(SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append("CREATE TABLE IF NOT EXISTS ").append("gift_send_list").append(" (");
        insertBuffer.append(generateGiftMsgSql());
        insertBuffer.append(",");
        insertBuffer.append("gift_id").append(" INTEGER,");
        insertBuffer.append(generateGiftSql());
        insertBuffer.append(");");
        db.execSQL(insertBuffer.toString());
    }

    private StringBuffer generateGiftMsgSql() {
        StringBuffer generate = new StringBuffer();
        generate.append("msg_id").append(" INTEGER PRIMARY KEY,");
        generate.append("msg_category").append(" INTEGER,");
        generate.append("msg_contactID").append(" VARCHAR(16),");
        generate.append("msg_contactname").append(" VARCHAR(32),");
        generate.append("msg_content").append(" VARCHAR(256),");
        generate.append("msg_title").append(" VARCHAR(64),");
        generate.append("msg_createAt").append(" INTEGER,");
        generate.append("msg_status").append(" INTEGER");
        return generate;
    }

    private StringBuffer generateGiftSql() {
        StringBuffer generate = new StringBuffer();
        generate.append("gift_category").append(" INTEGER,");
        generate.append("gift_content").append(" VARCHAR(256),");
        generate.append("gift_createat").append(" INTEGER,");
        generate.append("gift_iconurl").append(" VARCHAR(64),");
        generate.append("gift_mediaurl").append(" VARCHAR(64),");
        generate.append("gift_picurl").append(" VARCHAR(64),");
        generate.append("gift_status").append(" INTEGER,");
        generate.append("gift_title").append(" VARCHAR(128),");
        generate.append("gift_type").append(" INTEGER");
        return generate;
    }
}
