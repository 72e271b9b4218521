/*
 * Keeps the is_common flag of contact rows behind ContactList.CONTENT_URI, reading and writing
 * through the ContentResolver of the mContext held by the ICacheService superclass. query returns
 * the rows whose flag is 1 as ContactCloud objects, oldest updateAt first. None of the write
 * methods adds or removes rows: insert, batchInsert, update and both delete variants only issue
 * updates keyed by contact_phone, so a contact must already have a row for any change to take
 * effect. The overloads that take a list and an UpdateVersion go through modifyCommon, which sends
 * the flag changes and a version update together in one applyBatch call.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent.ContactList;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人cache服务实现类
 */
public class ContactCommonCacheService extends ICacheService<ContactCloud> {
    /**
     * Values written to the is_common column: UN_COMMON clears the flag, COMMON sets it, and query
     * selects only rows holding COMMON.
     */
    private static final int UN_COMMON = 0;
    private static final int COMMON = 1;
    private static final String TAG = "ContactCommonCacheService";

    /**
     * Protected, so only classes in this package or subclasses can create the service; the context
     * is passed up and later read back as mContext.
     */
    protected ContactCommonCacheService(Context context) {
        super(context);
    }

    @Override
    public List<ContactCloud> query(final int flag, final String... args) {
        Logger2.info(TAG, "Query common contact from core cache.");

        StringBuilder sb = new StringBuilder();
        // Every query is limited to common rows; with no args the selection is just "is_common=
        // 1".
        sb.append("is_common").append("= ").append(COMMON);

        String[] selectionArgs = null;
        // Only args[0] is used and any further args are ignored; any flag other than 3 filters on
        // contact_phone, giving for example "is_common= 1 and contact_phone =? ".
        if (args != null && args.length > 0) {
            // flag 3 looks the contact up by its master phone
            String columnName = flag == 3 ? "master_phone"
                    : "contact_phone";
            sb.append(" and ").append(columnName).append(" =? ");
            selectionArgs = new String[] {String.valueOf(args[0])};
        }

        String selection = sb.toString();
        Logger2.debug(TAG, "Query common contact from core cache. sql:" + selection);

        // A null projection returns all columns, which the mapping below relies on; ordering by
        // updateAt ascending puts the least recently updated contacts first.
        Cursor cursor = mContext.getContentResolver().query(ContactList.CONTENT_URI, null,
                selection, selectionArgs, "updateAt asc");
        Logger2.debug(TAG, "Query common contact size:" + (cursor == null ? -1 : cursor.getCount()));

        // Stays null when the resolver returns no cursor, whereas a cursor with zero rows yields
        // an empty list, so callers must handle both cases.
        List<ContactCloud> ccs = null;
        try {
            if (cursor != null) {
                ccs = new ArrayList<ContactCloud>();
                // Column indices are resolved once before the loop rather than on every row.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // get column index
                    final int contactPhoneColumnIndex = cursor
                            .getColumnIndex("contact_phone");
                    final int contactIdColumnIndex = cursor.getColumnIndex("contact_id");
                    final int userNameColumnIndex = cursor.getColumnIndex("real_name");
                    final int pictrueColumnIndex = cursor.getColumnIndex("pic_url");
                    final int isCommonRelationColumnIndex = cursor
                            .getColumnIndex("is_common");
                    final int namePinyinColumnIndex = cursor
                            .getColumnIndex("name_pinyin");
                    final int namePinyinAbbrColumnIndex = cursor
                            .getColumnIndex("name_pinyin_abbr");
                    final int genderColumnIndex = cursor.getColumnIndex("gender");
                    final int aliasColumnIndex = cursor.getColumnIndex("alias_name");
                    final int aliasPinyinColumnIndex = cursor
                            .getColumnIndex("alias_pinyin");
                    final int aliasPinyinAbbrColumnIndex = cursor
                            .getColumnIndex("alias_pinyin_abbr");
                    final int masterPhoneColumnIndex = cursor
                            .getColumnIndex("master_phone");
                    final int updateAtColumnIndex = cursor.getColumnIndex("updateAt");
                    final int signColumnIndex = cursor.getColumnIndex("sign");
                    final int ageColumnIndex = cursor.getColumnIndex("age");
                    final int contactTypeColumnIndex = cursor.getColumnIndex("contact_type");

                    // A do-while loop is used because moveToFirst has already placed the cursor on
                    // the first row.
                    do {
                        ContactCloud cc = new ContactCloud();
                        // cache data cloud data
                        cc.setPhoneNum(cursor.getString(contactPhoneColumnIndex));
                        cc.setAccountId(cursor.getString(contactIdColumnIndex));
                        cc.setIsCommonRelation(cursor.getInt(isCommonRelationColumnIndex));
                        cc.setPictrueUrl(cursor.getString(pictrueColumnIndex));
                        cc.setUserName(cursor.getString(userNameColumnIndex));
                        cc.setUserNamePinyin(cursor.getString(namePinyinColumnIndex));
                        cc.setNamePinyinAbbr(cursor.getString(namePinyinAbbrColumnIndex));
                        cc.setGender(cursor.getInt(genderColumnIndex));
                        cc.setAlias(cursor.getString(aliasColumnIndex));
                        cc.setAliasPinyin(cursor.getString(aliasPinyinColumnIndex));
                        cc.setAliasPinyinAbbr(cursor.getString(aliasPinyinAbbrColumnIndex));
                        cc.setMasterPhone(cursor.getString(masterPhoneColumnIndex));
                        cc.setUpdateAt(cursor.getLong(updateAtColumnIndex));
                        cc.setSign(cursor.getString(signColumnIndex));
                        cc.setAge(cursor.getInt(ageColumnIndex));
                        cc.setContactType(cursor.getInt(contactTypeColumnIndex));

                        ccs.add(cc);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return ccs;
    }

    @Override
    public boolean delete(final List<ContactCloud> cloudT) {
        Logger2.info(TAG, "Delete common contact from core cache.");

        String where = null;
        String[] whereArgs = null;
        if (cloudT != null && !cloudT.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("contact_phone").append(" IN (");
            // One placeholder per contact; a null phone becomes the string "null" through
            // String.valueOf.
            whereArgs = new String[cloudT.size()];
            int i = 0;
            for (ContactCloud cc : cloudT) {
                sb.append("?").append(",");
                whereArgs[i++] = String.valueOf(cc.getPhoneNum());
            }

            String sql = sb.toString();
            // Drops the trailing comma before the list is closed: for two contacts "contact_phone
            // IN (?,?," becomes "contact_phone IN (?,?)".
            sql = sql.substring(0, sql.lastIndexOf(","));
            where = sql + ")";
        }

        ContentValues values = new ContentValues();
        values.put("is_common", UN_COMMON);

        int resultRow = mContext.getContentResolver().update(ContactList.CONTENT_URI, values,
                where, whereArgs);
        return resultRow > 0;
    }

    @Override
    public boolean batchDelete(final int flag, final String... args) {
        return false;
    }

    @Override
    public boolean insert(final ContactCloud data) {
        Logger2.info(TAG, "Insert single common contact to core cache.");
        boolean result = false;
        if (data != null) {
            ContentValues values = new ContentValues();
            values.put("contact_phone", data.getPhoneNum());
            values.put("is_common", COMMON);

            // updateAt is written only when positive, so a zero or negative value keeps the stored
            // timestamp.
            if (data.getUpdateAt() > 0) {
                values.put("updateAt", data.getUpdateAt());
            }

            StringBuilder sb = new StringBuilder();
            sb.append("contact_phone").append("=?");
            result = mContext.getContentResolver().update(ContactList.CONTENT_URI, values,
                    sb.toString(), new String[] {String.valueOf(data.getPhoneNum())}) > 0;
        }

        return result;
    }

    @Override
    public boolean batchInsert(final List<ContactCloud> data) {
        Logger2.info(TAG, "Batch insert common contact to core cache.");
        int resultRow = 0;
        if (data != null && data.size() != 0) {
            // A single ContentValues is reused across the loop: is_common stays set, while
            // contact_phone and updateAt are overwritten for each contact.
            ContentValues values = new ContentValues();
            values.put("is_common", COMMON);
            for (ContactCloud cc : data) {
                values.put("contact_phone", cc.getPhoneNum());

                if (cc.getUpdateAt() > 0) {
                    values.put("updateAt", cc.getUpdateAt());
                } else if (values.containsKey("updateAt")) {
                    values.remove("updateAt");
                }

                StringBuilder sb = new StringBuilder();
                sb.append("contact_phone").append("=?");
                resultRow += mContext.getContentResolver().update(ContactList.CONTENT_URI,
                        values, sb.toString(),
                        new String[] {String.valueOf(cc.getPhoneNum())}) > 0 ? 1 : 0;
            }

            Logger2.debug(TAG, "Batch insert common contact result : " + resultRow);
        }

        return resultRow > 0 ? true : false;
    }

    @Override
    public boolean update(final ContactCloud data) {
        Logger2.info(TAG, "Update common contact to core cache.");
        boolean result = false;
        if (data != null) {
            result = updateSingleCommonContact(data) > 0;
        }

        return result;
    }

    @Override
    public boolean batchUpdate(final List<ContactCloud> data) {
        return false;
    }

    /**
     * Returns the number of rows updated, or 0 without touching the resolver when the phone is
     * null or empty. An is_common of -1 on the model leaves the stored flag as is, and updateAt is
     * written only when positive.
     */
    private int updateSingleCommonContact(ContactCloud data) {
        ContentValues values = new ContentValues();
        if (data.getPhoneNum() == null || data.getPhoneNum().isEmpty()) {
            return 0;
        }

        if (data.getIsCommonRelation() != -1) {
            values.put("is_common", data.getIsCommonRelation());
        }

        if (data.getUpdateAt() > 0) {
            values.put("updateAt", data.getUpdateAt());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("contact_phone").append("=?");
        int resultRow = mContext.getContentResolver().update(ContactList.CONTENT_URI, values,
                sb.toString(), new String[] {data.getPhoneNum()});

        Logger2.debug(TAG, "Update contact result: " + (resultRow > 0 ? true : false));
        return resultRow;
    }

    @Override
    public boolean delete(final List<ContactCloud> cloud, final UpdateVersion version) {
        return modifyCommon(cloud, version, false);
    }

    @Override
    public boolean insert(final List<ContactCloud> cloud, final UpdateVersion version) {
        return modifyCommon(cloud, version, true);
    }

    /**
     * Builds one update operation per contact with a non-null phone, setting is_common to COMMON
     * when isAdd is true and to UN_COMMON otherwise; contacts with a null phone are skipped. The
     * version operation for "common_contact", when the superclass helper returns one, is appended
     * after the contact updates, and the whole list goes to the resolver in one applyBatch call.
     */
    private boolean modifyCommon(final List<ContactCloud> cloud, final UpdateVersion version,
            final boolean isAdd) {
        boolean result = false;

        if (cloud == null || cloud.isEmpty()) {
            return result;
        }

        Logger2.info(TAG, "Add common contact and update version!");

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation op = null;

        boolean isHasValid = false;

        for (ContactCloud cc : cloud) {
            if (cc.getPhoneNum() != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("contact_phone").append(" = ?");

                ContentProviderOperation.Builder builder2 = ContentProviderOperation
                        .newUpdate(ContactList.CONTENT_URI)
                        .withSelection(builder.toString(), new String[] {cc.getPhoneNum()});

                if (isAdd) {
                    builder2.withValue("is_common", COMMON);
                } else {
                    builder2.withValue("is_common", UN_COMMON);
                }

                if (cc.getUpdateAt() > 0) {
                    builder2.withValue("updateAt", cc.getUpdateAt());
                }

                operations.add(builder2.build());

                isHasValid = true;
            }
        }

        // Stops here, so a batch with no contact updates never records a version change on its
        // own.
        if (!isHasValid) {
            Logger2.warn(TAG, "Add common contact fail! Have not valid data!");

            return result;
        }

        if (version != null) {
            op = super.getUpdateVersionOperation("common_contact",
                    version.getContactCommonListVersion(), null);
            if (op != null) {
                operations.add(op);
            }
        }

        try {

            mContext.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache.core",
                    operations);
            // true only means applyBatch returned without throwing; it does not check how many
            // rows each update matched.
            result = true;

        } catch (RemoteException e) {
            Logger2.error(TAG, "Add common contact and update version fail!");
            result = false;
        } catch (OperationApplicationException e) {
            Logger2.error(TAG, "Add common contact and update version fail!");
            result = false;
        }

        return result;
    }

}
