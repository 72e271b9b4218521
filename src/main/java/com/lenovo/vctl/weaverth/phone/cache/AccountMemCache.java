/*
 * Keeps one account row in memory, mirroring the accountinfo table so that reads can skip the
 * database. Values are stored positionally in the order of mColumn; save fills the row, update
 * overwrites single cells, query exposes the row as a cursor, and delete drops it.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class AccountMemCache {
    
    private static final String TAG = "AccountMemCache";
    /**
     * There are 22 columns, and their order sets the index of each value in mValueArray and the
     * column order of the cursor.
     */
    private String[] mColumn = { "user_id", "user_name", "mobile_no",
            "pic_url", "is_binded", "is_shield", "is_lenovo", "gender",
            "token", "areaCode", "email", "country", "province", "city",
            "birthyear", "birthmonth", "birthday", "is_weaver", "status",
            "passport", "is_firstlogin", "sign"};

    private Object[] mValueArray;
    
    protected void save(ContentValues values) {
        if (values != null) {
            Logger.d(TAG, "Save account detail to memory cache !");
            int columnCount = mColumn.length;
            int valueSize = values.size();
            // Only the key count is compared, not the key names. If a value set has 22 keys but
            // some names differ, the columns it lacks are stored as null.
            if (columnCount != valueSize) {
                Logger.w(TAG, "Table colum are not equal "
                        + "to new account value !");
            } else {
                // The array is allocated once and then reused, so each save overwrites all 22
                // slots in place.
                if (mValueArray == null) {
                    mValueArray = new Object[columnCount];
                }
                for (int i = 0; i < columnCount; i ++) {
                    mValueArray[i] = values.get(mColumn[i]);
                }
            }
        }
    }
    
    protected Cursor query() {
        Cursor cursor = null;
        if (mValueArray != null) {
            // The cursor always has every column and exactly one row, whatever projection the
            // caller wanted.
            cursor = new MatrixCursor(mColumn);
            ((MatrixCursor) cursor).addRow(mValueArray);
        }
        return cursor;
    }
    
    protected void update(ContentValues values) {
        int size = mColumn.length;
        // Does nothing until save has filled the row. Because null values are skipped, this path
        // cannot set a field back to null.
        if (values != null && mValueArray != null) {
            Logger.d(TAG, "Update account detail! on memory cache !");
            for (int i = 0; i < size; i ++) {
                Object value = values.get(mColumn[i]);
                if (value != null) {
                    mValueArray[i] = value;
                }
            }
        }
    }
    
    protected void delete() {
        Logger.d(TAG, "Delete account detail from memory cache !");
        mValueArray = null;
    }
}
