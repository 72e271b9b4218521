/*
 * Holds one account's details in memory as a single row of values aligned with a fixed column
 * list, and returns them as a one-row cursor. save fills the whole row and requires exactly as
 * many values as columns. update overwrites only the columns it is given. delete empties the
 * cache, so query returns null again.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class AccountMemCache {

    private static final String TAG = "AccountMemCache";

    /**
     * Index i of mValueArray holds the value of column i here, so the order of this list defines
     * the row layout.
     */
    private String[] mColumn = new String[] { "user_id",
            "user_name", "gender",
            "mobile_no", "countryCode",
            "passport", "age",
            "sign", "constellation",
            "maritalStatus", "profession",
            "school", "company",
            "accomplishmentDegree", "pic_url",
            "token", "country",
            "areaCode", "birthday",
            "birthmonth", "birthyear",
            "province", "city",
            "email", "is_binded",
            "is_lenovo",
            "is_weaver", "status",
            "is_firstlogin", "is_shield",
            "login_type", "account_src",
            "extra_token", "extra_uid" };

    // store value
    private Object[] mValueArray;

    protected void delete() {
        Logger2.debug(TAG, "Delete account detail from memory cache !");
        this.mValueArray = null;
    }

    protected Cursor query() {
        Cursor c = null;
        if (this.mValueArray != null) {
            MatrixCursor mc = new MatrixCursor(this.mColumn);
            mc.addRow(this.mValueArray);
            c = mc;
        }
        return c;
    }

    protected void save(ContentValues values) {
        if (values == null)
            return;
        Logger2.debug(TAG, "Save account detail to memory cache !");
        int length = this.mColumn.length;
        // Only the count is compared, not the keys; a column whose key is absent from values is
        // stored as null.
        if (length != values.size()) {
            Logger2.warn(TAG, "Table colum are not equal to new account value !");
            return;
        }

        // The array is allocated once and then overwritten in place on later saves.
        if (this.mValueArray == null) {
            this.mValueArray = new Object[length];
        }

        Object value;
        for (int i = 0; i < length; i++) {
            value = values.get(mColumn[i]);
            this.mValueArray[i] = value;
        }
    }

    protected void update(ContentValues values) {
        int length = this.mColumn.length;
        Object value;
        // Update needs a prior save; with an empty cache it does nothing rather than creating a
        // partial row.
        if (values == null || this.mValueArray == null)
            return;

        Logger2.debug(TAG, "Update account detail! on memory cache !");
        for (int i = 0; i < length; i++) {
            value = values.get(mColumn[i]);
            // Null values and absent keys both keep the stored value, so update cannot set a
            // column to null.
            if (value != null) {
                this.mValueArray[i] = value;
            }
        }
    }
}
