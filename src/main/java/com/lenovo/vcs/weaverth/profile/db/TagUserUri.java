/*
 * Adds the tag_user uri; the CONTENT_URI inherited from TagItemUri still points at tag_item.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.net.Uri;

public class TagUserUri extends TagItemUri {

    public static final Uri CONTENT_URI2 = Uri.parse("content://com.lenovo.vcs.weaverth.profile.cache/tag_user");

}
