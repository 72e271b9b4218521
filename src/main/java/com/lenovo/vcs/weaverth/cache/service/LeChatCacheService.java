/*
 * Reads and writes chat data through the Android ContentResolver across five content URIs:
 * successful messages, failed messages, local messages, per-conversation drafts, and one
 * latest-HTTP-record row per conversation. A conversation is picked out by the user_id and
 * owner_id columns. Most methods turn their arguments into a selection string with ? placeholders
 * and a matching argument array. The three query methods share one LeChatCondition-driven pattern
 * that maps cursor rows into LeChatInfo, and objectToMap maps the other way for message inserts.
 * Deleting or HTTP-bulk-inserting successful messages also updates the latest-HTTP-record row, and
 * failed or local inserts borrow the newest successful message time.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.LeChatContent.LastHttpRecord;
import com.lenovo.vcs.weaverth.cache.LeChatContent.Message;
import com.lenovo.vcs.weaverth.cache.LeChatContent.MessageFailed;
import com.lenovo.vcs.weaverth.cache.LeChatContent.MessageLocal;
import com.lenovo.vcs.weaverth.cache.LeChatContent.MessageSession;
import com.lenovo.vcs.weaverth.dialogue.ChatDraft;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The sevice to operate data between chat module and cache.
 * All chat info will be stored to DB and can be manipulated by this class. 
 */
public class LeChatCacheService extends ICacheService<LeChatInfo> {
	
	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private static final String TAG = "MessageCacheService";

	/**
	 * The context handed to the base class is read back as mContext, which every method below uses
	 * to reach the ContentResolver.
	 */
	public LeChatCacheService(Context context) {
		super(context);
	}

	/**
	 * Stub for the base-class contract: it ignores its arguments and always returns null.
	 * querySuccess, queryFailed and queryLocal are the working queries.
	 */
	@Override
	@Deprecated
	public List<LeChatInfo> query(int count, String... filters) {
		return null;
	}
	
