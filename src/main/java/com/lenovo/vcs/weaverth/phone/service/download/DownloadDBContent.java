/*
 * Content-provider contract for the download cache: the authority, its base content URI, and the
 * downloads table and column names that DownloadDBUtil uses to store per-download percentages.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

import android.net.Uri;

public class DownloadDBContent {

    public static final String AUTHORITY = "com.lenovo.vcs.weaverth.download.cache";

    public static final String URI_STR="content://" + AUTHORITY;

    public static final Uri HOME_URI = Uri.parse(URI_STR);


    public static class DOWNLOADS {

        public static final String TABLE_NAME = "downloads";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);

        public static final String ID = "_id";
        public static final String IDENTITY_ID = "identity_id";
        public static final String URI = "uri";
        public static final String PERCENTAGE = "percentage";


    }



}
