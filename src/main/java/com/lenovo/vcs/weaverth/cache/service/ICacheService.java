/*
 * Base class for cache services backed by a content provider. It holds the Context used for
 * ContentResolver calls, one optional listener and a set of query type codes. Most RecordDao
 * operations get default bodies that return false or null, so a subclass overrides only what it
 * supports. It also builds ContentProviderOperation updates for the version table, matched by row
 * name; building them changes nothing until the caller applies them.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ICacheService<T> implements RecordDao<T> {


	/**
	 * Type codes are passed as the type argument of query and batchDelete; the group services
	 * shown ignore them.
	 */
	public static final int TYPE_PRIMARY_ID = 1;

	public static final int TYPE_RELATE_ID = 2;

	public static final int TYPE_ACCOUNT_PHONE = 3;

	public static final int TYPE_CONTACT_PHONE = 4;

	public static final int TYPE_MASTER_ID = 5;

	public static final int TYPE_CONTACT_UNCOMMON = 6;

	public static final int TYPE_CONTACT_TEXT = 7;

	public static final int TYPE_CONTACT_ID = 8;

	/**
	 * Subclasses read mContext directly for every provider call, so it must be set through the
	 * constructor.
	 */
	public Context mContext;

	/**
	 * Holds a single listener: registerListener replaces any earlier one, and passing null clears
	 * it.
	 */
	protected CacheListener<T> mCacheListener;

	protected ICacheService(Context context) {
		mContext = context;
	}

	public void registerListener(CacheListener<T> listener) {
		mCacheListener = listener;
	}

	/**
	 * The default bodies return false or null without touching the provider, so a caller cannot
	 * tell an unsupported operation from a failed one by the result.
	 */
	public boolean update(List<T> data, UpdateVersion version) {
		return false;
	}

	public Map<String, T> queryForMem(String selection) {
		return null;
	}

	public boolean delete(List<T> data, UpdateVersion version) {
		return false;
	}

	public boolean insert(List<T> data, UpdateVersion version) {
		return false;
	}

	public boolean update(T data) {
		return false;
	}

	public boolean batchInsert(List<T> data) {
		return false;
	}

	public boolean batchUpdate(List<T> data) {
		return false;
	}

	protected ContentValues objectToMap(T data){
		return null;
	}

	public Map<String, ContactDetailCloud> getContactDetail(String uid){
		return null;
	}

    /**
     * Builds one update per version row that has a value. Returns null for null data, and
     * otherwise a list that is empty when all four versions are null.
     */
    protected List<ContentProviderOperation> getUpdateVersionOperation(UpdateVersion data) {
        List<ContentProviderOperation> operations = null;

        if (data != null) {

            String contactListVersion = data.getContactListVersion();
            String contactObjectVersion = data.getContactObjectVersion();
            String contactFrequentListVersion = data.getContactFrequentListVersion();
            String contactCommonListVersion = data.getContactCommonListVersion();
            // Each entry holds a row name, a version and an object version; only contact_list
            // carries an object version.
            String[][] updateContent = {{"contact_list", contactListVersion, contactObjectVersion},
                                        {"frequent_contact", contactFrequentListVersion, null},
                                        {"common_contact", contactCommonListVersion, null}};

            operations = new ArrayList<ContentProviderOperation>();

            for (String[] content : updateContent) {
                if (content[1] != null || content[2] != null) {
                    String name = content[0];
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                            CacheCoreContent.UpdateVersion.CONTENT_URI);
                    String selection = "name = ?";
                    builder.withSelection(selection, new String[] { name });

                    // Only one column is set per row. For contact_list with both versions
                    // non-null, just "version" is written and the object version is not. Empty
                    // strings count as values here, unlike in the single-row form.
                    if (content[1] != null) {
                        builder.withValue("version",
                                content[1]);
                    } else if (content[2] != null){
                        builder.withValue("object_version",
                                content[2]);
                    }

                    ContentProviderOperation operation = builder.build();
                    operations.add(operation);
                }
            }
        }

        return operations;
    }

    /**
     * Single-row form of the version update. Returns null when name is null or both values are
     * null or empty. Empty strings are skipped, so an operation is built only with a value.
     */
    protected ContentProviderOperation getUpdateVersionOperation(String name,
            String data, String objectData) {
        ContentProviderOperation operation = null;

        if (name != null && (data!= null || objectData != null)) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                    CacheCoreContent.UpdateVersion.CONTENT_URI);
            String selection = "name = ?";
            builder.withSelection(selection, new String[] { name });
            // version takes precedence, and objectData is written only when data is null or empty,
            // so at most one column changes.
            if (data != null && !data.isEmpty()) {
                builder.withValue("version", data);
                operation = builder.build();
            } else if (objectData != null && !objectData.isEmpty()) {
                builder.withValue("object_version", objectData);
                operation = builder.build();
            }
        }

        return operation;

    }
}