	/**
	 * Query successful messages from db.<br>
	 * <br>
	 * Filter: msgFrom, msgTo, serverId(last call action result).<br>
	 * Limit: msgCount.
	 * @param condition essential info
	 */
	public List<LeChatInfo> querySuccess(final LeChatCondition condition) {
		
		// Returns null, not an empty list, when the condition or either party id is missing.
		// Callers must handle this null apart from the empty list they get when no rows match.
		if (condition == null) {
			Logger.warn(TAG, "No query condition.");
			return null;
		}
		
		// Both parties are required because the selection always starts with user_id and owner_id
		// placeholders; an empty string is rejected the same way as null.
		if (condition.from == null || condition.from.isEmpty() || 
				condition.to == null || condition.to.isEmpty()) {
			Logger.warn(TAG, "No required condition from or to. from:" + condition.from + ",to:" + condition.to);
			return null;
		}

		// from is bound to user_id and to is bound to owner_id. The args list must grow in exactly
		// the order the placeholders are appended below, or values land on the wrong columns.
		List<LeChatInfo> infoList = null;
		List<String> args = new ArrayList<String>();
		StringBuilder querySql = new StringBuilder()
		.append("user_id")
		.append("=?")
		.append(" AND ").append("owner_id")
		.append("=?");
		args.add(condition.from);
		args.add(condition.to);
		// The type is compared through a placeholder, so its decimal text form is what gets bound.
		if (condition.msgType != null) {
			querySql.append(" AND ").append("type")
			.append(" =?");
			args.add(String.valueOf(condition.msgType));
		}
		// The direction filter is inlined as a quoted literal rather than a placeholder, so it
		// adds nothing to args. A sendOrRecv value equal to neither constant leaves both
		// directions in the result.
		if (condition.sendOrRecv == LeChatCondition.isSend) {
			querySql.append(" AND ").append("is_recv")
			.append(" ='").append("0").append("'");
		} else if (condition.sendOrRecv == LeChatCondition.isRecv) {
			querySql.append(" AND ").append("is_recv")
			.append(" ='").append("1").append("'");
			
		}
		
		// Narrows the result to one server id; getSuccessByServerId relies on this together with a
		// count of 1.
		if (condition.serverId != null) {
			querySql.append(" AND ").append("server_id")
			.append(" =?");
			args.add(String.valueOf(condition.serverId));
		}
		
		// Only IS_FROM_HTTP narrows the query to rows stored with is_from_http set. Any other
		// value returns HTTP-sourced and locally inserted rows alike.
		if (condition.isFromHttp == LeChatCondition.IS_FROM_HTTP) {
			querySql.append(" AND ").append("is_from_http")
			.append(" =?");
			args.add("1");
		}
		
		// A startTime of 0 disables the time bound. Otherwise the bound is strict and inlined as a
		// number: startTime 1000 with orientionNew false appends time <1000, so the row at exactly
		// 1000 is excluded. getOldSuccessByServerId pages backwards past its reference message
		// this way.
		if (condition.startTime != 0) {
			if (condition.orientionNew) {
				querySql.append(" AND ").append("time")
				.append(" >").append(condition.startTime);
			} else {
				querySql.append(" AND ").append("time")
				.append(" <").append(condition.startTime);
			}
		}
		
		// The is_read filter applies only for 1 or 0; any other value, such as -1, adds no
		// condition. The is_play block below follows the same rule.
		if (condition.isRead == 1) {
			querySql.append(" AND ").append("is_read")
			.append(" ='").append(1).append("'");
        } else if (condition.isRead == 0) {
        	querySql.append(" AND ").append("is_read")
            .append(" ='").append(0).append("'");
        }
		
		if (condition.isPlay == 1) {
			querySql.append(" AND ").append("is_play")
			.append(" ='").append(1).append("'");
        } else if (condition.isPlay == 0) {
        	querySql.append(" AND ").append("is_play")
            .append(" ='").append(0).append("'");
        }
		
		// Ordering is always on time. The order and limit clauses are appended to the selection
		// text itself, which is why the sort argument of the query call stays null.
		if (condition.orderByNewest) {
			querySql.append(" order by ").append("time")
			.append(" desc");
		} else {
			querySql.append(" order by ").append("time")
			.append(" asc");
		}
		
		// A count of zero or less adds no limit clause, so every matching row comes back. For
		// example, a count of 20 appends limit 0,20, meaning skip no rows and take twenty.
		if (condition.count > 0) {
			querySql.append(" limit 0,").append(condition.count);
		}
		querySql.append(";");
		String sql = querySql.toString();
		
		Logger.info(TAG, "Query messages from db, sql:" + sql);
		
		// A null projection requests all columns, which the mapping loop below needs.
		Cursor cursor = mContext.getContentResolver()
			.query(Message.CONTENT_URI, 
						   null, 
						   sql, 
						   args.toArray(new String[args.size()]), 
						   null);
		
		Logger.debug(TAG, "Query messages from db, size:" + (cursor == null ? -1 : cursor.getCount()));
		
		// infoList is created before any row is read. A RuntimeException partway through therefore
		// still returns the rows mapped so far, and an empty cursor yields an empty list; only a
		// null cursor leaves the result null.
		if (cursor != null) {
			try {
				infoList = new ArrayList<LeChatInfo>();
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					
					// Column indexes are looked up once per query rather than once per row. Each
					// name must match the success table's column names exactly, the same names
					// objectToMap writes.
					final int _IDColumnIndex = cursor.getColumnIndex("id");
					final int _SERVERIDColumnIndex = cursor.getColumnIndex("server_id");
					final int _DATEColumnIndex = cursor.getColumnIndex("time");
					final int _STRDATEColumnIndex = cursor.getColumnIndex("str_date");
					final int _MSGTYPEColumnIndex = cursor.getColumnIndex("type");
					final int _MSGFROMColumnIndex = cursor.getColumnIndex("msg_from");
					final int _FROMNAMEColumnIndex = cursor.getColumnIndex("from_name");
					final int _FROMPICColumnIndex = cursor.getColumnIndex("from_pic");
					final int _MSGTOColumnIndex = cursor.getColumnIndex("msg_to");
					final int _TONAMEColumnIndex = cursor.getColumnIndex("to_name");
					final int _TOPICColumnIndex = cursor.getColumnIndex("to_pic");
					final int OWNERIDIndex = cursor.getColumnIndex("owner_id");
					final int USERIDIndex = cursor.getColumnIndex("user_id");
					final int _ISREADColumnIndex = cursor.getColumnIndex("is_read");
					final int _CONTENTColumnIndex = cursor.getColumnIndex("content");
					final int _EMOJTITLEColumnIndex = cursor.getColumnIndex("emoj_title");
					final int _ISRECEIVEColumnIndex = cursor.getColumnIndex("is_recv");
					final int _MSGSTATUSColumnIndex = cursor.getColumnIndex("msg_status");
					final int _STOREURLColumnIndex = cursor.getColumnIndex("local_url");
					final int _NETURLColumnIndex = cursor.getColumnIndex("server_url");
					final int _TIMELENColumnIndex = cursor.getColumnIndex("length");
					final int _ISPLAYColumnIndex = cursor.getColumnIndex("is_play");
					final int _IMAGESTOREURLColumnIndex = cursor.getColumnIndex("image_local_url");
					final int _IMAGENETURLColumnIndex = cursor.getColumnIndex("image_server_url");
					final int _SIZEColumnIndex = cursor.getColumnIndex("file_size");
					final int _RATEColumnIndex = cursor.getColumnIndex("file_rate");
					final int _TITLEColumnIndex = cursor.getColumnIndex("message_title");
					final int _RATIONColumnIndex = cursor.getColumnIndex("media_ration");
					final int _SOURCEColumnIndex = cursor.getColumnIndex("message_source");
					final int _INTSPEC1ColumnIndex = cursor.getColumnIndex("int_spec1");
					final int _STRSPEC1ColumnIndex = cursor.getColumnIndex("str_spec1");
					
					do {
						LeChatInfo info = new LeChatInfo();
						info.setId(cursor.getString(_IDColumnIndex));
						info.setServerid(cursor.getString(_SERVERIDColumnIndex));
						// time holds epoch milliseconds, and the Date is built from that same
						// value, so both fields always agree.
						info.setLocalMsgtime(cursor.getLong(_DATEColumnIndex));
						info.setDate(new Date(info.getLocalMsgtime()));
						info.setStrDate(cursor.getString(_STRDATEColumnIndex));
						info.setType(cursor.getInt(_MSGTYPEColumnIndex));
						info.setFrom(cursor.getString(_MSGFROMColumnIndex));
						info.setFromName(cursor.getString(_FROMNAMEColumnIndex));
						info.setFromPic(cursor.getString(_FROMPICColumnIndex));
						info.setTo(cursor.getString(_MSGTOColumnIndex));
						info.setToName(cursor.getString(_TONAMEColumnIndex));
						info.setToPic(cursor.getString(_TOPICColumnIndex));
						info.setmUserId(cursor.getString(USERIDIndex));
						info.setOwnerId(cursor.getString(OWNERIDIndex));
						info.setIsRead(cursor.getInt(_ISREADColumnIndex));
						info.setContent(cursor.getString(_CONTENTColumnIndex));
						// is_recv equal to 1 marks a received message and maps to opposing true.
						// Any other stored value, including 0, maps to false.
						int isRecv = cursor.getInt(_ISRECEIVEColumnIndex);
						if (isRecv == 1) {
							info.setOpposing(true);
						} else {
							info.setOpposing(false);
						}
						info.setMsgStatus(cursor.getInt(_MSGSTATUSColumnIndex));
						info.setStoredURL(cursor.getString(_STOREURLColumnIndex));
						info.setNetURL(cursor.getString(_NETURLColumnIndex));
						info.setTimeLen(cursor.getInt(_TIMELENColumnIndex));
						info.setIsPlay(cursor.getInt(_ISPLAYColumnIndex));		
						info.setImageStoreURL(cursor.getString(_IMAGESTOREURLColumnIndex));
						info.setImageNetURL(cursor.getString(_IMAGENETURLColumnIndex));
						info.setSize(cursor.getLong(_SIZEColumnIndex));
						info.setMediaRate(cursor.getInt(_RATEColumnIndex));
						info.setTitle(cursor.getString(_TITLEColumnIndex));
						info.setEmojTitle(cursor.getString(_EMOJTITLEColumnIndex));
						info.setRation(cursor.getString(_RATIONColumnIndex));
						info.setSource(cursor.getInt(_SOURCEColumnIndex));
						info.setIntSpec1(cursor.getInt(_INTSPEC1ColumnIndex));
						info.setStrSpec1(cursor.getString(_STRSPEC1ColumnIndex));
						
						infoList.add(info);
					} while (cursor.moveToNext());
				}
			} catch (RuntimeException ex) {
				Logger.info(TAG, "Query messages from db fail!", ex);
			} finally {
				// Closing in finally releases the cursor whether mapping finished or threw.
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		
		return infoList;
	}
	
	/**
	 * Query failed messages from db.<br>
	 * <br>
	 * Filter: msgFrom, msgTo, serverId(last call action result).<br>
	 * Limit: a negative count means 20.
	 * @param condition essential info
	 */
	public List<LeChatInfo> queryFailed(final LeChatCondition condition) {
		// Uses the same validation and null-on-missing-party rule as querySuccess. The rows come
		// from the failed-message table, which has no server_id, read, play or direction columns
		// to filter on.
		if (condition == null) {
			Logger.warn(TAG, "No query condition.");
			return null;
		}
		
		if (condition.from == null || condition.from.isEmpty() || 
				condition.to == null || condition.to.isEmpty()) {
			Logger.warn(TAG, "No required condition from or to. from:" + condition.from + ",to:" + condition.to);
			return null;
		}

		List<LeChatInfo> infoList = null;
		List<String> args = new ArrayList<String>();
		StringBuilder querySql = new StringBuilder()
		.append("user_id")
		.append("=?")
		.append(" AND ").append("owner_id")
		.append(" =?");
		args.add(condition.from);
		args.add(condition.to);
		if (condition.msgType != null) {
			querySql.append(" AND ").append("type")
			.append(" =?");
			args.add(String.valueOf(condition.msgType));
		}		
		if (condition.serverId != null) {
			querySql.append(" AND ").append("uuid")
			.append(" =?");
			args.add(String.valueOf(condition.localId));
		}
		
		// Both bounds are inclusive and inlined. A value of 0 disables that side, so startTime 100
		// with endTime 0 appends only time >= 100.
		if (condition.startTime != 0) {
			querySql.append(" AND ").append("time")
			.append(" >= ").append(condition.startTime);
		}
		
		if (condition.endTime != 0) {
			querySql.append(" AND ").append("time")
			.append(" <= ").append(condition.endTime);
		}
		
		
		
		if (condition.orderByNewest) {
			querySql.append(" order by ").append("time")
			.append(" desc");
		} else {
			querySql.append(" order by ").append("time")
			.append(" asc");
		}
		
		// Unlike querySuccess, a negative count becomes a limit of 20, and any other count is used
		// as given. With 0 the clause is limit 0,0, which returns no rows.
		if (condition.count < 0) {
			querySql.append(" limit 0,20");
		} else {
			querySql.append(" limit 0,").append(condition.count);
		}
		querySql.append(";");
		String sql = querySql.toString();
		
		Logger.info(TAG, "Query messages from db, sql:" + sql);
		
		Cursor cursor = mContext.getContentResolver()
			.query(MessageFailed.CONTENT_URI, 
						   null, 
						   sql, 
						   args.toArray(new String[args.size()]), 
						   null);
		
		Logger.debug(TAG, "Query messages from db, size:" + (cursor == null ? -1 : cursor.getCount()));
		
		if (cursor != null) {
			try {
				infoList = new ArrayList<LeChatInfo>();
				// The failed table keeps the image path in a column named image_loacl_url, not the
				// success table's image_local_url. updateFailed, updateLocal, insertFailed and
				// insertLocal write that same name.
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					
					final int _IDColumnIndex = cursor.getColumnIndex("id");
					final int _DATEColumnIndex = cursor.getColumnIndex("time");
					final int _STRDATEColumnIndex = cursor.getColumnIndex("str_date");
					final int _MSGTYPEColumnIndex = cursor.getColumnIndex("type");
					final int OWNERIDIndex = cursor.getColumnIndex("owner_id");
					final int USERIDIndex = cursor.getColumnIndex("user_id");
					final int _CONTENTColumnIndex = cursor.getColumnIndex("content");
					final int _EMOJTITLEColumnIndex = cursor.getColumnIndex("emoj_title");
					final int _STOREURLColumnIndex = cursor.getColumnIndex("local_url");
					final int _TIMELENColumnIndex = cursor.getColumnIndex("length");
					final int _IMAGESTOREURLColumnIndex = cursor.getColumnIndex("image_loacl_url");
					final int _IMAGENETURLColumnIndex = cursor.getColumnIndex("image_server_url");
					final int _SIZEColumnIndex = cursor.getColumnIndex("file_size");
					final int _RATEColumnIndex = cursor.getColumnIndex("file_rate");
					final int _RATIONColumnIndex = cursor.getColumnIndex("media_ration");
					final int _SOURCEColumnIndex = cursor.getColumnIndex("message_source");
					
					do {
						LeChatInfo info = new LeChatInfo();
						// The failed table stores only user_id and owner_id, so from and to are
						// filled from them. Fields the table lacks get fixed values: no server id,
						// read, not opposing, status 5 and played.
						info.setId(cursor.getString(_IDColumnIndex));
						info.setServerid(null);
						info.setLocalMsgtime(cursor.getLong(_DATEColumnIndex));
						info.setDate(new Date(info.getLocalMsgtime()));
						info.setStrDate(cursor.getString(_STRDATEColumnIndex));
						info.setType(cursor.getInt(_MSGTYPEColumnIndex));
						info.setFrom(cursor.getString(USERIDIndex));
						info.setTo(cursor.getString(OWNERIDIndex));
						info.setmUserId(cursor.getString(USERIDIndex));
						info.setOwnerId(cursor.getString(OWNERIDIndex));
						info.setIsRead(1);
						info.setContent(cursor.getString(_CONTENTColumnIndex));
						info.setOpposing(false);
						info.setMsgStatus(5);
						info.setStoredURL(cursor.getString(_STOREURLColumnIndex));
						info.setTimeLen(cursor.getInt(_TIMELENColumnIndex));
						info.setIsPlay(1);
						info.setImageStoreURL(cursor.getString(_IMAGESTOREURLColumnIndex));
						info.setImageNetURL(cursor.getString(_IMAGENETURLColumnIndex));
						info.setSize(cursor.getLong(_SIZEColumnIndex));
						info.setMediaRate(cursor.getInt(_RATEColumnIndex));
						info.setEmojTitle(cursor.getString(_EMOJTITLEColumnIndex));
						info.setRation(cursor.getString(_RATIONColumnIndex));
						info.setSource(cursor.getInt(_SOURCEColumnIndex));
						
						infoList.add(info);
					} while (cursor.moveToNext());
				}
			} catch (RuntimeException ex) {
				Logger.info(TAG, "Query messages from db fail!", ex);
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		
		return infoList;
	}
	
	/**
	 * Query local messages from db.<br>
	 * <br>
	 * Filter: msgFrom, msgTo, localId.<br>
	 * Limit: a negative count means 20.
	 * @param condition essential info
	 */
	public List<LeChatInfo> queryLocal(final LeChatCondition condition) {
		// Same shape as queryFailed, but it reads the local-message table and adds the uuid filter
		// only when localId is set.
		if (condition == null) {
			Logger.warn(TAG, "No query condition.");
			return null;
		}
		
		if (condition.from == null || condition.from.isEmpty() || 
				condition.to == null || condition.to.isEmpty()) {
			Logger.warn(TAG, "No required condition from or to. from:" + condition.from + ",to:" + condition.to);
			return null;
		}

		List<LeChatInfo> infoList = null;
		List<String> args = new ArrayList<String>();
		StringBuilder querySql = new StringBuilder()
		.append("user_id")
		.append("=?")
		.append(" AND ").append("owner_id")
		.append(" =?");
		args.add(condition.from);
		args.add(condition.to);
		if (condition.msgType != null) {
			querySql.append(" AND ").append("type")
			.append(" =?");
			args.add(String.valueOf(condition.msgType));
		}		
		if (condition.localId != null) {
			querySql.append(" AND ").append("uuid")
			.append(" =?");
			args.add(String.valueOf(condition.localId));
		}
		
		// Same inclusive bounds as queryFailed: a zero start or end adds no condition on that
		// side.
		if (condition.startTime != 0) {
			querySql.append(" AND ").append("time")
			.append(" >= ").append(condition.startTime);
		}
		
		if (condition.endTime != 0) {
			querySql.append(" AND ").append("time")
			.append(" <= ").append(condition.endTime);
		}
		
		
		
		if (condition.orderByNewest) {
			querySql.append(" order by ").append("time")
			.append(" desc");
		} else {
			querySql.append(" order by ").append("time")
			.append(" asc");
		}
		
		// A negative count means 20 rows here too. A zero count gives limit 0,0 and no rows.
		if (condition.count < 0) {
			querySql.append(" limit 0,20");
		} else {
			querySql.append(" limit 0,").append(condition.count);
		}
		querySql.append(";");
		String sql = querySql.toString();
		
		Logger.info(TAG, "Query messages from db, sql:" + sql);
		
		Cursor cursor = mContext.getContentResolver()
			.query(MessageLocal.CONTENT_URI, 
						   null, 
						   sql, 
						   args.toArray(new String[args.size()]), 
						   null);
		
		Logger.debug(TAG, "Query messages from db, size:" + (cursor == null ? -1 : cursor.getCount()));
		
		if (cursor != null) {
			try {
				infoList = new ArrayList<LeChatInfo>();
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					
					final int _IDColumnIndex = cursor.getColumnIndex("id");
					final int _DATEColumnIndex = cursor.getColumnIndex("time");
					final int _STRDATEColumnIndex = cursor.getColumnIndex("str_date");
					final int _MSGTYPEColumnIndex = cursor.getColumnIndex("type");
					final int OWNERIDIndex = cursor.getColumnIndex("owner_id");
					final int USERIDIndex = cursor.getColumnIndex("user_id");
					final int _CONTENTColumnIndex = cursor.getColumnIndex("content");
					final int _EMOJTITLEColumnIndex = cursor.getColumnIndex("emoj_title");
					final int _STOREURLColumnIndex = cursor.getColumnIndex("local_url");
					final int _TIMELENColumnIndex = cursor.getColumnIndex("length");
					final int _IMAGESTOREURLColumnIndex = cursor.getColumnIndex("image_loacl_url");
					final int _IMAGENETURLColumnIndex = cursor.getColumnIndex("image_server_url");
					final int _SIZEColumnIndex = cursor.getColumnIndex("file_size");
					final int _RATEColumnIndex = cursor.getColumnIndex("file_rate");
					final int _RATIONColumnIndex = cursor.getColumnIndex("media_ration");
					final int _SOURCEColumnIndex = cursor.getColumnIndex("message_source");
					
					do {
						LeChatInfo info = new LeChatInfo();
						// The mapping matches queryFailed except for the status: local rows report
						// 0 where failed rows report 5.
						info.setId(cursor.getString(_IDColumnIndex));
						info.setServerid(null);
						info.setLocalMsgtime(cursor.getLong(_DATEColumnIndex));
						info.setDate(new Date(info.getLocalMsgtime()));
						info.setStrDate(cursor.getString(_STRDATEColumnIndex));
						info.setType(cursor.getInt(_MSGTYPEColumnIndex));
						info.setFrom(cursor.getString(USERIDIndex));
						info.setmUserId(cursor.getString(USERIDIndex));
						info.setOwnerId(cursor.getString(OWNERIDIndex));
						info.setTo(cursor.getString(OWNERIDIndex));
						info.setIsRead(1);
						info.setContent(cursor.getString(_CONTENTColumnIndex));
						info.setOpposing(false);
						info.setMsgStatus(0);
						info.setStoredURL(cursor.getString(_STOREURLColumnIndex));
						info.setTimeLen(cursor.getInt(_TIMELENColumnIndex));
						info.setIsPlay(1);
						info.setImageStoreURL(cursor.getString(_IMAGESTOREURLColumnIndex));
						info.setImageNetURL(cursor.getString(_IMAGENETURLColumnIndex));
						info.setSize(cursor.getLong(_SIZEColumnIndex));
						info.setMediaRate(cursor.getInt(_RATEColumnIndex));
						info.setEmojTitle(cursor.getString(_EMOJTITLEColumnIndex));
						info.setRation(cursor.getString(_RATIONColumnIndex));
						info.setSource(cursor.getInt(_SOURCEColumnIndex));
						
						infoList.add(info);
					} while (cursor.moveToNext());
				}
			} catch (RuntimeException ex) {
				Logger.info(TAG, "Query messages from db fail!", ex);
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		
		return infoList;
	}

	@Override
	protected ContentValues objectToMap(LeChatInfo info) {
		// Every success-table column is filled from the info, so a success insert writes all of
		// them. is_from_http defaults to false here, and bulkInsertSuccess overrides it for HTTP
		// batches. is_recv takes the opposing flag, the reverse of the mapping in querySuccess.
		ContentValues MessageValues = new ContentValues();
		MessageValues.put("id", info.getId());
		MessageValues.put("server_id", info.getServerid());
		MessageValues.put("user_id", info.getmUserId());
		MessageValues.put("owner_id", info.getOwnerId());
		MessageValues.put("time", info.getLocalMsgtime());
		MessageValues.put("str_date", info.getStrDate());
		MessageValues.put("type", info.getType());
		MessageValues.put("msg_from", info.getFrom());
		MessageValues.put("from_name", info.getFromName());
		MessageValues.put("from_pic", info.getFromPic());
		MessageValues.put("msg_to", info.getTo());
		MessageValues.put("to_name", info.getToName());
		MessageValues.put("to_pic", info.getToPic());
		MessageValues.put("is_read", info.getIsRead());
		MessageValues.put("content", info.getContent());
		MessageValues.put("is_recv", info.isOpposing());
		MessageValues.put("msg_status", info.getMsgStatus());
		MessageValues.put("local_url", info.getStoredURL());
		MessageValues.put("server_url", info.getNetURL());
		MessageValues.put("length", info.getTimeLen());
		MessageValues.put("is_play", info.getIsPlay());
		MessageValues.put("is_from_http", false);
		MessageValues.put("image_local_url", info.getImageStoreURL());
		MessageValues.put("image_server_url", info.getImageNetURL());
		MessageValues.put("file_size", info.getSize());
		MessageValues.put("file_rate", info.getMediaRate());
		MessageValues.put("message_title", info.getTitle());
		MessageValues.put("emoj_title", info.getEmojTitle());
		MessageValues.put("media_ration", info.getRation());
		MessageValues.put("message_source", info.getSource());
		MessageValues.put("int_spec1", info.getIntSpec1());
		MessageValues.put("str_spec1", info.getStrSpec1());
		// Logs the server id and content of each mapped message, so bulk inserts produce one line
		// per item.
		Logger.debug(TAG, "to be insert,serverId:" + info.getServerid() + ",content:" + info.getContent());
		return MessageValues;

	}

	/**
	 * Stub that always returns false without touching storage; deleteSuccessLst and the other
	 * delete methods do the work.
	 */
	@Override
	@Deprecated
	public boolean batchDelete(int deleteColum, String... filters) {
		return false;
	}

	/**
	 * Stub that always returns false; bulkInsertSuccess performs batch inserts.
	 */
	@Deprecated
	public boolean batchInsert(List<LeChatInfo> objectList) {
		return false;
	}

	/**
	 * Stub that always returns false and writes nothing.
	 */
	@Deprecated
	public boolean batchUpdate(List<LeChatInfo> objects) {
		return false;
	}
	
	/**
	 * DO NOT USE THIS INTERFACE. Use {@link #deleteSuccessLst} instead.
	 */
	@Override
	@Deprecated
	public boolean delete(List<LeChatInfo> list) {
		return false;
	}
	
	/**
	 * Stub that always returns false; insertSuccess, insertFailed and insertLocal are the working
	 * inserts.
	 */
	@Override
	@Deprecated
	public boolean insert(LeChatInfo info) {
		return false;
	}

	/**
	 * Delete one success message.
	 */
	public boolean deleteSuccess(final LeChatInfo info) {
		// A null info or a null server id returns false without touching storage.
		Logger.info(TAG, "Delete single success message from db." + (info == null ? null : info.getServerid()));
		boolean result = false;
		if (info == null || info.getServerid() == null) {
			Logger.info(TAG, "param null, do nothing.");
		} else {
			// The delete matches server_id alone, so every success row carrying that id is
			// removed, whatever its user_id and owner_id.
			StringBuilder deleteSql = new StringBuilder()
			.append("server_id =?")
			.append(";");
			String sql = deleteSql.toString();
			result = mContext.getContentResolver()
				.delete(Message.CONTENT_URI, sql, new String[] { info.getServerid() }) > 0;
			
			// If the deleted message was the one stored as the conversation's latest HTTP record,
			// that record moves to the newest remaining HTTP-sourced message. If none remains, the
			// record is left as it is. The lookup runs after the delete, so the removed row cannot
			// be chosen again.
			if (result) {
				String userId = info.getmUserId();
				String ownerId = info.getOwnerId();
				LeChatInfo lastValidServerInfo = getLastValidServerId(userId, ownerId);
				if (lastValidServerInfo != null && lastValidServerInfo.getServerid().equals(info.getServerid())) {
					List<LeChatInfo> httpRecords = getHttpSourceMsg(0, userId, ownerId);
					if (httpRecords != null && httpRecords.size() > 0) {
						LeChatInfo minServerInfo = httpRecords.get(0);
						updateLatestValidServerId(userId, ownerId, minServerInfo.getServerid(), minServerInfo.getServerMsgtime());
						Logger.info(TAG, "update latest valid server id when delete single msg, serverId: " + minServerInfo.getServerid());
					}
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Batch delete success messages. An empty or null list truncates the table.
	 */
	public boolean deleteSuccessLst(final List<LeChatInfo> infoList) {
		Logger.info(TAG, "Delete messages from db.");
		
		// Both stay null for a null or empty list, and a null selection deletes every row of the
		// success table.
		String selection = null;
		String[] selectionArgs = null;
		if (infoList == null || infoList.isEmpty()) {
			Logger.info(TAG, "param null, truncate the table.");
		} else {
			// One placeholder is added per item: three items build server_id IN (?,?,?, and
			// cutting at the last comma and adding ) gives server_id IN (?,?,?). A null server id
			// is bound as the text null.
			StringBuilder deleteSql = new StringBuilder()
			.append("server_id").append(" IN (");
			List<String> args = new ArrayList<String>();
			Iterator<LeChatInfo> iter = infoList.iterator();
			LeChatInfo message = null;
			while (iter.hasNext()) {
				message = iter.next();
				deleteSql.append("?,");
				args.add(String.valueOf(message.getServerid()));
			}
			selection = deleteSql.substring(0, deleteSql.lastIndexOf(","));
			selection += ")";
			selectionArgs = args.toArray(new String[args.size()]);
		}
		
		boolean result = mContext.getContentResolver()
			.delete(Message.CONTENT_URI, selection, selectionArgs) > 0;
		
		// An empty list passes the null check, but the loop then runs zero times. Only a non-empty
		// list reaches the per-item record repair, which does for each item what deleteSuccess
		// does for one.
		if (result && infoList != null) {
			Iterator<LeChatInfo> iter = infoList.iterator();
			LeChatInfo info = null;
			while (iter.hasNext()) {
				info = iter.next();
				LeChatInfo lastValidServerInfo = getLastValidServerId(info.getmUserId(), info.getOwnerId());
				if (lastValidServerInfo != null && lastValidServerInfo.getServerid().equals(info.getServerid())) {
					List<LeChatInfo> httpRecords = getHttpSourceMsg(0, info.getmUserId(), info.getOwnerId());
					if (httpRecords != null && httpRecords.size() > 0) {
						LeChatInfo minServerInfo = httpRecords.get(0);
						// Unlike the single-message delete, the record key here comes from the
						// replacement message's own user and owner ids.
						updateLatestValidServerId(minServerInfo.getmUserId(), minServerInfo.getOwnerId(), minServerInfo.getServerid(), minServerInfo.getServerMsgtime());
						Logger.info(TAG, "update latest valid server id when delete single msg, serverId: " + minServerInfo.getServerid());
					}
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Stub that always returns false; updateSuccess, updateFailed and updateLocal are the working
	 * updates.
	 */
	@Deprecated
	public boolean update(LeChatInfo info) {
		return false;
	}
	
	/**
	 * Update failed message.<br>
	 * <br>
	 * Update image urls(server & local) and local url by local url.
	 */
	public boolean updateFailedImage(final String fromMobile, 
			final String toMobile, 
			final String localUrl, 
			final String imageServerUrl, 
			final String imageLocalUrl) {
		
		// Rows are matched by owner_id = toMobile, user_id = fromMobile and local_url; a null
		// localUrl is bound as the text null. Both image columns are written even when an argument
		// is null, which stores NULL over the previous value.
		Logger.info(TAG, "Update image properties to failed db.");
		boolean result = false;
		
		if (fromMobile == null || fromMobile.isEmpty() || toMobile == null || toMobile.isEmpty()) {
			Logger.warn(TAG, "update image properties fail, from or to empty");
		} else {
			ContentValues value = new ContentValues();
			
			value.put("image_server_url", imageServerUrl);
			value.put("image_loacl_url", imageLocalUrl);
			
			StringBuilder updateSql = new StringBuilder()
					.append("owner_id")
					.append("=?")
					.append(" AND ")
					.append("user_id")
					.append("=?")
					.append(" AND ")
					.append("local_url")
					.append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(MessageFailed.CONTENT_URI, 
						value, 
						updateSql.toString(), 
						new String[] { toMobile, fromMobile, String.valueOf(localUrl) });
			
			Logger.debug(TAG, "update isRead properties to db result : " + effect);
			
			// True when at least one row changed. Zero matches and an empty from or to both give
			// false.
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;

	}
	
	/**
	 * Update the success message matched by contact, owner and server id.
	 */
	public boolean updateSuccessStatus(final String contactMobile, 
			final String  ownerMobile, 
			final String serverId, 
			final int status) {
		// owner_id takes ownerMobile and user_id takes contactMobile, following the placeholder
		// order in the args array. Only msg_status changes.
		Logger.info(TAG, "Update audioMsgStatus properties to db, ownerMobile:" + ownerMobile + ",contactMobile" + 
				contactMobile + ",serverId" + serverId + ",staus:" + status);
		
		boolean result = false;
		
		if (ownerMobile == null || ownerMobile.isEmpty() || 
				contactMobile == null || contactMobile.isEmpty()) {
			Logger.warn(TAG, "update MsgStatus properties fail, from or to empty");
		} else {
			StringBuilder updateConditionSQL = new StringBuilder()
					.append("owner_id").append("=?")
					.append(" AND ")
					.append("user_id").append("=?") 
					.append(" AND ") 
					.append("server_id").append("=?")
					.append(";");
			ContentValues statusValues = new ContentValues();
			statusValues.put("msg_status", status);
			int effect = mContext.getContentResolver()
				.update(Message.CONTENT_URI, 
						statusValues, 
						updateConditionSQL.toString(), 
						new String[] { ownerMobile, contactMobile, String.valueOf(serverId) });
			
			Logger.debug(TAG, "update audioMsgStatus properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Update local url of successful message.<br>
	 * <br>
	 * Filter: serverId<br>
	 * Update: local url.
	 */
	public boolean updateLocalUrlAndStatus(final String fromUserId, 
			final String contactUserId, 
			final String serverId, 
			final String localUrl, 
			final int status) {
		// from, contact and localUrl must all be non-empty, yet the update matches on server_id
		// alone and writes only local_url. The status argument appears only in the log line.
		Logger.info(TAG, "Update localUrl properties to db, fromUserId:" + fromUserId + ",contactUserId" + 
				contactUserId + ",serverId" + serverId + ",localUrl:" + localUrl + ",status:" + status);
		
		boolean result = false;
		
		if (fromUserId == null || fromUserId.isEmpty() ||
				contactUserId == null || contactUserId.isEmpty() ||
				localUrl == null || localUrl.isEmpty()) {
			Logger.warn(TAG, "update localUrl properties fail, from or to empty");
		} else {
			ContentValues updateValues = new ContentValues();
			updateValues.put("local_url", localUrl);
			
			StringBuilder updateConditionSQL = new StringBuilder()
					.append("server_id").append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(Message.CONTENT_URI, 
						updateValues, 
						updateConditionSQL.toString(), 
						new String[] { String.valueOf(serverId) });
			
			Logger.debug(TAG, "update localUrl properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Update msg rate.<br>
	 * <br>
	 * Filter: fromMobile, toMobile, serverId.<br>
	 * Update: msg rate.
	 */
	public boolean updateSuccessRate(final String fromMobile, 
			final String  toMobile, 
			final String serverId, 
			final int rate) {
		// toMobile is bound to owner_id and fromMobile to user_id, the same pairing as
		// updateFailedImage. Only file_rate changes.
		Logger.info(TAG, "Update rate properties to db.");
		
		boolean result = false;
		
		if (toMobile == null || toMobile.isEmpty() || fromMobile == null || fromMobile.isEmpty()) {
			Logger.warn(TAG, "update rate properties fail, from or to empty");
		} else {
			ContentValues value = new ContentValues();
			
			value.put("file_rate", rate);
			
			StringBuilder updateSql = new StringBuilder()
					.append("owner_id")
					.append("=?")
					.append(" AND ")
					.append("user_id")
					.append("=?")
					.append(" AND ")
					.append("server_id")
					.append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(Message.CONTENT_URI, 
						value, 
						updateSql.toString(), 
						new String[] { toMobile, fromMobile, String.valueOf(serverId) });
			
			Logger.debug(TAG, "update isRead properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Update image server url(server) and image local url.<br>
	 * <br>
	 * Filter: fromMobile, toMobile, serverId.<br>
	 * Update: server url(if not empty), local url(if not empty).
	 */
	public boolean updateSuccessImage(final String fromMobile, 
			final String toMobile, 
			final String serverId, 
			final String imageLocalUrl, 
			final String imageServerUrl) {
		// A null or empty url is left out of the values, so the stored url for that column is
		// kept.
		Logger.info(TAG, "Update image properties to db.");
		
		boolean result = false;
		
		if (toMobile == null || toMobile.isEmpty() || fromMobile == null || fromMobile.isEmpty()) {
			Logger.warn(TAG, "image  properties fail, from or to empty");
		} else {
			ContentValues value = new ContentValues();
			
			if (imageServerUrl != null && !"".equals(imageServerUrl)) {
				Logger.info(TAG, "Update IMAGE_SERVER_URL properties to db.");
				value.put("image_server_url", imageServerUrl);
			}
			if (imageLocalUrl != null && !"".equals(imageLocalUrl)) {
				Logger.info(TAG, "Update IMAGE_LOCAL_URL properties to db.");
				value.put("image_local_url", imageLocalUrl);
			}
			
			StringBuilder updateSql = new StringBuilder()
					.append("owner_id")
					.append("=?")
					.append(" AND ")
					.append("user_id")
					.append("=?")
					.append(" AND ")
					.append("server_id")
					.append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(Message.CONTENT_URI, 
						value, 
						updateSql.toString(), 
						new String[] { toMobile, fromMobile, String.valueOf(serverId) });
			
			Logger.debug(TAG, "image  properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;

	}
	
	/**
	 * Update success message.<br>
	 * <br>
	 * Update details: status, isRead, isPlay, and local, net and image urls if not null.
	 */
	public boolean updateSuccess(final LeChatInfo info) {
		// msg_status, is_read and is_play are always overwritten. Each url column is written only
		// when non-null, so a null keeps the stored url.
		boolean result = false;
		if (info == null) {
			Logger.warn(TAG, "update msg properties fail, from or to empty");
		} else {
			String serverId = info.getServerid();
			String ownerId = info.getOwnerId();
			String userId = info.getmUserId();
			ContentValues updateValues = new ContentValues();
			updateValues.put("msg_status", info.getMsgStatus());
			updateValues.put("is_read", info.getIsRead());
			updateValues.put("is_play", info.getIsPlay());
			if (info.getStoredURL() != null) {
				updateValues.put("local_url", info.getStoredURL());
			}
			if (info.getImageStoreURL() != null) {
				updateValues.put("image_local_url", info.getImageStoreURL());
			}
			if (info.getNetURL() != null) {
				updateValues.put("server_url", info.getNetURL());
			}
			if (info.getImageNetURL() != null) {
				updateValues.put("image_server_url", info.getImageNetURL());
			}
			
			StringBuilder updateConditionSQL = new StringBuilder()
					.append("owner_id").append("=?")
					.append(" AND ")
					.append("user_id").append("=?") 
					.append(" AND ") 
					.append("server_id").append("=?")
					.append(";");
			// A missing owner, user or server id is bound as the text null rather than skipping
			// that condition.
			int effect = mContext.getContentResolver()
				.update(Message.CONTENT_URI, 
						updateValues, 
						updateConditionSQL.toString(), 
						new String[] { String.valueOf(ownerId), String.valueOf(userId), String.valueOf(serverId) });
			
			Logger.debug(TAG, "update audioMsgStatus properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;

	}
	
	/**
	 * Only used to update failed message.<br>
	 * <br>
	 * Update details: local url, local img url, server img url.
	 */
	public boolean updateFailed(final LeChatInfo info) {
		// Matches by uuid within the conversation rather than by server id, because failed rows
		// carry no server id. Null fields keep their stored values.
		boolean result = false;
		if (info == null) {
			Logger.warn(TAG, "update msg properties fail, from or to empty");
		} else {
			String uuid = info.getUuid();
			String ownerId = info.getOwnerId();
			String userId = info.getmUserId();
			ContentValues updateValues = new ContentValues();
			if (info.getStoredURL() != null) {
				updateValues.put("local_url", info.getStoredURL());
			}
			if (info.getImageStoreURL() != null) {
				updateValues.put("image_loacl_url", info.getImageStoreURL());
			}
			if (info.getImageNetURL() != null) {
				updateValues.put("image_server_url", info.getImageNetURL());
			}
			
			StringBuilder updateConditionSQL = new StringBuilder()
					.append("owner_id").append("=?")
					.append(" AND ")
					.append("user_id").append("=?") 
					.append(" AND ") 
					.append("uuid").append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(MessageFailed.CONTENT_URI, 
						updateValues, 
						updateConditionSQL.toString(), 
						new String[] { String.valueOf(ownerId), String.valueOf(userId), String.valueOf(uuid) });
			
			Logger.debug(TAG, "update audioMsgStatus properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;

	}
	
	/**
	 * Update details: local url, local img url, network img url.
	 */
	public boolean updateLocal(final LeChatInfo info) {
		// Same as updateFailed but against the local-message table, again writing the image path
		// to image_loacl_url.
		boolean result = false;
		if (info == null) {
			Logger.warn(TAG, "update msg properties fail, from or to empty");
		} else {
			String uuid = info.getUuid();
			String ownerId = info.getOwnerId();
			String userId = info.getmUserId();
			ContentValues updateValues = new ContentValues();
			if (info.getStoredURL() != null) {
				updateValues.put("local_url", info.getStoredURL());
			}
			if (info.getImageStoreURL() != null) {
				updateValues.put("image_loacl_url", info.getImageStoreURL());
			}
			if (info.getImageNetURL() != null) {
				updateValues.put("image_server_url", info.getImageNetURL());
			}
			
			StringBuilder updateConditionSQL = new StringBuilder()
					.append("owner_id").append("=?")
					.append(" AND ")
					.append("user_id").append("=?") 
					.append(" AND ") 
					.append("uuid").append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(MessageLocal.CONTENT_URI, 
						updateValues, 
						updateConditionSQL.toString(), 
						new String[] { String.valueOf(ownerId), String.valueOf(userId), String.valueOf(uuid) });
			
			Logger.debug(TAG, "update audioMsgStatus properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;

	}
	
	/**
	 * Update the isRead property of all messages between the owner and the user.
	 */
	public boolean updateIsRead(final String userId, final String ownerId, final int isRead) {
		// Applies one is_read value to every success row of the conversation, with owner_id bound
		// to ownerId and user_id to userId.
		Logger.info(TAG, "Update isRead properties to db.");
		
		boolean result = false;
		if (ownerId == null || ownerId.isEmpty() || 
				userId == null || userId.isEmpty()) {
			Logger.warn(TAG, "update isRead properties fail, from or to empty");
		} else {
			ContentValues value = new ContentValues();
			value.put("is_read", isRead);
			StringBuilder updateSql = new StringBuilder()
					.append("owner_id")
					.append("=?")
					.append(" AND ")
					.append("user_id")
					.append("=?")
					.append(";");
			int effect = mContext.getContentResolver()
				.update(Message.CONTENT_URI, 
						value, 
						updateSql.toString(),
						new String[] { ownerId, userId });
			
			Logger.debug(TAG, "update isRead properties to db result : " + effect);
			
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;

	}
	
	/**
	 * Update the isPlay property of the message which has the same serverId.<br>
	 * <br>
	 * Filter: serverId, and ownerId and userId if not empty.
	 */
	public boolean updateIsPlay(final String userId, final String ownerId, final String serverId, final int isPlay) {
		// server_id is always part of the match. The owner and user ids narrow it only when
		// non-empty, so with both empty every row carrying that server id is updated; a null
		// serverId is bound as the text null.
		Logger.info(TAG, "Update isPlay properties to db, from:" + ownerId + ",to" + 
				userId + ",serverId" + serverId + ",isPlay" + isPlay);
		ContentValues value = new ContentValues();
		value.put("is_play", isPlay);
		
		List<String> args = new ArrayList<String>();
		StringBuilder updateConditionSQL = new StringBuilder()
			.append("server_id").append("=?");
		args.add(String.valueOf(serverId));
		if (ownerId != null && !ownerId.isEmpty()) {
			updateConditionSQL.append(" AND ").append("owner_id")
			.append("=?");
			args.add(ownerId);
		}
		if (userId != null && !userId.isEmpty()) {
			updateConditionSQL.append(" AND ").append("user_id")
			.append("=?");
			args.add(userId);
		}
		updateConditionSQL.append(";");
		int effect = mContext.getContentResolver()
			.update(Message.CONTENT_URI, 
					value, 
					updateConditionSQL.toString(), 
					args.toArray(new String[args.size()]));
		Logger.debug(TAG, "update isPlay properties to db result : " + effect);
		
		return effect > 0;
	}
	
	/**
	 * Delete all successful message.<br>
	 * <br>
	 * Filter: ownerId, contactId.<br>
	 * <br>
	 * If delete message succeed, delete all latest valid server id too.
	 */
	public boolean deleteAllSuccess(final String contactId, final String ownerId) {
		// Only contactId is checked; a null ownerId is bound as the text null. The
		// latest-HTTP-record row for the pair is removed only when at least one message was
		// deleted.
		Logger.info(TAG, "Delete All success msgs from db, contactUserId: " + ownerId + ",contactUserId:" + contactId);
		boolean result = false;
		if (contactId == null || contactId.isEmpty()) {
			Logger.info(TAG, "param error, do nothing.");
		} else {
			StringBuilder deleteSql = new StringBuilder()
					.append("(")
					.append("owner_id")
					.append(" =?")
					.append(" AND ")
					.append("user_id")
					.append(" =?")
					.append(")")
					.append(";");
			String sql = deleteSql.toString();
			result = mContext.getContentResolver()
				.delete(Message.CONTENT_URI, sql, new String[] { String.valueOf(ownerId), contactId }) > 0;
			if (result) {
				Logger.info(TAG, "Clear latest valid server id table");
				// contactId goes to user_id and ownerId to owner_userid in that table, the same
				// pairing used for the message delete above.
				deleteLastestValidServerIdTable(contactId, ownerId);
			}
		}
		
		return result;
		
	}
	
	/**
	 * Delete all failed message.<br>
	 * <br>
	 * Filter: ownerId, contactId.
	 */
	public boolean deleteAllFailed(final String contactId, final String ownerId) {
		// Removes every failed row of the conversation and leaves the latest-HTTP-record row
		// alone.
		Logger.info(TAG, "Delete All failed msgs from db, fromUserId: " + ownerId + ",contactUserId:" + contactId);
		boolean result = false;
		if (contactId == null || contactId.isEmpty()) {
			Logger.info(TAG, "param error, do nothing.");
		} else {
			StringBuilder deleteSql = new StringBuilder()
					.append("(")
					.append("owner_id")
					.append(" =?")
					.append(" AND ")
					.append("user_id")
					.append(" =?")
					.append(")")
					.append(";");
			String sql = deleteSql.toString();
			result = mContext.getContentResolver()
				.delete(MessageFailed.CONTENT_URI, sql, new String[] { String.valueOf(ownerId), contactId }) > 0;
		}
		
		return result;
		
	}
	
	/**
	 * Delete all local message.<br>
	 * <br>
	 * Filter: ownerId, contactId.
	 */
	public boolean deleteAllLocal(final String contactId, final String ownerId) {
		// Removes every local row of the conversation and leaves the latest-HTTP-record row alone.
		Logger.info(TAG, "Delete All failed msgs from db, fromUserId: " + ownerId + ",contactUserId:" + contactId);
		boolean result = false;
		if (contactId == null || contactId.isEmpty()) {
			Logger.info(TAG, "param error, do nothing.");
		} else {
			StringBuilder deleteSql = new StringBuilder()
					.append("(")
					.append("owner_id")
					.append(" =?")
					.append(" AND ")
					.append("user_id")
					.append(" =?")
					.append(")")
					.append(";");
			String sql = deleteSql.toString();
			result = mContext.getContentResolver()
				.delete(MessageLocal.CONTENT_URI, sql, new String[] { String.valueOf(ownerId), contactId }) > 0;
		}
		
		return result;
		
	}
	
	/**
	 * Get failed messages.<br>
	 * <br>
	 * Filter: ownerId, contactId, minServerTime, maxServerTime(included).
	 */
	public List<LeChatInfo> getFailed(final String ownerId, final String contactId, 
			final long minServerTime, final long maxServerTime) {
		// build takes contactId first, so contactId is matched against user_id and ownerId against
		// owner_id. Both times are compared with the time column, which insertFailed fills with
		// the newest success time rather than the message's own time; a bound of 0 is not applied.
		Logger.info(TAG, "get failed msg, owner:" + ownerId + ", contact:" + contactId + 
				", minServerTime:" + minServerTime + ", maxServerTime:" + maxServerTime);
		List<LeChatInfo> failedList = null;
		
		if (ownerId == null || contactId == null || ownerId.isEmpty() || contactId.isEmpty()) {
			failedList = null;
			Logger.warn(TAG, "wrong param when get failed msg.");
		} else {
			failedList = queryFailed(LeChatCondition.build(contactId, ownerId)
					.setStartTime(minServerTime).setEndTime(maxServerTime));
		}
		
		return failedList;
	}
	
	/**
	 * Get local messages.<br>
	 * <br>
	 * Filter: ownerId, contactId, minServerTime, maxServerTime(included).
	 */
	public List<LeChatInfo> getLocal(final String ownerId, final String contactId, 
			final long minServerTime, final long maxServerTime) {
		// Same pairing and bounds as getFailed, run against the local-message table through
		// queryLocal.
		Logger.info(TAG, "get local msg, owner:" + ownerId + ", contact:" + contactId + 
				", minServerTime:" + minServerTime + ", maxServerTime:" + maxServerTime);
		List<LeChatInfo> localList = null;
		
		if (ownerId == null || contactId == null || ownerId.isEmpty() || contactId.isEmpty()) {
			localList = null;
			Logger.warn(TAG, "wrong param when get failed msg.");
		} else {
			localList = queryLocal(LeChatCondition.build(contactId, ownerId)
					.setStartTime(minServerTime).setEndTime(maxServerTime));
		}
		
		return localList;
	}
	
	/**
	 * Get successful messages.<br>
	 * <br>
	 * Filter: ownerId, contactId.<br>
	 * Limit: LeChatCondition.count
	 */
	public List<LeChatInfo> getLatestSuccess(final String from, final String to) {
		// Asks for at most 20 rows, newest first, so element 0 is the most recent message; no time
		// bound is set.
		Logger.info(TAG, "get latest msgs, from:" + from + ",to: " + to);
		
		final LeChatCondition condition = new LeChatCondition(from, to);
		condition.orderByNewest = true;
		condition.count = 20;
		return querySuccess(condition);
	}
	
	/**
	 * Get old messages.
	 */
	public List<LeChatInfo> getOldSuccessByServerId(final String from, final String contact, 
			final String serverId, final int limit) {
		
		// Looks up the reference message first and returns null when it is missing. The follow-up
		// query keeps only rows strictly older than its time, newest first, so a limit of 10
		// returns the ten messages just before it; a limit of 0 or less returns all older rows.
		Logger.info(TAG, "get old msgs by server id:" + serverId + ",from:" + from + ",to:" + contact);
		List<LeChatInfo> oldMsgList = null;
		LeChatInfo referredMessage = getSuccessByServerId(from, contact, serverId);
		if (referredMessage == null) {
			Logger.info(TAG, "Cannot find specified msg.");
		} else {
			LeChatCondition condition = new LeChatCondition(from, contact);
			condition.orderByNewest = true;
			condition.startTime = referredMessage.getLocalMsgtime();
			condition.orientionNew = false;
			condition.count = limit;
			oldMsgList = querySuccess(condition);
		}
		
		return oldMsgList;
	}
	
	/**
	 * Get the successful message with the given server id.
	 */
	public LeChatInfo getSuccessByServerId(final String from, final String to, final String serverId) {
		// Returns the first matching row or null. An empty from or to makes querySuccess return
		// null, which also gives null here.
		LeChatInfo info = null;
		if (serverId == null) {
			Logger.warn(TAG, "server id null");
		} else {
			LeChatCondition condition = new LeChatCondition(from, to);
			condition.count = 1;
			condition.serverId = serverId;
			List<LeChatInfo> list = querySuccess(condition);
			if (list != null && list.size() > 0) {
				info = list.get(0);
			}
		}
		
		return info;
	}
	
	/**
	 * Delete all messages newer than the message with the given server id.
	 */
	public boolean deleteSuccess(final String fromUserId, 
			final String contactUserId, 
			final String serverId) {
		
		// The reference message itself stays because the bound is strictly greater; only later
		// rows in the same conversation are deleted. contactUserId is bound to owner_id and
		// fromUserId to user_id, the pairing querySuccess used to find the reference. This path
		// does not adjust the latest-HTTP-record row.
		Logger.info(TAG, "Delete msg by sql from db, userid:" + fromUserId + ",ownerId:" + contactUserId + ",serverId:" + serverId);
		boolean result = false;
		if (serverId != null) {
			LeChatInfo chatInfo = getSuccessByServerId(fromUserId, contactUserId, serverId);
			if (chatInfo == null) {
				Logger.info(TAG, "no specific chat info found, return");
			} else if (fromUserId == null || fromUserId.isEmpty()) {
				Logger.info(TAG, "param error, do nothing.");
			} else {
				StringBuilder deleteSql = new StringBuilder()
						.append("(")
						.append("owner_id")
						.append(" =?")
						.append(" AND ")
						.append("user_id")
						.append(" =?")
						.append(")")
						.append(" AND ")
						.append("time")
						.append(" > ")
						.append(chatInfo.getLocalMsgtime())
						.append(";");
				String sql = deleteSql.toString();
				Logger.info(TAG, "deleteMsgBysql,sql:" + sql);
				result = mContext.getContentResolver()
						.delete(Message.CONTENT_URI, sql, new String[] { String.valueOf(contactUserId), fromUserId }) > 0;
				Logger.info(TAG, "deleteMsgBySql result:" + result);
			}
		}
		
		return result;
		
	}
	
	/**
	 * Get latest server time.
	 */
	public long getLatestServerTime(final String ownerId, final String contactId) {
		// ownerId is passed as the condition's from, so it is matched against user_id.
		// insertFailed passes the message's user id first to fit that order.
		Logger.info(TAG, "get latest server time, owner:" + ownerId + ", contact:" + contactId);
		
		long latestTime = 0;
		LeChatCondition condition = new LeChatCondition(ownerId, contactId);
		condition.orderByNewest = true;
		condition.count = 1;
		List<LeChatInfo> list = querySuccess(condition);
		if (list != null && list.size() > 0) {
			latestTime = list.get(0).getLocalMsgtime();
			Logger.info(TAG, "latest server time found, time:" + latestTime + ", content:" + list.get(0).getContent());
		} else {
			// With no success rows, the current time from TimeUtil.currentTimeWithOffset stands in
			// for the latest server time.
			latestTime = TimeUtil.currentTimeWithOffset();
			Logger.info(TAG, "latest server time not found, use current local time:" + latestTime);
		}
		
		return latestTime;
	}
	
	/**
	 * Returns false for a null or empty list. Each row is built by objectToMap; for HTTP batches
	 * is_from_http is switched to true, which is the flag getHttpSourceMsg later filters on.
	 */
	public boolean bulkInsertSuccess(final List<LeChatInfo> infoList, boolean isFromHttp) {
		Logger.info(TAG, "Batch insert messages to db.");
		
		boolean result = false;
		
		if (infoList != null && infoList.size() != 0) {
			ContentValues[] massageValues = new ContentValues[infoList.size()];
			int index = 0;
			for (LeChatInfo info : infoList) {
				ContentValues map = objectToMap(info);
				if (isFromHttp) {
					map.put("is_from_http", true);
				}
				massageValues[index++] = map;
			}
			int batchCommit = mContext.getContentResolver().bulkInsert(Message.CONTENT_URI, 
					massageValues);
			Logger.debug(TAG, "Batch insert messages to db result : " + batchCommit);
			// Any positive count from bulkInsert counts as success, even if fewer rows than given
			// were stored.
			if (batchCommit <= 0) {
				result = false;
			} else {
				result = true;
			}
			
			/* If query chat records, cache isFromHttp and update last valid server id table */
			if (result && isFromHttp) {
				Logger.info(TAG, "batch insert chat records success(records from http), update latest valid server id.");
				// The record's user and owner come from the first item, so a batch is taken to
				// belong to one conversation.
				LeChatInfo two = infoList.get(0);
				String selfId = two.getmUserId();
				String ownerId = two.getOwnerId();
				LeChatInfo lastServerId = getLastValidServerId(selfId, ownerId);
				LeChatInfo minServerId = new LeChatInfo();
				LeChatInfo localMin = infoList.get(0);
				LeChatInfo localMax = infoList.get(infoList.size() - 1);
				// Of the first and last items, the one with the later time is chosen, and a tie
				// picks the last; items in between are not examined. Example: first at 500 and
				// last at 900 picks the last item, with time 900.
				if (localMin.getLocalMsgtime() > localMax.getLocalMsgtime()) {
					minServerId = localMin;
				} else {
					minServerId = localMax;
				}
				// An existing record is replaced only when it is older: a stored 700 against 900
				// writes the new value, while a stored 950 is kept. Both branches call
				// insertLatestValidServerId, which writes a row with the same composed user_owner
				// id.
				if (lastServerId != null) {
					// update
					if (lastServerId.getLocalMsgtime() < minServerId.getLocalMsgtime()) {
						Logger.info(TAG, "table not null, update valid serverId to:" + minServerId.getServerid() + ", createTime:" + minServerId.getLocalMsgtime());
						insertLatestValidServerId(selfId, ownerId, minServerId.getServerid(), minServerId.getLocalMsgtime());
					} else {
						Logger.info(TAG, "table not null, but no need to update");
					}
				} else {
					//insert
					Logger.info(TAG, "table null, save valid serverId:" + minServerId.getServerid() + ", createTime:" + minServerId.getLocalMsgtime());
					insertLatestValidServerId(selfId, ownerId, minServerId.getServerid(), minServerId.getLocalMsgtime());
				}
			}
		}
		
		return result;
	}
	
	public boolean insertSuccess(final LeChatInfo info) {
		Logger.info(TAG, "Insert single message to db.");
		boolean result = false;
		// The returned uri carries the new row id as its last path segment. A null uri, or one
		// that does not end in a number, makes parseId throw; that is caught and leaves -1, so the
		// method returns false.
		if (info != null) {
			ContentValues value = objectToMap(info);
			if (value == null) {
				Logger.warn(TAG, "null when insert.");
			} else {
				Uri uri = mContext.getContentResolver().insert(Message.CONTENT_URI, value);
				long dbIndex = -1;
				try {
					dbIndex = ContentUris.parseId(uri);  
				} catch (Exception e) {
					Logger.error(TAG, "exception when parse uri id.");
				}
				Logger.info(TAG, "store success msg:" + info.getContent() + " uri:" + uri + " returns pky:" + dbIndex);
				result = (dbIndex != -1);
			}
		}
		
		return result;
	}
	
	public boolean insertSession(final String ownerId, final String contactId, final ChatDraft session) {
		boolean result = false;
		// Stores the draft text and input type for one conversation. Success is judged only by a
		// non-null uri.
		Logger.info(TAG, "store draft msg, owner:" + ownerId + ", contact:" + contactId + ",session:" + session.toString());
		if (ownerId == null || contactId == null || session == null || ownerId.isEmpty() || contactId.isEmpty()) {
			Logger.warn(TAG, "wrong param when store draft msg.");
		} else {
			ContentValues value = new ContentValues();
			value.put("owner_id", ownerId);
			value.put("user_id", contactId);
			value.put("draft", session.getDraft());
			value.put("inputtype", session.getInputStatus());
			Uri uri = mContext.getContentResolver().insert(MessageSession.CONTENT_URI, value);
			result = (uri != null);
		}
		
		return result;
	}
	
	/**
	 * Store one failed message.
	 */
	public long insertFailed(final LeChatInfo info) {
		// Returns the new row id, or -1 for a null info or an unparsable uri.
		long dbIndex = -1;
		if (info == null) {
			Logger.warn(TAG, "wrong param when store failed msg.");
		} else {
			Logger.info(TAG, "store failed msg, owner:" + info.getFrom() + ", contact:" + info.getTo() + ",content:" + info.getContent());
			ContentValues value = new ContentValues();
			value.put("uuid", info.getUuid());
			value.put("user_id", info.getmUserId());
			value.put("owner_id", info.getOwnerId());
			// time gets the conversation's newest success time, not the failed message's own time,
			// which goes to local_time. getFailed's time range therefore picks failed messages by
			// the success message they followed. The value is also written back to the caller's
			// info through setLastSuccessTime.
			long latestServerTime = getLatestServerTime(info.getmUserId(), info.getOwnerId());
			value.put("time", latestServerTime);
			info.setLastSuccessTime(latestServerTime);
			value.put("local_time", info.getLocalMsgtime());
			long msgTime = 0;
			String strDate = null;
			// If reading the time throws, the current clock is used instead. Formatting runs in
			// finally, so str_date is put either way, and a formatting failure stores null.
			try {
				msgTime = info.getLocalMsgtime();
			} catch (Exception e) {
				Logger.debug(TAG, "Exception when get failed msg time, using current local time", e);
				msgTime = System.currentTimeMillis();
			} finally {
				try {
					strDate = ChatInfoConverter.formatDateTime(new Date(msgTime));
				} catch (Exception e) {
					Logger.warn(TAG, "exception when convert time in milliseconds");
				}
				value.put("str_date", strDate);
			}
			value.put("type", info.getType());
			value.put("content", info.getContent());
			value.put("local_url", info.getStoredURL());
			value.put("length", info.getTimeLen());
			value.put("image_loacl_url", info.getImageStoreURL());
			value.put("image_server_url", info.getImageNetURL());
			value.put("file_rate", info.getMediaRate());
			value.put("file_size", info.getSize());
			value.put("emoj_title", info.getEmojTitle());
			value.put("media_ration", info.getRation());
			value.put("message_source", info.getSource());
			Uri uri = mContext.getContentResolver().insert(MessageFailed.CONTENT_URI, value);
			try {
				dbIndex = ContentUris.parseId(uri);  
			} catch (Exception e) {
				Logger.error(TAG, "exception when parse uri id.");
				dbIndex = -1;
			}
			Logger.info(TAG, "store failed msg:" + info.getContent() + " returns pky:" + dbIndex);
		}
		return dbIndex;
	}
	
	/**
	 * Store one local message.
	 */
	public long insertLocal(final LeChatInfo info) {
		// Mirrors insertFailed for the local-message table and returns the row id or -1 the same
		// way.
		long dbIndex = -1;
		if (info == null) {
			Logger.warn(TAG, "wrong param when store failed msg.");
		} else {
			Logger.info(TAG, "store failed msg, owner:" + info.getFrom() + ", contact:" + info.getTo() + ",content:" + info.getContent());
			ContentValues value = new ContentValues();
			value.put("uuid", info.getUuid());
			value.put("user_id", info.getmUserId());
			value.put("owner_id", info.getOwnerId());
			// Unlike insertFailed, the latest success time is looked up with the info's from and
			// to rather than its user and owner ids.
			long latestServerTime = getLatestServerTime(info.getFrom(), info.getTo());
			value.put("time", latestServerTime);
			info.setLastSuccessTime(latestServerTime);
			value.put("local_time", info.getLocalMsgtime());
			long msgTime = 0;
			String strDate = null;
			try {
				msgTime = info.getLocalMsgtime();
			} catch (Exception e) {
				Logger.debug(TAG, "Exception when get failed msg time, using current local time", e);
				msgTime = System.currentTimeMillis();
			} finally {
				try {
					strDate = ChatInfoConverter.formatDateTime(new Date(msgTime));
				} catch (Exception e) {
					Logger.warn(TAG, "exception when convert time in milliseconds");
				}
				value.put("str_date", strDate);
			}
			value.put("type", info.getType());
			value.put("content", info.getContent());
			value.put("local_url", info.getStoredURL());
			value.put("length", info.getTimeLen());
			value.put("image_loacl_url", info.getImageStoreURL());
			value.put("image_server_url", info.getImageNetURL());
			value.put("file_rate", info.getMediaRate());
			value.put("file_size", info.getSize());
			value.put("emoj_title", info.getEmojTitle());
			value.put("media_ration", info.getRation());
			value.put("message_source", info.getSource());
			Uri uri = mContext.getContentResolver().insert(MessageLocal.CONTENT_URI, value);
			try {
				dbIndex = ContentUris.parseId(uri);  
			} catch (Exception e) {
				Logger.error(TAG, "exception when parse uri id.");
				dbIndex = -1;
			}
			Logger.info(TAG, "store failed msg:" + info.getContent() + " returns pky:" + dbIndex);
		}
		return dbIndex;
	}
	
	
	public boolean updateSession(final String ownerId, final String userId, final ChatDraft session) {
		// Overwrites draft and inputtype for the pair and returns false when no row matched. Null
		// ids are bound as the text null.
		Logger.info(TAG, "updateSession, owner:" + ownerId + ", userid:" + userId);
		
		ContentValues updateValues = new ContentValues();
		updateValues.put("draft", session.getDraft());
		updateValues.put("inputtype", session.getInputStatus());
		StringBuilder deleteSql = new StringBuilder()
			.append("owner_id")
			.append(" =?")
			.append(" AND ")
			.append("user_id")
			.append(" =?")
			.append(";");
		String sql = deleteSql.toString();
		Logger.info(TAG, "delete draft msg: " + sql);
		return mContext.getContentResolver().update(MessageSession.CONTENT_URI, updateValues, sql,
				new String[] { String.valueOf(ownerId), String.valueOf(userId) }) > 0;
	}
	
	public boolean deleteSession(final String ownerId, final String contactId) {
		// Removes the draft row of the conversation; null ids are bound as the text null.
		Logger.info(TAG, "clear msg draft, owner:" + ownerId + ", contact:" + contactId);
		
		StringBuilder deleteSql = new StringBuilder()
			.append("owner_id")
			.append(" =?")
			.append(" AND ")
			.append("user_id")
			.append(" =?")
			.append(";");
		String sql = deleteSql.toString();
		Logger.info(TAG, "delete draft msg: " + sql);
		return mContext.getContentResolver().delete(MessageSession.CONTENT_URI, sql,
				new String[] { String.valueOf(ownerId), String.valueOf(contactId) }) > 0;
	}
	
	public ChatDraft getSession(final String ownerId, final String contactId) {
		// Returns null for missing ids, a null cursor or no matching row. When several rows match,
		// only the first is read.
		Logger.info(TAG, "get draft msg, owner:" + ownerId + ", contact:" + contactId);
		ChatDraft session = null;
		
		if (ownerId == null || contactId == null || ownerId.isEmpty() || contactId.isEmpty()) {
			Logger.warn(TAG, "wrong param when get draft msg.");
		} else {
			StringBuilder querySql = new StringBuilder()
					.append("owner_id")
					.append(" =?")
					.append(" AND ")
					.append("user_id")
					.append(" =?")
					.append(" ;");
			String sql = querySql.toString();
			Logger.info(TAG, "Query draft msg from db, sql:" + sql);
			
			Cursor cursor = mContext.getContentResolver()
				.query(MessageSession.CONTENT_URI, 
							   null, 
							   sql, 
							   new String[] { ownerId, contactId }, 
							   null);
			
			Logger.debug(TAG, "Query draft msg from db, size:" + (cursor == null ? -1 : cursor.getCount()));
			
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						
						session = new ChatDraft();
						final int _DRAFTColumnIndex = cursor.getColumnIndex("draft");
						final int _INPUTTYPEColumnIndex = cursor.getColumnIndex("inputtype");
						
						session.setDraft(cursor.getString(_DRAFTColumnIndex));
						session.setInputStatus(cursor.getInt(_INPUTTYPEColumnIndex));
						Logger.info(TAG, "session in db:" + session.toString());
					}
				} catch (RuntimeException ex) {
					Logger.info(TAG, "Query draft msg from db fail!", ex);
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		}

		return session;
	}
	
	/**
	 * Insert/update latest server id http records.
	 */
	public boolean insertLatestValidServerId(final String fromUserId, final String contactUserId, 
			final String serverId, final long createTime) {
		// Any null argument returns false without writing.
		Logger.info(TAG, "insertLatestValidServerId,fromUserId:" + fromUserId + ",contactUserId:" + 
				contactUserId + ",serverId:" + serverId + ",createTime:" + createTime);
		
		boolean result = false;
		if (fromUserId != null && contactUserId != null && serverId != null) {
			ContentValues value = new ContentValues();
			// The row id is built as user id, underscore, contact id, so u1 and c2 give u1_c2 and
			// each conversation has a single key.
			value.put("id", fromUserId + "_" + contactUserId);
			value.put("user_id", fromUserId);
			value.put("owner_userid", contactUserId);
			value.put("server_id", serverId);
			value.put("createTime", createTime);
			Uri uri = mContext.getContentResolver().insert(LastHttpRecord.CONTENT_URI, value);
			result = uri != null;
		}
		
		return result;
	}
	
	public boolean updateLatestValidServerId(final String fromUserId, final String contactUserId, 
			final String serverId, final long createTime) {
		
		// Matches on user_id and owner_userid and rewrites every column, including the same
		// composed id. Returns false when no row exists yet or any argument is null.
		Logger.info(TAG, "updateLatestValidServerId,fromUserId:" + fromUserId + ",contactUserId:" + 
				contactUserId + ",serverId:" + serverId + ",createTime:" + createTime);
		boolean result = false;
		
		StringBuilder deleteSql = new StringBuilder();
		if (fromUserId != null && contactUserId != null && serverId != null) {
			deleteSql.append("user_id").append(" =?")
			.append(" AND ") 
			.append("owner_userid")
			.append(" =?")
			.append(";");
			deleteSql.toString();
			ContentValues value = new ContentValues();
			value.put("id", fromUserId + "_" + contactUserId);
			value.put("user_id", fromUserId);
			value.put("owner_userid", contactUserId);
			value.put("server_id", serverId);
			value.put("createTime", createTime);
			result = mContext.getContentResolver().update(LastHttpRecord.CONTENT_URI, value, deleteSql.toString(),
					new String[] { fromUserId, contactUserId }) > 0;
		}
		
		return result;
	}
	
	/**
	 * Delete the latest valid server id record of the given user and owner.
	 */
	private boolean deleteLastestValidServerIdTable(final String fromUserId, final String contactUserId) {
		// Null ids are bound as the text null. deleteAllSuccess calls this once a conversation's
		// messages are gone.
		boolean result = false;
		StringBuilder deleteSql = new StringBuilder();
		deleteSql.append("user_id").append(" =?")
		.append(" AND ") 
		.append("owner_userid")
		.append(" =?")
		.append(";");
		String sql = deleteSql.toString();
		Logger.info(TAG, "deleteLastestValidServerIdTable,sql:" + sql);
		result = mContext.getContentResolver().delete(LastHttpRecord.CONTENT_URI, sql,
				new String[] { String.valueOf(fromUserId), String.valueOf(contactUserId) }) > 0;
		return result;
	}
	
	/**
	 * Get the last valid record which only comes from HTTP record request.<br>
	 * <br>
	 * Filter: fromId, contactId
	 */
	public LeChatInfo getLastValidServerId(final String fromUserId, final String contactUserId) {
		// The result carries only a server id and, in localMsgtime, the stored createTime; its
		// other fields keep their defaults. Null ids or no row give null.
		Logger.info(TAG, "getLastValidServerId, fromUserId:" + fromUserId + ",contactUserId:" + contactUserId);
		LeChatInfo messageDTO = null;
		
		if (fromUserId != null && contactUserId != null) {
			StringBuilder querySql = new StringBuilder()
			.append("user_id")
			.append(" =?")
			.append(" AND ")
			.append("owner_userid")
			.append(" =?")
			.append(";");
			String sql = querySql.toString();
			
			Logger.info(TAG, "Query last valid server id from db, sql:" + sql);
			
			Cursor cursor = mContext.getContentResolver()
				.query(LastHttpRecord.CONTENT_URI, 
							   null, 
							   sql, 
							   new String[] { fromUserId, contactUserId }, 
							   null);
			
			Logger.debug(TAG, "Query last valid server id from db, size:" + (cursor == null ? -1 : cursor.getCount()));
			
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						
						final int baseServerIdIndex = cursor.getColumnIndex("server_id");
						final int createTimeIndex = cursor
								.getColumnIndex("createTime");
						
						// If several rows match, each overwrites the same object, so the last row
						// read wins.
						do {
							if (messageDTO == null) {
								messageDTO = new LeChatInfo();
							}
							messageDTO.setServerid(cursor.getString(baseServerIdIndex));
							messageDTO.setLocalMsgtime(cursor.getLong(createTimeIndex));
							Logger.debug(TAG, "query result, serverId:" + messageDTO.getServerid() + ",createTime:" + messageDTO.getLocalMsgtime());
						} while (cursor.moveToNext());
					}
				} catch (RuntimeException ex) {
					Logger.info(TAG, "Query last valid server id from db fail!", ex);
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		}
		
		return messageDTO;
	}
	
	/**
	 * Empties all five tables this class touches, drafts and latest-HTTP-record rows included.
	 */
	public void clearMessageTables() {
		Logger.info(TAG, "clear message tables.");
		truncateTable(Message.CONTENT_URI);
		truncateTable(LastHttpRecord.CONTENT_URI);
		truncateTable(MessageSession.CONTENT_URI);
		truncateTable(MessageFailed.CONTENT_URI);
		truncateTable(MessageLocal.CONTENT_URI);
	}
	
	/**
	 * A null selection deletes every row behind the given uri; a null uri is skipped.
	 */
	private void truncateTable(Uri deleteUri) {
		if (deleteUri != null) {
			mContext.getContentResolver().delete(deleteUri, null, null);
		}
	}
	
	private List<LeChatInfo> getHttpSourceMsg(final long timeStamp, 
			final String from, 
			final String to) {
		// Lists HTTP-sourced success messages of the conversation newest first, and the count
		// Integer.MAX_VALUE - 1 sets no practical cap. A timeStamp of 0, which both success-delete
		// methods pass, disables the time bound; any other value keeps only rows strictly older
		// than it.
		LeChatCondition condition = new LeChatCondition(from, to);
		condition.isFromHttp = LeChatCondition.IS_FROM_HTTP;
		condition.count = Integer.MAX_VALUE - 1;
		condition.orderByNewest = true;
		condition.startTime = timeStamp;
		condition.orientionNew = false;
		return querySuccess(condition);
	}
	
	/**
	 * Delete one failed message by uuid.
	 */
	public boolean deleteFailed(final String from, final String to, final String uuid) {
		// uuid is required; the owner and user ids are optional. When present they are prepended
		// with trailing ANDs and added to args in the same order, so with both set the selection
		// is owner_id =? AND user_id =? AND uuid =?; and args are to, from, uuid.
		boolean result = false;
		if (uuid == null || uuid.isEmpty()) {
			Logger.info(TAG, "delete failed msg FAIL : uuid null");
		} else {
			StringBuilder deleteSql = new StringBuilder();
			List<String> args = new ArrayList<String>();
			if (to != null && !to.isEmpty()) {
				deleteSql.append("owner_id")
				.append(" =?").append(" AND ");
				args.add(to);
			}
			if (from != null && !from.isEmpty()) {
				deleteSql.append("user_id")
				.append(" =?").append(" AND ");
				args.add(from);
			}
			deleteSql.append("uuid")
			.append(" =?")
			.append(";");
			args.add(uuid);
			String sql = deleteSql.toString();
			Logger.info(TAG, "delete failed msg: " + sql);
			int effect = mContext.getContentResolver()
				.delete(MessageFailed.CONTENT_URI, sql, args.toArray(new String[args.size()]));
			Logger.info(TAG, "del failed msg returns:" + effect);
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;
		
	}
	
	/**
	 * Delete one local message by uuid.
	 */
	public boolean deleteLocal(final String from, final String to, final String uuid) {
		// Builds the selection the same way as deleteFailed, applied to the local-message table;
		// with only a uuid it reduces to uuid =?;.
		boolean result = false;
		if (uuid == null || uuid.isEmpty()) {
			Logger.info(TAG, "delete failed msg FAIL : uuid null");
		} else {
			StringBuilder deleteSql = new StringBuilder();
			List<String> args = new ArrayList<String>();
			if (to != null && !to.isEmpty()) {
				deleteSql.append("owner_id")
				.append(" =?").append(" AND ");
				args.add(to);
			}
			if (from != null && !from.isEmpty()) {
				deleteSql.append("user_id")
				.append(" =?").append(" AND ");
				args.add(from);
			}
			deleteSql.append("uuid")
			.append(" =?")
			.append(";");
			args.add(uuid);
			String sql = deleteSql.toString();
			Logger.info(TAG, "delete failed msg: " + sql);
			int effect = mContext.getContentResolver()
				.delete(MessageLocal.CONTENT_URI, sql, args.toArray(new String[args.size()]));
			Logger.info(TAG, "del failed msg returns:" + effect);
			if (effect > 0) {
				result = true;
			}
		}
		
		return result;
		
	}
	
}
