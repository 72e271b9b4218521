/*
 * Maps contact records (ContactCloud) to and from rows of the cached contact list table behind a
 * content provider, and offers bulk insert, conditional query, update, delete and truncate on that
 * table. Conditional query and delete take a condition index plus parameters, which KeyMappingUtil
 * turns into a selection string for the ContactList class; update and delete(List) build their own
 * selections. objectToMap supplies the column set for both insert paths, and query reads the same
 * column names back. batchUpdate works as delete-then-insert, and the only state shared by the
 * methods is the Context used to reach the ContentResolver.
 */
package com.lenovo.vcs.weaverth.cloud.impl.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContactListCacheService {

    private static final String TAG = "ContactListCacheService";

    private Context mContext;

    /**
     * Not public; ContactServiceCache creates one instance per service object in its constructor.
     */
    protected ContactListCacheService(Context context) {
        this.mContext = context;
    }

    /**
     * Converts each contact with objectToMap and sends the whole array to bulkInsert in one call.
     * A null list skips the provider and leaves rc at -1, so the method returns false. An empty
     * list sends an empty array and still succeeds. A null element becomes a null entry in the
     * array, because objectToMap returns null for it.
     */
    boolean batchInsert(List<ContactCloud> infos) {
        int rc = -1;
        if (infos != null) {
            int size = infos.size();
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                ContactCloud info = infos.get(i);
                values[i] = objectToMap(info);
            }
            rc = mContext.getContentResolver().bulkInsert(CacheCoreContent.ContactList.CONTENT_URI, values);
        }
        // Any non-negative count counts as success, so a bulk insert that reports 0 rows still
        // returns true.
        return rc >= 0;
    }

    /**
     * Puts all seventeen columns, _id included, without null checks, so each insert sets every
     * column the query below reads. The caller's id is written as the row id. Returns null for a
     * null contact.
     */
    ContentValues objectToMap(ContactCloud info) {
        ContentValues values = null;
        if (info != null) {
            values = new ContentValues();
            values.put("_id", info.getId());
            values.put("contact_phone", info.getPhoneNum());
            values.put("contact_id", info.getAccountId());
            values.put("is_common", info.getIsCommonRelation());
            values.put("pic_url", info.getPictrueUrl());
            values.put("gender", info.getGender());
            values.put("real_name", info.getUserName());
            values.put("name_pinyin", info.getUserNamePinyin());
            values.put("name_pinyin_abbr", info.getNamePinyinAbbr());
            values.put("alias_name", info.getAlias());
            values.put("alias_pinyin", info.getAliasPinyin());
            values.put("alias_pinyin_abbr", info.getAliasPinyinAbbr());
            values.put("master_phone", info.getMasterPhone());
            values.put("updateAt", info.getUpdateAt());
            values.put("sign", info.getSign());
            values.put("age", info.getAge());
            values.put("contact_type", info.getContactType());
        }
        return values;
    }

    /**
     * The decoded selection is passed with null selection args, so parameter values reach the
     * provider only through the decoded string. The returned list is never null. It is empty when
     * the provider returns no cursor or no rows. If reading fails partway, it holds the rows
     * mapped before the failure.
     */
    List<ContactCloud> query(int conditionIdex, String... params) {

        //获取转换后的sql
        String selection = KeyMappingUtil.getInstance().decodeCondition(CacheCoreContent.ContactList.class.getName(), conditionIdex, params);
        Logger2.info(TAG, "Query contacts from core cache. sql:" + selection);

        Cursor cursor = mContext.getContentResolver().query(
                CacheCoreContent.ContactList.CONTENT_URI, null, selection, null, null
        );
        // Logs -1 when the provider returned no cursor, which is different from a real count of 0.
        Logger2.debug(TAG, "Query contacts size:" + (cursor == null ? -1 : cursor.getCount()));

        List<ContactCloud> result = new ArrayList<>();
        try {
            // moveToFirst must run before the do-while so that the first row is read. The column
            // indices are looked up once per query, not once per row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int phone_num_index = cursor.getColumnIndex("contact_phone");
                int contact_id_index = cursor.getColumnIndex("_id");
                int contact_account_id_index = cursor.getColumnIndex("contact_id");
                int real_name_index = cursor.getColumnIndex("real_name");
                int pic_url_index = cursor.getColumnIndex("pic_url");
                int is_common_index = cursor.getColumnIndex("is_common");
                int name_pinyin_index = cursor.getColumnIndex("name_pinyin");
                int name_pinyin_abbr_index = cursor.getColumnIndex("name_pinyin_abbr");
                int gender_index = cursor.getColumnIndex("gender");
                int alias_name_index = cursor.getColumnIndex("alias_name");
                int alias_pinyin_index = cursor.getColumnIndex("alias_pinyin");
                int alias_pinyin_abbr_index = cursor.getColumnIndex("alias_pinyin_abbr");
                int master_phone_index = cursor.getColumnIndex("master_phone");
                int update_at_index = cursor.getColumnIndex("updateAt");
                int sign_index = cursor.getColumnIndex("sign");
                int age_index = cursor.getColumnIndex("age");
                int contact_type_index = cursor.getColumnIndex("contact_type");
                do {
                    ContactCloud info = new ContactCloud();
                    info.setPhoneNum(cursor.getString(phone_num_index));
                    info.setAccountId(cursor.getString(contact_account_id_index));
                    info.setIsCommonRelation(cursor.getInt(is_common_index));
                    info.setPictrueUrl(cursor.getString(pic_url_index));
                    info.setUserName(cursor.getString(real_name_index));
                    info.setUserNamePinyin(cursor.getString(name_pinyin_index));
                    info.setNamePinyinAbbr(cursor.getString(name_pinyin_abbr_index));
                    info.setGender(cursor.getInt(gender_index));
                    info.setAlias(cursor.getString(alias_name_index));
                    info.setAliasPinyin(cursor.getString(alias_pinyin_index));
                    info.setAliasPinyinAbbr(cursor.getString(alias_pinyin_abbr_index));
                    info.setMasterPhone(cursor.getString(master_phone_index));
                    info.setUpdateAt(cursor.getLong(update_at_index));
                    info.setSign(cursor.getString(sign_index));
                    info.setAge(cursor.getInt(age_index));
                    info.setContactType(cursor.getInt(contact_type_index));
                    // The row id is copied into the contact so that update can later pick the row
                    // by _id instead of by account id.
                    info.setId(cursor.getInt(contact_id_index));

                    result.add(info);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // Read failures are only logged at debug level, and the caller still gets the partial
            // list built so far.
            Logger2.debug(TAG, "Query contacts information from core cache fail!", e);
        } finally {
            // Closing in finally releases the cursor on every path, including after an exception.
            if(cursor != null){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Sends a single delete operation through applyBatch to the core cache authority, using the
     * decoded selection with no args. Returns true whenever applyBatch does not throw, even if no
     * row matched. Remote and operation failures are logged without the exception and give false.
     */
    boolean batchDelete(int conditionIndex, String... params) {

        Logger2.info(TAG, "Batch delete contact from core cache.");

        String selection = KeyMappingUtil.getInstance().decodeCondition(CacheCoreContent.ContactList.class.getName(), conditionIndex, params);
        Logger2.info(TAG, "Batch delete contact from core cache:" + selection);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Collections.addAll(operations,
                ContentProviderOperation.newDelete(CacheCoreContent.ContactList.CONTENT_URI)
                        .withSelection(selection.toString(), null).build());
        boolean isSuccess = false;
        try {
            mContext.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache.core", operations);
            isSuccess = true;
        } catch (RemoteException | OperationApplicationException e) {
            Logger2.error(TAG, "Delete contact and related list fail!");
        }
        return isSuccess;
    }

    /**
     * Replaces the cached rows for the given contacts. The account ids are joined with commas, so
     * ids "7" and "9" become the single parameter "7,9" for a contact_id condition, and then the
     * whole list is bulk-inserted. The delete outcome is not checked, so the return value comes
     * only from batchInsert. contactList must be non-null, because its iterator is taken before
     * any check.
     */
    boolean batchUpdate(List<ContactCloud> contactList) {

        Logger2.info(TAG, "Batch update contact on core cache.");

        StringBuilder contactAccountIds = new StringBuilder();
        for (Iterator<ContactCloud> iterator = contactList.iterator(); iterator.hasNext(); ) {
            ContactCloud contact = iterator.next();
            contactAccountIds.append(contact.getAccountId());
            // The comma goes only between items, so there is no trailing separator.
            if (iterator.hasNext()) {
                contactAccountIds.append(",");
            }
        }

        //delete
        batchDelete(KeyMappingUtil.getInstance().translateCondition(
                CacheCoreContent.ContactList.class.getName(), new String[]{"contact_id"}, null)
                , contactAccountIds.toString());
        //insert
        return batchInsert(contactList);
    }

    /**
     * Builds one update operation that selects the row by _id when id is not -1, and otherwise by
     * contact_id. A field is written only when it carries a value: strings that are non-null,
     * gender and is_common that are not -1, and updateAt, age and contact_type that are above 0. A
     * stored age or contact_type therefore cannot be set to 0 here. Returns false for a null
     * contact or a null or empty account id, without touching the provider. Returns true once
     * applyBatch returns without throwing, whatever the row count.
     */
    public boolean update(ContactCloud info) {
        Logger2.info(TAG, "Update contact's info to core cache:" + info);

        boolean isSuccess = false;
        if (info != null && info.getAccountId() != null && !"".equals(info.getAccountId())) {
            StringBuilder selection = new StringBuilder();
            String selectionArg;
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(CacheCoreContent.ContactList.CONTENT_URI);
            // For example, id 12 gives the selection "_id = ? " with arg "12". The account id and
            // phone are also written, so both can change for that row.
            if (info.getId() != -1) {
                selection.append("_id").append(" = ? ");
                selectionArg = String.valueOf(info.getId());
                if (info.getAccountId() != null) {
                    builder.withValue("contact_id", info.getAccountId());
                }
                if (info.getPhoneNum() != null) {
                    builder.withValue("contact_phone", info.getPhoneNum());
                }
            } else if (info.getAccountId() != null) {
                // Without an id the account id is the key, so only the phone is written next to
                // it.
                selection.append("contact_id").append(" = ? ");
                selectionArg = info.getAccountId();
                if (info.getPhoneNum() != null) {
                    builder.withValue("contact_phone", info.getPhoneNum());
                }
            } else if (info.getPhoneNum() != null) {
                selection.append("contact_phone").append(" = ? ");
                selectionArg = info.getPhoneNum();
            } else {
                throw new RuntimeException("fatal update:" + info);
            }

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            Logger2.info(TAG, "Update contact's info to core cache, sql:" + selection.toString());
            // The single selectionArg binds the one ? placeholder built in whichever branch ran.
            builder.withSelection(selection.toString(), new String[]{selectionArg});

            // -1 means gender is not set.
            if (info.getGender() != -1) {
                builder.withValue("gender", info.getGender());
            }

            // Only fields that carry a value are written
            if (info.getPictrueUrl() != null) {
                builder.withValue("pic_url", info.getPictrueUrl());
            }
            if (info.getUserName() != null) {
                builder.withValue("real_name", info.getUserName());
            }
            if (info.getUserNamePinyin() != null) {
                builder.withValue("name_pinyin", info.getUserNamePinyin());
            }
            if (info.getNamePinyinAbbr() != null) {
                builder.withValue("name_pinyin_abbr", info.getNamePinyinAbbr());
            }
            if (info.getAlias() != null) {
                builder.withValue("alias_name", info.getAlias());
            }
            if (info.getAliasPinyin() != null) {
                builder.withValue("alias_pinyin", info.getAliasPinyin());
            }
            if (info.getAliasPinyinAbbr() != null) {
                builder.withValue("alias_pinyin_abbr", info.getAliasPinyinAbbr());
            }
            if (info.getIsCommonRelation() != -1) {
                builder.withValue("is_common", info.getIsCommonRelation());
            }
            // A timestamp of 0 or less is treated as unset and leaves the stored value unchanged.
            if (info.getUpdateAt() > 0) {
                builder.withValue("updateAt", info.getUpdateAt());
            }
            if (info.getSign() != null) {
                builder.withValue("sign", info.getSign());
            }
            if (info.getAge() > 0) {
                builder.withValue("age", info.getAge());
            }
            if (info.getContactType() > 0) {
                builder.withValue("contact_type", info.getContactType());
            }
            //批量修改
            Collections.addAll(operations, builder.build());
            try {
                mContext.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache.core", operations);
                isSuccess = true;
            } catch (RemoteException | OperationApplicationException e) {
                // On failure isSuccess stays false; the exception itself is not logged.
                Logger2.error(TAG, "Update contact's info fail!");
            }
            Logger2.debug(TAG, "Update contact's info result: " + isSuccess);
        }
        return isSuccess;
    }

    /**
     * Inserts the full objectToMap column set for one contact. Success means the provider returned
     * a non-null row URI. A null contact returns false without calling the provider.
     */
    boolean insert(ContactCloud info) {
        Logger2.info(TAG, "Insert single contact to core cache.");
        boolean isSuccess = false;
        if (info != null) {
            ContentValues values = objectToMap(info);
            if (mContext.getContentResolver().insert(CacheCoreContent.ContactList.CONTENT_URI, values) != null) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Deletes by contact_id using one "?" per contact; for two contacts the clause is "contact_id
     * IN (?,?)". A null list leaves both the clause and the args null, which deletes every row;
     * an empty list deletes nothing and returns false.
     */
    boolean delete(List<ContactCloud> contactList) {
        Logger2.info(TAG, "Delete contact from core cache.");
        String whereCause = null;
        String[] whereArgs = null;

        // An empty list returns early because the clause would otherwise stay null, and the delete
        // would clear the whole table.
        if (contactList != null && contactList.isEmpty()) {
            return false;
        }
        if (contactList != null && !contactList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("contact_id IN (");
            whereArgs = new String[contactList.size()];
            int i = 0;
            for (ContactCloud contact : contactList) {
                if (i > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("?");
                // Each account id goes into the args array at the same position as its
                // placeholder, so the values are bound rather than written into the SQL text.
                whereArgs[i++] = contact.getAccountId();
            }
            whereCause = stringBuilder.append(")").toString();
        }

        int number = mContext.getContentResolver().delete
                (CacheCoreContent.ContactList.CONTENT_URI, whereCause, whereArgs);
        // True only when at least one row was removed, so a null list run against an already empty
        // table returns false.
        return number > 0 ? true : false;
    }

    /**
     * Clears every cached contact row. The deleted count is discarded, so the method always
     * reports true.
     */
    boolean truncate() {
        mContext.getContentResolver().delete(CacheCoreContent.ContactList.CONTENT_URI, null, null);
        return true;
    }

}
