/*
 * Names of the user-praise cache table and its columns; each holds null until
 * ContactsTable.initialize sets it from the field name.
 */
package com.lenovo.vcs.weaverth.contacts.db;

public class ContactsTable$UserPraiseCache {
	public static String TABLE_UserPraiseCache;
	
	public static String PrimaryKey_PraiseId;
	public static String Type;
	public static String Count;
	public static String CreateAt;
	public static String HasPraised;
	public static String ObjectId;
	public static String UserId;
}
