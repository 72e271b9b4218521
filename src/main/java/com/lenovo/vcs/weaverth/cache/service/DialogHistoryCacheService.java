/*
 * Stores conversation-history summaries in the HistoryRecord table and per-contact pin ("top")
 * times in a separate HistoryTop table, all through the inherited mContext's content resolver.
 * objectToMap is the single conversion from HistoryInfo to columns and is shared by insert, update
 * and batchUpdate, so its rules about which fields it skips decide what each write can overwrite.
 * query turns rows back into HistoryInfo, newest msg_time first, and chooses its filter column
 * from optType the same way batchDelete does. insertSetTopTime, deleteTop and queryIsTop manage
 * the pin table separately from the history rows.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent.HistoryRecord;
import com.lenovo.vcs.weaverth.cache.CacheCoreContent.HistoryTop;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogHistoryCacheService extends ICacheService<HistoryInfo> {

    private static final String TAG = "HistoryCacheService" ;

    protected DialogHistoryCacheService(Context context) {
        super(context);
    }

    /**
     * optType picks the column that key[0] must equal: 1 selects _id, 8 selects contact_id, and 5
     * or any other value selects master_id. A null or empty key array returns false without
     * deleting, while any non-negative delete count, including 0, returns true.
     */
    @Override
    public boolean batchDelete(int optType, String ...key) {
        boolean result = false;
        int count = -1;
        if (key != null && key.length > 0) {
            String queckKey = "master_id";
            if (optType == 1) {
                queckKey = "_id";
            } else if (optType == 5) {
                queckKey = "master_id";
            } else if (optType == 8) {
                queckKey = "contact_id";
            }
            StringBuilder querySql = new StringBuilder();
            querySql.append(queckKey)
                .append(" = ? ");
            Logger2.info(TAG, "Delete history from core cache by account id. sql:"+querySql.toString());

            count = mContext.getContentResolver().delete(HistoryRecord.CONTENT_URI,
                    querySql.toString(), new String[] { String.valueOf(key[0]) });
            if (count >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Rows are written through bulkInsert rather than an update call, with one ContentValues per
     * item built by objectToMap in list order. A null list returns false, and any non-negative
     * insert count, including 0 for an empty list, returns true.
     */
    @Override
    public boolean batchUpdate(List<HistoryInfo> objList) {
        Logger2.info(TAG, "Batch update history list on core cache.");
        boolean result = false;
        int count = -1;
        if (objList != null) {
            if (objList != null) {
                int itemCount = objList.size();
                ContentValues[] valueList = new ContentValues[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    HistoryInfo his = objList.get(i);
                    valueList[i] = objectToMap(his);
                }
                count = mContext.getContentResolver()
                        .bulkInsert(HistoryRecord.CONTENT_URI, valueList);
            }
            if (count >= 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean batchInsert(List<HistoryInfo> objList) {
        return false ;
    }

    /**
     * Returns null for a null history, which makes insert skip the write. Strings are copied only
     * when non-null, msg_type and msg_time only when above zero, and msg_unread only when zero or
     * more, so an update built from a sparse HistoryInfo leaves those stored columns untouched;
     * contact_gender is written in every case. For example, a HistoryInfo whose only non-null
     * string is contactId "42", with type, time and unread count all 0, yields exactly contact_id,
     * msg_unread and contact_gender.
     */
    @Override
    protected ContentValues objectToMap(HistoryInfo history) {
        ContentValues map = null;

        if (history != null) {
            map = new ContentValues();
            if (history.getAccountId() != null) {
                map.put("master_id", history.getAccountId());
            }
            if (history.getContactId() != null) {
                map.put("contact_id", history.getContactId());
            }
            if (history.getContactPhone() != null) {
                map.put("contact_phone", history.getContactPhone());
            }
            if (history.getContactArea() != null) {
                map.put("contact_area", history.getContactArea());
            }
            if (history.getContactName() != null) {
                map.put("contact_name", history.getContactName());
            }
            if (history.getContactAlias() != null) {
                map.put("contact_alias", history.getContactAlias());
            }
            if (history.getPictrueUrl() != null) {
                map.put("contact_pic", history.getPictrueUrl());
            }
            if (history.getType() > 0) {
                map.put("msg_type", history.getType());
            }
            if (history.getMsgTime() > 0) {
                map.put("msg_time", history.getMsgTime());
            }
            if (history.getMsgContent() != null) {
                map.put("msg_content", history.getMsgContent());
            }
            if (history.getUnReadNum() >= 0) {
                map.put("msg_unread", history.getUnReadNum());
            }
            if (history.getDraftContent() != null) {
                map.put("draft_content", history.getDraftContent());
            }
            map.put("contact_gender", history.getGender());
        }
        return map;
    }

    /**
     * The filter column follows the same optType mapping as batchDelete; with no keys the
     * selection is null and all rows are read. Rows come sorted by msg_time descending.
     */
    @Override
    public List<HistoryInfo> query(int optType, String... key) {
        Cursor cursor = null ;

        StringBuilder queryKey = null;
        String[] selectionArgs = null;
        if (key != null && key.length > 0) {
            String queckKey = "master_id";
            if (optType == 1) {
                queckKey = "_id";
            } else if (optType == 5) {
                queckKey = "master_id";
            } else if (optType == 8) {
                queckKey = "contact_id";
            }
            queryKey = new StringBuilder();
            queryKey.append(queckKey).append(" =? ");
            // For optType 8 key[1] is read, so a second key must be passed. When it is non-null
            // the contact match is narrowed to that master_id; when it is null only contact_id is
            // matched.
            if(optType== 8 && key[1]!=null){
                queryKey.append(" AND ").append("master_id")
                .append("=? ");
                selectionArgs = new String[] { String.valueOf(key[0]), key[1] };
            } else {
                selectionArgs = new String[] { String.valueOf(key[0]) };
            }
        }
        
        Logger2.info(TAG, "Query history list from core cache. key:" +(queryKey !=null?queryKey.toString():null)) ;
        // Stays null when the provider returns no cursor or the query throws before a cursor
        // arrives, so callers must handle null as well as an empty list.
        List<HistoryInfo> list = null;
        try {
            cursor = mContext.getContentResolver().query(HistoryRecord.CONTENT_URI, null,
                    queryKey == null ? null : queryKey.toString(), selectionArgs, "msg_time"
                    + " desc");
            Logger2.debug(TAG, "Query history list size:"+(cursor == null ? -1 : cursor.getCount())) ;
            if (cursor != null) {
                list = new ArrayList<HistoryInfo>();
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int hideIdIndex = cursor.
                            getColumnIndex("_id");
                    int accountIdIndex = cursor.
                            getColumnIndex("master_id");
                    int contactIdIndex = cursor.
                            getColumnIndex("contact_id");
                    int contactPhoneIndex = cursor.
                            getColumnIndex("contact_phone");
                    int contactAreaIndex = cursor.
                            getColumnIndex("contact_area");
                    int contactNameIndex = cursor.
                            getColumnIndex("contact_name");
                    int contactAliasIndex = cursor.
                            getColumnIndex("contact_alias");
                    int contactPicIndex = cursor.
                            getColumnIndex("contact_pic");
                    int contactGenderIndex = cursor.
                            getColumnIndex("contact_gender");
                    int msgTypeIndex = cursor.
                            getColumnIndex("msg_type");
                    int msgTimeIndex = cursor.
                            getColumnIndex("msg_time");
                    int msgContentIndex = cursor.
                            getColumnIndex("msg_content");
                    int msgUnreadIndex = cursor.
                            getColumnIndex("msg_unread");
                    int draftContnetIndex = cursor.
                            getColumnIndex("draft_content");
                    do {
                        HistoryInfo history = new HistoryInfo();
                        history.setId(cursor.
                                getString(hideIdIndex));
                        history.setAccountId(cursor.
                                getString(accountIdIndex));
                        history.setContactId(cursor.
                                getString(contactIdIndex));
                        history.setContactPhone(cursor.
                                getString(contactPhoneIndex));
                        history.setContactArea(cursor.
                                getString(contactAreaIndex));
                        history.setContactName(cursor.
                                getString(contactNameIndex));
                        history.setContactAlias(cursor.
                                getString(contactAliasIndex));
                        history.setPictrueUrl(cursor.
                                getString(contactPicIndex));
                        history.setGender(cursor.
                                getInt(contactGenderIndex));
                        history.setMsgTime(cursor.
                                getLong(msgTimeIndex));
                        history.setType(cursor.
                                getInt(msgTypeIndex));
                        history.setMsgContent(cursor.
                                getString(msgContentIndex));
                        history.setUnReadNum(cursor.
                                getInt(msgUnreadIndex));
                        history.setDraftContent(cursor.
                                getString(draftContnetIndex));
                        list.add(history);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException while reading is logged rather than rethrown, and rows mapped
            // before the failure stay in the returned list.
            Logger2.debug(TAG, "Query history list from core cache fail!", e) ;
        } finally {
            if (cursor != null) {
                // Close failures are logged so that an exception from the finally block cannot
                // replace the list already built.
                try {
                    cursor.close() ;
                } catch (RuntimeException  e) {
                    Logger2.error(TAG, "Cursor close fail!") ;
                }
            }
        }
        return list;
    }

    /**
     * Matches rows by contact_id alone, so every history row for that contact, whatever its
     * master_id, receives the same columns from objectToMap. Any non-negative count, including 0
     * when nothing matched, returns true; a null object returns false.
     */
    @Override
    public boolean update(HistoryInfo object) {
        boolean res = false;
        if (object == null) {
            return res;
        }
        ContentValues values = new ContentValues();
        values = objectToMap(object);
        int affectedRows =
                mContext.getContentResolver().update(HistoryRecord.CONTENT_URI, values,
                        "contact_id" + " =? ",
                        new String[] { String.valueOf(object.getContactId()) });
        if (affectedRows >= 0) {
            res = true;
        }
        return res;
    }

    /**
     * A null object makes objectToMap return null, so no insert is attempted and false comes back;
     * otherwise true means the provider returned a Uri.
     */
    @Override
    public boolean insert(HistoryInfo obj) {
        Logger2.info(TAG, "Insert one history to core cache.");
        boolean ress = false;
        ContentValues values = objectToMap(obj);
        Uri uri = null;
        if (values != null) {
            uri = mContext.getContentResolver().insert(
                    HistoryRecord.CONTENT_URI, values);
        }
        if (uri != null) {
            ress = true;
        }
        return ress;
    }

    /**
     * Deletes history rows whose contact id is in the list. A null list passes a null selection;
     * an empty list deletes nothing and returns true. Any non-negative count, including 0, returns
     * true.
     */
    @Override
    public boolean delete(List<HistoryInfo> objList) {
        Logger2.info(TAG, "Delete history record from core cache.");
        StringBuilder select = null;
        String[] selectionArgs = null;
        if (objList != null && objList.isEmpty()) {
            return true;
        }
        if (objList != null && !objList.isEmpty()) {
            select = new StringBuilder();
            select.append("contact_id").append(" in (");
            int size = objList.size();
            selectionArgs = new String[size];
            // A comma is added only between placeholders, so three items give "contact_id in
            // (?,?,?)" with the ids bound in list order.
            for (int i = 0; i < size; i++) {
                select.append("?");
                selectionArgs[i] = String.valueOf(objList.get(i).getContactId());
                if( i+1!=size){
                    select.append(",");
                }
            }
            select.append(")");
        }
        Logger2.debug(TAG, "Delete history condition:"+(select==null?null:select.toString())) ;
        int count = mContext.getContentResolver().delete(HistoryRecord.CONTENT_URI,
               select == null? null:select.toString(), selectionArgs);

        return count >= 0;
    }

    /**
     * Both UpdateVersion overloads return false without touching the provider.
     */
    @Override
    public boolean insert(List<HistoryInfo> objList , UpdateVersion update) {
        return false;
    }

    @Override
    public boolean delete(List<HistoryInfo> objList, UpdateVersion update) {
        return false;
    }

    /**
     * Inserts a pin row in HistoryTop that records setTopTime as msg_time for the contact,
     * separate from the history row. A null or empty contactId returns false without writing,
     * while masterId may be null and is stored as given. True means the provider returned a Uri.
     */
    public boolean insertSetTopTime(String masterId, String contactId, long setTopTime) {
        Logger.info(TAG, "insert SetTopTime properties to db. setTopTime:" + 
                setTopTime + " masterId:" + masterId + " contactId:" + contactId);
        boolean result = false;
        if (contactId == null || contactId.isEmpty()) {
            Logger.warn(TAG, "insert SetTopTime properties fail, from or to empty");
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("master_id", masterId);
        cv.put("contact_id", contactId);
        cv.put("msg_time", setTopTime);
        StringBuilder where = new StringBuilder() ;
        Uri count = mContext.getContentResolver().insert(HistoryTop.CONTENT_URI, cv);
        Logger.debug(TAG, "insert SetTopTime properties to db result : " + count);
        if (count != null) {
            result = true;
        }
        return result;
    }
    
    /**
     * Removes pin rows for contactId, narrowed to masterId when that is non-empty; without
     * masterId every pin for that contact is removed. Unlike the history deletes, a count of 0
     * returns false.
     */
    public boolean deleteTop(String masterId, String contactId) {
        Logger.info(TAG, "delete SetTopTime properties from db. masterId:" + 
                masterId + " contactId:" + contactId);
        boolean result = false;
        if (contactId == null || contactId.isEmpty()) {
            Logger.warn(TAG, "insert SetTopTime properties fail, from or to empty");
            return false;
        }
        StringBuilder where = new StringBuilder();
        String[] whereArgs;
        where.append("contact_id").append(" = ?");
        if (masterId != null && !masterId.isEmpty()) {
            where.append(" AND ").append("master_id").append(" = ?");
            whereArgs = new String[] { contactId, masterId };
        } else {
            whereArgs = new String[] { contactId };
        }
        String whereStr = where.toString();
        Logger.info(TAG, "delete top : " + whereStr);
        int count = mContext.getContentResolver()
                .delete(HistoryTop.CONTENT_URI, whereStr, whereArgs);
        Logger.info(TAG, "delete top returns:" + count);
        if (count > 0) {
            result = true;
        }
        return result;
    }
    
    /**
     * Maps contact id to pin time (msg_time) for the selected rows. A non-empty masterId filters
     * by owner, and together with a non-empty contactId also by contact; without masterId the
     * contactId is ignored and the whole table is read. The map is never null and is empty when
     * there are no rows or a RuntimeException was caught.
     */
    public HashMap<String ,Long> queryIsTop(String masterId,String contactId){
        HashMap<String, Long> list = new HashMap<String, Long>();
        Cursor cursor = null ;
        StringBuilder queryKey = null ;
        String[] selectionArgs = null;
        if (masterId != null && !masterId.isEmpty()) {
            queryKey = new StringBuilder();
            queryKey.append("master_id").append(" =? ");
            if (contactId!=null && !contactId.isEmpty()) {
                queryKey.append(" AND ").append("contact_id").append(" =? ");
                selectionArgs = new String[] { masterId, contactId };
            } else {
                selectionArgs = new String[] { masterId };
            }
        }
        Logger2.info(TAG, "Query top list from core cache. key:" +(queryKey !=null?queryKey.toString():null)) ;
        try {
            cursor = mContext.getContentResolver().query(HistoryTop.CONTENT_URI, null,
                    queryKey == null ? null : queryKey.toString(), selectionArgs, "msg_time"
                    + " desc");
            Logger2.debug(TAG, "Query history list size:"+(cursor == null ? -1 : cursor.getCount())) ;
            
            // Rows arrive newest first but the HashMap keeps no order, and a contact id seen twice
            // keeps the last row read: pins at 200 then 100 for the same contact leave 100.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int hideIdIndex = cursor.
                        getColumnIndex("_id");
                int accountIdIndex = cursor.
                        getColumnIndex("master_id");
                int contactIdIndex = cursor.
                        getColumnIndex("contact_id");
                int setTopTime = cursor.
                        getColumnIndex("msg_time");
                do {
                    list.put(cursor.getString(contactIdIndex), cursor.getLong(setTopTime));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            Logger2.debug(TAG, "Query top list from core cache fail!", e) ;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close() ;
                } catch (RuntimeException  e) {
                    Logger2.error(TAG, "Cursor close fail!") ;
                }
            }
        }
        
        return list;
    }
}
