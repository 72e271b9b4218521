/*
 * Mirrors ContactCloud objects into the contact table of the core cache content provider:
 * objectToMap turns each contact into column values, and query turns cursor rows back into
 * contacts. Inserts, deletes and queries go through the ContentResolver on
 * CacheCoreContent.ContactList.CONTENT_URI. update instead builds one ContentProviderOperation and
 * applies it through applyBatch against the provider authority. batchUpdate relies on batchDelete,
 * which truncates the whole table, so it replaces every stored contact with the given list; the
 * account ID is written to both _id and contact_id.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactCacheService extends ICacheService<ContactCloud> {

	private final static String TAG = "ContactListCacheService";

    protected ContactCacheService(Context mContext) {
		super(mContext);
	}

	/**
	 * Returns null for a null contact. registered is stored as 1 or 0, which query reads back by
	 * comparing with 1.
	 */
	@Override
	protected ContentValues objectToMap(ContactCloud paticipant) {
		ContentValues values = null;
		if (paticipant != null) {
			values = new ContentValues();

			// The account ID fills both _id and contact_id, so the two columns hold the same key.
			values.put("_id", paticipant.getAccountId());

			values.put("contact_phone", paticipant.getPhoneNum());
			values.put("contact_id", paticipant.getAccountId());
			values.put("is_common", paticipant.getIsCommonRelation());
			values.put("pic_url", paticipant.getPictrueUrl());

			values.put("gender", paticipant.getGender());
			values.put("real_name", paticipant.getUserName());
			values.put("name_pinyin", paticipant.getUserNamePinyin());
			values.put("name_pinyin_abbr",
					paticipant.getNamePinyinAbbr());

			values.put("alias_name", paticipant.getAlias());
			values.put("alias_pinyin",
					paticipant.getAliasPinyin());
			values.put("alias_pinyin_abbr",
					paticipant.getAliasPinyinAbbr());

			values.put("master_phone", paticipant.getMasterPhone());
			values.put("updateAt",
					paticipant.getUpdateAt());
			values.put("sign", paticipant.getSign());
			values.put("age", paticipant.getAge());
			values.put("contact_type", paticipant.getContactType());
			values.put("relation_status", paticipant.getRelationStatus());
			values.put("relation_type", paticipant.getRelationType());
			values.put("relation_describe", paticipant.getRelationDescribe());
			values.put("relation_dir", paticipant.getRelationDir());
			values.put("registered", paticipant.isRegistered() ? 1 : 0);
		}
		return values;
	}

	/**
	 * Deletes the rows whose contact_id equals the contact's account ID. A null contact or a null
	 * or empty ID is only logged and returns false, and so does a delete that matched no row.
	 */
	public boolean delete(ContactCloud paticipant) {
		int rows = 0;

		if (paticipant == null || paticipant.getAccountId() == null
				|| paticipant.getAccountId().isEmpty()) {
			Logger.error(TAG, "data error: " + paticipant);
		} else {
			rows += mContext.getContentResolver().delete(CacheCoreContent.ContactList.CONTENT_URI,
					"contact_id=?", new String[]{paticipant.getAccountId()});
		}

		return rows > 0;
	}

	/**
	 * A null list passes a null selection, which deletes every contact row; an empty list deletes
	 * nothing.
	 */
	@Override
	public boolean delete(List<ContactCloud> entities) {
	    Logger.info(TAG, "Delete contact from core cache.");
		String contactIds = null;
		String[] selectionArgs = null;
		if (null != entities && entities.isEmpty()) {
			return false;
		}
		if (null != entities && !entities.isEmpty()) {
			StringBuilder selection = new StringBuilder();
			List<String> args = new ArrayList<>();
			selection.append("contact_id").append(" IN (");
			// A null account ID becomes a literal NULL inside the IN list, which SQL never
			// matches; only non-null IDs are bound as ? arguments. Example: IDs a, null, b build
			// contact_id IN (?,NULL,?, with arguments a and b.
			for (ContactCloud entity : entities) {
				String accountId = entity.getAccountId();
				if (accountId == null) {
					selection.append("NULL").append(",");
				} else {
					selection.append("?").append(",");
					args.add(accountId);
				}
			}
			// Cuts the trailing comma before closing the parenthesis, turning contact_id IN
			// (?,NULL,?, into contact_id IN (?,NULL,?).
			int lastIndex = selection.lastIndexOf(",");
			contactIds = selection.substring(0, lastIndex) + ")";
			// When every ID is null the selection has no placeholders and the arguments stay null.
			if (!args.isEmpty()) {
				selectionArgs = args.toArray(new String[args.size()]);
			}
		}

		int count = mContext.getContentResolver().delete(CacheCoreContent.ContactList.CONTENT_URI,
				contactIds, selectionArgs);
		return count > 0;
	}

	// Any batch delete clears the whole contact table.
	@Override
	public boolean batchDelete(int type, String... conditions) {
		// The type and conditions are ignored, and the result is always true because truncate does
		// not check the deleted row count.
		return truncate();
	}

    /**
     * A null list returns false without calling the provider. An empty list still calls bulkInsert
     * and counts as success, because zero rows is not negative. Each entry goes through
     * objectToMap, so a null element becomes a null ContentValues in the array.
     */
    public boolean batchInsert(List<ContactCloud> entities) {
        int count = -1;
        if(null != entities){
            ContentValues[] values = new ContentValues[entities.size()];
            for(int i = 0; i < values.length; i++){
                values[i] = objectToMap(entities.get(i));
            }
            ContentResolver cr = mContext.getContentResolver();
            count = cr.bulkInsert(CacheCoreContent.ContactList.CONTENT_URI, values);
        }

        return count >= 0;
    }

    /**
     * The list must not be null, since its iterator is taken without a check. The comma-joined
     * IDs, for example a,b, are passed to batchDelete, but batchDelete truncates the table;
     * afterwards the table holds only the rows that batchInsert stores from this list.
     */
    public boolean batchUpdate(List<ContactCloud> entities) {
        Logger.info(TAG, "Batch update contact on core cache.");
        StringBuilder accountIds = new StringBuilder();
        Iterator<ContactCloud> iterator = entities.iterator();
        while (iterator.hasNext()) {
            accountIds.append(iterator.next().getAccountId());
            if (iterator.hasNext()) {
                accountIds.append(",");
            }
        }
        batchDelete(KeyMappingUtil.getInstance().translateCondition(CacheCoreContent.ContactList.class.getName(),
                new String[]{"contact_id"}, null), accountIds.toString());
        return batchInsert(entities);
    }

    @Override
    public boolean insert(ContactCloud entity) {
        boolean result = false;
        Logger.info(TAG, "Insert single contact to core cache.");

        if(null != entity){
            ContentValues values = objectToMap(entity);
            Uri resultUri = mContext.getContentResolver().insert(CacheCoreContent.ContactList.CONTENT_URI, values);
            result = (resultUri != null);
        }



        return result;
    }

    @Override
    public List<ContactCloud> query(int type, String... conditions) {

        String selection = null;
        String order = null;
        if(null != conditions && conditions.length > 0){
            selection = (null != conditions[0] && !conditions[0].isEmpty())
                    ? conditions[0] : null;
            order = (conditions.length > 1 && conditions[1] != null &&
                    !conditions[1].isEmpty()) ? conditions[1] : null;
        }
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(CacheCoreContent.ContactList.CONTENT_URI, null, selection, null, order);

        Logger.debug(TAG, "Query contacts size:" + ((cursor == null) ? -1 : cursor.getCount()));
        // The result is never null. A null or empty cursor gives an empty list, and a
        // RuntimeException while reading is logged and the contacts read so far are returned.
        List<ContactCloud> contactList = new ArrayList<>();
        try {
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {


                // Column indexes are looked up once per query instead of once per row.
                int indexPhoneCol = cursor.getColumnIndex("contact_phone");
                int indexIdCol = cursor.getColumnIndex("_id");

                int indexContactIdCol = cursor.getColumnIndex("contact_id");

                int nameCol = cursor.getColumnIndex("real_name");
                int picUrlCol = cursor.getColumnIndex("pic_url");
                int isFriendCol = cursor.getColumnIndex("is_common");
                int userNamePinyinCol = cursor.getColumnIndex("name_pinyin");
                int userNamePinyinAbbrCol = cursor.getColumnIndex("name_pinyin_abbr");
                int genderCol = cursor.getColumnIndex("gender");

                int markCol = cursor.getColumnIndex("alias_name");
                int markPinyinCol = cursor.getColumnIndex("alias_pinyin");
                int markPinyinAbbrCol = cursor
                        .getColumnIndex("alias_pinyin_abbr");

                int masterCol = cursor.getColumnIndex("master_phone");
                int updateAtCol = cursor
                        .getColumnIndex("updateAt");
                int signCol = cursor.getColumnIndex("sign");
                int ageCol = cursor.getColumnIndex("age");

                int contactTypeCol = cursor.getColumnIndex("contact_type");
                int relationStatusCol = cursor.getColumnIndex("relation_status");
                int relationTypeCol = cursor.getColumnIndex("relation_type");
                int relationDescribeCol = cursor.getColumnIndex("relation_describe");
                int relationDirCol = cursor.getColumnIndex("relation_dir");

                int isRegisteredCol =  cursor.getColumnIndex("registered");
                do {
                    ContactCloud contact = new ContactCloud();

                    contact.setPhoneNum(cursor.getString(indexPhoneCol));
                    contact.setAccountId(cursor.getString(indexContactIdCol));
                    contact.setIsCommonRelation(cursor.getInt(isFriendCol));
                    contact.setPictrueUrl(cursor.getString(picUrlCol));
                    contact.setUserName(cursor.getString(nameCol));

                    contact.setUserNamePinyin(cursor.getString(userNamePinyinCol));
                    contact.setNamePinyinAbbr(cursor.getString(userNamePinyinAbbrCol));
                    contact.setGender(cursor.getInt(genderCol));

                    contact.setAlias(cursor.getString(markCol));
                    contact.setAliasPinyin(cursor.getString(markPinyinCol));
                    contact.setAliasPinyinAbbr(cursor.getString(markPinyinAbbrCol));

                    contact.setMasterPhone(cursor.getString(masterCol));
                    contact.setUpdateAt(cursor.getLong(updateAtCol));
                    contact.setSign(cursor.getString(signCol));

                    contact.setAge(cursor.getInt(ageCol));
                    contact.setContactType(cursor.getInt(contactTypeCol));

                    // The _id column, which objectToMap fills with the account ID, is read back
                    // with getInt.
                    contact.setId(cursor.getInt(indexIdCol));

                    contact.setRelationType(cursor.getInt(relationTypeCol));
                    contact.setRelationStatus(cursor.getInt(relationStatusCol));

                    contact.setRelationDescribe(cursor.getString(relationDescribeCol));
                    contact.setRelationDir(cursor.getInt(relationDirCol));
                    contact.setRegistered(cursor.getInt(isRegisteredCol) == 1 );


                    contactList.add(contact);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            Logger.debug(TAG, "Query contacts information from core cache fail!", e);
        }  finally {
            // The cursor is closed in finally, so it is released even after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactList;
    }

	/**
	 * A null selection deletes every row; true is returned whatever the provider reports.
	 */
	public boolean truncate() {
		mContext.getContentResolver().delete(CacheCoreContent.ContactList.CONTENT_URI, null, null);
		return true;
	}

	/**
	 * Only fields that are non-null or set are written, so a partial ContactCloud updates just
	 * those columns. Returns false for a null contact or a null or empty account ID, or when
	 * applyBatch throws. A batch that matched no row still returns true, since the operation
	 * results are not inspected.
	 */
	public boolean update(ContactCloud item) {
        Logger.info(TAG, "Update contact's info to core cache:" + item);
        boolean result = false;


        if (item != null && item.getAccountId() != null && !"".equals(item.getAccountId())) {
            result = true;

            StringBuilder whereClause = new StringBuilder();
            String[] whereArgs = null;
            ContentProviderOperation.Builder op = ContentProviderOperation.newUpdate(CacheCoreContent.ContactList.CONTENT_URI);

            // A set _id, anything but -1, is matched as a quoted literal, and contact_id and
            // contact_phone are then also rewritten from the item. Otherwise the row is matched by
            // contact_id bound as an argument, and the phone is the only key column rewritten.
            if(item.getId() != -1){
                whereClause.append("_id").append(" = '")
                        .append(item.getId()).append("' ");

                if(item.getAccountId() != null){
                    op.withValue("contact_id", item.getAccountId());
                }
                if(item.getPhoneNum() != null){
                    op.withValue("contact_phone", item.getPhoneNum());
                }
            }else if(item.getAccountId() != null){
                whereClause.append("contact_id").append(" = ? ");
                whereArgs = new String[]{item.getAccountId()};
                if(item.getPhoneNum() != null){
                    op.withValue("contact_phone", item.getPhoneNum());
                }
            }else if(item.getPhoneNum() != null){
                whereClause.append("contact_phone").append(" = ? ");
                whereArgs = new String[]{item.getPhoneNum()};
            }else{
                throw new RuntimeException("fatal update:" + item);
            }

            ArrayList<ContentProviderOperation> ops = new ArrayList<>();

            Logger.info(TAG, "Update contact's info to core cache, sql:" + whereClause.toString());
            op.withSelection(whereClause.toString(), whereArgs);

            // -1 means gender is not set.
            if (item.getGender() != -1)
                op.withValue("gender", item.getGender());

            if (item.getPictrueUrl() != null)
                op.withValue("pic_url", item.getPictrueUrl());
            if (item.getUserName() != null)
                op.withValue("real_name", item.getUserName());
            if (item.getUserNamePinyin() != null)
                op.withValue("name_pinyin", item.getUserNamePinyin());
            if (item.getNamePinyinAbbr() != null)
                op.withValue("name_pinyin_abbr", item.getNamePinyinAbbr());
            if (item.getAlias() != null)
                op.withValue("alias_name", item.getAlias());
            if (item.getAliasPinyin() != null)
                op.withValue("alias_pinyin", item.getAliasPinyin());
            if (item.getAliasPinyinAbbr() != null)
                op.withValue("alias_pinyin_abbr", item.getAliasPinyinAbbr());

            // Unset values use sentinels: -1 for is_common and gender, and zero or below for
            // updateAt, age, contact_type, relation_type and relation_dir. Example: age 0 leaves
            // the stored age unchanged, while age 25 writes it.
            if (item.getIsCommonRelation() != -1)
                op.withValue("is_common", item.getIsCommonRelation());
            if (item.getUpdateAt() > 0)
                op.withValue("updateAt", item.getUpdateAt());
            if (item.getSign() != null)
                op.withValue("sign", item.getSign());
            if (item.getAge() > 0)
                op.withValue("age", item.getAge());
            if (item.getContactType() > 0)
                op.withValue("contact_type", item.getContactType());

            if (item.getRelationDescribe() != null)
                op.withValue("relation_describe", item.getRelationDescribe());

            // relation_status is written for any value from -1 upward, so -1 itself is stored;
            // only -2 and below are skipped.
            if (item.getRelationStatus() >= -1)
                op.withValue("relation_status", item.getRelationStatus());
            if (item.getRelationType() > 0)
                op.withValue("relation_type", item.getRelationType());
            if (item.getRelationDir() > 0)
                op.withValue("relation_dir", item.getRelationDir());

            ops.add(op.build());

            try {
                // The batch is sent to the provider by its authority string rather than by a Uri;
                // the selection was set on the operation above.
                mContext.getContentResolver()
                        .applyBatch("com.lenovo.vctl.weaverth.content.cache.core", ops);
            } catch (RemoteException | OperationApplicationException e) {
                result = false;
                Logger.error(TAG, "Update contact's info fail!");
            }
            Logger.debug(TAG, "Update contact's info result: " + result);
        }
		return result;
	}

}
