/*
 * Holds the string and Uri constants that name the profile cache's content authority, its
 * per-table content URIs, table names and column names. The outer class builds the authority root,
 * and each nested class adds one path segment that matches its TABLE_NAME, then lists that table's
 * columns. Callers use these constants to build ContentResolver URIs and SQL column references, so
 * both sides spell names the same way. TAG_USER extends TAG_ITEM, which gives it some of
 * TAG_ITEM's column names.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.net.Uri;

public class ProfileDBContent {

    public static final String AUTHORITY = "com.lenovo.vcs.weaverth.profile.cache";

    /**
     * URI_STR is a compile-time constant, so the nested classes' URI_STR concatenations are folded
     * in at compile time. Reading them does not initialize the outer class; only HOME_URI is
     * parsed when ProfileDBContent itself loads.
     */
    public static final String URI_STR = "content://" + AUTHORITY;

    /**
     * HOME_URI is the bare authority root with no path segment.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);

    public static class PicWall{

        /**
         * The path segment "pic_wall" equals TABLE_NAME; the other nested classes follow the same
         * pattern, for example "feed_list" for FeedList.
         */
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/pic_wall");

        public static final String TABLE_NAME = "pic_wall";
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
        public static final String PIC_ID = "pic_id";
        public static final String PIC_URL = "pic_url";
        /**
         * This column is spelled in camelCase, unlike the snake_case columns elsewhere, so always
         * refer to it through the constant.
         */
        public static final String CREATE_AT = "createAt";


    }

    public static class FeedList {

        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/feed_list");

        public static final String TABLE_NAME = "feed_list";
        public static final String ID = "id";
        /**
         * FEED_ID is a column separate from the row column ID ("id").
         */
        public static final String FEED_ID = "feed_id";
        public static final String TYPE = "type";
        public static final String USER_ID = "user_id";
        public static final String PORTRAIT_URL = "portrait_url";
        public static final String VIDEO_RATIO = "video_ratio";
        public static final String REAL_NAME = "real_name";
        public static final String GENDER = "gender";
        public static final String VIDEO_URL = "video_url";
        public static final String PIC_URL = "pic_url";
        public static final String LINK_URL = "link_url";
        public static final String CONTENT = "content";
        public static final String CREATE_TIME = "create_time";
        public static final String VIDEO_TIME_LENGTH = "video_time_length";
        public static final String VIDEO_SIZE = "video_size";
        public static final String VIDEO_IS_DOWNLOADED = "video_is_downloaded";
        public static final String FIRST_FRAME_LOCAL_URL = "first_frame_local_url";
        public static final String TID = "tid";
        public static final String OBJ_ID = "obj_id";
        public static final String TIME_STAMP = "time_stamp";
        public static final String IS_SUCCESS = "is_success";
        public static final String SEND_BY_ME = "send_by_me";
        public static final String VIDEO_LOCAL_PATH = "video_local_path";
    }

    public static class TAG_GROUP{

        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/tag_group");

        public static final String TABLE_NAME = "tag_group";
        /**
         * ID maps to the column "group_id", not "id", so this table's key column differs from the
         * other tables.
         */
        public static final String ID = "group_id";
        public static final String NAME = "name";
        public static final String DESCP = "descp";
        public static final String VERSION = "version";

    }

    public static class TAG_ITEM{

        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/tag_item");

        public static final String TABLE_NAME = "tag_item";
        /**
         * _ID names the column "id" and ID names "item_id"; they are two different columns, so
         * swapping them queries the wrong field.
         */
        public static final String _ID = "id";
        public static final String ID = "item_id";
        public static final String PARENT_ID = "parent_id";
        public static final String NAME = "name";

    }

    /**
     * The static fields here hide TAG_ITEM's CONTENT_URI, TABLE_NAME and _ID. ID, PARENT_ID and
     * NAME are inherited, so TAG_USER.ID resolves to "item_id" and TAG_USER.CONTENT_URI ends in
     * "/tag_user".
     */
    public static class TAG_USER extends TAG_ITEM{

    	public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/tag_user");

        public static final String TABLE_NAME = "tag_user";
        public static final String _ID = "id";
        public static final String USER_ID = "user_id";

    }

    public static class UPDATE_AT{

        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/update_at");

        public static final String TABLE_NAME = "update_at";
        public static final String _ID = "id";
        public static final String TYPE = "type";
        public static final String USER_ID = "user_id";
        /**
         * The table stores two separate timestamps, one for the list and one for the object,
         * matched by TYPE and USER_ID.
         */
        public static final String LIST_UPDATE_AT = "list_update_at";
        public static final String OBJECT_UPDATE_AT = "object_update_at";

    }

    public static class FLOWER{

        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/flower");

        public static final String TABLE_NAME = "flower";
        public static final String OWNER_ID = "owner_id";
        public static final String CONTACT_ID = "contact_id";
        public static final String TYPE = "type";
        public static final String COUNT = "count";
        public static final String CONTACT_NAME = "contact_name";
        public static final String CONTACT_ALIAS = "contact_alias";
        public static final String CONTACT_GENDER = "contact_gender";
        public static final String CONTACT_AGE = "contact_age";
        public static final String CONTACT_PIC_URL = "contact_pic_url";
        /**
         * Inside FLOWER, UPDATE_AT is a column-name string that shares its simple name with the
         * sibling nested class UPDATE_AT, so in an expression it refers to this field.
         */
        public static final String UPDATE_AT = "update_at";
        public static final String TODAY_SENT = "today_sent";

    }

    public static class FLOWER_TOTAL{

    	/**
    	 * This Uri uses its own segment "/flower_total" and is separate from FLOWER.CONTENT_URI.
    	 */
    	public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/flower_total");

        public static final String TABLE_NAME = "flower_total";
        public static final String OWNER_ID = "owner_id";
        public static final String TOTAL = "total";
        public static final String TYPE = "type";

    }

}
