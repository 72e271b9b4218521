/*
 * Names of the preference table and its columns; null until ContactsTable.initialize sets them.
 */
package com.lenovo.vcs.weaverth.contacts.db;

public class ContactsTable$ContactsPreference {
	public static String TABLE_ContactsPreference;
	
	public static String PrimaryKey_AccountID;
	public static String ShowIntro;
	public static String GotoSetting;
	public static String UploadContacts;
	
}
