/*
 * Maps ContactCloud objects to and from rows of the frequent-contact table behind
 * ContactFrequent.CONTENT_URI, using the inherited mContext's content resolver for every read and
 * write. Rows are keyed by the contact_phone column: batchDelete, update and delete select on it,
 * and query selects on it unless optType is 3, which switches to master_phone. insert and
 * batchInsert write the same seven columns, and query reads those seven back, so a column added to
 * one path must be added to the others. Each write reports success as a boolean derived from the
 * affected-row count or the returned Uri.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent.ContactFrequent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;

import java.util.ArrayList;
import java.util.List;

public class ContactFrequentCacheService extends ICacheService<ContactCloud>{

  
    private static final String TAG = "FrequentContactService";
   
    protected ContactFrequentCacheService(Context context) {
        super(context);
    }

    /**
     * Only key[0] is used and optType is ignored: it deletes every row whose contact_phone equals
     * that value. A null or empty key array returns false without calling the resolver, and a
     * delete that matches no rows also returns false, since only a count above zero counts as
     * success.
     */
    @Override
    public boolean batchDelete(int optType, String ...key) {
        Logger2.info(TAG, "Batch delete contact from core cache.");
        boolean res = false;
        int count = -1;
        if (key != null && key.length > 0) {
            StringBuilder queryKey = new StringBuilder();
            queryKey.append("contact_phone")
                .append("=?");
            
            count =
                mContext.getContentResolver().delete(ContactFrequent.CONTENT_URI, queryKey.toString(),
                    new String[] { String.valueOf(key[0]) });

            if (count > 0) {
                res = true;
            }
            
        }
        return res;
    }

    public boolean batchUpdate(List<ContactCloud> objList) {
        return false;
    }

    /**
     * Returns false without touching the resolver for a null or empty list. Each contact becomes
     * one ContentValues with the same columns as insert, stored at the same position in the array,
     * and the whole array goes to a single bulkInsert; true means the provider reported at least
     * one inserted row.
     */
    public boolean batchInsert(List<ContactCloud> objList) {

        Logger2.info(TAG, "Batch insert frequent contact to core cache.");

        boolean res = false;
        if (objList == null || objList.size() == 0) {
            Logger2.info(TAG, "Batch insert frequent contact. --- argument error!");
            return res;
        }
        
        int index = 0;
        ContentValues[] valArray = new ContentValues[objList.size()];
        ContentValues val = null;
        
        for (ContactCloud obj : objList) {

            val = new ContentValues();
            val.put("alias_name", obj.getAlias());
            val.put("contact_id", obj.getAccountId());
            val.put("contact_phone", obj.getPhoneNum());
            val.put("gender", obj.getGender());
            val.put("real_name", obj.getUserName());
            val.put("pic_url", obj.getPictrueUrl());
            val.put("master_phone", obj.getMasterPhone());

            valArray[index++] = val;
        }

        int count = mContext.getContentResolver().bulkInsert(ContactFrequent.CONTENT_URI, valArray);

        if (count > 0) {
            res = true;
        }
        Logger2.info(TAG, "Batch insert frequent contact result : " + res);
        return res;

    }

    /**
     * With optType 3 the first key matches master_phone, and any other optType matches
     * contact_phone; without keys the selection is null and every row is returned. Column indices
     * are resolved once before the loop. The result is never null: an absent cursor or no rows
     * yields an empty list, and the cursor is closed in finally even if mapping a row throws.
     */
    @Override
    public List<ContactCloud> query(int optType, String... key) {

        Logger2.info(TAG, "Query frequent contact from core cache.");

        StringBuilder queryKey = null;
        String[] selectionArgs = null;
        if (key != null && key.length > 0) {
            queryKey = new StringBuilder();
            queryKey.append(optType == 3 ? 
                            "master_phone" : "contact_phone").append(" =? ");
            selectionArgs = new String[] { String.valueOf(key[0]) };
        }

        Cursor cursor =
            mContext.getContentResolver().query(ContactFrequent.CONTENT_URI, null, queryKey == null
                ? null : queryKey.toString(), selectionArgs, null);
        Logger2.info(TAG, "Query frequent contact size:" + (cursor == null ? -1 : cursor.getCount()));
        List<ContactCloud> list = new ArrayList<ContactCloud>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int contactPhoneIndex = cursor.getColumnIndex("contact_phone");
                int contactIdIndex = cursor.getColumnIndex("contact_id");
                int userNameIndex = cursor.getColumnIndex("real_name");
                int pictureUrlIndex = cursor.getColumnIndex("pic_url");
                int genderIndex = cursor.getColumnIndex("gender");
                int aliasIndex = cursor.getColumnIndex("alias_name");
                int masterPhoneindex = cursor.getColumnIndex("master_phone");
                do {
                    ContactCloud contact = new ContactCloud();
                    contact.setPictrueUrl(cursor.getString(pictureUrlIndex));
                    contact.setUserName(cursor.getString(userNameIndex));
                    contact.setGender(cursor.getInt(genderIndex));
                    contact.setAlias(cursor.getString(aliasIndex));
                    contact.setAccountId(cursor.getString(contactIdIndex));
                    contact.setPhoneNum(cursor.getString(contactPhoneIndex));
                    contact.setMasterPhone(cursor.getString(masterPhoneindex));
                    list.add(contact);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Partial update of the row whose contact_phone equals the object's phone number, writing only
     * the fields present. A null or empty picture URL, a null name, alias or account id, and a
     * gender other than MALE or FEMALE leave the stored value unchanged; contact_phone and
     * master_phone are not rewritten here.
     */
    public boolean update(ContactCloud obj) {

        Logger2.info(TAG, "Update frequent contact to core cache.");

        if (obj == null) {
            Logger2.info(TAG, "Update frequent contact. --- argument is null!");
            return false;
        }

        boolean res = true;
        ContentValues values = new ContentValues();

        if (obj.getPictrueUrl() != null && !"".equals(obj.getPictrueUrl())) {
            values.put("pic_url", obj.getPictrueUrl());
        }

        if (obj.getUserName() != null) {
            values.put("real_name", obj.getUserName());
        }

        // Gender is stored as an integer, MALE as 1 and FEMALE as 0, which query reads back with
        // getInt.
        if (obj.getGenderEnum() == GENDER.MALE) {
            values.put("gender", 1);
        } else if (obj.getGenderEnum() == GENDER.FEMALE) {
            values.put("gender", 0);
        }

        if (obj.getAlias() != null) {
            values.put("alias_name", obj.getAlias());
        }

        if (obj.getAccountId() != null) {
            values.put("contact_id", obj.getAccountId());
        }

        int affectedRows =
            mContext.getContentResolver().update(
                ContactFrequent.CONTENT_URI,
                values,
                "contact_phone" + "=?",
                new String[] { String.valueOf(obj.getPhoneNum()) });
        // Zero matched rows is reported as failure, so a contact that is not yet cached returns
        // false rather than being inserted.
        if (affectedRows <= 0) {
            res = false;
        }

        Logger2.info(TAG, "Update frequent contact result: " + res);
        return res;

    }

    /**
     * Returns true only when the provider hands back a Uri for the new row; a null object returns
     * false without writing.
     */
    @Override
    public boolean insert(ContactCloud obj) {

        Logger2.info(TAG, "Insert single frequent contact to core cache.");

        if (obj == null) {
            Logger2.info(TAG, "Insert frequent contact. --- argument is null!");
            return false;
        }

        boolean res = false;
        ContentValues val = new ContentValues();
        val.put("alias_name", obj.getAlias());
        val.put("contact_id", obj.getAccountId());
        val.put("contact_phone", obj.getPhoneNum());
        val.put("gender", obj.getGender());
        val.put("real_name", obj.getUserName());
        val.put("pic_url", obj.getPictrueUrl());
        val.put("master_phone", obj.getMasterPhone());

        Uri uri = mContext.getContentResolver().insert(ContactFrequent.CONTENT_URI, val);
        if (uri != null) {
            res = true;
        }

        return res;

    }

    /**
     * Builds one placeholder per contact and binds each phone number in list order. For two
     * contacts the builder holds "contact_phone IN (?,?," and the substring up to the last comma
     * plus ")" gives "contact_phone IN (?,?)". A null or empty list leaves the selection and
     * arguments null, so the provider receives no filter. True means at least one row was deleted.
     */
    @Override
    public boolean delete(List<ContactCloud> objList) {
        Logger2.info(TAG, "Delete contact from core cache.");
        int affectedRows = 0;
        StringBuilder sb = null;
        String[] selectionArgs = null;

        if (objList != null && !objList.isEmpty()) {
            sb = new StringBuilder();
            sb.append("contact_phone").append(" IN (");
            selectionArgs = new String[objList.size()];
            int argIndex = 0;
            for (ContactCloud obj : objList) {
                sb.append("?").append(",");
                selectionArgs[argIndex++] = String.valueOf(obj.getPhoneNum());
            }

            String substring = sb.substring(0, sb.lastIndexOf(","));
            substring += ")";
            sb = new StringBuilder();
            sb.append(substring);
        }

        affectedRows =
            mContext.getContentResolver().delete(ContactFrequent.CONTENT_URI,
                    sb == null ? null : sb.toString(), selectionArgs);
        return affectedRows > 0;
    }
    
}
