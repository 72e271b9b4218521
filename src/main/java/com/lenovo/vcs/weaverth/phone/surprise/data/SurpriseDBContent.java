package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.net.Uri;

public class SurpriseDBContent {

    public static final String AUTHORITY = "com.lenovo.vcs.weaverth.surprise.cache";
    public static final String URI_STR = "content://" + AUTHORITY;

    /**
     * Authority-only URI; the provider's matcher registers only the table paths, so provider calls
     * on this URI fall to NO_MATCH.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);

    public static class SurpriseGroup {
        public static final String TABLE_NAME = "surprise_group";

        public static final String AUTO_ID = "auto_id";

        /**
         * The path is TABLE_NAME, the same string the provider registers, so this URI maps to the
         * group table.
         */
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);

        public static final String ID = "id";
        public static final String CODE = "code";
        public static final String NAME = "name";
        public static final String LOCAL_STATUS = "localStatus";
        public static final String URL = "url";
        /**
         * Column strings mix camelCase and underscore forms, e.g. updateAt beside create_at, so
         * use these constants rather than retyping names.
         */
        public static final String UPDATE_AT = "updateAt";
        public static final String CREATE_AT = "create_at";
        public static final String SIZE = "size";
        public static final String FILE_MD5 = "file_md5";
        public static final String STATUS = "status";
        public static final String USER_ID = "user_id";
        public static final String SORT_ORDER = "sort_order";
    }

    public static class Surprise {
        public static final String TABLE_NAME = "surprise";

        /**
         * Built the same way as the group URI, so the provider maps it to the surprise table.
         */
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);

        public static final String AUTO_ID = "auto_id";
        public static final String ID = "id";
        public static final String CODE = "code";
        public static final String NAME = "name";
        public static final String PIC_URL = "picUrl";
        public static final String URL = "url";
        public static final String GROUP_URL = "groupUrl";
        public static final String MD5 = "md5";
        public static final String UPDATE_AT = "updateAt";
        public static final String CREATE_AT = "create_at";
        public static final String GROUP_CODE = "group_code";
        public static final String SIZE = "size";
        public static final String STATUS = "status";
        public static final String USER_ID = "user_id";
        public static final String SORT_ORDER = "sort_order";
    }
}
