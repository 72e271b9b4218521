/*
 * Caches a user's picture wall in the profile cache provider's pic_wall table, going through the
 * ContentResolver with PicWallUri for every access. queryPicWall reads all of a user's rows into
 * AccountPicCloud objects. updatePicWall replaces a user's rows by deleting them and then bulk
 * inserting the new list. insertPicWall and deletePicWallByPic change single rows, and
 * toContentValues gives the column mapping for both insert paths.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicWallDbService {

    private Context mContext;

    public PicWallDbService(Context context) {
        mContext = context;
    }

    /**
     * Returns null when the resolver gives no cursor, and an empty list when no rows match. If a
     * RuntimeException stops the loop, it returns the rows read up to that point.
     */
    public List<AccountPicCloud> queryPicWall(String userId) {
        StringBuilder sb = new StringBuilder();
        // The condition is "user_id =?;", with the id bound as an argument rather than
        // concatenated into the text.
        sb.append("user_id").append(" =?")
        .append(";");
        String where = sb.toString();
        Logger.info("PicWallDbService", "query pic wall from cache. sql:" + where);
        Cursor cursor = mContext.getContentResolver().query(PicWallUri.CONTENT_URI, null,
                where, new String[] {String.valueOf(userId)}, null);
        Logger.debug("PicWallDbService", "query pic wall size:" + (cursor == null ? -1 : cursor.getCount()));
        List<AccountPicCloud> picList = null;
        if (cursor != null) {
            try {
                picList = new ArrayList<AccountPicCloud>();
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Column indexes are looked up once, before the loop, because they are the
                        // same for every row.
                        int idColumnId = cursor.getColumnIndex("id");
                        int userIdColumnId = cursor.getColumnIndex("user_id");
                        int picIdColumnId = cursor.getColumnIndex("pic_id");
                        int picUrlColumnId = cursor.getColumnIndex("pic_url");
                        int createAtColumnId = cursor.getColumnIndex("createAt");
                        do {
                            AccountPicCloud pic = new AccountPicCloud();
                            pic.setId(cursor.getInt(idColumnId));
                            pic.setAccountId(cursor.getString(userIdColumnId));
                            pic.setPicId(cursor.getString(picIdColumnId));
                            pic.setPicUrl(cursor.getString(picUrlColumnId));
                            pic.setCreateAt(cursor.getString(createAtColumnId));
                            picList.add(pic);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (RuntimeException e) {
                Logger.info("PicWallDbService", "query pic wall from cache fail!", e);
            } finally {
                // Runs on normal exit and after a caught exception alike, so the cursor is always
                // closed once obtained.
                cursor.close();
            }
        }
        return picList;
    }

    /**
     * The first element's account id picks the rows to delete, so the list should hold one user's
     * pictures. For example, three pictures for user "u1" delete u1's old rows and bulk insert
     * three values; the provider returns 3, so the result is true.
     */
    public boolean updatePicWall(List<AccountPicCloud> picList) {
        Logger.info("PicWallDbService", "update pic wall to db");
        int result = -1;
        if (picList == null || picList.size() <= 0) {
            Logger.info("PicWallDbService", "update pic wall fail, illegal param:" + picList);
        } else {
            // The delete result is ignored, so a user with no cached rows still gets the insert.
            deletePicWallByUser(picList.get(0).getAccountId());
            result = bulkInsertPicWall(picList);
            if (result > 0) {
                Logger.info("PicWallDbService", "update pic wall to db success");
                return true;
            } else {
                Logger.info("PicWallDbService", "update pic wall to db fail");
                return false;
            }
        }
        return false;
    }

    public boolean insertPicWall(AccountPicCloud p) {
        Logger.info("PicWallDbService", "insert pic wall to db.");
        boolean result = false;
        if (p == null) {
            Logger.info("PicWallDbService", "insert pic wall to db fail:" + p);
        } else {
            Uri uri = mContext.getContentResolver().insert(PicWallUri.CONTENT_URI,
                    toContentValues(p));
            // The provider returns null on failure and the given uri on success, so any non-null
            // uri counts as written.
            result = uri != null;
            Logger.debug("PicWallDbService", "insert pic wall to db result : " + result);
        }
        return result;
    }

    public boolean deletePicWallByPic(String userId, String picId) {
        Logger.info("PicWallDbService", "del pic wall from db, userId:" + userId + ",picId:" + picId);
        boolean result = false;
        // Both ids must be non-empty; otherwise no delete is attempted and false is returned.
        if (picId == null || picId.isEmpty() || userId == null || userId.isEmpty()) {
            Logger.warn("PicWallDbService", "illegal param, userId:" + userId + ",picId:" + picId);
            return result;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("user_id").append(" =?")
            .append(" AND ").append("pic_id").append(" =?")
            .append(";");
            String where = sb.toString();
            Logger.info("PicWallDbService", "del pic wall sql:" + where);
            int count = mContext.getContentResolver().delete(PicWallUri.CONTENT_URI, where,
                    new String[] {userId, picId});
            // The provider returns -1 on failure and 0 when nothing matched; both give false.
            result = count > 0;
            Logger.info("PicWallDbService", "del pic wall result:" + result);
            return result;
        }
    }

    private boolean deletePicWallByUser(String userId) {
        Logger.info("PicWallDbService", "del pic wall from db, userId:" + userId);
        boolean result = false;
        if (userId == null || userId.isEmpty()) {
            Logger.warn("PicWallDbService", "illegal param:" + userId);
            return result;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("user_id").append(" =?")
            .append(";");
            String where = sb.toString();
            Logger.info("PicWallDbService", "del pic wall sql:" + where);
            int count = mContext.getContentResolver().delete(PicWallUri.CONTENT_URI, where,
                    new String[] {userId});
            result = count > 0;
            Logger.info("PicWallDbService", "del pic wall result:" + result);
            return result;
        }
    }

    /**
     * Returns -1 for a null or empty list. Otherwise it returns the provider's count, which is the
     * array length when all rows commit or -1 when the transaction rolls back.
     */
    private int bulkInsertPicWall(List<AccountPicCloud> picList) {
        Logger.info("PicWallDbService", "bulk insert pic wall to db.");
        int result = -1;
        if (picList == null || picList.size() <= 0) {
            Logger.info("PicWallDbService", "bulk insert pic wall to db fail:" + picList);
        } else {
            ContentValues[] picWallArray = new ContentValues[picList.size()];
            int index = 0;
            Iterator<AccountPicCloud> iterator = picList.iterator();
            while (iterator.hasNext()) {
                AccountPicCloud p = iterator.next();
                // A null element becomes a null entry, which the provider's bulkInsert skips.
                picWallArray[index] = toContentValues(p);
                index++;
            }
            result = mContext.getContentResolver().bulkInsert(PicWallUri.CONTENT_URI, picWallArray);
            Logger.debug("PicWallDbService", "bulk insert pic wall to db result : " + result);
        }
        return result;
    }

    /**
     * Maps the four cached fields to their columns and returns null for a null picture.
     */
    private ContentValues toContentValues(AccountPicCloud pic) {
        if (pic == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", pic.getAccountId());
        values.put("pic_id", pic.getPicId());
        values.put("pic_url", pic.getPicUrl());
        values.put("createAt", pic.getCreateAt());
        return values;
    }
}
