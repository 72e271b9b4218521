/*
 * Names of the update-info table and its columns, filled by ContactsTable.initialize:
 * TABLE_UpdateInfo becomes UpdateInfo, and PrimaryKey_UpdateId becomes UpdateId, the table's
 * primary key.
 */
package com.lenovo.vcs.weaverth.contacts.db;

public class ContactsTable$UpdateInfoTable{
    public static String TABLE_UpdateInfo;

    public static String PrimaryKey_UpdateId;
    public static String BuildTime;
    public static String diffDownLoadUrl;
    public static String DownloadUrl;
    public static String HashCode;
    public static String LastCheck;
    public static String Mode;
    public static String Version;
    public static String LocalUrl;
    public static String Size;
    public static String Name;
    public static String Desc;
}
