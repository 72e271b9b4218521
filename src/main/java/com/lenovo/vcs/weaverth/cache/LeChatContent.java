/*
 * Declares the names the message cache uses to address its data: one content authority and base
 * URI, and one nested class per table holding its content URI, its table name and its column
 * names. LeChatDBHelper builds every table from these constants, so the strings here are the real
 * SQLite schema. Renaming a value renames the column or table on disk and needs a matching schema
 * version bump there. In each nested class, the last path segment of CONTENT_URI equals
 * TABLE_NAME.
 */
package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class LeChatContent {
	public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache.message";
	public static final String URI_STR = "content://" + AUTHORITY;
	public static final Uri HOME_URI = Uri.parse(URI_STR);
	/**
	 * Kept as a plain String, unlike the Uri fields around it; how it is joined to a URI is
	 * decided by the code that uses it.
	 */
	public static final String NOTIFY_URI = "_notify";
	
	/**
	 * Columns of the msg table, one row per message. The server id, not ID, is the primary key
	 * there.
	 */
	public static class Message
	{
		public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/msg");
		public static final String TABLE_NAME = "msg";
		public static final String ID = "id";
		/**
		 * The msg table's PRIMARY KEY, so inserting a row whose server_id already exists fails
		 * unless the caller picks a conflict strategy.
		 */
		public static final String SERVER_ID = "server_id";
		public static final String OWNER_USERID="owner_id";
		public static final String USER_USERID="user_id";
		public static final String MSG_FROM="msg_from";
		public static final String MSG_FROM_NAME="from_name";
		public static final String MSG_FROM_PIC="from_pic";
		public static final String MSG_TO="msg_to";
		public static final String MSG_TO_NAME="to_name";
		public static final String MSG_TO_PIC="to_pic";
		public static final String MSG_TIME="time";
		public static final String STR_MSG_DATE = "str_date";
		public static final String MSG_TYPE="type";
		public static final String MSG_IS_READ="is_read";
		public static final String MSG_CONTENT="content";
		public static final String MSG_EMOJ_TITLE="emoj_title";
		public static final String IS_RECV_MSG="is_recv";
		public static final String MSG_STATUS="msg_status";
		public static final String MSG_LOCAL_URL="local_url";
		public static final String MSG_SERVER_URL="server_url";
		public static final String MSG_LENGTH="length";
		public static final String AUDIO_MSG_IS_PLAY="is_play";
		public static final String IS_FROM_HTTP="is_from_http";
		public static final String IMAGE_SERVER_URL="image_server_url";
		public static final String IMAGE_LOCAL_URL="image_local_url";
		public static final String FILE_RATE="file_rate";
		public static final String FILE_SIZE="file_size";
		public static final String MESSAGE_TITTLE ="message_title";
		public static final String MSG_INT_SPEC1 ="int_spec1";
		public static final String MSG_STR_SPEC1 ="str_spec1";
		public static final String MESSAGE_SOURCE ="message_source";
		public static final String MEDIA_RATION ="media_ration";
	}
	
	/**
	 * Columns of last_http_record, keyed by ID. Its time column name is camelCase, so it must be
	 * written exactly as "createTime" in SQL.
	 */
	public static class LastHttpRecord
	{
		public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/last_http_record");
		public static final String TABLE_NAME = "last_http_record";
		public static final String ID = "id";
		public static final String OWNER_USERID="owner_userid";
		public static final String USER_USERID="user_id";
		public static final String SERVER_ID = "server_id";
		public static final String CREATE_TIME = "createTime";
	}
	
	/**
	 * Columns of msg_session. The table is UNIQUE on (owner_id, user_id) with ON CONFLICT REPLACE,
	 * so each owner/user pair holds at most one row with its draft and input type.
	 */
	public static class MessageSession
	{
		public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/msg_session");
		public static final String TABLE_NAME = "msg_session";
		public static final String ID = "id";
		public static final String OWNER_USERID="owner_id";
		public static final String USER_USERID="user_id";
		public static final String DRAFT="draft";
		public static final String INPUT_TYPE="inputtype";
	}

	/**
	 * Columns of msg_failed, keyed by an autoincrement ID. UUID is NOT NULL UNIQUE there, so a
	 * second insert with the same uuid is rejected.
	 */
	public static class MessageFailed
	{
		public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/msg_failed");
		public static final String TABLE_NAME = "msg_failed";
		public static final String ID = "id";
		public static final String UUID = "uuid";
		public static final String OWNER_USERID="owner_id";
		public static final String USER_USERID="user_id";
		public static final String MSG_TIME="time";
		public static final String LOCAL_MSG_TIME="local_time";
		public static final String STR_MSG_DATE = "str_date";
		public static final String MSG_TYPE="type";
		public static final String MSG_CONTENT="content";
		public static final String MSG_LOCAL_URL="local_url";
		public static final String MSG_LENGTH="length";
		public static final String IMAGE_SERVER_URL="image_server_url";
		/**
		 * The column name string is used exactly as written; queries must use this constant rather
		 * than Message.IMAGE_LOCAL_URL, whose string differs.
		 */
		public static final String IMAGE_LOCAL_URL="image_loacl_url";
		public static final String FILE_RATE="file_rate";
		public static final String FILE_SIZE="file_size";
		public static final String MSG_EMOJ_TITLE="emoj_title";
		public static final String MESSAGE_SOURCE ="message_source";
		public static final String MEDIA_RATION ="media_ration";
	}
	
	/**
	 * Same column set and string values as MessageFailed, but held in its own msg_local table with
	 * the same autoincrement ID and unique uuid rules.
	 */
	public static class MessageLocal
	{
		public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/msg_local");
		public static final String TABLE_NAME = "msg_local";
		public static final String ID = "id";
		public static final String UUID = "uuid";
		public static final String OWNER_USERID="owner_id";
		public static final String USER_USERID="user_id";
		public static final String MSG_TIME="time";
		public static final String LOCAL_MSG_TIME="local_time";
		public static final String STR_MSG_DATE = "str_date";
		public static final String MSG_TYPE="type";
		public static final String MSG_CONTENT="content";
		public static final String MSG_LOCAL_URL="local_url";
		public static final String MSG_LENGTH="length";
		public static final String IMAGE_SERVER_URL="image_server_url";
		public static final String IMAGE_LOCAL_URL="image_loacl_url";
		public static final String FILE_RATE="file_rate";
		public static final String FILE_SIZE="file_size";
		public static final String MSG_EMOJ_TITLE="emoj_title";
		public static final String MESSAGE_SOURCE ="message_source";
		public static final String MEDIA_RATION ="media_ration";
	}
	
	public static class FileProgress
	{
		public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/file_progress");
		public static final String TABLE_NAME = "file_progress";
		/**
		 * The constant is named ID but maps to the column "server_id". file_progress has no
		 * primary key, so the same server_id can appear in several rows.
		 */
		public static final String ID = "server_id";
		public static final String FILE_SIZE="file_size";
		public static final String BLOCK_NUMBER="block_number";
		public static final String COMPLETE_BLOCK="complete_block";
	}
}
