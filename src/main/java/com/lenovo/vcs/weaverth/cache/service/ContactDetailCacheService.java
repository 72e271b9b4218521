/*
 * Maps contact detail records, keyed by contact_id, between ContactDetailCloud objects and the
 * table behind CacheCoreContent.ContactDetail.CONTENT_URI, using the ContentResolver of the
 * mContext inherited from ICacheService. query turns rows into objects, insert and batchInsert
 * write every field of each object as a new row, and update writes only the fields the object
 * actually carries. delete removes rows outright, matching them by contact_id.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情cache服务实现类
 */

public class ContactDetailCacheService extends ICacheService<ContactDetailCloud> {

    private static final String TAG = "ContactDetailService";

    /**
     * Protected, so instances come from this package or subclasses; the context is kept by the
     * superclass as mContext.
     */
    protected ContactDetailCacheService(Context context) {
        super(context);
    }

    @Override
    public List<ContactDetailCloud> query(final int flag, final String... args) {
        Logger2.info(TAG, "Query contact detail from core cache.");

        String selection = null;
        String[] selectionArgs = null;
        if (args != null && args.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("contact_id").append(" =? ");
            selection = sb.toString();
            selectionArgs = new String[] {String.valueOf(args[0])};
        }

        Cursor cursor = mContext.getContentResolver().query(
                CacheCoreContent.ContactDetail.CONTENT_URI,
                null, selection, selectionArgs, null);

        // The list is created up front, so the method returns an empty list, never null, both when
        // the resolver gives no cursor and when the cursor has no rows.
        List<ContactDetailCloud> cdcs = new ArrayList<ContactDetailCloud>();
        try {
            if (cursor != null) {
                // moveToFirst is false for an empty cursor, which skips the column lookups and the
                // loop.
                if (cursor.moveToFirst()) {
                    // get column index
                    final int contactIdColumnIndex = cursor
                            .getColumnIndex("contact_id");
                    final int contactPhoneColumnIndex = cursor
                            .getColumnIndex("contact_phone");
                    final int emailColumnIndex = cursor
                            .getColumnIndex("email");
                    final int provinceColumnIndex = cursor
                            .getColumnIndex("province");
                    final int cityColumnIndex = cursor
                            .getColumnIndex("city");
                    final int constellationColumnIndex = cursor
                            .getColumnIndex("constellation");
                    final int marriageColumnIndex = cursor
                            .getColumnIndex("maritalStatus");
                    final int occupationColumnIndex = cursor
                            .getColumnIndex("profession");
                    final int graduateSchoolColumnIndex = cursor
                            .getColumnIndex("school");
                    final int companyColumnIndex = cursor
                            .getColumnIndex("company");
                    final int updateAtColumnIndex = cursor
                            .getColumnIndex("updateAt");
                    final int aliasColumnIndex = cursor
                            .getColumnIndex("alias_name");
                    final int blackOtherColumnIndex = cursor
                            .getColumnIndex("black_other");
                    final int blackMeColumnIndex = cursor
                            .getColumnIndex("black_me");
                    final int contactListRelationColumnIndex = cursor
                            .getColumnIndex("contactlist_relation");
                    // A do-while loop is used because the cursor already sits on the first row.
                    do {
                        ContactDetailCloud cdc = new ContactDetailCloud();
                        cdc.setAccountId(cursor.getString(contactIdColumnIndex));
                        cdc.setPhoneNum(cursor.getString(contactPhoneColumnIndex));
                        cdc.setEmail(cursor.getString(emailColumnIndex));
                        cdc.setProvince(cursor.getString(provinceColumnIndex));
                        cdc.setCity(cursor.getString(cityColumnIndex));
                        cdc.setConstellation(cursor.getString(constellationColumnIndex));
                        cdc.setMaritalStatus(cursor.getString(marriageColumnIndex));
                        cdc.setProfession(cursor.getString(occupationColumnIndex));
                        cdc.setSchool(cursor.getString(graduateSchoolColumnIndex));
                        cdc.setCompany(cursor.getString(companyColumnIndex));
                        cdc.setUpdateAt(cursor.getLong(updateAtColumnIndex));
                        cdc.setAlias(cursor.getString(aliasColumnIndex));
                        cdc.setBlackOther(cursor.getInt(blackOtherColumnIndex));
                        cdc.setBlackMe(cursor.getInt(blackMeColumnIndex));
                        cdc.setContactListRelation(cursor.getInt(contactListRelationColumnIndex));

                        cdcs.add(cdc);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // finally closes the cursor even when a getter throws partway through the loop.
            if (cursor != null) {
                cursor.close();
            }
        }

        return cdcs;
    }

    @Override
    public boolean delete(List<ContactDetailCloud> data) {
        Logger2.info(TAG, "Delete contact detail from core cache.");

        String where = null;
        String[] whereArgs = null;
        if (data != null && !data.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("contact_id").append(" IN (");
            whereArgs = new String[data.size()];
            int i = 0;
            for (ContactDetailCloud cdc : data) {
                sb.append("?").append(",");
                // String.valueOf turns a null account id into the string "null", so no null
                // element is placed in whereArgs.
                whereArgs[i++] = String.valueOf(cdc.getAccountId());
            }

            String sql = sb.toString();
            // Trims the final comma: three items give "contact_id IN (?,?,?," and then "contact_id
            // IN (?,?,?)".
            sql = sql.substring(0, sql.lastIndexOf(","));
            where = sql + ")";
        }

        int resultRow = mContext.getContentResolver().delete(
                CacheCoreContent.ContactDetail.CONTENT_URI, where, whereArgs);
        return resultRow > 0;
    }

    @Override
    public boolean batchDelete(final int flag, final String... args) {
        return false;
    }

    @Override
    public boolean insert(final ContactDetailCloud data) {
        Logger2.info(TAG, "Insert single contact detail to core cache.");
        boolean result = true;
        if (data == null) {
            Logger2.info(TAG, "Insert contact detail. --- argument is null!");
            result = false;
        } else {
            ContentValues values = new ContentValues();
            values.put("contact_phone", data.getPhoneNum());
            values.put("contact_id", data.getAccountId());
            values.put("email", data.getEmail());
            values.put("province", data.getProvince());
            values.put("city", data.getCity());
            values.put("constellation", data.getConstellation());
            values.put("maritalStatus", data.getMaritalStatus());
            values.put("profession", data.getProfession());
            values.put("school", data.getSchool());
            values.put("company", data.getCompany());
            values.put("updateAt", data.getUpdateAt());
            values.put("alias_name", data.getAlias());
            values.put("black_other", data.getBlackOther());
            values.put("black_me", data.getBlackMe());
            values.put("contactlist_relation",
                    data.getContactListRelation());

            result = mContext.getContentResolver()
                    .insert(CacheCoreContent.ContactDetail.CONTENT_URI, values) != null;
        }

        return result;
    }

    @Override
    public boolean batchInsert(final List<ContactDetailCloud> data) {

        Logger2.info(TAG, "Batch insert contact detail to core cache.");
        boolean result = false;
        int resultRow = 0;
        if (data == null || data.size() == 0) {
            Logger2.info(TAG, "Batch insert contact detail. --- argument error!");
        } else {
            // The array length matches the list size, so the loop fills every slot.
            ContentValues[] valuesArray = new ContentValues[data.size()];
            int i = 0;
            for (ContactDetailCloud cdc : data) {
                ContentValues values = new ContentValues();
                values.put("contact_phone", cdc.getPhoneNum());
                values.put("contact_id", cdc.getAccountId());
                values.put("email", cdc.getEmail());
                values.put("province", cdc.getProvince());
                values.put("city", cdc.getCity());
                values.put("constellation", cdc.getConstellation());
                values.put("maritalStatus", cdc.getMaritalStatus());
                values.put("profession", cdc.getProfession());
                values.put("school", cdc.getSchool());
                values.put("company", cdc.getCompany());
                values.put("updateAt", cdc.getUpdateAt());
                values.put("alias_name", cdc.getAlias());
                values.put("black_other", cdc.getBlackOther());
                values.put("black_me", cdc.getBlackMe());
                values.put("contactlist_relation",
                        cdc.getContactListRelation());

                valuesArray[i++] = values;
            }

            resultRow = mContext.getContentResolver().bulkInsert(
                    CacheCoreContent.ContactDetail.CONTENT_URI, valuesArray);
            result = resultRow > 0;

            Logger2.info(TAG, "Batch insert contact detail result : " + result);
        }

        return result;
    }

    @Override
    public boolean update(final ContactDetailCloud data) {

        Logger2.info(TAG, "Update contact detail to core cache.");
        boolean result = false;
        int resultCount = 0;
        if (data == null) {
            Logger2.info(TAG, "Update contact detail. --- argument is null!");
            result = false;
        } else {
            ContentValues values = new ContentValues();
            if (data.getAccountId() == null || "".equals(data.getAccountId())) {
                Logger2.info(TAG, "Update contact detail. --- primary key is null!");
                result = false;
            } else {

                // Null string fields are skipped, so an object carrying only some fields updates
                // only those columns, and no column can be set to null through this method.
                if (data.getEmail() != null) {
                    values.put("email", data.getEmail());
                }
                if (data.getProvince() != null) {
                    values.put("province",
                            data.getProvince());
                }
                if (data.getCity() != null) {
                    values.put("city", data.getCity());
                }
                if (data.getConstellation() != null) {
                    values.put("constellation",
                            data.getConstellation());
                }
                if (data.getMaritalStatus() != null) {
                    values.put("maritalStatus",
                            data.getMaritalStatus());
                }
                if (data.getProfession() != null) {
                    values.put("profession",
                            data.getProfession());
                }
                if (data.getSchool() != null) {
                    values.put("school", data.getSchool());
                }
                if (data.getCompany() != null) {
                    values.put("company", data.getCompany());
                }
                // A zero or negative updateAt keeps the stored timestamp.
                if (data.getUpdateAt() > 0) {
                    values.put("updateAt", data.getUpdateAt());
                }
                if (data.getAlias() != null) {
                    values.put("alias_name", data.getAlias());
                }
                // black_other is written only for 3 or 4, and black_me only for 5 or 6; any other
                // value, such as 0, leaves the stored column unchanged.
                if (data.getBlackOther() == 3
                        || data.getBlackOther() == 4) {
                    values.put("black_other", data.getBlackOther());
                }

                if (data.getBlackMe() == 5
                        || data.getBlackMe() == 6) {
                    values.put("black_me", data.getBlackMe());
                }

                // contactlist_relation is written only when the model's isValidContactListRelation
                // accepts the value.
                if (ContactDetailCloud.isValidContactListRelation(data.getContactListRelation())) {
                    values.put("contactlist_relation",
                            data.getContactListRelation());
                }

                // The id is passed as a bound argument rather than spliced into the selection
                // string.
                resultCount = mContext.getContentResolver().update(
                        CacheCoreContent.ContactDetail.CONTENT_URI, values,
                        "contact_id=?", new String[] {data.getAccountId()});
                result = resultCount > 0;

                Logger2.info(TAG, "Update contact detail result: " + result);
            }
        }

        return result;
    }

    @Override
    public boolean batchUpdate(final List<ContactDetailCloud> data) {
        return false;
    }

}
