/*
 * Maps ContactCloud objects to and from rows of the local contact table behind
 * CacheCoreContent.LocalContactList.CONTENT_URI, working through the ContentResolver of the
 * inherited mContext. objectToMap supplies the full column set for insert and batchInsert. update
 * writes only fields that hold a set value and selects one row by _id or contact_id inside a
 * one-operation batch. query reads rows back into fresh ContactCloud objects, with an optional raw
 * selection and sort order. batchUpdate empties the table through batchDelete, which always
 * truncates, and then bulk-inserts the given list; delete(List) removes rows by contact_id or,
 * when given null, clears everything.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LocalContactCacheService extends ICacheService<ContactCloud> {

    private final static String TAG = "LocalContactListCacheService";

    protected LocalContactCacheService(Context context) {
        super(context);
    }

    @Override
    public boolean insert(ContactCloud object) {
        Logger2.info(TAG, "Insert single local contact to core cache.");
        boolean result = false;

        if (object != null) {
            ContentValues values = objectToMap(object);
            Uri insertResult = mContext.getContentResolver().insert(
                    CacheCoreContent.LocalContactList.CONTENT_URI, values);
            if (insertResult != null) {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected ContentValues objectToMap(ContactCloud object) {
        ContentValues values = null;
        if (object != null) {
            values = new ContentValues();
            values.put("_id", object.getAccountId());
            values.put("contact_phone", object.getPhoneNum());
            values.put("contact_id", object.getAccountId());
            values.put("is_common",
                object.getIsCommonRelation());
            values.put("pic_url",
                object.getPictrueUrl());
            values.put("gender", object.getGender());
            values.put("real_name", object.getUserName());
            values.put("name_pinyin",
                object.getUserNamePinyin());
            values.put("name_pinyin_abbr",
                object.getNamePinyinAbbr());
            values.put("alias_name", object.getAlias());
            values.put("alias_pinyin",
                object.getAliasPinyin());
            values.put("alias_pinyin_abbr",
                object.getAliasPinyinAbbr());
            values.put("master_phone",
                object.getMasterPhone());
            values.put("updateAt",
                object.getUpdateAt());
            values.put("sign", object.getSign());
            values.put("age",
                object.getAge());
            values.put("contact_type",
                object.getContactType());
            values.put("relation_status",
                object.getRelationStatus());
            values.put("relation_type",
                object.getRelationType());
            values.put("relation_describe",
                object.getRelationDescribe());
            values.put("relation_dir",
                    object.getRelationDir());
            values.put("registered",
                    object.isRegistered()? 1:0);
            values.put("mask_name",
                    object.getMaskName());
            values.put("mask_sign",
                    object.getMaskSign());
            values.put("mask_pic",
                    object.getMaskPic());
        }
        return values;
    }

    @Override
    public boolean update(ContactCloud object) {

        Logger2.info(TAG, "Update local contact's info to core cache:" + object);
        boolean result = false;

        if (object != null
                && (object.getAccountId() != null && !("".equals(object.getAccountId())))) {

            StringBuilder whereBuilder = new StringBuilder();
            String[] whereArgs = null;

            ContentProviderOperation.Builder builderCall = ContentProviderOperation
                    .newUpdate(CacheCoreContent.LocalContactList.CONTENT_URI);

            // When id is not -1, the row is selected by _id, and contact_id plus, if present,
            // contact_phone are rewritten. Otherwise the non-empty account id required above
            // selects the row by contact_id.
            if (object.getId() != -1) {
                whereBuilder.append("_id")
                        .append(" = ? ");
                whereArgs = new String[] { String.valueOf(object.getId()) };
                if (object.getAccountId() != null) {
                    builderCall.withValue("contact_id",
                            object.getAccountId());
                } 
                if(object.getPhoneNum() != null) {
                    builderCall.withValue("contact_phone",
                            object.getPhoneNum());
                }
            } else if(object.getAccountId() != null){
                whereBuilder.append("contact_id")
                .append(" = ? ");
                whereArgs = new String[] { object.getAccountId() };
            
            if (object.getPhoneNum() != null) {
                builderCall.withValue("contact_phone",
                        object.getPhoneNum());
             }    
            }
         else if (object.getPhoneNum() != null) {
                whereBuilder.append("contact_phone")
                        .append(" = ? ");
                whereArgs = new String[] { object.getPhoneNum() };
         } 
            
            else {
                throw new RuntimeException("fatal update:" + object);
            }

            // The single update still goes through applyBatch, so it needs this list even though
            // the list holds one operation.
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            Logger2.info(TAG, "Update local contact's info to core cache, sql:"
                    + whereBuilder.toString());
            // Build the update operation.
            builderCall.withSelection(whereBuilder.toString(), whereArgs);
            // -1 means gender is not set.
            if (object.getGender() != -1) {
                builderCall.withValue("gender",
                        object.getGender());
            }
            // From here on, each string column is written only when it is non-null. Passing null
            // keeps the stored value; it does not clear it.
            if (object.getPictrueUrl() != null) {
                builderCall.withValue("pic_url",
                        object.getPictrueUrl());
            }
            if (object.getUserName() != null) {
                builderCall.withValue("real_name",
                        object.getUserName());
            }
            if (object.getUserNamePinyin() != null) {
                builderCall.withValue("name_pinyin",
                        object.getUserNamePinyin());
            }
            if (object.getNamePinyinAbbr() != null) {
                builderCall.withValue("name_pinyin_abbr",
                        object.getNamePinyinAbbr());
            }
            if (object.getAlias() != null) {
                builderCall.withValue("alias_name",
                        object.getAlias());
            }
            if (object.getAliasPinyin() != null) {
                builderCall.withValue("alias_pinyin",
                        object.getAliasPinyin());
            }
            if (object.getAliasPinyinAbbr() != null) {
                builderCall.withValue("alias_pinyin_abbr",
                        object.getAliasPinyinAbbr());
            }
            // is_common uses -1 as its unset marker, as gender does.
            if (object.getIsCommonRelation() != -1) {
                builderCall.withValue("is_common",
                        object.getIsCommonRelation());
            }
            // updateAt, age, contact_type, relation_type and relation_dir are written only when
            // positive, so a value of 0 cannot be stored through this path.
            if (object.getUpdateAt() > 0) {
                builderCall.withValue("updateAt",
                        object.getUpdateAt());
            }
            if (object.getSign() != null) {
                builderCall.withValue("sign",
                        object.getSign());
            }
            if (object.getAge() > 0) {
                builderCall.withValue("age",
                        object.getAge());
            }
            if (object.getContactType() > 0) {
                builderCall.withValue("contact_type",
                        object.getContactType());
            }
            if (object.getRelationDescribe() != null) {
                builderCall.withValue("relation_describe",
                        object.getRelationDescribe());
            }
            // relation_status is written for any value of -1 or above, so -1 itself is stored.
            // Only values below -1, such as -2, are skipped.
            if (object.getRelationStatus() >= -1) {
                builderCall.withValue("relation_status",
                		object.getRelationStatus());
            }
            if (object.getRelationType() > 0) {
                builderCall.withValue("relation_type",
                		object.getRelationType());
            }
            if (object.getRelationDir() > 0) {
                builderCall.withValue("relation_dir",
                		object.getRelationDir());
            }
            if(object.getMaskName() != null) {
                builderCall.withValue("mask_name",
                        object.getMaskName());  
            }
            if(object.getMaskSign() != null) {
                builderCall.withValue("mask_sign",
                        object.getMaskSign());  
            }
            if(object.getMaskPic() != null) {
                builderCall.withValue("mask_pic",
                        object.getMaskPic());  
            }
            
            Collections.addAll(operations, builderCall.build());
            // Apply batch
            result = true;
            // result is set to true before the call and becomes false only when applyBatch throws.
            // The number of matched rows is not checked, so an update that matches no row still
            // returns true.
            try {
                // applyBatch reaches the provider by its authority string, not by the content URI
                // used for the other calls.
                mContext.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache.core", operations);
            } catch (RemoteException | OperationApplicationException e) {
                Logger2.error(TAG, "Update local contact's info fail!");
                result = false;
            }
            Logger2.debug(TAG, "Update local contact's info result: " + result);
        }

        return result;
    }

    @Override
    public boolean batchUpdate(List<ContactCloud> objects) {
        Logger2.info(TAG, "Batch update local contact on core cache.");
        boolean result = false;

        StringBuilder where = new StringBuilder();
        Iterator<ContactCloud> iterator = objects.iterator();
        while (iterator.hasNext()) {
            ContactCloud object = iterator.next();
            where.append(object.getAccountId());
            if (iterator.hasNext()) {
                where.append(",");
            }
        }

        // The condition code translated for the contact_id column. Its value is passed only to
        // batchDelete.
        int keymapping = KeyMappingUtil.getInstance().translateCondition(
                CacheCoreContent.LocalContactList.class.getName(),
                new String[] {
                    "contact_id"
                }, null);
        // Delete data in DB.
        result = this.batchDelete(keymapping, where.toString());
        // Insert data into DB.
        result = this.batchInsert(objects);
        return result;
    }

    @Override
    public boolean batchInsert(List<ContactCloud> objects) {
        boolean result = false;
        if (objects == null) {
            result = false;
        } else {
            ContentValues[] insertValuesArray = new ContentValues[objects.size()];
            int count = objects.size();
            for (int i = 0; i < count; i++) {
                ContentValues values = objectToMap(objects.get(i));
                insertValuesArray[i] = values;
            }
            count = mContext.getContentResolver().bulkInsert(
                    CacheCoreContent.LocalContactList.CONTENT_URI, insertValuesArray);

            if (count >= 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public List<ContactCloud> query(int querytype, String... substring) {
        String where = null;
        String order = null;
        if (substring != null && substring.length > 0) {
            if (substring[0] != null && !substring[0].isEmpty()) {
                where = substring[0];
            }
            if (substring.length > 1) {
                if(substring[1] != null && !substring[1].isEmpty()) {
                    order = substring[1];
                }
            }
        }

        Cursor cursor = mContext.getContentResolver().query(
                CacheCoreContent.LocalContactList.CONTENT_URI, null, where, null, order);

        // A null cursor is logged as size -1.
        Logger2.debug(
                TAG,
                "Query local contacts size:" + (cursor == null ? -1 : cursor.getCount()));

        // The list is created before the try, so callers get an empty list, not null, when the
        // cursor is null or has no rows.
        List<ContactCloud> contactCloudList = new ArrayList<ContactCloud>();
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                // Column indexes are looked up once, before the row loop.
                final int phonecol = cursor
                        .getColumnIndex("contact_phone");
                final int indexcol = cursor.getColumnIndex("_id");
                final int idcol = cursor.getColumnIndex("contact_id");
                final int namecol = cursor
                        .getColumnIndex("real_name");
                final int picturecol = cursor
                        .getColumnIndex("pic_url");
                final int iscommoncol = cursor
                        .getColumnIndex("is_common");
                final int namePinyincol = cursor
                        .getColumnIndex("name_pinyin");
                final int namePinyinAbbrcol = cursor
                        .getColumnIndex("name_pinyin_abbr");
                final int gendercol = cursor
                        .getColumnIndex("gender");
                final int aliasNamecol = cursor
                        .getColumnIndex("alias_name");
                final int aliasPinyincol = cursor
                        .getColumnIndex("alias_pinyin");
                final int aliasPinyinAbbrcol = cursor
                        .getColumnIndex("alias_pinyin_abbr");
                final int masterPhonecol = cursor
                        .getColumnIndex("master_phone");
                final int updateAtcol = cursor
                        .getColumnIndex("updateAt");
                final int signCol = cursor
                        .getColumnIndex("sign");
                final int ageCol = cursor
                        .getColumnIndex("age");
                final int MyRelationTypeCol = cursor
                        .getColumnIndex("contact_type");
                final int relationStatusCol = cursor
                        .getColumnIndex("relation_status");
                final int relationTypeCol = cursor
                        .getColumnIndex("relation_type");
                final int relationDescribeCol = cursor
                        .getColumnIndex("relation_describe");
                final int relationDirCol = cursor
                        .getColumnIndex("relation_dir");
                final int registeredCol = cursor
                        .getColumnIndex("registered");
                final int maskNameCol = cursor
                        .getColumnIndex("mask_name");
                final int maskSignCol = cursor
                        .getColumnIndex("mask_sign");
                final int maskPicCol = cursor
                        .getColumnIndex("mask_pic");
                // moveToFirst has already placed the cursor, so do/while reads the first row
                // before advancing. Each row yields a new ContactCloud.
                do {
                    ContactCloud contact = new ContactCloud();

                    contact.setPhoneNum(cursor.getString(phonecol));
                    contact.setAccountId(cursor.getString(idcol));
                    contact.setIsCommonRelation(cursor.getInt(iscommoncol));
                    contact.setPictrueUrl(cursor.getString(picturecol));
                    contact.setUserName(cursor.getString(namecol));
                    contact.setUserNamePinyin(cursor.getString(namePinyincol));
                    contact.setNamePinyinAbbr(cursor.getString(namePinyinAbbrcol));
                    contact.setGender(cursor.getInt(gendercol));
                    contact.setAlias(cursor.getString(aliasNamecol));
                    contact.setAliasPinyin(cursor.getString(aliasPinyincol));
                    contact.setAliasPinyinAbbr(cursor.getString(aliasPinyinAbbrcol));
                    contact.setMasterPhone(cursor.getString(masterPhonecol));
                    contact.setUpdateAt((cursor.getLong(updateAtcol)));
                    contact.setSign(cursor.getString(signCol));
                    contact.setAge(cursor.getInt(ageCol));
                    contact.setContactType(cursor.getInt(MyRelationTypeCol));
                    // _id goes into id, which update later uses to select this same row by _id.
                    contact.setId(cursor.getInt(indexcol));
                    contact.setRelationType(cursor.getInt(relationTypeCol));
                    contact.setRelationStatus(cursor.getInt(relationStatusCol));
                    contact.setRelationDescribe(cursor.getString(relationDescribeCol));
                    contact.setRelationDir(cursor.getInt(relationDirCol));
                    // Any stored value other than 1 reads back as not registered.
                    contact.setRegistered(cursor.getInt(registeredCol) == 1? true:false);
                    contact.setMaskName(cursor.getString(maskNameCol));
                    contact.setMaskSign(cursor.getString(maskSignCol));
                    contact.setMaskPic(cursor.getString(maskPicCol));
                    
                    contactCloudList.add(contact);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // A RuntimeException stops reading but keeps the contacts already collected, so the
            // result can be a partial list. The cursor is closed on every path.
            Logger2.debug(TAG, "Query local contacts information from core cache fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactCloudList;
    }

    /**
     * A null selection deletes every row. The method returns true however many rows were removed.
     */
    public boolean truncate() {
        mContext.getContentResolver().delete(
                CacheCoreContent.LocalContactList.CONTENT_URI, null,
                null);
        return true;
    }

    @Override
    public boolean batchDelete(int querytype, String... substring) {
        return this.truncate();
    }

    public boolean delete(ContactCloud object) {
        // Needs a non-empty account id; otherwise it logs and returns false. Returns true only
        // when at least one row with that contact_id was removed.
        boolean result = false;
        if (object == null || object.getAccountId() == null || object.getAccountId().isEmpty()) {
            Logger2.error(TAG, "data error: " + object);
        } else {
            int ret = mContext.getContentResolver().delete(
                    CacheCoreContent.LocalContactList.CONTENT_URI,
                    "contact_id" + "=?", new String[] { object.getAccountId() });
            if (ret > 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean delete(List<ContactCloud> objects) {
        Logger2.info(TAG, "Delete local contact from core cache.");
        if (objects != null && objects.isEmpty()) {
            return false;
        }
        String where = null;
        String[] whereArgs = null;
        if (objects != null && !objects.isEmpty()) {
            StringBuilder whereBuilder = new StringBuilder();
            List<String> args = new ArrayList<String>();
            whereBuilder.append("contact_id").append(" IN (");
            Iterator<ContactCloud> iterator = objects.iterator();
            while (iterator.hasNext()) {
                ContactCloud object = iterator.next();
                // A null account id becomes a literal NULL in the IN list. In SQL, IN (NULL)
                // matches no row, so such entries remove nothing.
                if (object.getAccountId() == null) {
                    whereBuilder.append("NULL").append(",");
                } else {
                    whereBuilder.append("?").append(",");
                    args.add(object.getAccountId());
                }
            }
            // The trailing comma is cut at its last position and the list is closed. For ids a1,
            // null and a2, the clause is contact_id IN (?,NULL,?) with args [a1, a2].
            whereArgs = args.toArray(new String[args.size()]);
            where = whereBuilder.substring(0, whereBuilder.lastIndexOf(","))
                    + ")";
        }
        // A null list leaves the WHERE clause null, which deletes every contact (clearCache);
        // an empty list returns early and deletes nothing.
        int ret = mContext.getContentResolver().delete(
                CacheCoreContent.LocalContactList.CONTENT_URI, where, whereArgs);
        // Returns true only when at least one row was deleted.
        return ret > 0 ? true : false;
    }

}
