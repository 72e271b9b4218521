/*
 * Holds the intent action strings and extra key names used by the surprise data code. The two
 * INTERNAL_ actions are set by GetSurpriseDetailOp and GetSurpriseGroupDetailOp on the intent they
 * pass to startService.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

public class SurpriseConstants {

    public static final String ACTION_QUERY_LOCAL_ABILITIES = "com.lenovo.vcs.weaverth.surprise.data.local.abilities";
    public static final String ACTION_QUERY_LOCAL_ABILITIES_PARTLY = "com.lenovo.vcs.weaverth.surprise.data.local.abilities.partly";
    public static final String ACTION_DOWNLOAD_CHILD_BY_ID = "com.lenovo.vcs.weaverth.surprise.data.download.child.by.id";
    public static final String INTERNAL_ACTION_DOWNLOAD_CHILD_BY_DATA = "com.lenovo.vcs.weaverth.surprise.data.internal.download.child.by.data";
    public static final String ACTION_DOWNLOAD_GROUP = "com.lenovo.vcs.weaverth.surprise.data.download.group";
    public static final String INTERNAL_ACTION_DOWNLOAD_GROUP = "com.lenovo.vcs.weaverth.surprise.data.internal.download.group";


    /**
     * Extra key names, kept here so that senders and receivers use the same strings.
     */
    public static final String KEY_GROUP = "group";
    public static final String KEY_CHILD = "child";
    public static final String KEY_IS_EMERGENCY = "isEmergency";

}
