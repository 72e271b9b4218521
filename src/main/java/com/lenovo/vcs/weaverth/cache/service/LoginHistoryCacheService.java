/*
 * Stores login history accounts in the table behind LoginDBContent.HistoryAccounts.CONTENT_URI,
 * working through the ContentResolver of mContext. objectToMap supplies the same six columns to
 * both insert and update. update targets the row whose user_id and login_type both match, and
 * query returns every row with id above -1, highest id first. delete(List) clears the whole table
 * whatever list is passed, and deleteByPrimaryKey removes one row by id. The three batch methods
 * return false without calling the provider.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lenovo.vcs.weaverth.cache.LoginDBContent;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryCacheService extends ICacheService<AccountInfo> {

    private final static String TAG = "LoginHistoryCacheService";

    protected LoginHistoryCacheService(Context context) {
        super(context);
    }

    @Override
    public boolean insert(AccountInfo object) {
        Logger.info(TAG, "insert login history to cache.");
        boolean ret = false;
        if (object != null) {

            ContentValues values = objectToMap(object);

            if (mContext.getContentResolver().insert(
                    LoginDBContent.HistoryAccounts.CONTENT_URI, values) != null) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    protected ContentValues objectToMap(AccountInfo object) {
        ContentValues values = null;

        if (object != null) {
            values = new ContentValues();
            values.put("user_id", object.getUserId());
            values.put("mobile_no", object.getMobileNo());
            values.put("countryCode", object.getCountryCode());
            values.put("gender", object.getGender());
            values.put("pic_url", object.getPictrueUrl());
            values.put("login_type", object.getLoginType());
        }
        return values;
    }

    @Override
    public List<AccountInfo> query(int querytype, String... substring) {
        Logger.info(TAG, "query login history from cache.");

        StringBuilder fileds = new StringBuilder();

        // The ordering is appended to the selection itself.
        fileds.append("id").append(" > -1 ")
                .append(" order by ").append("id").append(" desc");

        Cursor cursor = mContext.getContentResolver().query(
                LoginDBContent.HistoryAccounts.CONTENT_URI, null,
                fileds.toString(), null, null);

        // A null cursor returns null, while an empty table returns an empty list.
        if (cursor == null) {
            Logger.info(TAG, "query login history failed!");
            return null;
        }

        List<AccountInfo> accounts = null;
        try {
            accounts = new ArrayList<AccountInfo>();
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                final int idCol = cursor.getColumnIndex("id");
                final int userIDCol = cursor.getColumnIndex("user_id");
                final int mobileNoCol = cursor
                        .getColumnIndex("mobile_no");
                final int countryCodeCol = cursor
                        .getColumnIndex("countryCode");
                final int genderCol = cursor.getColumnIndex("gender");
                final int pictureUrlCol = cursor
                        .getColumnIndex("pic_url");
                final int loginTypeCol = cursor
                        .getColumnIndex("login_type");

                // moveToFirst has already placed the cursor, so do/while reads the first row
                // before advancing. Rows arrive highest id first, and the list keeps that order.
                do {
                    AccountInfo account = new AccountInfo();
                    account.setId(cursor.getInt(idCol));
                    account.setUserId(cursor.getString(userIDCol));
                    account.setMobileNo(cursor.getString(mobileNoCol));
                    account.setCountryCode(cursor.getString(countryCodeCol));
                    account.setGender(cursor.getInt(genderCol));
                    account.setPictrueUrl(cursor.getString(pictureUrlCol));
                    account.setLoginType(cursor.getInt(loginTypeCol));
                    accounts.add(account);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any exception keeps the accounts read so far. Past the null check, finally closes
            // the cursor on every path.
            Logger.error(TAG, "exception when query login history");
        } finally {
            cursor.close();
        }
        return accounts;
    }

    @Override
    public boolean update(AccountInfo object) {
        Logger.info(TAG, "update login history to cache.");
        boolean ret = false;
        if (object != null) {

            // The values also rewrite user_id and login_type with the same values used to find the
            // row. The method returns true only when at least one row matched.
            ContentValues values = objectToMap(object);

            // Only the history row of this account gets its values.
            if (mContext.getContentResolver().update(
                    LoginDBContent.HistoryAccounts.CONTENT_URI, values, "user_id = ? AND login_type = ?",
                    new String[] { String.valueOf(object.getUserId()),
                            String.valueOf(object.getLoginType()) }) > 0) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean delete(List<AccountInfo> objects) {
        Logger.info(TAG, "delete login history from cache.");
        boolean ret = false;
        if (mContext.getContentResolver().delete(
                LoginDBContent.HistoryAccounts.CONTENT_URI, null, null) > 0) {
            ret = true;
        }
        return ret;
    }

    public boolean deleteByPrimaryKey(int id) {
        Logger.info(TAG, "delete login history from cache.id:" + id);
        boolean ret = false;

        // Ids of 0 or below return false without a provider call. The id is inlined as a quoted
        // literal with no selection args; for example, id 7 gives the selection (id ='7');.
        if (id > 0) {
            StringBuilder where = new StringBuilder();
            where.append("(").append("id").append(" ='").append(id)
                    .append("'").append(")").append(";");
            if (mContext.getContentResolver().delete(
                    LoginDBContent.HistoryAccounts.CONTENT_URI, where.toString(), null) > 0) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean batchUpdate(List<AccountInfo> objects) {
        return false;
    }

    @Override
    public boolean batchInsert(List<AccountInfo> objects) {
        return false;
    }

    @Override
    public boolean batchDelete(int querytype, String... substring) {
        return false;
    }
}
