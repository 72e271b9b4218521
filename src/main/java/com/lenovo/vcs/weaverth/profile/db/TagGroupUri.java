/*
 * Content uri of the tag_group table in the profile cache provider.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.net.Uri;

public class TagGroupUri {

    public static final Uri CONTENT_URI = Uri.parse("content://com.lenovo.vcs.weaverth.profile.cache/tag_group");

}
