/*
 * Creates and migrates the app's local SQLite cache database, which is stored in one file at
 * schema version 51. The Android SQLiteOpenHelper base calls onCreate the first time the file is
 * opened. It calls onUpgrade when the stored version is older than VERSION. Each private create
 * method builds one CREATE TABLE IF NOT EXISTS statement and runs it on the database it is given.
 * onUpgrade drops the feed, comment and message tables (and other tables for some version values)
 * and then calls onCreate again, so dropped tables come back empty while the tables it leaves
 * alone keep their rows.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.vcs.weaverth.util.CommonUtil;

public class FlashDBHelper extends SQLiteOpenHelper {
    /**
     * The file is opened from the app's private database directory under this name, so changing
     * the name opens a new, empty database instead of the existing one.
     */
    private static final String DATABASE_NAME = "weaver.phone.db";

    /**
     * Raising this makes the helper call onUpgrade with this value as newVersion the next time an
     * older file is opened; setting it below the stored version makes SQLiteOpenHelper's default
     * onDowngrade throw. The version-specific branches in onUpgrade compare against this value.
     */
    private static final int VERSION = 51;

    /**
     * Package-private, so only classes in this package can create the helper; the null factory
     * selects the default cursor factory.
     */
    FlashDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * 创建图片缓存表
     */
    private void createImageCache(final SQLiteDatabase db) {
        // SQLite does not enforce VARCHAR lengths, so (16) never truncates longer URLs or hashes.
        // Because image_url is the primary key, a second plain insert of the same URL fails with a
        // constraint error instead of adding a row.
        String sql = "CREATE TABLE IF NOT EXISTS " + "imagecache" + " ("
                + "image_cache_state" + " INTEGER DEFAULT (1)" + ","
                + "image_etag" + " VARCHAR(16)" + ","
                + "image_hash" + " VARCHAR(16)" + ","
                + "image_sd_url" + " VARCHAR(16)" + ","
                + "image_update_at" + " INTEGER" + ","
                + "image_url" + " VARCHAR(16) PRIMARY KEY"
                + ");";

        db.execSQL(sql);
    }

    private void createLocationInfo(final SQLiteDatabase db) {
        // There is no key or constraint, so repeated inserts collect as separate rows; every
        // column, latitude included, has TEXT type.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "location"
                + " ("
                + "altitude"
                + " TEXT,"
                + "province"
                + " TEXT,"
                + "city"
                + " TEXT,"
                + "latitude"
                + " TEXT,"
                + "time"
                + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * 登录记录表
     */
    private void createLoginRecordInfo(final SQLiteDatabase db) {
        // Because passport is the primary key, each passport has at most one row. onUpgrade drops
        // this table when upgrading from a version below 44.
        String sql = "CREATE TABLE IF NOT EXISTS " + "login_record" + " ("
                + "passport" + " VARCHAR(16) PRIMARY KEY" + ","
                + "password" + " VARCHAR(256)" + ","
                + "lastphone" + " VARCHAR(16)" + ","
                + "hassetinfo" + " VARCHAR(16)" + ","
                + "software_version" + " VARCHAR(16)" + ","
                + "lowprofilephone" + " INTEGER"
                + ");";

        db.execSQL(sql);
    }

    /**
     * 新联系人表
     */
    private void createNewContactInfo(final SQLiteDatabase db) {
        // user_id is declared as Long, and SQLite gives that NUMERIC affinity. onUpgrade never
        // drops this table, so its rows survive upgrades.
        String sql = "CREATE TABLE IF NOT EXISTS " + "vctl_new_user" + " ("
                + "contact_no" + " VARCHAR(16)" + ","
                + "mobile_no" + " VARCHAR(16)" + ","
                + "relation" + " INTEGER" + ","
                + "pic_url" + " VARCHAR(16)" + ","
                + "group_category" + " INTEGER" + ","
                + "is_deleted_user" + " INTEGER" + ","
                + "user_gender" + " INTEGER" + ","
                + "same_friend_count" + " INTEGER" + ","
                + "display_name" + " VARCHAR(16)" + ","
                + "display_name_first_pinyin" + " VARCHAR(16)" + ","
                + "display_name_first_spell" + " VARCHAR(16)" + ","
                + "remark_name" + " VARCHAR(16)" + ","
                + "remark_pinyin" + " VARCHAR(16)" + ","
                + "user_id" + " Long" + ","
                + "updateAt" + " VARCHAR(16)"
                + ");";

        db.execSQL(sql);
    }

    /**
     * 创建新的Feed
     */

    private void createNewFeed(final SQLiteDatabase db, final String tablename) {
        // The table name is joined into the SQL without quotes, so it must be a plain identifier;
        // onCreate passes feed_list and feed_profile_list. In SQLite, LONG columns get NUMERIC
        // affinity, DOUBLE gets REAL, and pic_url is stored as a BLOB while longitude is TEXT.
        String sql = "CREATE TABLE IF NOT EXISTS " + tablename + " ("
                + "is_success" + " INTEGER" + ","
                + "feed_id" + " LONG" + ","
                + "object_id" + " LONG" + ","
                + "account_id" + " LONG" + ","
                + "type" + " INTEGER" + ","
                + "category" + " INTEGER" + ","
                + "edit_id" + " INTEGER" + ","
                + "user_id" + " LONG" + ","
                + "mobile_num" + " VARCHAR(16)" + ","
                + "portrait_url" + " TEXT" + ","
                + "video_ratio" + " TEXT" + ","
                + "real_name" + " TEXT" + ","
                + "gender" + " INTEGER" + ","
                + "video_url" + " TEXT" + ","
                + "pic_url" + " BLOB" + ","
                + "link_url" + " TEXT" + ","
                + "content" + " TEXT" + ","
                + "create_time" + " LONG" + ","
                + "time_stamp" + " LONG" + ","
                + "send_by_me" + " INTEGER" + ","
                + "show_id" + " LONG" + ","
                + "vote_count" + " INTEGER" + ","
                + "video_time_length" + " INTEGER" + ","
                + "video_size" + " LONG" + ","
                + "video_is_downloaded" + " INTEGER" + ","
                + "video_local_path" + " TEXT" + ","
                + "first_frame_local_url" + " TEXT" + ","
                + "fee_age" + " INTEGER" + ","
                + "feed_sign" + " INTEGER" + ","
                + "zoom_level" + " DOUBLE" + ","
                + "latitude" + " DOUBLE" + ","
                + "longitude" + " TEXT" + ","
                + "map_desc" + " TEXT" + ","
                + "anon_feed_spec" + " TEXT" + ","
                + "tid" + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * Compared with createNewFeed, this layout adds alias, del_type and bulletin columns and
     * leaves out mobile_num, portrait_url, real_name, gender, show_id, vote_count and feed_sign.
     * onCreate uses it for five tables.
     */
    private void createAnonymousNewFeed(final SQLiteDatabase db, final String tablename) {
        String sql = "CREATE TABLE IF NOT EXISTS " + tablename + " ("
                + "is_success" + " INTEGER" + ","
                + "feed_id" + " LONG" + ","
                + "object_id" + " LONG" + ","
                + "account_id" + " LONG" + ","
                + "type" + " INTEGER" + ","
                + "category" + " INTEGER" + ","
                + "edit_id" + " INTEGER" + ","
                + "user_id" + " LONG" + ","
                + "video_ratio" + " TEXT" + ","
                + "video_url" + " TEXT" + ","
                + "pic_url" + " BLOB" + ","
                + "link_url" + " TEXT" + ","
                + "content" + " TEXT" + ","
                + "anon_feed_spec" + " TEXT" + ","
                + "create_time" + " LONG" + ","

                + "alias_Name" + " VARCHAR(12)" + ","
                + "bAlias" + " INTEGER" + ","
                + " LONG" + ","
                + "time_stamp" + " LONG" + ","
                + "send_by_me" + " INTEGER" + ","
                + "del_type" + " INTEGER" + ","
                + "video_time_length" + " INTEGER" + ","
                + "video_size" + " LONG" + ","
                + "video_is_downloaded" + " INTEGER" + ","
                + "video_local_path" + " TEXT" + ","
                + "first_frame_local_url" + " TEXT" + ","

                + "bulletin_type" + " INTEGER" + ","
                + "bulletin_needlogin" + " INTEGER" + ","
                + "bulletin_title" + " TEXT" + ","
                + "bulletin_button" + " TEXT" + ","
                + "bulletin_content" + " TEXT" + ","
                + "bulletin_pic" + " TEXT" + ","
                + "bulletin_page_url" + " TEXT" + ","
                + "bulletin_extramap_json" + " TEXT" + ","
                + "bulletin_country_code" + " TEXT" + ","

                + "fee_age" + " INTEGER" + ","
                + "zoom_level" + " DOUBLE" + ","
                + "latitude" + " DOUBLE" + ","
                + "longitude" + " TEXT" + ","
                + "map_desc" + " TEXT" + ","
                + "tid" + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    private void createFeedPraiseUser(final SQLiteDatabase db) {
        // There is no key or unique constraint, so the same userid and objid pair can be stored
        // more than once.
        String sql = "CREATE TABLE IF NOT EXISTS " + "feed_praise_user" + " ("
                + "userid" + " LONG" + ","
                + "objid" + " LONG" + ","
                + "praise_portrait" + " TEXT" + ","
                + "praise_name" + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    private void createNewFeedComment(final SQLiteDatabase db) {
        // Each row links to its feed by both objid and feed_id and records its own floor plus the
        // reply target's to_floor. Here floor is LONG, while feed_push_comment declares it
        // INTEGER.
        String sql = "CREATE TABLE IF NOT EXISTS " + "feed_comment" + " ("

                + "objid" + " LONG" + ","
                + "feed_id" + " LONG" + ","
                + "id" + " LONG" + ","

                + "feed_category" + " INTEGER" + ","
                + "tid" + " TEXT" + ","
                + "content" + " TEXT" + ","
                + "type" + " INTEGER" + ","

                + "floor" + " LONG" + ","
                + "alias_Name" + " VARCHAR(12)" + ","
                + "bAlias" + " INTEGER" + ","
                + "to_alias_Name" + " VARCHAR(12)" + ","
                + "to_bAlias" + " INTEGER" + ","
                + "account_shown" + " INTEGER" + ","

                + "author_displayname" + " TEXT" + ","
                + "user_img_url" + " TEXT" + ","
                + "to_userid" + " LONG" + ","
                + "to_floor" + " INTEGER" + ","
                + "feed_type" + " INTEGER" + ","
                + "account_id" + " LONG" + ","
                + "to_displayname" + " TEXT" + ","

                + "createat" + " LONG" + ","
                + "userid" + " LONG"
                + ");";
        db.execSQL(sql);
    }

    private void createNewFeedCommentPush(final SQLiteDatabase db) {
        // Compared with feed_comment, this table adds feed_del_type, feed_content, content_img_url
        // and is_read and leaves out to_alias_Name, to_bAlias and account_shown.
        String sql = "CREATE TABLE IF NOT EXISTS " + "feed_push_comment" + " ("

                + "objid" + " LONG" + ","
                + "feed_id" + " LONG" + ","
                + "feed_category" + " INTEGER" + ","
                + "id" + " LONG" + ","
                + "type" + " INTEGER" + ","
                + "feed_del_type" + " INTEGER" + ","
                + "floor" + " INTEGER" + ","
                + "feed_type" + " INTEGER" + ","
                + "tid" + " TEXT" + ","
                + "alias_Name" + " VARCHAR(12)" + ","
                + "bAlias" + " INTEGER" + ","
                + "content" + " TEXT" + ","
                + "author_displayname" + " TEXT" + ","
                + "to_userid" + " LONG" + ","
                + "to_floor" + " INTEGER" + ","
                + "feed_content" + " TEXT" + ","

                + "account_id" + " LONG" + ","
                + "to_displayname" + " TEXT" + ","
                + "createat" + " LONG" + ","
                + "userid" + " LONG" + ","
                + "user_img_url" + " TEXT" + ","
                + "content_img_url" + " TEXT" + ","
                + "is_read" + " INTEGER"
                + ");";
        db.execSQL(sql);
    }

    private void createNewLeaveMsg(final SQLiteDatabase db) {
        // The columns match createNewFeed's layout plus a leading uid column, minus show_id,
        // vote_count and anon_feed_spec.
        String sql = "CREATE TABLE IF NOT EXISTS " + "Leavemsgs" + " ("

                + "is_success" + " INTEGER" + ","
                + "uid" + " LONG" + ","
                + "feed_id" + " LONG" + ","
                + "object_id" + " LONG" + ","
                + "account_id" + " LONG" + ","
                + "type" + " INTEGER" + ","
                + "category" + " INTEGER" + ","
                + "edit_id" + " INTEGER" + ","
                + "user_id" + " LONG" + ","
                + "mobile_num" + " VARCHAR(16)" + ","
                + "portrait_url" + " TEXT" + ","
                + "video_ratio" + " TEXT" + ","
                + "real_name" + " TEXT" + ","
                + "gender" + " INTEGER" + ","
                + "video_url" + " TEXT" + ","
                + "pic_url" + " BLOB" + ","
                + "link_url" + " TEXT" + ","
                + "content" + " TEXT" + ","
                + "create_time" + " LONG" + ","
                + "time_stamp" + " LONG" + ","
                + "send_by_me" + " INTEGER" + ","
                + "video_time_length" + " INTEGER" + ","
                + "video_size" + " LONG" + ","
                + "video_is_downloaded" + " INTEGER" + ","
                + "video_local_path" + " TEXT" + ","
                + "first_frame_local_url" + " TEXT" + ","
                + "fee_age" + " INTEGER" + ","
                + "feed_sign" + " INTEGER" + ","
                + "zoom_level" + " DOUBLE" + ","
                + "latitude" + " DOUBLE" + ","
                + "longitude" + " TEXT" + ","
                + "map_desc" + " TEXT" + ","
                + "tid" + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * 创建声音的缓存
     */
    private void createSoundCache(SQLiteDatabase db) {
        // Every setting is stored as VARCHAR text, so flags and limits are read back as strings.
        // With no key, nothing in the schema limits the table to one row, and onUpgrade drops it
        // only when newVersion is 36 or 37.
        String sql = "CREATE TABLE IF NOT EXISTS " + "sound_params" + " ("

                + "ringtone"
                + " VARCHAR(16)"
                + ","

                + "vibrate"
                + " VARCHAR(16)"
                + ","

                + "notice_ringtone"
                + " VARCHAR(16)"
                + ","

                + "notice_vibrate"
                + " VARCHAR(16)"
                + ","

                + "switch_smile"
                + " VARCHAR(16)"
                + ","

                + "switch_pic"
                + " VARCHAR(16)"
                + ","

                + "current_version"
                + " VARCHAR(16)"
                + ","

                + "app_background"
                + " VARCHAR(16)"
                + ","

                + "update_limit"
                + " VARCHAR(16)"

                + ");";
        db.execSQL(sql);
    }

    /**
     * 创建图片Url的缓存
     */
    // mobile_no varchar(16), old_url varchar(16)
    private void createPicUrlCache(SQLiteDatabase db) {
        // Neither column is a key, so nothing stops several rows for the same mobile_no.
        String sql = "CREATE TABLE IF NOT EXISTS " + "pic_url_cache" + " ("

                + "mobile_no"
                + " VARCHAR(16)"
                + ","

                + "old_url"
                + " VARCHAR(16)"

                + ");";
        db.execSQL(sql);
    }

    /**
     * 留言回复表
     */
    private void createMshReply(final SQLiteDatabase db) {
        // This reply layout is feed_comment's without the floor, alias and category columns.
        // onUpgrade never drops it, so replies survive an upgrade even though Leavemsgs is
        // cleared.
        String sql = "CREATE TABLE IF NOT EXISTS " + "leaveReplys" + " ("

                + "objid" + " LONG" + ","
                + "feed_id" + " LONG" + ","
                + "id" + " LONG" + ","

                + "user_img_url" + " TEXT" + ","
                + "tid" + " TEXT" + ","
                + "content" + " TEXT" + ","
                + "author_displayname" + " TEXT" + ","

                + "to_userid" + " LONG" + ","
                + "account_id" + " LONG" + ","
                + "type" + " INTEGER" + ","
                + "to_displayname" + " TEXT" + ","

                + "createat" + " LONG" + ","
                + "userid" + " LONG"
                + ");";
        db.execSQL(sql);
    }

    private void createAlertCache(final SQLiteDatabase db) {
        // alert_id is declared LONG, not INTEGER, so in SQLite it is an ordinary unique key and
        // not an alias of the rowid. Inserts must supply the value, because NOT NULL rejects a
        // missing one.
        String sql = "CREATE TABLE IF NOT EXISTS " + "alert_record" + " ("
                + "alert_id" + " LONG" + " NOT NULL PRIMARY KEY,"
                + "master_id" + " varchar(255),"
                + "createAt" + " LONG,"
                + "alert_title" + " varchar(255),"
                + "alert_early" + " INTEGER,"
                + "alert_friend" + " varchar(10),"
                + "alert_period" + " INTEGER,"
                + "alert_remark" + " varchar(255),"
                + "alert_start" + " LONG"
                + ");";
        db.execSQL(sql);
    }

    private void createAlertAlarm(final SQLiteDatabase db) {
        // Because this table is also keyed by alert_id, each alert has at most one alarm row;
        // alarm_id has no constraint of its own.
        String sql = "CREATE TABLE IF NOT EXISTS " + "alert_alarm" + " ("
                + "alert_id" + " LONG" + " NOT NULL PRIMARY KEY,"
                + "alarm_id" + " LONG,"
                + "master_id" + " varchar(255),"
                + "alarm_time" + " LONG,"
                + "alarm_title" + " varchar(16),"
                + "alert_friend" + " varchar(255)," + "alarm_remark" + " varchar(255)"
                + ");";
        db.execSQL(sql);
    }

    /**
     * SQLiteOpenHelper calls this when the database file is new, and onUpgrade calls it again at
     * its end. Every statement uses IF NOT EXISTS, so a second run recreates only the dropped
     * tables and leaves the rest as they are. No table references another, so the order of the
     * calls below doesn't matter.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // 图片缓存
        createImageCache(db);

        // 登录界面的记录
        createLoginRecordInfo(db);

        // 铃音震动的缓存
        createSoundCache(db);

        createPicUrlCache(db);

        // 初始化新的联系人列表
        createNewContactInfo(db);

        // 初始化最新的Feed
        createNewFeed(db, "feed_list");
        // One method builds both feed tables, so a column added to createNewFeed appears in both
        // once they are recreated.
        createNewFeed(db, "feed_profile_list");
        // All three anonymous tables share one layout and are dropped on every upgrade, so they
        // always pick up the current createAnonymousNewFeed columns.
        createAnonymousNewFeed(db, "anonymous_feed_list");
        createAnonymousNewFeed(db, "anonymous_profile_feed_list");
        createAnonymousNewFeed(db, "anonymous_top_feed_list");

        // Feed的评论的内容
        createNewFeedComment(db);

        // 创建新评论的评论表信息
        createNewFeedCommentPush(db);

        // 定位
        createLocationInfo(db);
        // Feed的点赞用户
        createFeedPraiseUser(db);

        // 留言表
        createNewLeaveMsg(db);
        // 留言回复表
        createMshReply(db);

        // 创建闹钟属性的表
        createAlertCache(db);
        createAlertAlarm(db);

        // These two tables use the anonymous layout too, but onUpgrade never drops them. Existing
        // copies therefore keep the columns they were first created with, even after
        // createAnonymousNewFeed changes.
        createAnonymousNewFeed(db, "anon_hot_list");
        createAnonymousNewFeed(db, "anon_random_list");
    }

    /**
     * SQLiteOpenHelper runs this inside its own transaction, so an exception from any statement
     * rolls back all the drops. newVersion always equals VERSION, so the equality checks below
     * take effect only when VERSION is set to that exact number.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {

        // With VERSION at 51, neither this branch nor the 36/37 branch runs, so location,
        // login_record (unless the check below applies), imagecache, sound_params and
        // pic_url_cache keep their data.
        if (newVersion == 43) {
            db.execSQL("DROP TABLE IF EXISTS " + "location" + ";");
        }

        if (newVersion == 36 || newVersion == 37) {
            db.execSQL("DROP TABLE IF EXISTS " + "login_record" + ";");
            db.execSQL("DROP TABLE IF EXISTS " + "imagecache" + ";");
            db.execSQL("DROP TABLE IF EXISTS " + "sound_params" + ";");
            db.execSQL("DROP TABLE IF EXISTS " + "pic_url_cache" + ";");
        }

        // The drops from here to the Leavemsgs drop run on every upgrade whatever the versions
        // are, so feed, comment and message caches always start empty after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + "feed_list" + ";");

        db.execSQL("DROP TABLE IF EXISTS " + "feed_comment" + ";");

        db.execSQL("DROP TABLE IF EXISTS " + "feed_push_comment" + ";");
        // This runs on every upgrade, right after the push-comment table is dropped and before the
        // remaining drops.
        CommonUtil.clearNewCommentCaches();

        db.execSQL("DROP TABLE IF EXISTS " + "feed_praise_user" + ";");
        db.execSQL("DROP TABLE IF EXISTS " + "feed_profile_list" + ";");
        db.execSQL("DROP TABLE IF EXISTS " + "anonymous_profile_feed_list" + ";");
        db.execSQL("DROP TABLE IF EXISTS " + "anonymous_top_feed_list" + ";");
        db.execSQL("DROP TABLE IF EXISTS " + "anonymous_feed_list" + ";");

        db.execSQL("DROP TABLE IF EXISTS " + "feed_comment" + ";");
        db.execSQL("DROP TABLE IF EXISTS " + "Leavemsgs" + ";");

        // For example, upgrading from 40 to 51 drops login_record so that onCreate rebuilds it
        // empty, while upgrading from 45 to 51 keeps it.
        if (newVersion >= 44 && oldVersion < 44) {
            db.execSQL("DROP TABLE IF EXISTS " + "login_record" + ";");
        }

        // This rebuilds every dropped table with the current layout. Tables that still exist are
        // skipped because of IF NOT EXISTS, so new columns in their create methods never reach
        // databases that already have them.
        onCreate(db);
    }

}
