/*
 * Stores chat messages and the records kept beside them in several content-provider tables. These
 * are the main message table, a per-pair record of the latest server id received over HTTP,
 * drafts, failed and locally kept outgoing messages, and call-linked media records. The central
 * query method turns a condition object into a selection string with bound arguments, reads each
 * row into a message object and closes the cursor. Most lookups, and the latest-server-time
 * helper, go through that method. HTTP batch inserts and single deletions also read and rewrite
 * the latest-server-id record, so the two tables stay in step. Every operation is a synchronous
 * ContentResolver call on the caller's thread.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.MessageContent;
import com.lenovo.vcs.weaverth.cache.MessageDBProvider;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.WonderfulInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageCacheService extends ICacheService<LeChatInfo> {

    private static final String TAG = "MessageCacheService";
    /**
     * Shared instance handed out by getInstance. It is public and non-final, so any code can read
     * it or overwrite it.
     */
    public static MessageCacheService mcs = null;
    
    /**
     * Creates the instance lazily under the class lock, so concurrent first calls build only one.
     * The Context passed on any later call is ignored, and the instance keeps working with the one
     * it was built from.
     */
    public static synchronized MessageCacheService getInstance(Context ct){

        if (mcs == null) {
        	Log.w("____", "new mcs");
        	mcs = new MessageCacheService(ct);
        } else {
        	Log.w("____", "mcs exist");
        }
        return mcs;
    }

    /**
     * The constructor is public, so an instance built directly is separate from the one held in
     * mcs.
     */
    public MessageCacheService(Context context) {
        super(context);
    }

    /**
     * Returns messages between the two users that are flagged as HTTP-sourced, newest first, with
     * the row limit pushed out of reach. When pky equals -99999999, createAt plays no part, and
     * the time bound is whatever idStartFromNew the new condition starts with. Any other pky
     * restricts the result to rows strictly older than createAt. deleteMsgSuccess uses the first
     * form and treats element 0 as the newest HTTP message.
     */
    private List<LeChatInfo> getHttpSourceMsg(long createAt,int pky, String from, String to) {
        List<LeChatInfo> entitys = null;
        if(pky == -99999999) {
            MsgCondition asc = new MsgCondition(from, to);
            asc.isFromHttp = MsgCondition.IS_FROM_HTTP;
            asc.orderByNewest = true;
            // One below Integer.MAX_VALUE. query appends it verbatim after "limit 0,", so in
            // practice the row count is not capped.
            asc.count = 2147483646;
            entitys = query(asc);
        } else {
            MsgCondition asc = new MsgCondition(from, to);
            asc.isFromHttp = MsgCondition.IS_FROM_HTTP;
            asc.count = 2147483646;
            asc.orderByNewest = true;
            // The comparison in query is strict. With createAt 1000, rows at 999 and earlier are
            // returned and a row at exactly 1000 is not.
            asc.idStartFromNew = createAt;
            asc.isBiggerThanIdStartFrom = false;
            entitys = query(asc);
        }
        return entitys;
    }
    
    /**
     * Newest-first page of the conversation in both directions. The page size is whatever count
     * the new condition carries, and query turns a negative count into 20 rows.
     */
    public List<LeChatInfo> getLatestMsgs(String from, String to) {
        Log.i(TAG, "get latest msgs, from:"+from+",to: "+to);
        MsgCondition asc = new MsgCondition(from, to);
        asc.orderByNewest = true;
        return query(asc);
    }

    /**
     * Pages backwards from a known message. It finds the anchor row by server id within the pair,
     * then returns messages strictly older than the anchor's time, newest first. If the anchor has
     * time 5000, a second row also at 5000 is skipped. Returns null, not an empty list, when the
     * anchor is missing, and also when query rejects the condition.
     */
    public List<LeChatInfo> getOldMsgsByServerId(String from, String to,
            String id) {
        Log.i(TAG, "get old msgs by server id:"+id+",from:"+from+",to:"+to);
        List<LeChatInfo> entitys = null;
        LeChatInfo lastMsg = getChatInfoByServerId(from,to,id);
        if (lastMsg == null) {
            Log.i(TAG, "Cannot find specified msg.");
        } else {
            MsgCondition asc = new MsgCondition(from, to);
            asc.orderByNewest = true;
            asc.idStartFromNew = lastMsg.getMsgtime();
            asc.isBiggerThanIdStartFrom = false;
            entitys = query(asc);
        }
        return entitys;
    }
    
    /**
     * Looks up one row matched by server_id and limited to the conversation between from and to. A
     * null id returns null without touching the database. If several rows share the id, the limit
     * of 1 keeps only the first one query returns.
     */
    public LeChatInfo getChatInfoByServerId(String from, String to, String id) {
        LeChatInfo chatInfo = null;
        if (id == null) {
            Log.w(TAG, "server id null");
        } else {
            MsgCondition asc = new MsgCondition(from, to);
            asc.count = 1;
            asc.serverId = id;
            List<LeChatInfo> entitys = query(asc);
            if (entitys != null && entitys.size() > 0) {
                chatInfo = entitys.get(0);
            }
        }
        return chatInfo;
    }
    
    /**
     * Builds a selection from the condition and returns each matching row as a message. Returns
     * null for a null condition, for a null or empty from or to, and when the resolver hands back
     * no cursor. Returns an empty list when the cursor has no rows. The ORDER BY and LIMIT clauses
     * travel inside the selection text, and the sortOrder argument is null. Time bounds, read,
     * play, direction and source filters are written as literals, and only the user ids, type and
     * server id are bound.
     */
    public List<LeChatInfo> query(MsgCondition asc) {
        if (asc == null) {
            Log.w(TAG, "No query condition.");
            return null;
        }
        List<LeChatInfo> msgLists = null;
        if (asc.from == null || asc.from.isEmpty() || asc.to == null
                || asc.to.isEmpty()) {
            Log.w(TAG,
                    "No required condition from or to. from:" + asc.from
                            + ",to:" + asc.to);
            return msgLists;
        }

        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder sql = new StringBuilder();
        // Both columns accept either user id, so the query matches messages in both directions.
        // With from=A and to=B, the arguments are A, B, A, B, which selects A-to-B and B-to-A
        // rows, and A-to-A or B-to-B rows if any are stored.
        sql.append("msg_from").append(" IN(?,?)")
                .append(" AND ").append("msg_to")
                .append(" IN(?,?)");
        selectionArgs.add(asc.from);
        selectionArgs.add(asc.to);
        selectionArgs.add(asc.from);
        selectionArgs.add(asc.to);
        // msgType is a reference type here. Null means no type filter, and a set value is bound in
        // its String.valueOf form.
        if (asc.msgType != null) {
            sql.append(" AND ").append("type")
                    .append(" =?");
            selectionArgs.add(String.valueOf(asc.msgType));
        }
        // is_recv is compared with the quoted literal '0' or '1'. Any other sendOrRecv value adds
        // no direction filter. objectToMap writes is_recv from isOpposing, so '1' rows are the
        // ones read back as received.
        if (asc.sendOrRecv == MsgCondition.isSend) {
            sql.append(" AND ").append("is_recv")
                    .append(" ='").append("0").append("'");
        } else if (asc.sendOrRecv == MsgCondition.isRecv) {
            sql.append(" AND ").append("is_recv")
                    .append(" ='").append("1").append("'");
        }
        if (asc.serverId != null) {
            sql.append(" AND ").append("server_id")
                    .append(" =?");
            selectionArgs.add(asc.serverId);
        }
        // A value of -1 disables the time bound. The bound is concatenated as a number rather than
        // bound, and both directions are strict, so a row whose time equals idStartFromNew is
        // never included.
        if (asc.idStartFromNew != -1) {
            if (asc.isBiggerThanIdStartFrom) {
                sql.append(" AND ").append("time")
                        .append(" >").append(asc.idStartFromNew);
            } else {
                sql.append(" AND ").append("time")
                        .append(" <").append(asc.idStartFromNew);
            }

        }
        // Only 0 and 1 add a read-state filter. Any other isRead value leaves read state
        // unconstrained.
        if (asc.isRead == 1) {
            sql.append(" AND ").append("is_read")
                    .append(" ='").append(1).append("'");
        } else if (asc.isRead == 0) {
            sql.append(" AND ").append("is_read")
                    .append(" ='").append(0).append("'");
        }
        // Same rule as isRead: only 0 and 1 narrow on is_play.
        if (asc.isPlay == 1) {
            sql.append(" AND ").append("is_play")
                    .append(" ='").append(1).append("'");
        } else if (asc.isPlay == 0) {
            sql.append(" AND ").append("is_play")
                    .append(" ='").append(0).append("'");
        }

        // Compares with the text form of the constant. A value matching neither constant returns
        // both HTTP and non-HTTP rows.
        if (asc.isFromHttp == MsgCondition.IS_FROM_HTTP) {
            sql.append(" AND ").append("is_from_http")
                    .append(" ='").append(MsgCondition.IS_FROM_HTTP)
                    .append("'");
        } else if (asc.isFromHttp == MsgCondition.IS_NOT_FROM_HTTP) {
            sql.append(" AND ").append("is_from_http")
                    .append(" ='").append(MsgCondition.IS_NOT_FROM_HTTP)
                    .append("'");
        }

        if (asc.orderByNewest) {
            sql.append(" order by ").append("time")
                    .append(" desc");
        } else {
            sql.append(" order by ").append("time")
                    .append(" asc");
        }

        // A negative count gives the first 20 rows, and a count of 0 produces "limit 0,0", which
        // returns an empty list. The offset is always 0, so this method cannot skip rows. Paging
        // relies on the time bound instead.
        if (asc.count < 0) {
            sql.append(" limit 0,20");
        } else {
            sql.append(" limit 0," + asc.count);
        }
        sql.append(";");
        String querySql = sql.toString();
        Log.i(TAG, "Query messages from db, sql:" + querySql);

        // A null projection asks for all columns. The argument array follows the order in which
        // placeholders were appended: from, to, from, to, then type if set, then server id if set.
        Cursor cursor = mContext.getContentResolver().query(
                MessageContent.Message.CONTENT_URI, null, querySql,
                selectionArgs.toArray(new String[selectionArgs.size()]),
                null);
        Log.d(TAG,
                "Query messages from db, size:"
                        + (cursor == null ? -1 : cursor.getCount()));
        
        try {
            if (cursor != null) {
                msgLists = new ArrayList<LeChatInfo>();
                // Checking getCount before moveToFirst keeps an empty cursor out of the do-while,
                // whose body reads a row before any advance is tested.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // Each column index is resolved once before the loop, and every row reuses it.
                    int pky = cursor.getColumnIndex("pky");
                    int id = cursor
                            .getColumnIndex("id");
                    int serverId = cursor
                            .getColumnIndex("server_id");
                    int msgTime = cursor
                            .getColumnIndex("time");
                    int msgStrDate = cursor
                            .getColumnIndex("str_date");
                    int msgType = cursor
                            .getColumnIndex("type");
                    int msgFrom = cursor
                            .getColumnIndex("msg_from");
                    int msgTo = cursor
                            .getColumnIndex("msg_to");
                    int isRead = cursor
                            .getColumnIndex("is_read");

                    int content = cursor
                            .getColumnIndex("content");
                    int isRecvMsg = cursor
                            .getColumnIndex("is_recv");
                    int textMsgStatus = cursor
                            .getColumnIndex("text_msg_status");

                    int localUrl = cursor
                            .getColumnIndex("local_url");
                    int serverUrl = cursor
                            .getColumnIndex("server_url");
                    int msgLength = cursor
                            .getColumnIndex("length");
                    int audioMsgStatus = cursor
                            .getColumnIndex("audio_msg_status");
                    int isPlay = cursor
                            .getColumnIndex("is_play");

                    int imageLoaclUrl = cursor
                            .getColumnIndex("image_local_url");
                    int imageServerUrl = cursor
                            .getColumnIndex("image_server_url");
                    int mediaMsgStatus = cursor
                            .getColumnIndex("media_msg_status");
                    int fileSize = cursor
                            .getColumnIndex("file_size");
                    int fileRate = cursor
                            .getColumnIndex("file_rate");
                    int msgTitle = cursor
                            .getColumnIndex("message_title");
                    int emojTitle = cursor
                            .getColumnIndex("emoj_title");
                    int mediaRation = cursor
                            .getColumnIndex("media_ration");
                    int messageSource= cursor
                            .getColumnIndex("message_source");
                    do {
                        LeChatInfo msg = new LeChatInfo();
                        msg.setPky(cursor.getInt(pky));
                        msg.setId(cursor.getString(id));
                        msg.setServerid(cursor.getString(serverId));
                        msg.setMsgtime(cursor.getLong(msgTime));
                        // The Date object is built from the numeric time column. str_date is
                        // copied separately and is not parsed.
                        msg.setDate(new Date(msg.getMsgtime()));
                        msg.setStrDate(cursor.getString(msgStrDate));
                        msg.setType(cursor.getInt(msgType));
                        msg.setFrom(cursor.getString(msgFrom));
                        msg.setTo(cursor.getString(msgTo));
                        msg.setIsRead(cursor.getInt(isRead));

                        msg.setContent(cursor.getString(content));
                        // is_recv 1 becomes isOpposing true, and any other value becomes false.
                        // objectToMap writes the same flag back, so a read-then-write round trip
                        // keeps the direction.
                        if (cursor.getInt(isRecvMsg) == 1) {
                            msg.setOpposing(true);
                        } else {
                            msg.setOpposing(false);
                        }
                        msg.setMsgStatus(cursor.getInt(textMsgStatus));

                        msg.setStoredURL(cursor.getString(localUrl));
                        msg.setNetURL(cursor.getString(serverUrl));
                        msg.setTimeLen(cursor.getInt(msgLength));
                        msg.setAudioStatus(cursor.getInt(audioMsgStatus));
                        msg.setIsPlay(cursor.getInt(isPlay));

                        msg.setMediaStatus(cursor.getInt(mediaMsgStatus));
                        msg.setImageStoreURL(cursor.getString(imageLoaclUrl));
                        msg.setImageNetURL(cursor.getString(imageServerUrl));
                        msg.setSize(cursor.getLong(fileSize));
                        msg.setMediaRate(cursor.getInt(fileRate));
                        msg.setTitle(cursor.getString(msgTitle));
                        msg.setEmojTitle(cursor.getString(emojTitle));
                        msg.setRation(cursor.getString(mediaRation));
                        msg.setSource(cursor.getInt(messageSource));

                        msgLists.add(msg);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            // Read errors are logged and not rethrown. msgLists keeps whatever rows were added
            // before the failure, so a caller may get a partial list.
            Log.e(TAG, "Query messages from db fail!", e);
        } finally {
            // The cursor is closed on every exit from the try, including the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgLists;
    }

    /**
     * Reads the pair's latest-HTTP record (server id and its createTime) into a message object.
     * Returns null when either id is null or no row matches. If several rows match, the loop
     * writes each into the same object, so the values from the last row win.
     */
    public LeChatInfo getLastValidServerId(String fromUserId, String contactUserId) {
        Log.i(TAG, "getLastValidServerId, fromUserId:"+fromUserId
                +",contactUserId:"+contactUserId);
        LeChatInfo info = null;
        if(fromUserId == null || contactUserId == null) {
            return info;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("user_id")
                .append(" =?")
                .append(" AND ")
                .append("contact_id")
                .append(" =?").append(";");
        String querySql = sql.toString();
        Log.i(TAG, "Query last valid server id from db, sql:" + querySql);

        Cursor cursor = mContext.getContentResolver().query(
                MessageContent.LastHttpRecord.CONTENT_URI, null, querySql,
                new String[] { fromUserId, contactUserId },
                null);
        Log.d(TAG, "Query last valid server id from db, size:"
                + (cursor == null ? -1 : cursor.getCount()));
        try {
            // A null cursor and an empty cursor both leave info null, which callers such as
            // batchInsert treat as "no record yet".
            if (cursor!= null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                info = new LeChatInfo();
                int serverIdIndex = cursor
                        .getColumnIndex("server_id");
                int createTimeIndex = cursor
                        .getColumnIndex("createTime");
                do {
                    info.setServerid(cursor.getString(serverIdIndex));
                    info.setMsgtime(cursor.getLong(createTimeIndex));
                    Log.d(TAG, "query result, serverId:"+info.getServerid()
                            +",createTime:"+info.getMsgtime());
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Query last valid server id from db fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Writes the pair's record with the row id built as fromUserId + "_" + contactUserId; users 12
     * and 34 give "12_34". Both callers, batchInsert and deleteMsgSuccess, swap from and to for
     * received messages first. The id is therefore built in the same owner-then-contact order that
     * objectToMap uses for owner_id and contact_id. A null serverId or user id returns false
     * without an insert.
     */
    public boolean insertLatestValidServerId(String fromUserId,
            String contactUserId, String serverId, long createTime) {
        Log.i(TAG, "insertLatestValidServerId,"
                +"fromUserId:"+fromUserId
                +",contactUserId:"+contactUserId
                +",serverId:"+serverId
                +",createTime:"+createTime);
        if(fromUserId==null || contactUserId==null || serverId==null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", fromUserId+"_"+contactUserId);
        values.put("user_id", fromUserId);
        values.put("contact_id", contactUserId);
        values.put("server_id", serverId);
        values.put("createTime", createTime);
        Uri uri  = mContext.getContentResolver().insert(
                MessageContent.LastHttpRecord.CONTENT_URI, values);
        // Success means only that the resolver returned a uri for the inserted row.
        if(uri != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the pair's latest-HTTP record. String.valueOf turns a null id into the text "null"
     * instead of a null argument. Returns true only when at least one row was deleted.
     * deleteAllSuccessMsg calls it after a successful conversation delete.
     */
    private boolean deleteLastestValidServerIdTable(String fromUserId, String contactUserId) {
        StringBuilder sql = new StringBuilder();
        sql.append("user_id")
                .append(" =?")
                .append(" AND ")
                .append("contact_id")
                .append(" =?")
                .append(";");
        String deleteSql = sql.toString();
        Log.i(TAG, "deleteLastestValidServerIdTable,sql:"+deleteSql);
        int delRet = mContext.getContentResolver()
                .delete(MessageContent.LastHttpRecord.CONTENT_URI, deleteSql,
                        new String[] { String.valueOf(fromUserId), String.valueOf(contactUserId) });
        if (delRet > 0) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean insert(LeChatInfo data) {
        return false;
    }

    /**
     * Inserts one row into the message table. The IS_INSERT_AFTER flag is placed in the
     * ContentValues next to the real columns, for the provider to read. objectToMap sets
     * is_from_http to false and nothing here overrides it, so rows added this way are not
     * HTTP-sourced. Returns false for null data and when the resolver returns no uri.
     */
    public boolean insert(LeChatInfo data, boolean isInsertAfter) {
        Log.i(TAG, "Insert single message to db.");
        boolean isSuccess = false;
        if (data != null) {
            ContentValues values = objectToMap(data);
            if (values == null) {
                Log.w(TAG, "null when insert.");
            } else {
                values.put(MessageDBProvider.IS_INSERT_AFTER, isInsertAfter);
                Uri result = mContext.getContentResolver().insert(
                        MessageContent.Message.CONTENT_URI, values);
                if (result != null) {
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    /**
     * Deletes message rows by server id. A null server id adds NULL to the IN list without a bound
     * argument, which keeps placeholders and arguments aligned. With a null or empty list,
     * selection and arguments both stay null. The resolver call is then the same null-selection
     * delete that truncateTable uses to empty a table.
     */
    @Override
    public boolean delete(List<LeChatInfo> data) {
        boolean isSuccess = false;
        Log.i(TAG, "Delete messages from db.");
        String deleteSql = null;
        String[] deleteArgs = null;
        if (!(data == null || data.isEmpty())) {
            List<String> args = new ArrayList<String>();
            StringBuilder sql = new StringBuilder();
            sql.append("server_id").append(" IN (");
            for (LeChatInfo msg : data) {
                if (msg.getServerid() == null) {
                    sql.append("NULL").append(",");
                } else {
                    sql.append("?").append(",");
                    args.add(msg.getServerid());
                }
            }
            // Cuts off the trailing comma. For two ids, "server_id IN (?,?," becomes "server_id IN
            // (?,?", and the next line closes the parenthesis.
            deleteSql = sql.substring(0, sql.lastIndexOf(","));
            deleteSql += ")";
            deleteArgs = args.toArray(new String[args.size()]);
        } else {
            Log.i(TAG, "param null, truncate the table.");
        }
        int delRet = mContext.getContentResolver().delete(
                MessageContent.Message.CONTENT_URI, deleteSql, deleteArgs);
        if (delRet > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }
    
    /**
     * Deletes with a null selection, which removes the table's rows. A null uri is skipped.
     */
    private void truncateTable(Uri table){
    	if(table != null)
    	{
    		mContext.getContentResolver().delete(table, null, null);
    	}
    }
    
    /**
     * Empties the six message-related tables in turn. The call-media table used by queryWonderful
     * and insertWonderfuls is not among them.
     */
    public void clearMessageTables(){
    	Log.i(TAG, "clear message tables.");

    	truncateTable(MessageContent.Message.CONTENT_URI);
    	truncateTable(MessageContent.PKY.CONTENT_URI);
    	truncateTable(MessageContent.LastHttpRecord.CONTENT_URI);
    	truncateTable(MessageContent.MessageDraft.CONTENT_URI);
    	truncateTable(MessageContent.MessageFailed.CONTENT_URI);
    	truncateTable(MessageContent.MessageLocal.CONTENT_URI);
    }

    /**
     * Deletes by server id alone, across all conversations, then repairs the pair's latest-HTTP
     * record if it named that id. The owner and contact come from the deleted message, swapped
     * when it was received. The newest remaining HTTP-sourced message of the pair becomes the new
     * record. If that lookup returns nothing, the old record stays. The repair runs even when the
     * delete removed no row, and the returned value reflects only the delete.
     */
    public boolean deleteMsgSuccess(LeChatInfo data) {
        Log.i(TAG, "Delete single success message from db."
                + (data == null ? null : data.getServerid()));
        boolean isSuccess = false;
        if (!(data == null || data.getServerid() == null)) {
            StringBuilder sql = new StringBuilder();

            sql.append("server_id").append(" =?").append(";");
            String deleteSql = sql.toString();
            int delRet = mContext.getContentResolver().delete(
                    MessageContent.Message.CONTENT_URI, deleteSql,
                    new String[] { data.getServerid() });
            if (delRet > 0) {
                isSuccess = true;
            }
            
            String fromUserId = null;
            String contactUserId = null;
            // Received messages store the recipient as owner, so from and to are swapped to reach
            // the same record key that batchInsert wrote.
            if(data.isOpposing()){
                fromUserId = data.getTo();
                contactUserId = data.getFrom();
            } else {
                fromUserId = data.getFrom();
                contactUserId = data.getTo();
            }
            LeChatInfo lastInfo = getLastValidServerId(fromUserId,contactUserId);
            // A replacement is needed only when the stored record names the deleted server id.
            // Otherwise the record is left as it is.
            if(lastInfo != null 
                    && lastInfo.getServerid().equals(data.getServerid())) {
                // With pky -99999999, getHttpSourceMsg ignores createAt. The 0 passed here
                // therefore never reaches the selection, and the list is the pair's HTTP-sourced
                // messages, newest first.
                List<LeChatInfo> msgs = getHttpSourceMsg(0,-99999999,fromUserId,contactUserId);
                if(msgs != null && msgs.size() > 0) {
                    LeChatInfo info = msgs.get(0);
                    Log.i(TAG, "update latest valid server id when delete single msg, serverId: "+info.getServerid());
                    // The replacement message may itself be received, so it gets the same from/to
                    // swap before the record is written. This keeps the record id in
                    // owner-then-contact order.
                    if(info.isOpposing()){
                        insertLatestValidServerId(info.getTo(),info.getFrom(),info.getServerid(),info.getMsgtime());
                    } else {
                        insertLatestValidServerId(info.getFrom(),info.getTo(),info.getServerid(),info.getMsgtime());
                    }
                }
            }
        } else {
            Log.i(TAG, "param null, do nothing.");
        }

        return isSuccess;
    }

    /**
     * Deletes the whole conversation from the message table by owner_id and contact_id, the
     * columns objectToMap fills from the owner's side. On success it also removes the pair's
     * latest-HTTP record. Only contactUserId is checked; a null fromUserId is bound as the text
     * "null". If no rows were deleted, the record is kept.
     */
    public boolean deleteAllSuccessMsg(String fromUserId, String contactUserId) {
        Log.i(TAG, "Delete All success msgs from db, contactUserId: "+fromUserId+",contactUserId:"+contactUserId);
        boolean isSuccess = false;
        if (!(contactUserId == null || contactUserId.isEmpty())) {
            StringBuilder sql = new StringBuilder();
            sql.append("(")
                    .append("owner_id").append(" =?").append(" AND ")
                    .append("contact_id").append(" =?").append(")")
                    .append(";");
            String deleteSql = sql.toString();
            int delRet = mContext.getContentResolver().delete(
                    MessageContent.Message.CONTENT_URI, deleteSql,
                    new String[] { String.valueOf(fromUserId), contactUserId });
            if (delRet > 0) {
                isSuccess = true;
            }
            if(isSuccess) {
                Log.i(TAG, "Clear latest valid server id table");
                deleteLastestValidServerIdTable(fromUserId,contactUserId);
            }
        } else {
            Log.i(TAG, "param error, do nothing.");
        }
        return isSuccess;
    }

    /**
     * Same selection as deleteAllSuccessMsg, run against the failed-message table. It does not
     * touch the latest-HTTP record, because that record tracks only the message table.
     */
    public boolean deleteAllFailedMsg(String fromUserId, String contactUserId) {
        Log.i(TAG, "Delete All failed msgs from db, fromUserId: "+fromUserId+",contactUserId:"+contactUserId);
        boolean isSuccess = false;
        if (!(contactUserId == null || contactUserId.isEmpty())) {
            StringBuilder sql = new StringBuilder();
            sql.append("(")
                    .append("owner_id").append(" =?").append(" AND ")
                    .append("contact_id").append(" =?").append(")")
                    .append(";");
            String deleteSql = sql.toString();
            int delRet = mContext.getContentResolver().delete(
                    MessageContent.MessageFailed.CONTENT_URI, deleteSql,
                    new String[] { String.valueOf(fromUserId), contactUserId });
            if (delRet > 0) {
                isSuccess = true;
            }
        } else {
            Log.i(TAG, "param error, do nothing.");
        }
        return isSuccess;
    }
    
    /**
     * Deletes every message of the pair that is strictly newer than the message with the given
     * server id, and keeps that message itself. With an anchor at time 5000, rows at 5001 and
     * later go and 5000 stays. Returns false when serverId is null or the anchor is not found. The
     * anchor lookup treats the ids as a from/to pair in either direction, while the delete matches
     * owner_id and contact_id.
     */
    public boolean deleteMsgBySql(String fromUserId, String contactUserId,
            String serverId) {
        Log.i(TAG, "Delete msg by sql from db, contactUserId:"+contactUserId+",serverId:"+serverId);
        if(serverId == null) {
            return false;
        }
        LeChatInfo chatInfo = getChatInfoByServerId(fromUserId,contactUserId,serverId);
        if(chatInfo == null) {
            Log.i(TAG, "no specific chat info found, return");
            return false;
        }
        boolean isSuccess = false;
        if (!(contactUserId == null || contactUserId.isEmpty())) {
            StringBuilder sql = new StringBuilder();
            // The anchor time is concatenated as a literal. Only the two user ids are bound.
            sql.append("(")
                    .append("owner_id").append(" =?").append(" AND ")
                    .append("contact_id").append(" =?").append(")")
                    .append(" AND ").append("time")
                    .append(" > ").append(chatInfo.getMsgtime())
                    .append(";");
            String deleteSql = sql.toString();
            Log.i(TAG, "deleteMsgBysql,sql:"+deleteSql);
            int delRet = mContext.getContentResolver().delete(
                    MessageContent.Message.CONTENT_URI, deleteSql,
                    new String[] { String.valueOf(fromUserId), contactUserId });
            if (delRet > 0) {
                isSuccess = true;
            }
            Log.i(TAG, "deleteMsgBySql result:"+isSuccess);
        } else {
            Log.i(TAG, "param error, do nothing.");
        }
        return isSuccess;
    }
    
    /**
     * Writes the isUnread argument unchanged into is_read for every message of the pair. The
     * selection matches owner_id and contact_id, so from must be the owner's id and to the
     * contact's. Returns true when at least one row changed.
     */
    public boolean updateIsRead(String from, String to, String isUnread) {
        Log.i(TAG, "Update isRead properties to db.");
        boolean isSuccess = false;

        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            Log.w(TAG, "update isRead properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        value.put("is_read", isUnread);
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id").append("=?")
                .append(" AND ")
                .append("contact_id").append("=?").append(";");

        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.Message.CONTENT_URI, value, querySql,
                new String[] { from, to });
        Log.d(TAG, "update isRead properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * server_id is always in the selection. Owner and contact narrow it only when they are
     * non-empty, so with both empty, the row with that server id changes in whatever conversation
     * it belongs to. A null serverId is bound as the text "null". Arguments are added in the same
     * order as their placeholders: server id, owner, contact.
     */
    public boolean updateIsPlay(String from, String to, String serverId,
            int isPlay) {
        Log.i(TAG, "Update isPlay properties to db, from:"+from+",to"+to+",serverId"+serverId+",isPlay"+isPlay);
        boolean isSuccess = false;

        ContentValues value = new ContentValues();
        value.put("is_play", isPlay);
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder sql = new StringBuilder();
        sql.append("server_id").append("=?");
        selectionArgs.add(String.valueOf(serverId));

        if (from != null && !from.isEmpty()) {
            sql.append(" AND ").append("owner_id")
                    .append("=?");
            selectionArgs.add(from);
        }

        if (to != null && !to.isEmpty()) {
            sql.append(" AND ").append("contact_id")
                    .append("=?");
            selectionArgs.add(to);
        }
        sql.append(";");

        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.Message.CONTENT_URI, value, querySql,
                selectionArgs.toArray(new String[selectionArgs.size()]));
        Log.d(TAG, "update isPlay properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Writes local_url, plus audio_msg_status when type is 2 or media_msg_status when type is 3.
     * Any other type updates only the url. fromUserId and contactUserId are checked for emptiness
     * but are not part of the selection, which matches server_id alone.
     */
    public boolean updateLocalUrlAndStatus(String fromUserId, String contactUserId, String serverId, String localUrl, int status, int type) {
        Log.i(TAG, "Update localUrl properties to db, fromUserId:"+fromUserId+",contactUserId"+contactUserId+",serverId"+serverId
                +",localUrl:"+localUrl+",status:"+status);
        boolean isSuccess = false;

        if (fromUserId == null || fromUserId.isEmpty()
                || contactUserId == null || contactUserId.isEmpty()
                || localUrl == null || localUrl.isEmpty()) {
            Log.w(TAG, "update localUrl properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        value.put("local_url", localUrl);
        if (type == 2) {
            value.put("audio_msg_status", status);
        } else if (type == 3) {
            value.put("media_msg_status", status);
        }
        StringBuilder sql = new StringBuilder();
        sql.append("server_id").append("=?").append(";");


        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.Message.CONTENT_URI, value, querySql,
                new String[] { String.valueOf(serverId) });
        Log.d(TAG, "update localUrl properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Same type switch as updateLocalUrlAndStatus, but the row is found by owner, contact and
     * server id together. For a type other than 2 or 3, the ContentValues stay empty and the
     * update call is still made.
     */
    public boolean updateMsgStatus(String ownerUserId, String contactUserId, String serverId, int status, int type) {
        Log.i(TAG, "Update audioMsgStatus properties to db, ownerMobile:"+ownerUserId+",contactMobile"+contactUserId+",serverId"+serverId
                +",staus:"+status);
        boolean isSuccess = false;

        if (ownerUserId == null || ownerUserId.isEmpty()
                || contactUserId == null || contactUserId.isEmpty()) {
            Log.w(TAG, "update audioMsgStatus properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        if (type == 2) {
            value.put("audio_msg_status", status);
        } else if (type == 3) {
            value.put("media_msg_status", status);
        }

        StringBuilder sql = new StringBuilder();
        sql.append("owner_id").append("=?")
                .append(" AND ")
                .append("contact_id").append("=?")
                .append(" AND ")
                .append("server_id").append("=?").append(";");


        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.Message.CONTENT_URI, value, querySql,
                new String[] { ownerUserId, contactUserId, String.valueOf(serverId) });
        Log.d(TAG, "update audioMsgStatus properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }
    
    /**
     * Writes the status, read and play fields of one message back to its row. The row is found by
     * owner, contact and the local id column, not by server id. Owner and contact come from the
     * message's from and to, swapped when it is received, which matches how objectToMap stored
     * them. A null message returns false.
     */
    public boolean updateMsg(LeChatInfo info) {
        boolean isSuccess = false;
        if(info != null) {
            String msgId = info.getId();
            String ownerUserId = info.getFrom();
            String contactUserId = info.getTo();
            boolean isRecv = info.isOpposing();
            if(isRecv) {
                ownerUserId = info.getTo();
                contactUserId = info.getFrom();
            }
            ContentValues values = new ContentValues();
            values.put("media_msg_status", info.getMediaStatus());
            values.put("audio_msg_status", info.getAudioStatus());
            values.put("text_msg_status", info.getMsgStatus());
            values.put("is_read", info.getIsRead());
            values.put("is_play", info.isPlaying());

            // URL columns are written only when non-null, so an update built from a message
            // without a path leaves the stored path in place.
            if(info.getStoredURL() != null)  values.put("local_url", info.getStoredURL());
            if(info.getImageStoreURL() != null)  values.put("image_local_url", info.getImageStoreURL());
            StringBuilder sql = new StringBuilder();
            sql.append("owner_id").append("=?")
                    .append(" AND ")
                    .append("contact_id").append("=?")
                    .append(" AND ")
                    .append("id").append("=?").append(";");

            String querySql = sql.toString();

            int updateResult = mContext.getContentResolver().update(
                    MessageContent.Message.CONTENT_URI, values, querySql,
                    new String[] { String.valueOf(ownerUserId),
                            String.valueOf(contactUserId), String.valueOf(msgId) });
            Log.d(TAG, "update audioMsgStatus properties to db result : " + updateResult);
            if (updateResult > 0) {
                isSuccess = true;
            }
        } else {
            Log.w(TAG, "update msg properties fail, from or to empty");
        }
        return isSuccess;
    }

    /**
     * Each image URL is written only when it is non-empty; with both empty, the ContentValues stay
     * empty. The row is matched by owner, contact and server id, and a null serverId is bound as
     * "null".
     */
    public boolean updateMessageImage(String from, String to, String serverId, String loaclUrl, String serverUrl) {
        Log.i(TAG, "Update image properties to db.");
        boolean isSuccess = false;

        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            Log.w(TAG, "image  properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        if(serverUrl != null && !"".equals(serverUrl)){
            Log.i(TAG, "Update IMAGE_SERVER_URL properties to db.");
            value.put("image_server_url", serverUrl);
        }

        if(loaclUrl != null && !"".equals(loaclUrl)){
            Log.i(TAG, "Update IMAGE_LOCAL_URL properties to db.");
            value.put("image_local_url", loaclUrl);
        }
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id").append("=?")
                .append(" AND ")
                .append("contact_id").append("=?")
                .append(" AND ")
                .append("server_id").append("=?").append(";");

        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.Message.CONTENT_URI, value, querySql,
                new String[] { from, to, String.valueOf(serverId) });
        Log.d(TAG, "image  properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Stores transfer progress in file_rate for one message, matched by owner, contact and server
     * id. Returns true when at least one row changed.
     */
    public boolean updateMessageRate(String from, String to, String serverId, int rate) {
        Log.i(TAG, "Update rate properties to db.");
        boolean isSuccess = false;

        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            Log.w(TAG, "update rate properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        value.put("file_rate", rate);
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id").append("=?")
                .append(" AND ")
                .append("contact_id").append("=?")
                .append(" AND ")
                .append("server_id").append("=?").append(";");

        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.Message.CONTENT_URI, value, querySql,
                new String[] { from, to, String.valueOf(serverId) });
        Log.d(TAG, "update isRead properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Works on the failed-message table, where rows are found by owner, contact and local_url
     * instead of a server id. The local image path column there is named image_loacl_url, the same
     * name storeMsgFailed writes and getMsgFailed reads. Both image values are written even when
     * null.
     */
    public boolean updateFailedImage(String from, String to, String localUrl, String imageLoaclUrl, String imageServerUrl) {
        Log.i(TAG, "Update image properties to failed db.");
        boolean isSuccess = false;

        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            Log.w(TAG, "update image properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        value.put("image_server_url", imageServerUrl);
        value.put("image_loacl_url", imageLoaclUrl);
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id").append("=?")
                .append(" AND ")
                .append("contact_id").append("=?")
                .append(" AND ")
                .append("local_url").append("=?").append(";");

        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.MessageFailed.CONTENT_URI, value, querySql,
                new String[] { from, to, String.valueOf(localUrl) });
        Log.d(TAG, "update isRead properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * The parameter order is from, localUrl, to, unlike updateFailedImage, where it is from, to,
     * localUrl. The bound arguments are rearranged to owner, contact, local path so they fit the
     * placeholders.
     */
    public boolean updateFailedRate(String from, String localUrl, String to, int rate) {
        Log.i(TAG, "Update rate properties to db.");
        boolean isSuccess = false;

        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            Log.w(TAG, "update rate properties fail, from or to empty");
            return isSuccess;
        }

        ContentValues value = new ContentValues();
        value.put("file_rate", rate);
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id").append("=?")
                .append(" AND ")
                .append("contact_id").append("=?")
                .append(" AND ")
                .append("local_url").append("=?").append(";");

        String querySql = sql.toString();

        int updateResult = mContext.getContentResolver().update(
                MessageContent.MessageFailed.CONTENT_URI, value, querySql,
                new String[] { from, to, String.valueOf(localUrl) });
        Log.d(TAG, "update isRead properties to db result : " + updateResult);
        if (updateResult > 0) {
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public boolean update(LeChatInfo data) {
        return false;
    }

    @Override
    public boolean batchUpdate(List<LeChatInfo> data) {
        return false;
    }

    @Override
    public boolean batchInsert(List<LeChatInfo> entities) {
        return false;
    }
    
    /**
     * Bulk-inserts messages, optionally tagging each as HTTP-sourced, then moves the pair's
     * latest-HTTP record forward. The IS_INSERT_AFTER flag is put only on the first ContentValues
     * of the batch. Owner and contact for the record come from the first entity, so in a batch
     * that mixes conversations, only that pair's record is updated. A null or empty list returns
     * false without any call.
     */
    public boolean batchInsert(List<LeChatInfo> entities,
            boolean isInsertAfter, boolean isFromHttp) {
        Log.i(TAG, "Batch insert messages to db.");
        boolean isSuccess = false;
        if (entities == null || entities.size() == 0) {
            return isSuccess;
        }

        ContentValues[] values = new ContentValues[entities.size()];
        int i = 0;
        for (LeChatInfo data : entities) {
            ContentValues value = objectToMap(data);
            // Overrides the is_from_http false that objectToMap wrote. Without this, HTTP rows
            // would be invisible to getHttpSourceMsg.
            if (isFromHttp) {
                value.put("is_from_http", true);
            }

            values[i++] = value;

        }
        values[0].put(MessageDBProvider.IS_INSERT_AFTER, isInsertAfter);
        int insertResult = mContext.getContentResolver().bulkInsert(
                MessageContent.Message.CONTENT_URI, values);
        Log.d(TAG, "Batch insert messages to db result : " + insertResult);
        if (insertResult > 0) {
            isSuccess = true;
        }
        if(isSuccess && isFromHttp) {
            Log.i(TAG, "batch insert chat records success(records from http), update latest valid server id.");
            LeChatInfo info = entities.get(0);
            String userUserId = null;
            String contactUserId = null;
            if(info.isOpposing()) {
                userUserId = info.getTo();
                contactUserId = info.getFrom();
            } else {
                userUserId = info.getFrom();
                contactUserId = info.getTo();
            }
            LeChatInfo lastDBValidInfo = getLastValidServerId(userUserId,contactUserId);
            
            LeChatInfo latestValidInfo = new LeChatInfo();
            LeChatInfo entitiesFirst = entities.get(0);
            LeChatInfo entitiesLast = entities.get(entities.size()-1);
            // Takes whichever end of the list has the larger time, so batches in ascending or
            // descending order both work. An element in the middle is not compared. With times
            // 300, 500, 400, the last element (400) is chosen.
            if(entitiesFirst.getMsgtime() > entitiesLast.getMsgtime()) {
                latestValidInfo = entitiesFirst;
            } else {
                latestValidInfo = entitiesLast;
            }
            // The record only moves forward. An existing record is replaced only by a strictly
            // newer time, so a stored 700 against a batch candidate of 650 keeps 700, and equal
            // times also keep the stored record.
            if(lastDBValidInfo != null ) {
                if(lastDBValidInfo.getMsgtime() < latestValidInfo.getMsgtime()){
                    Log.i(TAG, "table not null, update valid serverId to:"+latestValidInfo.getServerid()
                            +", createTime:"+latestValidInfo.getMsgtime());
                    insertLatestValidServerId(userUserId,contactUserId,latestValidInfo.getServerid(),latestValidInfo.getMsgtime());
                } else {
                    Log.i(TAG, "table not null, but no need to update");
                }
            } else {
                // With no record yet, the candidate is written unconditionally. This is the first
                // entry for the pair.
                Log.i(TAG, "table null, save valid serverId:"+latestValidInfo.getServerid()+", createTime:"+latestValidInfo.getMsgtime());
                insertLatestValidServerId(userUserId,contactUserId,latestValidInfo.getServerid(),latestValidInfo.getMsgtime());
            }
        }
        return isSuccess;
    }

    @Override
    public boolean batchDelete(int condition, String... key) {
        return false;
    }

    @Override
    public List<LeChatInfo> query(int condition, String... key) {
        return null;
    }

    /**
     * Maps a message to message-table columns. For a received message (isOpposing), owner_id is
     * the recipient and contact_id the sender. Both directions of a conversation therefore share
     * one owner/contact pair, while msg_from and msg_to keep the actual direction. is_from_http is
     * written as false, and batchInsert overrides it for HTTP batches. The pky field is not
     * written.
     */
    @Override
    protected ContentValues objectToMap(LeChatInfo msg) {
        ContentValues values = new ContentValues();

        values.put("id", msg.getId());
        values.put("server_id", msg.getServerid());
        if (msg.isOpposing()) {
            values.put("owner_id", msg.getTo());
            values.put("contact_id", msg.getFrom());
        } else {
            values.put("owner_id", msg.getFrom());
            values.put("contact_id", msg.getTo());
        }
        values.put("time", msg.getMsgtime());
        values.put("str_date", msg.getStrDate());
        values.put("type", msg.getType());
        values.put("msg_from", msg.getFrom());
        values.put("msg_to", msg.getTo());
        values.put("is_read", msg.getIsRead());

        values.put("content", msg.getContent());
        values.put("is_recv", msg.isOpposing());
        values.put("text_msg_status", msg.getMsgStatus());

        values.put("local_url", msg.getStoredURL());
        values.put("server_url", msg.getNetURL());
        values.put("length", msg.getTimeLen());
        values.put("audio_msg_status",
                msg.getAudioStatus());
        values.put("is_play", msg.getIsPlay());
        values.put("is_from_http", false);

        values.put("media_msg_status",
                msg.getMediaStatus());
        values.put("image_local_url",
                msg.getImageStoreURL());
        values.put("image_server_url",
                msg.getImageNetURL());
        values.put("file_size", msg.getSize());
        values.put("file_rate", msg.getMediaRate());
        values.put("message_title", msg.getTitle());
        values.put("emoj_title", msg.getEmojTitle());
        values.put("media_ration",msg.getRation());
        values.put("message_source",msg.getSource());
        Log.d(TAG, "to be insert,serverId:"+msg.getServerid()+",content:"+msg.getContent());
        return values;
    }

    /**
     * Returns the pair's draft text, or "" for invalid ids, no row, or a read failure. The caller
     * cannot tell those cases from an empty draft. Only the first row is read when several match.
     */
    public String getMsgDraft(String ownerUserId, String contactUserId) {
        Log.i(TAG, "get draft msg, owner:"+ownerUserId+", contact:"+contactUserId);
        String content = "";
        if(ownerUserId == null || contactUserId == null || ownerUserId.isEmpty() || contactUserId.isEmpty()) {
            Log.w(TAG, "wrong param when get draft msg.");
            return content;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id")
                .append(" =?")
                .append(" AND ")
                .append("contact_id")
                .append(" =?")
                .append(" ;");
        String querySql = sql.toString();
        Log.i(TAG, "Query draft msg from db, sql:" + querySql);

        Cursor cursor = mContext.getContentResolver().query(
                MessageContent.MessageDraft.CONTENT_URI, null, querySql,
                new String[] { ownerUserId, contactUserId },
                null);
        Log.d(TAG, "Query draft msg from db, size:"
                + (cursor == null ? -1 : cursor.getCount()));
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int contentIndex = cursor.getColumnIndex("content");
                content = cursor.getString(contentIndex);
                Log.i(TAG, "draft msg in db:"+content);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Query draft msg from db fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Empty content is rejected, so a draft is removed with clearMsgDraft rather than by storing
     * "". Returns true when the resolver returns a uri for the insert.
     */
    public boolean storeMsgDraft(String ownerUserId, String contactUserId, String content) {
        Log.i(TAG, "store draft msg, owner:"+ownerUserId+", contact:"+contactUserId+",content:"+content);
        boolean result = false;
        if(ownerUserId == null || contactUserId == null || content == null ||
                ownerUserId.isEmpty() || contactUserId.isEmpty() || content.isEmpty()){
            Log.w(TAG, "wrong param when store draft msg.");
            return result;
        }

        ContentValues values = new ContentValues();
        values.put("owner_id", ownerUserId);
        values.put("contact_id", contactUserId);
        values.put("content", content);

        Uri uri = mContext.getContentResolver().insert(MessageContent.MessageDraft.CONTENT_URI, values);

        if(uri != null){
            result = true;
        }

        return result;
    }

    /**
     * No argument checks. Null ids are bound as the text "null". Returns true only when at least
     * one draft row was deleted.
     */
    public boolean clearMsgDraft(String ownerUserId, String contactUserId) {
        Log.i(TAG, "clear msg draft, owner:"+ownerUserId+", contact:"+contactUserId);
        StringBuilder sql = new StringBuilder();
        sql.append("owner_id")
                .append(" =?")
                .append(" AND ")
                .append("contact_id")
                .append(" =?")
                .append(";");
        String deleteSql = sql.toString();
        Log.i(TAG, "delete draft msg: " + deleteSql);
        int delRet = mContext.getContentResolver().delete(
                MessageContent.MessageDraft.CONTENT_URI, deleteSql,
                new String[] { String.valueOf(ownerUserId), String.valueOf(contactUserId) });
        if (delRet > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns failed outgoing messages of the pair whose time column lies within minServerTime to
     * maxServerTime inclusive, highest row id first, with no row limit. The time column holds the
     * latest server time captured by storeMsgFailed. The window therefore places failed messages
     * against the successful history. The time bounds are concatenated as literals.
     */
    public List<LeChatInfo> getMsgFailed(String ownerUserId, String contactUserId,
            long minServerTime, long maxServerTime, long idMinimum) {
        Log.i(TAG, "get failed msg, owner:"+ownerUserId+", contact:"+contactUserId
                +", minServerTime:"+minServerTime+", maxServerTime:"+maxServerTime
                +", idMinimum:"+idMinimum);
        List<LeChatInfo> msgLists = null;
        if(ownerUserId == null || contactUserId == null ||
                ownerUserId.isEmpty() || contactUserId.isEmpty()) {
            Log.w(TAG, "wrong param when get failed msg.");
            return msgLists;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("owner_id")
                .append(" =?")
                .append(" AND ")
                .append("contact_id")
                .append(" =?")
                .append(" AND ")
                .append("time")
                .append(" >= ")
                .append(minServerTime)
                .append(" AND ")
                .append("time")
                .append(" <= ")
                .append(maxServerTime);
        // Pages downward by row id, excluding idMinimum itself. idMinimum 40 returns ids 39, 38
        // and so on, and any negative value adds no id bound.
        if(idMinimum >= 0){
            sql.append(" AND ")
                    .append("id")
                    .append(" < ")
                    .append(idMinimum);
        }
        sql.append(" order by ")
                .append("id")
                .append(" desc");
        sql.append(" ;");
        String querySql = sql.toString();

        Log.i(TAG, "Query failed msg from db, sql:" + querySql);

        Cursor cursor = mContext.getContentResolver().query(
                MessageContent.MessageFailed.CONTENT_URI, null, querySql,
                new String[] { ownerUserId, contactUserId },
                null);
        Log.d(TAG, "Query failed msg from db, size:"
                + (cursor == null ? -1 : cursor.getCount()));
        try {
            if (cursor != null) {
                msgLists = new ArrayList<LeChatInfo>();
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // The row id goes into pky. The local_time column feeds both the id string and
                    // the message time, and the time column becomes lastSuccessTime.
                    int pky = cursor.getColumnIndex("id");
                    int localMsgTime = cursor
                            .getColumnIndex("local_time");
                    int uuid = cursor
                            .getColumnIndex("uuid");
                    int msgTime = cursor
                            .getColumnIndex("local_time");
                    int serverTime = cursor
                            .getColumnIndex("time");
                    int msgStrDate = cursor
                            .getColumnIndex("str_date");
                    int msgType = cursor
                            .getColumnIndex("type");
                    int content = cursor
                            .getColumnIndex("content");
                    int localUrl = cursor
                            .getColumnIndex("local_url");
                    int msgLength = cursor
                            .getColumnIndex("length");

                    int imageLocalUrl = cursor
                            .getColumnIndex("image_loacl_url");
                    int imageServerUrl = cursor
                            .getColumnIndex("image_server_url");

                    int fileSize = cursor
                            .getColumnIndex("file_size");
                    int fileRate = cursor
                            .getColumnIndex("file_rate");
                    int emojTitle = cursor
                            .getColumnIndex("emoj_title");
                    int mediaRation = cursor
                            .getColumnIndex("media_ration");
                    int messageSource = cursor
                            .getColumnIndex("message_source");
                    do {
                        LeChatInfo msg = new LeChatInfo();
                        msg.setPky(cursor.getLong(pky));
                        msg.setId(cursor.getString(localMsgTime));
                        msg.setUuid(cursor.getString(uuid));
                        msg.setMsgtime(cursor.getLong(msgTime));
                        msg.setLastSuccessTime(cursor.getLong(serverTime));
                        msg.setDate(new Date(msg.getMsgtime()));
                        msg.setStrDate(cursor.getString(msgStrDate));
                        msg.setType(cursor.getInt(msgType));
                        msg.setContent(cursor.getString(content));
                        msg.setStoredURL(cursor.getString(localUrl));
                        msg.setTimeLen(cursor.getInt(msgLength));

                        msg.setImageNetURL(cursor.getString(imageServerUrl));
                        msg.setImageStoreURL(cursor.getString(imageLocalUrl));
                        msg.setSize((long) cursor.getInt(fileSize));
                        msg.setMediaRate(cursor.getInt(fileRate));
                        // Each row is rebuilt as a sent, read message from owner to contact, with
                        // fixed status values. Direction, read state and status are not read from
                        // the row.
                        msg.setOpposing(false);
                        msg.setFrom(ownerUserId);
                        msg.setTo(contactUserId);
                        msg.setIsRead(1);

                        msg.setEmojTitle(cursor.getString(emojTitle));
                        // These constants are applied to every row regardless of what the table
                        // holds. The network URL is set to "" and isPlay to -1 below.
                        msg.setMsgStatus(3);
                        msg.setNetURL("");
                        // image, video and file messages carry a media status, audio messages an audio status
                        if (msg.getType() == 3
                                || msg.getType() == 15
                                || msg.getType() == 17) {
                            msg.setMediaStatus(4);
                        } else if (msg.getType() == 2) {
                            msg.setAudioStatus(5);
                        }
                        msg.setIsPlay(-1);
                        msg.setRation(cursor.getString(mediaRation));
                        msg.setSource(cursor.getInt(messageSource));
                        Log.d(TAG, "query failed msg result, uuid:"
                                +msg.getUuid()+", content:"+msg.getContent()+",pky:"+msg.getPky());
                        msgLists.add(msg);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Query failed messages from db fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgLists;
    }

    /**
     * Saves an unsent message and returns its new row id. Returns -1 on null input or when the
     * returned uri cannot be parsed. The time column receives getLatestServerTime for the pair,
     * captured now and also copied into the message's lastSuccessTime, while local_time keeps the
     * message's own time. The row id, or -1, is written back into the message's pky.
     */
    public long storeMsgFailed(LeChatInfo msgFailed) {
        long pky = -1;
        if(msgFailed == null){
            Log.w(TAG, "wrong param when store failed msg.");
            return pky;
        }

        Log.i(TAG, "store failed msg, owner:"+msgFailed.getFrom()+", contact:"+msgFailed.getTo()
                +",content:"+msgFailed.getContent());
        ContentValues values = new ContentValues();
        values.put("uuid", msgFailed.getUuid());
        values.put("owner_id", msgFailed.getFrom());
        values.put("contact_id", msgFailed.getTo());
        // from and to are used as owner and contact without an isOpposing check. This matches
        // getMsgFailed, which reads every row back as sent from owner to contact.
        long latestTime = getLatestServerTime(msgFailed.getFrom(), msgFailed.getTo());
        values.put("time", latestTime);
        msgFailed.setLastSuccessTime(latestTime);
        values.put("local_time", msgFailed.getMsgtime());
        String strDate = null;
        long msgTimeMillisec = 0;
        // getMsgtime yields a primitive long here, so the currentTimeMillis fallback applies only
        // if the getter itself throws. If date formatting fails, str_date is stored as null,
        // because the finally block puts it either way.
        try{
            msgTimeMillisec = msgFailed.getMsgtime();
        } catch (Exception e) {
            Log.w(TAG, "Exception when get failed msg time, using current local time", e);
            msgTimeMillisec = System.currentTimeMillis();
        } finally {
            try{
                strDate = LeChatUtil.getDate(new Date(msgTimeMillisec));
            } catch (Exception e) {
                Log.w(TAG, "exception when convert time in milliseconds");
            }
            values.put("str_date", strDate);
        }


        values.put("type", msgFailed.getType());
        values.put("content", msgFailed.getContent());
        values.put("local_url", msgFailed.getStoredURL());
        values.put("length", msgFailed.getTimeLen());
        values.put("image_loacl_url", msgFailed.getImageStoreURL());
        values.put("image_server_url", msgFailed.getImageNetURL());
        values.put("file_rate", msgFailed.getMediaRate());
        values.put("file_size", msgFailed.getSize());
        values.put("emoj_title", msgFailed.getEmojTitle());
        values.put("media_ration",msgFailed.getRation());
        values.put("message_source",msgFailed.getSource());

        Uri result = mContext.getContentResolver().insert(MessageContent.MessageFailed.CONTENT_URI, values);

        try{
            // ContentUris.parseId reads the last path segment as a number. A null uri or a
            // non-numeric segment throws, and pky stays -1.
            pky = ContentUris.parseId(result);
        } catch (Exception e) {
            Log.e(TAG, "exception when parse uri id.");
        } finally {
            msgFailed.setPky(pky);
        }
        Log.i(TAG, "store failed msg:"+msgFailed.getContent()+" returns pky:"+pky);
        return pky;
    }

    /**
     * uuid is required. Owner and contact narrow the match only when they are non-empty, each
     * adding "column =? AND " before the uuid clause, so the arguments run owner, contact, uuid.
     * With only a uuid, the selection is "uuid =?;" with one argument.
     */
    public boolean deleteMsgFailed(String ownerUserId, String contactUserId, String uuid) {
        boolean result = false;
        if(uuid == null || uuid.isEmpty()) {
            Log.i(TAG, "delete failed msg FAIL : "+"uuid null");
            return result;
        }

        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder sql = new StringBuilder();
        if(ownerUserId != null && !ownerUserId.isEmpty()){
            sql.append("owner_id")
                    .append(" =?")
                    .append(" AND ");
            selectionArgs.add(ownerUserId);
        }
        if(contactUserId != null && !contactUserId.isEmpty()){
            sql.append("contact_id")
                    .append(" =?")
                    .append(" AND ");
            selectionArgs.add(contactUserId);
        }
        sql.append("uuid")
                .append(" =?")
                .append(";");
        selectionArgs.add(uuid);

        String deleteSql = sql.toString();
        Log.i(TAG, "delete failed msg: "+deleteSql);
        int delRet = mContext.getContentResolver()
                .delete(MessageContent.MessageFailed.CONTENT_URI, deleteSql,
                        selectionArgs.toArray(new String[selectionArgs.size()]));
        Log.i(TAG, "del failed msg returns:" + delRet);
        if (delRet > 0) {
            result = true;
        }
        return result;
    }
    /**
     * Time of the newest row that query returns for the pair in either direction, using one row
     * ordered newest first. When nothing comes back, or query returns null, it uses
     * TimeUtil.generateTime() instead. storeMsgFailed and storeMsgLocal stamp their rows with this
     * value.
     */
    public long getLatestServerTime(String ownerUserId,
            String contactUserId) {
        Log.i(TAG, "get latest server time, owner:"+ownerUserId+", contact:"+contactUserId);
        long serverTime = 0;

        // The other filter fields are left as the new condition sets them, so the row read here is
        // the first one query returns under those settings.
        MsgCondition asc = new MsgCondition(ownerUserId, contactUserId);
        asc.orderByNewest = true;
        asc.count = 1;
        List<LeChatInfo> result = query(asc);
        if (result != null && result.size() > 0){
            serverTime = result.get(0).getMsgtime();
            Log.i(TAG, "latest server time found, time:"+serverTime+", content:"+result.get(0).getContent());
        } else {
            serverTime = TimeUtil.generateTime();
            Log.i(TAG, "latest server time not found, use current local time:"+serverTime);
        }
        return serverTime;
    }

    /**
     * Groups call-linked media records by server_id, each group in uu_id ascending order. A null
     * or empty userId leaves selection and arguments null, so the whole table is read. actor and
     * callId narrow the result only when non-empty. Rows with an empty server_id are logged and
     * dropped. A map is always returned; it is empty when nothing matches, and may be partial
     * after a read failure.
     */
    public HashMap<String, List<WonderfulInfo>> queryWonderful(String userId, String actor,
            String callId) {
        Logger.i(TAG, "Query wonderfulinfo list from core cache. userId:"+userId
                +" actor:"+actor+" callId:"+callId);

        String querySql = null;
        String[] queryArgs = null;
        HashMap<String,List<WonderfulInfo>> wonderfulModel = new HashMap<String,List<WonderfulInfo>>();
        if (userId != null && !userId.isEmpty()) {
            List<String> selectionArgs = new ArrayList<String>();
            StringBuilder sql = new StringBuilder();
            sql.append("user_id").append(" =? ");
            selectionArgs.add(userId);
            if(actor != null && !actor.isEmpty()) {
                sql.append(" AND ").append("actor").append(" =? ");
                selectionArgs.add(actor);
            }
            if(callId != null && !callId.isEmpty()) {
                sql.append(" AND ").append("server_id").append(" =? ");
                selectionArgs.add(callId);
            }
            querySql = sql.toString();
            queryArgs = selectionArgs.toArray(new String[selectionArgs.size()]);
        }

        Logger.i(TAG, "Query wonderfulinfo list from core cache. key:" + querySql);
        Cursor cursor = null;
        try {
            // Unlike the message queries, ordering is passed as the sortOrder argument. The
            // resolver call sits inside the try, so an exception from the query itself is caught
            // too.
            cursor = mContext.getContentResolver().query(
                    MessageContent.Wonderful.CONTENT_URI, null, querySql, queryArgs, "uu_id asc");
            Logger.d(TAG, "Query wonderfulinfo list size:"
                    + (cursor == null ? -1 : cursor.getCount()));
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex("uu_id");
                int callIdColumn = cursor.getColumnIndex("server_id");
                int userIdColumn = cursor.getColumnIndex("user_id");
                int actorIdColumn = cursor.getColumnIndex("actor");
                int localurlColumn = cursor.getColumnIndex("file_local_url");
                int imagelocalurlColumn = cursor.getColumnIndex("image_local_url");
                int rationlColumn = cursor.getColumnIndex("ration");

                do {
                    WonderfulInfo info = new WonderfulInfo();
                    info.setUUId(cursor.getString(idColumn));
                    info.setCallTId(cursor.getString(callIdColumn));
                    info.setUserId(cursor.getString(userIdColumn));
                    info.setActor(cursor.getString(actorIdColumn));
                    info.setStoreUrl(cursor.getString(localurlColumn));
                    info.setStoreImageUrl(cursor.getString(imagelocalurlColumn));
                    info.setImageRate(cursor.getString(rationlColumn));
                    // A record whose server_id has been seen starts no new group; it is appended
                    // to the list already in the map, which keeps uu_id order within each group.
                    String infoServerId = info.getCallTId();
                    if(infoServerId != null && !infoServerId.isEmpty())
                    {
                        if(null !=wonderfulModel  && wonderfulModel.containsKey(info.getCallTId()))
                        {
                            List<WonderfulInfo> wonderfulsInfo = wonderfulModel.get(info.getCallTId());
                            wonderfulsInfo.add(info);
                        }
                        else
                        {
                            List<WonderfulInfo> wonderfulsInfo = new ArrayList<WonderfulInfo>();
                            wonderfulsInfo.add(info);
                            wonderfulModel.put(info.getCallTId(),wonderfulsInfo);
                        }
                    }
                    else
                    {
                        Log.e(TAG, "query Wonderfulinfo error the serverid is null");
                    }

                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "query Wonderfulinfo list from core cache fail!", e);
        } finally {
            if (cursor != null) {
                // close() has its own try, so a failure while closing is logged without discarding
                // the map built so far.
                try {
                    cursor.close();
                } catch(RuntimeException e) {
                    Logger.e(TAG, "Wonderfulinfo Cursor close fail!");
                }
            }
        }
        return wonderfulModel;
    }

    /**
     * Bulk-inserts one ContentValues per record, in list order. A null or empty list returns false
     * without a call. Returns true when the provider reports at least one inserted row.
     */
    public boolean insertWonderfuls(List<WonderfulInfo> infos) {
        Log.i(TAG, "insert wonderfulinfo properties to db. ");
        boolean isSuccess = false;
        int size = infos == null ? 0 : infos.size();
        if (infos == null || size <=0) {
            Log.w(TAG, "insert wonderfulinfo properties fail, from or to empty");
            return isSuccess;
        }
        ContentValues[] values = new ContentValues[size];
        for(int j = 0 ; j < size ; j++) {
            WonderfulInfo info = infos.get(j);
            ContentValues value = new ContentValues();
            value.put("uu_id", info.getUUId());
            value.put("server_id", info.getCallTId());
            value.put("user_id", info.getUserId());
            value.put("actor", info.getActor());
            value.put("file_local_url", info.getStoreUrl());
            value.put("image_local_url", info.getStoreImageUrl());
            value.put("ration", info.getImageRate());
            values[j] = value;
        }

        StringBuilder sql = new StringBuilder();

        int result = mContext.getContentResolver().bulkInsert(
                MessageContent.Wonderful.CONTENT_URI, values);
        Log.d(TAG, "insert wonderfulinfo properties to db result : " + result);
        if (result > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }


    /**
     * userId and actorId are required. callId and uuid narrow the delete only when non-empty, so
     * with both empty, every record of that user and actor is removed. With callId "c1" alone, the
     * selection is "user_id = ? AND actor = ? AND server_id = ?" with arguments user, actor, c1.
     */
    public boolean deleteWonderfuls(String userId, String actorId, String callId, String uuid) {
        Log.i(TAG, "delete wonderfulinfo properties from db. "
                +"userId:"+userId+" actorId:"+actorId+" callId:"+callId+" uuid:"+uuid );
        boolean result = false;
        if(userId == null || userId.isEmpty() || actorId == null || actorId.isEmpty()) {
            Log.w(TAG, "insert SetTopTime properties fail, from or to empty");
            return result;
        }

        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder sql = new StringBuilder();
        sql.append("user_id")
                .append(" = ?");
        selectionArgs.add(userId);
        sql.append(" AND ")
                .append("actor")
                .append(" = ?");
        selectionArgs.add(actorId);

        if(callId != null && !callId.isEmpty()) {
            sql.append(" AND ").append("server_id").append(" = ?");
            selectionArgs.add(callId);
        }

        if(uuid != null && !uuid.isEmpty()) {
            sql.append(" AND ").append("uu_id").append(" = ?");
            selectionArgs.add(uuid);
        }

        String deleteSql = sql.toString();
        Log.i(TAG, "delete wonderfulinfos : " + deleteSql);

        int delRet = mContext.getContentResolver()
                .delete(MessageContent.Wonderful.CONTENT_URI, deleteSql,
                        selectionArgs.toArray(new String[selectionArgs.size()]));
        Log.i(TAG, "delete wonderfulinfos returns:" + delRet);
        if (delRet > 0) {
            result = true;
        }
        return result;

    }

    /**
     * Same selection, ordering and row mapping as getMsgFailed, run against the local-message
     * table. Rows come back as sent, read messages from owner to contact, with the same fixed
     * status values.
     */
    public List<LeChatInfo> getMsgLocal(String ownerUserId, String contactUserId,
            long minServerTime, long maxServerTime, long idMinimum) {
        Log.i(TAG, "get failed msg, owner:"+ownerUserId+", contact:"+contactUserId
                +", minServerTime:"+minServerTime+", maxServerTime:"+maxServerTime
                +", idMinimum:"+idMinimum);
        List<LeChatInfo> msgLists = null;
        if(ownerUserId == null || contactUserId == null ||
                ownerUserId.isEmpty() || contactUserId.isEmpty()) {
            Log.w(TAG, "wrong param when get failed msg.");
            return msgLists;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("owner_id")
                .append(" =?")
                .append(" AND ")
                .append("contact_id")
                .append(" =?")
                .append(" AND ")
                .append("time")
                .append(" >= ")
                .append(minServerTime)
                .append(" AND ")
                .append("time")
                .append(" <= ")
                .append(maxServerTime);
        // As in getMsgFailed, idMinimum is an exclusive upper bound on the row id, and a negative
        // value means no id bound.
        if(idMinimum >= 0){
            sql.append(" AND ")
                    .append("id")
                    .append(" < ")
                    .append(idMinimum);
        }
        sql.append(" order by ")
                .append("id")
                .append(" desc");
        sql.append(" ;");
        String querySql = sql.toString();

        Log.i(TAG, "Query failed msg from db, sql:" + querySql);

        Cursor cursor = mContext.getContentResolver().query(
                MessageContent.MessageLocal.CONTENT_URI, null, querySql,
                new String[] { ownerUserId, contactUserId },
                null);
        Log.d(TAG, "Query failed msg from db, size:"
                + (cursor == null ? -1 : cursor.getCount()));
        try {
            if (cursor != null) {
                msgLists = new ArrayList<LeChatInfo>();
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // Same column mapping as getMsgFailed: id to pky, local_time to both the id
                    // string and the message time, and time to lastSuccessTime.
                    int pky = cursor.getColumnIndex("id");
                    int localMsgTime = cursor
                            .getColumnIndex("local_time");
                    int uuid = cursor
                            .getColumnIndex("uuid");
                    int msgTime = cursor
                            .getColumnIndex("local_time");
                    int serverTime = cursor
                            .getColumnIndex("time");
                    int msgStrDate = cursor
                            .getColumnIndex("str_date");
                    int msgType = cursor
                            .getColumnIndex("type");
                    int content = cursor
                            .getColumnIndex("content");
                    int localUrl = cursor
                            .getColumnIndex("local_url");
                    int msgLength = cursor
                            .getColumnIndex("length");

                    int imageLocalUrl = cursor
                            .getColumnIndex("image_loacl_url");
                    int imageServerUrl = cursor
                            .getColumnIndex("image_server_url");

                    int fileSize = cursor
                            .getColumnIndex("file_size");
                    int fileRate = cursor
                            .getColumnIndex("file_rate");
                    int emojTitle = cursor
                            .getColumnIndex("emoj_title");
                    int mediaRation = cursor
                            .getColumnIndex("media_ration");
                    int messageSource = cursor
                            .getColumnIndex("message_source");
                    do {
                        LeChatInfo msg = new LeChatInfo();
                        msg.setPky(cursor.getLong(pky));
                        msg.setId(cursor.getString(localMsgTime));
                        msg.setUuid(cursor.getString(uuid));
                        msg.setMsgtime(cursor.getLong(msgTime));
                        msg.setLastSuccessTime(cursor.getLong(serverTime));
                        msg.setDate(new Date(msg.getMsgtime()));
                        msg.setStrDate(cursor.getString(msgStrDate));
                        msg.setType(cursor.getInt(msgType));
                        msg.setContent(cursor.getString(content));
                        msg.setStoredURL(cursor.getString(localUrl));
                        msg.setTimeLen(cursor.getInt(msgLength));

                        msg.setImageNetURL(cursor.getString(imageServerUrl));
                        msg.setImageStoreURL(cursor.getString(imageLocalUrl));
                        msg.setSize((long) cursor.getInt(fileSize));
                        msg.setMediaRate(cursor.getInt(fileRate));
                        msg.setOpposing(false);
                        msg.setFrom(ownerUserId);
                        msg.setTo(contactUserId);
                        msg.setIsRead(1);

                        msg.setEmojTitle(cursor.getString(emojTitle));
                        msg.setMsgStatus(3);
                        msg.setNetURL("");
                        // image, video and file messages carry a media status, audio messages an audio status
                        if (msg.getType() == 3
                                || msg.getType() == 15
                                || msg.getType() == 17) {
                            msg.setMediaStatus(4);
                        } else if (msg.getType() == 2) {
                            msg.setAudioStatus(5);
                        }
                        msg.setIsPlay(-1);
                        msg.setRation(cursor.getString(mediaRation));
                        msg.setSource(cursor.getInt(messageSource));
                        Log.d(TAG, "query failed msg result, uuid:"
                                +msg.getUuid()+", content:"+msg.getContent()+",pky:"+msg.getPky());
                        msgLists.add(msg);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Query failed messages from db fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgLists;
    }

    /**
     * Counterpart of storeMsgFailed for the local-message table. It writes the same columns,
     * stamps the same latest server time from getLatestServerTime, and writes back the new row id,
     * or -1, into pky.
     */
    public long storeMsgLocal(LeChatInfo msgFailed) {
        long pky = -1;
        if(msgFailed == null){
            Log.w(TAG, "wrong param when store failed msg.");
            return pky;
        }

        Log.i(TAG, "store failed msg, owner:"+msgFailed.getFrom()+", contact:"+msgFailed.getTo()
                +",content:"+msgFailed.getContent());
        ContentValues values = new ContentValues();
        values.put("uuid", msgFailed.getUuid());
        values.put("owner_id", msgFailed.getFrom());
        values.put("contact_id", msgFailed.getTo());
        // This runs a message-table query before the insert. The stored time therefore reflects
        // the newest message at store time, not when the row is later read by getMsgLocal.
        long latestTime = getLatestServerTime(msgFailed.getFrom(), msgFailed.getTo());
        values.put("time", latestTime);
        msgFailed.setLastSuccessTime(latestTime);
        values.put("local_time", msgFailed.getMsgtime());
        String strDate = null;
        long msgTimeMillisec = 0;
        try{
            msgTimeMillisec = msgFailed.getMsgtime();
        } catch (Exception e) {
            Log.w(TAG, "Exception when get failed msg time, using current local time", e);
            msgTimeMillisec = System.currentTimeMillis();
        } finally {
            try{
                strDate = LeChatUtil.getDate(new Date(msgTimeMillisec));
            } catch (Exception e) {
                Log.w(TAG, "exception when convert time in milliseconds");
            }
            values.put("str_date", strDate);
        }


        values.put("type", msgFailed.getType());
        values.put("content", msgFailed.getContent());
        values.put("local_url", msgFailed.getStoredURL());
        values.put("length", msgFailed.getTimeLen());
        values.put("image_loacl_url", msgFailed.getImageStoreURL());
        values.put("image_server_url", msgFailed.getImageNetURL());
        values.put("file_rate", msgFailed.getMediaRate());
        values.put("file_size", msgFailed.getSize());
        values.put("emoj_title", msgFailed.getEmojTitle());
        values.put("media_ration",msgFailed.getRation());
        values.put("message_source",msgFailed.getSource());

        Uri result = mContext.getContentResolver().insert(MessageContent.MessageLocal.CONTENT_URI, values);

        try{
            pky = ContentUris.parseId(result);
        } catch (Exception e) {
            Log.e(TAG, "exception when parse uri id.");
        } finally {
            msgFailed.setPky(pky);
        }
        Log.i(TAG, "store failed msg:"+msgFailed.getContent()+" returns pky:"+pky);
        return pky;
    }

    /**
     * Same selection building as deleteMsgFailed, applied to the local-message table. uuid is
     * required, owner and contact are optional, and the arguments run owner, contact, uuid.
     */
    public boolean deleteMsgLocal(String ownerUserId, String contactUserId, String uuid) {
        boolean result = false;
        if(uuid == null || uuid.isEmpty()) {
            Log.i(TAG, "delete failed msg FAIL : "+"uuid null");
            return result;
        }

        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder sql = new StringBuilder();
        if(ownerUserId != null && !ownerUserId.isEmpty()){
            sql.append("owner_id")
                    .append(" =?")
                    .append(" AND ");
            selectionArgs.add(ownerUserId);
        }
        if(contactUserId != null && !contactUserId.isEmpty()){
            sql.append("contact_id")
                    .append(" =?")
                    .append(" AND ");
            selectionArgs.add(contactUserId);
        }
        sql.append("uuid")
                .append(" =?")
                .append(";");
        selectionArgs.add(uuid);

        String deleteSql = sql.toString();
        Log.i(TAG, "delete failed msg: "+deleteSql);
        int delRet = mContext.getContentResolver()
                .delete(MessageContent.MessageLocal.CONTENT_URI, deleteSql,
                        selectionArgs.toArray(new String[selectionArgs.size()]));
        Log.i(TAG, "del failed msg returns:" + delRet);
        if (delRet > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Clears the pair from the local-message table. As in deleteAllFailedMsg, only contactUserId
     * is checked, and a null fromUserId is bound as the text "null".
     */
    public boolean deleteAllLocalMsg(String fromUserId, String contactUserId) {
        Log.i(TAG, "Delete All failed msgs from db, fromUserId: "+fromUserId+",contactUserId:"+contactUserId);
        boolean isSuccess = false;
        if (!(contactUserId == null || contactUserId.isEmpty())) {
            StringBuilder sql = new StringBuilder();
            sql.append("(")
                    .append("owner_id").append(" =?").append(" AND ")
                    .append("contact_id").append(" =?").append(")")
                    .append(";");
            String deleteSql = sql.toString();
            int delRet = mContext.getContentResolver().delete(
                    MessageContent.MessageLocal.CONTENT_URI, deleteSql,
                    new String[] { String.valueOf(fromUserId), contactUserId });
            if (delRet > 0) {
                isSuccess = true;
            }
        } else {
            Log.i(TAG, "param error, do nothing.");
        }
        return isSuccess;
    }
}
