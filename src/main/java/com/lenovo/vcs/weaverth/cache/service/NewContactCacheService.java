/*
 * Stores and reads new-contact rows at FlashContent.NewContact.CONTENT_URI through the
 * ContentResolver, converting between rows and NewFriendCacheEntity. A row is identified by the
 * pair of account number (mobile_no) and contact number (contact_no). Update, delete, batchDelete,
 * both batchUpdate forms and the type 4 query all match on that pair, passing it either as
 * literals quoted through escapeSql or as selection arguments. One batchUpdate issues one resolver
 * update per entity, while the other sends a single applyBatch of ContentProviderOperations.
 * Update, delete, batchInsert, the list-based batchUpdate and batchDelete report success only when
 * the provider reports more than zero rows.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

import java.util.ArrayList;
import java.util.List;

public class NewContactCacheService extends ICacheService<NewFriendCacheEntity> {

    private static final String TAG = "NewContactCacheService";

    /**
     * Constructor function.
     *
     * @param context context
     */
    protected NewContactCacheService(Context context) {
        // The constructor is protected, so instances are created only within this package or by
        // subclasses.
        super(context);
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // String.valueOf turns a null value into the text null, so a null number is compared with
        // the literal 'null' rather than SQL NULL. For example, O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public boolean update(NewFriendCacheEntity entity) {
        boolean result = false;

        Logger2.info(TAG, "Update new contact on cache.");

        if (entity != null) {
            ContentValues values = new ContentValues();

            // These three columns are always written. The ones below are written only when set, so
            // an update keeps the stored values for fields the entity lacks.
            values.put("relation", entity.getRelation());
            values.put("group_category", entity.getGroup());
            values.put("same_friend_count", entity.getSameFriendCount());

            if (entity.getDisplayName() != null) {
                values.put("display_name", entity.getDisplayName());
            }

            if (entity.getFirstAlphaPinyin() != null) {
                values.put("display_name_first_pinyin", entity.getFirstAlphaPinyin());
            }

            if (entity.getDisplayNamePinyin() != null) {
                values.put("display_name_first_spell", entity.getDisplayNamePinyin());
            }

            // An empty picture URL is treated like null and does not overwrite the stored one.
            if (entity.getPictrueUrl() != null && !"".equals(entity.getPictrueUrl())) {
                values.put("pic_url", entity.getPictrueUrl());
            }

            // Only a positive timestamp replaces the stored updateAt.
            if (entity.getUpdateAt() > 0) {
                values.put("updateAt", entity.getUpdateAt());
            }
            // For example, account 138 and contact 139 give mobile_no='138' and contact_no='139'.
            String where = "mobile_no='" + escapeSql(entity.getAccountMboileNum()) + "' and contact_no='"
                    + escapeSql(entity.getMobileNum()) + "'";

            int count = mContext.getContentResolver()
                    .update(FlashContent.NewContact.CONTENT_URI, values, where, null);

            // Zero matched rows returns false, so updating a contact that is not cached is
            // reported as a failure.
            if (count > 0) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean insert(NewFriendCacheEntity entity) {
        boolean result = false;

        Logger2.info(TAG, "Insert new contact to cache.");

        if (entity != null) {
            ContentValues values = new ContentValues();

            // Every column is written, nulls included, unlike update, which skips unset fields.
            // is_deleted_user takes its value from getSubRelation.
            values.put("contact_no", entity.getMobileNum());
            values.put("mobile_no",
                    entity.getAccountMboileNum());
            values.put("relation", entity.getRelation());
            values.put("pic_url", entity.getPictrueUrl());
            values.put("updateAt", entity.getUpdateAt());
            values.put("group_category", entity.getGroup());
            values.put("is_deleted_user", entity.getSubRelation());
            values.put("same_friend_count", entity.getSameFriendCount());
            values.put("display_name", entity.getDisplayName());
            values.put("display_name_first_pinyin", entity.getFirstAlphaPinyin());
            values.put("display_name_first_spell", entity.getDisplayNamePinyin());
            values.put("user_id", entity.getUserId());
            values.put("user_gender", entity.getGender());

            Uri uri = mContext.getContentResolver()
                    .insert(FlashContent.NewContact.CONTENT_URI, values);

            // The provider returns the new row's Uri on success, so null means the insert failed.
            if (uri != null) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean delete(List<NewFriendCacheEntity> entities) {
        boolean result = false;

        Logger2.info(TAG, "Delete new contact from cache.");

        int count = 0;
        String where = null;
        StringBuilder whereBuilder = null;

        // A null list leaves where null, which asks the provider to delete every row
        // (clearCache); an empty list deletes nothing.
        if ((entities != null) && (!entities.isEmpty())) {
            whereBuilder = new StringBuilder();

            int size = entities.size();
            NewFriendCacheEntity entity = null;

            for (int i = 0; i < size; i += 1) {
                entity = entities.get(i);

                // Each entity adds a bracketed pair, and pairs are joined by or. For example, two
                // entities give (contact_no='a' and mobile_no='x') or (contact_no='b' and
                // mobile_no='x').
                whereBuilder.append("(").append("contact_no").append("='")
                        .append(escapeSql(entity.getMobileNum())).append("' and ").
                        append("mobile_no").append("='")
                        .append(escapeSql(entity.getAccountMboileNum())).append("'").append(")");

                if (i != size - 1) {
                    whereBuilder.append(" or ");
                }
            }

            where = whereBuilder.toString();
        }

        // The empty-list case returns false here, before the resolver is called.
        if (entities != null && entities.isEmpty()) {
            return result;
        }

        count = mContext.getContentResolver()
                .delete(FlashContent.NewContact.CONTENT_URI, where, null);

        // Only a delete that removed at least one row returns true, so the clear-all path with a
        // null list returns false on an empty table.
        if (count > 0) {
            result = true;
        }

        return result;
    }

    /**
     * A null list returns false without touching the resolver. An empty list still calls
     * bulkInsert and returns false, because zero rows are reported.
     */
    public boolean batchInsert(List<NewFriendCacheEntity> entities) {
        boolean result = false;

        if (entities != null) {
            int size = entities.size();
            ContentValues[] valuesArray = new ContentValues[size];

            for (int i = 0; i < size; i += 1) {
                NewFriendCacheEntity entity = entities.get(i);

                valuesArray[i] = new ContentValues();

                valuesArray[i].put("contact_no",
                        entity.getMobileNum());
                valuesArray[i].put("mobile_no",
                        entity.getAccountMboileNum());
                valuesArray[i].put("relation",
                        entity.getRelation());
                valuesArray[i].put("pic_url",
                        entity.getPictrueUrl());
                valuesArray[i].put("updateAt",
                        entity.getUpdateAt());
                valuesArray[i].put("group_category",
                        entity.getGroup());
                valuesArray[i].put("is_deleted_user",
                        entity.getSubRelation());
                valuesArray[i].put("same_friend_count", entity.getSameFriendCount());
                valuesArray[i].put("display_name", entity.getDisplayName());
                valuesArray[i].put("user_gender", entity.getGender());
                valuesArray[i].put("user_id", entity.getUserId());
                // Unlike insert, the two pinyin columns come from display_name through CommonUtil,
                // not from the entity's own pinyin fields.
                valuesArray[i].put("display_name_first_pinyin",
                        CommonUtil.getFirstAlphaPinYin(entity.getDisplayName()));
                valuesArray[i].put("display_name_first_spell",
                        CommonUtil.getFullPinYin(entity.getDisplayName()));
            }

            int count = mContext.getContentResolver()
                    .bulkInsert(FlashContent.NewContact.CONTENT_URI, valuesArray);

            if (count > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Updates the relation of existing rows, each matched by account number and contact number.
     */
    public boolean batchUpdate(List<NewFriendCacheEntity> entities) {
        boolean result = false;

        Logger2.info(TAG, "Batch updating new contact.");

        if (entities != null) {
            int size = entities.size();
            ContentValues[] valuesArray = new ContentValues[size];
            int count = 0;

            for (int i = 0; i < size; i += 1) {
                NewFriendCacheEntity entity = entities.get(i);
                ContentValues values = new ContentValues();

                values.put("relation",
                        entity.getRelation());

                valuesArray[i] = values;

                // Runs one resolver update per entity, with both values bound as selection
                // arguments through String.valueOf. Counts are summed, so true means at least one
                // entity matched a row.
                count += mContext.getContentResolver()
                        .update(FlashContent.NewContact.CONTENT_URI, values, "mobile_no=? and contact_no=?",
                                new String[] { String.valueOf(entity.getAccountMboileNum()),
                                        String.valueOf(entity.getMobileNum()) });
            }

            if (count > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * The where argument is not used; each update matches the entity's contact_no and mobile_no.
     */
    public void batchUpdate(List<NewFriendCacheEntity> newFriendlist, String where) {

        Logger2.info(TAG, "Batch updating new contact.");
        if (newFriendlist != null) {
            int size = newFriendlist.size();
            ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

            for (int i = 0; i < size; i += 1) {
                NewFriendCacheEntity entity = newFriendlist.get(i);
                ContentValues values = new ContentValues();

                values.put("relation",
                        entity.getRelation());
                // The contact number is bound as is, and the account number goes through
                // String.valueOf, so a null account number becomes the text null.
                cpo.add(ContentProviderOperation.newUpdate(FlashContent.NewContact.CONTENT_URI).
                        withSelection("contact_no=? and mobile_no=?", new String[]{entity.getMobileNum(),
                                String.valueOf(entity.getAccountMboileNum())})
                        .withValues(values)
                        .build());
            }

            try {
                // Sends all operations to the named provider authority in one applyBatch call.
                // RemoteException and OperationApplicationException are printed, not rethrown, and
                // the caller gets no result either way.
                mContext.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache", cpo);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public List<NewFriendCacheEntity> query(int queryType, String... args) {
        List<NewFriendCacheEntity> entityList = null;

        Logger2.info(TAG, "Query new contact from cache.");

        String where = null;

        // Type 3 lists an account's contacts by update time, type 4 looks up one contact of an account.
        if ((args != null) && (args.length > 0)) {
            // Type 3 appends an order by clause to the selection text; for example, account 138
            // gives mobile_no='138' order by updateAt asc.
            if (queryType == 3) {
                where = "mobile_no='"
                        + escapeSql(args[0]) + "' order by updateAt asc";
            } else if (queryType == 4 && args.length == 2) {
                where = "contact_no='" + escapeSql(args[0])
                        + "' and mobile_no='"
                        + escapeSql(args[1]) + "'";
            } else {
                // Any other type, or type 4 without exactly two arguments, returns null without
                // querying.
                Logger2.info(TAG, "Query new contact. argument error!");
                return entityList;
            }
        }

        // With null or empty args, where stays null and every row is returned, whatever queryType
        // is.
        entityList = query(where);

        return entityList;
    }

    /**
     * Returns contact_no for each matching row, or null when the cursor is null or has no rows.
     * The cursor is closed in finally.
     */
    public List<String> query(String selection, String[] selectionArgs) {
        String[] projection = new String[0];
        List<String> value = null;
        Cursor cursor = mContext.getContentResolver()
                .query(FlashContent.NewContact.CONTENT_URI, projection, selection, selectionArgs,
                        null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    value = new ArrayList<String>();
                    do {
                        value.add(cursor.getString(cursor.getColumnIndex("contact_no")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return value;

    }

    /**
     * Returns null when the cursor is null and an empty list when there are no rows. Rows keep the
     * provider's order, or the order by from a type 3 selection.
     */
    private List<NewFriendCacheEntity> query(String where) {
        List<NewFriendCacheEntity> entityList = null;

        Cursor cursor = mContext.getContentResolver()
                .query(FlashContent.NewContact.CONTENT_URI, null, where, null,
                        null);

        // The list is created only after a cursor arrives, which is what separates the null result
        // from the empty one.
        if (cursor != null) {
            try {
                entityList = new ArrayList<NewFriendCacheEntity>();

                if (cursor.moveToFirst()) {
                    int mobileIndex = cursor
                            .getColumnIndex("mobile_no");
                    int contactIndex = cursor
                            .getColumnIndex("contact_no");
                    int relationIndex = cursor
                            .getColumnIndex("relation");
                    cursor.getColumnIndex("remark_name");
                    cursor.getColumnIndex("remark_pinyin");
                    int pictrueUrlIndex = cursor
                            .getColumnIndex("pic_url");
                    int updateAtIndex = cursor
                            .getColumnIndex("updateAt");

                    do {
                        NewFriendCacheEntity newEntity = new NewFriendCacheEntity();

                        newEntity.setAccountMobileNum(cursor
                                .getString(mobileIndex));
                        newEntity.setMobileNum(cursor.getString(contactIndex));
                        newEntity.setRelation(cursor.getInt(relationIndex));
                        newEntity.setPictrueUrl(cursor.getString(pictrueUrlIndex));
                        newEntity.setUpdateAt(cursor.getLong(updateAtIndex));
                        // Unlike the columns above, these are looked up by name on every row
                        // rather than once before the loop.
                        newEntity.setGroup(cursor.getInt(cursor.getColumnIndex(
                                "group_category")));
                        newEntity.setSubRelation(cursor.getInt(cursor.getColumnIndex(
                                "is_deleted_user")));
                        newEntity.setSameFriendCount(cursor.getInt(cursor.getColumnIndex(
                                "same_friend_count")));
                        newEntity.setDisplayName(cursor.getString(cursor.getColumnIndex(
                                "display_name")));
                        newEntity.setFirstAlphaPinyin(cursor.getString(cursor.getColumnIndex(
                                "display_name_first_pinyin")));
                        newEntity.setDisplayNamePinyin(cursor.getString(cursor.getColumnIndex(
                                "display_name_first_spell")));
                        newEntity.setUserId(cursor.getLong(cursor.getColumnIndex(
                                "user_id")));
                        newEntity.setGender(cursor.getInt(cursor.getColumnIndex(
                                "user_gender")));
                        entityList.add(newEntity);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return entityList;
    }

    /**
     * Passes the caller's selection and arguments straight to the provider and returns its raw row
     * count.
     */
    public int delete(String where, String[] selectionArgs) {

        return mContext.getContentResolver().delete(
                FlashContent.NewContact.CONTENT_URI, where, selectionArgs);
    }

    @Override
    public boolean batchDelete(int start, String... args) {
        boolean result = false;

        // start is ignored. One argument deletes every row for an account, and two arguments
        // delete one contact of that account.
        if ((args != null) && (args.length > 0)) {
            String where = null;

            if (args.length == 1) {
                where = "mobile_no='" + escapeSql(args[0]) + "'";
            }

            // With three or more arguments, where stays null and the delete runs with no
            // selection.
            if (args.length == 2) {
                where = "mobile_no='" + escapeSql(args[0])
                        + "' and contact_no='"
                        + escapeSql(args[1]) + "'";
            }

            int count = mContext.getContentResolver()
                    .delete(FlashContent.NewContact.CONTENT_URI, where, null);

            if (count > 0) {
                result = true;
            }
        } else {
            // Null or empty args skip the resolver and return false.
            Logger2.info(TAG, "Batch deleting new contact. argument error!");
        }

        return result;
    }
}
