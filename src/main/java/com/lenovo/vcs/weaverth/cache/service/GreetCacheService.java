/*
 * Keeps greeting records in a content provider table, turning GreetInfo objects into rows with
 * objectToMap and back with a cursor walk in query. insert, update and batchUpdate all go through
 * objectToMap, which writes only fields that hold a value. update picks its key in order: record
 * id first, then contact id. It clears that key on the passed object before conversion, so the key
 * is not written into the values. query returns the records for one master_id, newest message time
 * first. delete clears the whole table, and batchDelete removes the records of one master_id.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.GreetInfo;

import java.util.ArrayList;
import java.util.List;

public class GreetCacheService extends ICacheService<GreetInfo> {

    private static final String TAG = "GreetCacheService";

    protected GreetCacheService(Context context) {
        super(context);
    }

    @Override
    public boolean insert(GreetInfo object) {
        Logger2.info(TAG, "Insert one greet to core cache.");
        // objectToMap returns null for a null object, so insert then makes no provider call and
        // returns false.
        ContentValues values = objectToMap(object);

        Uri uri = null;
        if (values != null) {
            uri = mContext.getContentResolver().insert(CacheCoreContent.GreetRecord.CONTENT_URI, values);
        }

        // Success is judged only by the provider returning a non-null row URI.
        return uri != null;
    }

    public boolean batchInsert(List<GreetInfo> objects) {
        return false;
    }

    @Override
    public boolean update(GreetInfo object) {
        boolean result = false;
        Logger2.info(TAG, "Update greet on core cache.");
        StringBuilder where = null;
        String[] whereArgs = null;
        ContentValues values = null;
        // The record id wins over the contact id. For example, an object with id "7" and contactId
        // "c1" gives the where "_id = ?" with args ["7"], and contact_id "c1" is then written as
        // an ordinary column.
        if (object != null && object.getId() != null) {
            where = new StringBuilder();
            where.append("_id")
                .append(" = ?");
            whereArgs = new String[] { object.getId() };
            // The key is cleared on the caller's object so objectToMap leaves it out of the
            // values. The caller's object has no id after this call.
            object.setId(null);

            values = objectToMap(object);
        } else if (object != null && object.getContactId() != null) {
            where = new StringBuilder();
            where.append("contact_id")
                .append(" = ?");
            whereArgs = new String[] { object.getContactId() };
            // The contact id is cleared here for the same reason, so the caller's object loses it
            // too.
            object.setContactId(null);

            values = objectToMap(object);
        }

        // With neither key set, values stays null, count stays -1, and update returns false
        // without calling the provider.
        int count = -1;
        if (values != null) {
            count = mContext.getContentResolver().update(CacheCoreContent.GreetRecord.CONTENT_URI,
                    values, where == null ? null : where.toString(), whereArgs);
        }
        if (count >= 0) {
            result = true;
        }

        return result;
    }

    /**
     * All objects are converted and sent in one bulkInsert call, not as row updates. A null list
     * returns false with no provider call.
     */
    public boolean batchUpdate(List<GreetInfo> objects) {
        Logger2.info(TAG, "Batch update greet list on core cache.");
        int count = -1;
        if (objects != null) {
            ContentValues[] values = new ContentValues[objects.size()];
            int index = 0;
            for (GreetInfo info : objects) {
                values[index++] = objectToMap(info);
            }

            count = mContext.getContentResolver().bulkInsert(CacheCoreContent.GreetRecord.CONTENT_URI, values);
        }
        return count >= 0;
    }

    @Override
    public boolean delete(List<GreetInfo> objects) {
        // A non-empty list returns false and deletes nothing.
        boolean result = false;

        // Only a null or empty list clears the whole table
        if (objects == null || objects.isEmpty()) {
            int count = mContext.getContentResolver().delete(CacheCoreContent.GreetRecord.CONTENT_URI, null,
                    null);
            if (count >= 0) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean batchDelete(int keyType, String... keys) {
        boolean result = false;
        // keyType is ignored, and keys[0] is matched against master_id. Null or empty keys return
        // false without a delete.
        if (keys != null && keys.length > 0) {
            StringBuilder where = new StringBuilder();
            where.append("master_id")
                    .append(" = ?");

            Logger2.info(TAG, "Delete greet list from core cache!");
            int count = mContext.getContentResolver().delete(CacheCoreContent.GreetRecord.CONTENT_URI, where.toString(),
                    new String[] { keys[0] });
            if (count >= 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public List<GreetInfo> query(int keyType, String... keys) {
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = null;
        List<GreetInfo> result = null;
        GreetInfo greet;

        // Without keys the selection stays null, and the query returns greets for every master_id.
        if (keys != null && keys.length > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("master_id")
                    .append(" = ?");
            selection = builder.toString();
            selectionArgs = new String[] { keys[0] };
        }

        // The log shows the selection pattern, not the key value.
        Logger2.info(TAG, "Query greet list from core cache. key:" + selection);
        try {
            // The sort order "msg_time desc" puts the newest greeting first in the list.
            cursor = mContext.getContentResolver().query(CacheCoreContent.GreetRecord.CONTENT_URI, null, selection,
                    selectionArgs, "msg_time desc");
            // -1 in this log means the provider returned no cursor.
            Logger2.debug(TAG, "Query greet list size:" + (cursor == null ? -1 : cursor.getCount()));

            if (cursor != null) {
                result = new ArrayList<GreetInfo>();

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // Column indexes are looked up once, before the loop, and reused for every
                    // row.
                    int idxRecordId = cursor.getColumnIndex("_id");
                    int idxMasterId = cursor.getColumnIndex("master_id");
                    int idxContactId = cursor.getColumnIndex("contact_id");
                    int idxContactPhone = cursor.getColumnIndex("contact_phone");
                    int idxContactArea = cursor.getColumnIndex("contact_area");
                    int idxContactName = cursor.getColumnIndex("contact_name");
                    int idxContactAlias = cursor.getColumnIndex("contact_alias");
                    int idxContactPicUrl = cursor.getColumnIndex("contact_pic");
                    int idxContactGender = cursor.getColumnIndex("contact_gender");
                    int idxMsgType = cursor.getColumnIndex("msg_type");
                    int idxMsgTime = cursor.getColumnIndex("msg_time");
                    int idxMsgContent = cursor.getColumnIndex("msg_content");
                    int idxMsgLength = cursor.getColumnIndex("msg_length");
                    int idxMsgSize = cursor.getColumnIndex("msg_size");
                    int idxMsgTid = cursor.getColumnIndex("msg_tid");
                    int idxMsgFileUrl = cursor.getColumnIndex("file_url");
                    int idxMsgImgUrl = cursor.getColumnIndex("img_url");
                    int idxMsgIsRead = cursor.getColumnIndex("is_read");
                    int idxMsgIsAgree = cursor.getColumnIndex("is_agree");
                    int idxMsgSpec = cursor.getColumnIndex("spec");
                    do {
                        greet = new GreetInfo();
                        greet.setId(cursor.getString(idxRecordId));
                        greet.setAccountId(cursor.getString(idxMasterId));
                        greet.setContactId(cursor.getString(idxContactId));
                        greet.setContactPhone(cursor.getString(idxContactPhone));
                        greet.setContactArea(cursor.getString(idxContactArea));
                        greet.setContactName(cursor.getString(idxContactName));
                        greet.setContactAlias(cursor.getString(idxContactAlias));
                        greet.setPictrueUrl(cursor.getString(idxContactPicUrl));
                        greet.setGender(cursor.getInt(idxContactGender));
                        greet.setType(cursor.getInt(idxMsgType));
                        greet.setMsgTime(cursor.getLong(idxMsgTime));
                        greet.setMsgContent(cursor.getString(idxMsgContent));
                        greet.setFileLength(cursor.getInt(idxMsgLength));
                        greet.setFileSize(cursor.getLong(idxMsgSize));
                        greet.setTid(cursor.getString(idxMsgTid));
                        greet.setFileUrl(cursor.getString(idxMsgFileUrl));
                        greet.setFirstFrameUrl(cursor.getString(idxMsgImgUrl));
                        greet.setIsRead(cursor.getInt(idxMsgIsRead));
                        greet.setIsAgree(cursor.getInt(idxMsgIsAgree));
                        greet.setSpec(cursor.getString(idxMsgSpec));
                        result.add(greet);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            Logger2.debug(TAG, "Query greet list from core cache fail!", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Logger2.error(TAG, "Cursor close fail!");
                }
            }
        }

        return result;
    }

    @Override
    protected ContentValues objectToMap(GreetInfo object) {
        ContentValues values = null;
        if (object != null) {
            values = new ContentValues();
            if (object.getId() != null) {
                values.put("_id", object.getId());
            }
            if (object.getAccountId() != null) {
                values.put("master_id", object.getAccountId());
            }
            if (object.getContactId() != null) {
                values.put("contact_id", object.getContactId());
            }
            if (object.getContactPhone() != null) {
                values.put("contact_phone", object.getContactPhone());
            }
            if (object.getContactArea() != null) {
                values.put("contact_area", object.getContactArea());
            }
            if (object.getContactName() != null) {
                values.put("contact_name", object.getContactName());
            }
            if (object.getContactAlias() != null) {
                values.put("contact_alias", object.getContactAlias());
            }
            if (object.getPictrueUrl() != null) {
                values.put("contact_pic", object.getPictrueUrl());
            }
            if (object.getType() > 0) {
                values.put("msg_type", object.getType());
            }
            if (object.getMsgContent() != null) {
                values.put("msg_content", object.getMsgContent());
            }
            if (object.getMsgTime() > 0) {
                values.put("msg_time", object.getMsgTime());
            }
            if (object.getFileLength() > 0) {
                values.put("msg_length", object.getFileLength());
            }
            if (object.getFileSize() > 0) {
                values.put("msg_size", object.getFileSize());
            }
            if (object.getFileUrl() != null) {
                values.put("file_url", object.getFileUrl());
            }
            if (object.getFirstFrameUrl() != null) {
                values.put("img_url", object.getFirstFrameUrl());
            }
            if (object.getTid() != null) {
                values.put("msg_tid", object.getTid());
            }
            // A negative is_agree or is_read value means leave the column unchanged. Otherwise the
            // boolean from isAgree() or isRead() is stored as 1 or 0.
            if (object.getIsAgree() >= 0) {
                values.put("is_agree", object.isAgree() ? 1 : 0);
            }
            if (object.getIsRead() >= 0) {
                values.put("is_read", object.isRead() ? 1 : 0);
            }
            if (object.getSpec() != null) {
                values.put("spec", object.getSpec());
            }
            // Gender has no guard, so every insert and update writes contact_gender, even when the
            // field was never set.
            values.put("contact_gender", object.getGender());
        }

        return values;
    }
}
