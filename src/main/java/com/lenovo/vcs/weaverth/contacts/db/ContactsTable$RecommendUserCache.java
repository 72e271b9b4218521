/*
 * Names of the recommended-user cache table and its columns; ContactsTable.initialize sets each to
 * its field name minus any TABLE_ or PrimaryKey_ prefix.
 */
package com.lenovo.vcs.weaverth.contacts.db;

public class ContactsTable$RecommendUserCache {
	public static String TABLE_RecommendUser;

	public static String PrimaryKey_ContactId;

	public static String Age;
	public static String CreatedAt;
	public static String Gender;
	public static String Portrait;

	public static String PinYin;
	public static String RealName;
	public static String Signature;
}
