/*
 * Keeps the SQLite file weaver.phone.profile.db at schema version 6, with tables for the picture
 * wall, feeds, tags, update times and flowers. SQLiteOpenHelper calls onCreate for a new file,
 * onUpgrade or onDowngrade when the stored version differs, and onOpen on every open. onCreate
 * builds all eight tables through the private create methods, and the upgrade and downgrade paths
 * reuse those same methods. Every CREATE uses IF NOT EXISTS, so calling a create method on a table
 * that already exists leaves the table and its rows as they are.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class ProfileDbHelper extends SQLiteOpenHelper {

    /**
     * The version 6 here is compared with the version stored in the file. A file at version 5
     * reaches only case 5 in onUpgrade, so a higher number would need its own case there.
     */
    public ProfileDbHelper(Context context) {
        super(context, "weaver.phone.profile.db", null,
                6);
    }

    /**
     * A new file gets every column at once: feed_list already has tid, obj_id and the four columns
     * from upgrade case 5, and flower has today_sent. A new file therefore ends in the same shape
     * that an upgraded file reaches.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
         * Create pic wall table.
         */
        createPicWallTable(db);
        /*
         * Create feed list table.
         */
        createFeedListTable(db);
        /*
         * Create tag group table.
         */
        createTagGroupTable(db);
        /*
         * Create tag item table.
         */
        createTagItemTable(db);
        /*
         * Create tag user table.
         */
        createTagUserTable(db);
        /*
         * Create update at table.
         */
        createUpdateAtTable(db);
        /*
         * Create flower table.
         */
        createFlowerTable(db);
        /*
         * Create flower total table.
         */
        createFlowerTotalTable(db);

    }

    /**
     * Only pic_wall and feed_list are dropped, and their rows are lost. onCreate then rebuilds
     * those two tables. The tag, update_at and flower tables keep their rows and their current
     * columns, because IF NOT EXISTS skips their CREATE statements.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("ProfileDBHelper", "profile DB downgrade! oldVersion:" + oldVersion + ",newVersion:"
                + newVersion);

        /*
         * clean and re-build pic wall table.
         */
        db.execSQL(new StringBuffer("DROP TABLE IF EXISTS ").append("pic_wall").append(";")
                .toString());
        /*
         * clean and re-build feed list table.
         */
        db.execSQL(new StringBuffer("DROP TABLE IF EXISTS ").append("feed_list").append(";")
                .toString());
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("ProfileDBHelper", "profile DB upgrade! oldVersion:" + oldVersion + ",newVersion:"
                + newVersion);

        // The cases have no break, so execution starts at the stored version and falls through
        // every later step. Example: a file at version 3 creates flower and flower_total, skips
        // the today_sent ALTER because oldVersion is not 4, and then adds the four feed_list
        // columns of case 5.
        switch (oldVersion) {
            case 1: {
                // just upgrade feed table.
                db.execSQL("ALTER TABLE feed_list ADD COLUMN tid TEXT");
                db.execSQL("ALTER TABLE feed_list ADD COLUMN obj_id LONG");
            }
            case 2: {
                // A file at version 2 has none of the tag or update_at tables. IF NOT EXISTS lets
                // these calls run even if one of the tables is already there.
                createTagGroupTable(db);
                createTagItemTable(db);
                createTagUserTable(db);
                createUpdateAtTable(db);
            }
            case 3: {
                createFlowerTable(db);
                createFlowerTotalTable(db);
            }
            case 4: {
            	// A flower table made in case 3 above already has today_sent.
            	if (oldVersion == 4) {
            		db.execSQL("ALTER TABLE flower ADD COLUMN today_sent INTEGER");
            	}
            }
            case 5: {
            	// Rows that already exist get NULL in each added column, since these ADD COLUMN
            	// statements give no default.
            	db.execSQL("ALTER TABLE feed_list ADD COLUMN time_stamp LONG");
            	db.execSQL("ALTER TABLE feed_list ADD COLUMN is_success INTEGER");
            	db.execSQL("ALTER TABLE feed_list ADD COLUMN send_by_me INTEGER");
            	db.execSQL("ALTER TABLE feed_list ADD COLUMN video_local_path TEXT");
            }
            // Any other stored version changes nothing.
            default:
                break;
        }
    }

    /*
     * Create pic wall table.
     */
    private void createPicWallTable(SQLiteDatabase db) {

        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("pic_wall")
                .append(" (").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("user_id").append(" VARCHAR(16) NOT NULL,").append("pic_id")
                .append(" VARCHAR(16),").append("pic_url").append(" VARCHAR(16), ")
                .append("createAt").append(" VARCHAR(16)").append(");").toString());

    }

    /*
     * Create feed list table.
     */
    private void createFeedListTable(SQLiteDatabase db) {

        // feed_list has no unique key beyond id, so nothing here stops the same feed from being
        // stored twice. pic_url holds the comma-joined URL list that ProfileFeedDbService writes.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("feed_list")
                .append(" (").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("feed_id").append(" LONG,")
                .append("type").append(" INTEGER,").append("user_id").append(" LONG,")
                .append("portrait_url").append(" TEXT,")
                .append("video_ratio").append(" TEXT,")
                .append("real_name").append(" TEXT,").append("gender").append(" INTEGER,")
                .append("video_url").append(" TEXT,").append("pic_url")
                .append(" BLOB,").append("link_url").append(" TEXT,")
                .append("content").append(" TEXT,").append("create_time")
                .append(" LONG,").append("video_time_length").append(" INTEGER,")
                .append("video_size").append(" LONG,")
                .append("video_is_downloaded").append(" INTEGER,")
                .append("first_frame_local_url").append(" TEXT,")
                .append("tid").append(" TEXT,").append("obj_id").append(" LONG,")
                .append("time_stamp").append(" LONG,").append("is_success").append(" INTEGER,")
                .append("send_by_me").append(" INTEGER,").append("video_local_path").append(" TEXT")
                .append(");").toString());

    }

    /*
     * Create tag group table.
     */
    private void createTagGroupTable(SQLiteDatabase db) {

        // group_id is the key that tag_item rows point to. A second group with the same id is
        // rejected under SQLite's default ABORT conflict handling.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("tag_group")
                .append(" (").append("group_id").append(" LONG PRIMARY KEY UNIQUE NOT NULL,")
                .append("name").append(" VARCHAR(16),").append("descp")
                .append(" VARCHAR(16), ").append("version").append(" VARCHAR(16)").append(");")
                .toString());
    }

    /*
     * Create tag item table.
     */
    private void createTagItemTable(SQLiteDatabase db) {

        // Each item belongs to one group through parent_id, and item_id is unique across all
        // groups. With foreign keys on (see onOpen), deleting a tag_group row also removes its
        // items.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("tag_item")
                .append(" (").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("item_id").append(" LONG UNIQUE NOT NULL,")
                .append("parent_id").append(" LONG NOT NULL,").append("name")
                .append(" VARCHAR(16),").append("FOREIGN KEY(").append("parent_id").append(")")
                .append(" REFERENCES ").append("tag_group").append("(")
                .append("group_id").append(")").append(" ON DELETE CASCADE").append(");").toString());

    }

    /*
     * Create tag user table.
     */
    private void createTagUserTable(SQLiteDatabase db) {

        // ON CONFLICT REPLACE makes a second row for the same user and item overwrite the first
        // instead of failing, so a user holds each tag at most once. There is no foreign key here,
        // so these rows outlive their groups.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("tag_user")
                .append(" (").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("item_id").append(" LONG NOT NULL,").append("user_id")
                .append(" LONG NOT NULL,").append("parent_id").append(" LONG,")
                .append("name").append(" VARCHAR(16),").append("UNIQUE(")
                .append("user_id").append(",").append("item_id").append(")")
                .append(" ON CONFLICT REPLACE ").append(");").toString());

    }

    /*
     * Create update at table.
     */
    private void createUpdateAtTable(SQLiteDatabase db) {

        // There is at most one row per type and user_id pair. A new row for the same pair replaces
        // the old one, so only one list time and object time is kept per type and user.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("update_at")
                .append(" (").append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("type").append(" INTEGER NOT NULL,")
                .append("user_id").append(" VARCHAR(16) NOT NULL,")
                .append("list_update_at").append(" LONG,")
                .append("object_update_at").append(" LONG,").append("UNIQUE(")
                .append("type").append(",").append("user_id").append(")")
                .append(" ON CONFLICT REPLACE ").append(");").toString());

    }

    /*
     * Create flower table.
     */
    private void createFlowerTable(SQLiteDatabase db) {

        // The UNIQUE key includes update_at and uses IGNORE. Repeating a row with the same owner,
        // contact, type and update_at is silently dropped, while a new update_at adds another row.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("flower")
                .append(" (").append("owner_id").append(" LONG NOT NULL,")
                .append("contact_id").append(" LONG NOT NULL, ")
                .append("type").append(" INTEGER NOT NULL,")
                .append("count").append(" INTEGER,").append("contact_name")
                .append(" VARCHAR(16),").append("contact_alias").append(" VARCHAR(16),")
                .append("contact_gender").append(" INTEGER,").append("contact_age")
                .append(" INTEGER,").append("contact_pic_url").append(" VARCHAR(16),")
                .append("update_at").append(" LONG,")
                .append("today_sent").append(" INTEGER,")
                .append("UNIQUE(")
                .append("owner_id").append(",")
                .append("contact_id").append(",").append("type").append(",")
                .append("update_at").append(")")
                .append(" ON CONFLICT IGNORE ").append(");")
                .toString());

    }

    /*
     * Create flower total table.
     */
    private void createFlowerTotalTable(SQLiteDatabase db) {

        // One total is kept per owner and type, and writing it again replaces the previous row.
        db.execSQL(new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("flower_total")
                .append(" (").append("owner_id").append(" LONG NOT NULL,")
                .append("type").append(" LONG,").append("total")
                .append(" LONG,")
                .append("UNIQUE(").append("owner_id").append(",")
                .append("type").append(")")
                .append(" ON CONFLICT REPLACE ").append(");").toString());

    }

}
