/*
 * Reads and writes surprise groups and their member surprises through the app's ContentResolver,
 * using the group and surprise content URIs from SurpriseDBContent. Queries build a selection that
 * keeps only rows whose status is 1, optionally narrowed by an IN list of bound codes and ordered
 * by sort_order. Two converter methods turn cursors into model objects and close each non-null
 * cursor in a finally block. Group queries can attach child surprises through SurpriseUtil and
 * check local files, while surprise queries first load the active groups so each surprise can take
 * its group's url as groupUrl. Writes map models to ContentValues under the same column names the
 * readers use, stamping the caller's userId on each object first.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the Context used to reach the ContentResolver; every method opens and closes its own
 * cursor, so an instance carries no query state between calls.
 */
public class SurpriseDBService {

    private static final String TAG = "SurpriseDBService";

    private Context mContext;

    private static final boolean enableUserId = false;

    public SurpriseDBService(Context ctx) {
        mContext = ctx;
    }

    /**
     * Returns active groups limited to groupIds, with children attached and the local file check
     * run; when checkFileExist is true, groups whose files are missing are removed from the list
     * instead of being marked with localStatus 0.
     */
    public List<SurpriseGroup> queryGroups(String userId, String[] groupIds, boolean checkFileExist) {
        return queryGroups(userId, true, true, checkFileExist, groupIds);
    }

    /**
     * Lists every active group with no file check; withChild decides whether each group also gets
     * its surprises.
     */
    public List<SurpriseGroup> queryGroupsInfo(String userId, boolean withChild) {
        return queryGroups(userId, withChild, false, false, null);
    }

    /**
     * Returns null for a null or empty code without querying; otherwise returns the first match,
     * which has the lowest sort_order, with its children attached, or null when no active group
     * has that code.
     */
    public SurpriseGroup queryGroupInfoByGroupCode(String userId, String groupCode) {
        SurpriseGroup spGroup = null;
        if (TextUtils.isEmpty(groupCode)) {
            return spGroup;
        } else {
            List<SurpriseGroup> groupList = queryGroups(userId, true, false, false, new String[]{
                    groupCode
            });
            if (groupList != null && groupList.size() > 0) {
                spGroup = groupList.get(0);
            }
        }
        return spGroup;
    }

    /**
     * Two lookups: the active surprise with this code, then the group named by its group code;
     * null when either step finds nothing, including a null code, which querySurprise rejects.
     */
    public SurpriseGroup queryGroupInfoByChildCode(String userId, String code) {
        SurpriseGroup spGroup = null;
        Surprise surprise = querySurprise(userId, code);
        if (surprise != null && surprise.getGroupCode() != null) {
            spGroup = queryGroupInfoByGroupCode(userId, surprise.getGroupCode());
        }
        return spGroup;
    }

    /**
     * Shared worker behind the public group queries: a provider query, then conversion, then
     * optional children, then the optional file check, in that order, so the file check sees the
     * final list.
     */
    private List<SurpriseGroup> queryGroups(String userId, boolean withChild, boolean checkFileDir,
            boolean checkFileExist, String[] groupCodes) {
        Log.i(TAG, "query groups, userId:" + userId + ", withChildren:" + withChild);

        // query condition
        StringBuilder querySql = new StringBuilder();
        List<String> selectionArgs = new ArrayList<String>();
        // The status value is written into the selection as the quoted literal '1' rather than
        // bound as an argument.
        querySql.append("status").append(" ='")
                .append(1).append("'");
        // One "?" per code, comma-joined, with each code bound in the same order; for example
        // codes {"a","b","c"} give "code IN (?,?,?)" with args ["a","b","c"]. A null or empty
        // array adds no IN clause, so all active groups match.
        if (groupCodes != null && groupCodes.length > 0) {
            StringBuilder groupIds = new StringBuilder();
            for (int i = 0; i < groupCodes.length; i++) {
                if (i < (groupCodes.length - 1)) {
                    groupIds.append("?").append(",");
                } else {
                    groupIds.append("?");
                }
                // String.valueOf turns a null element into the text "null", so it is bound as that
                // string and not as SQL NULL.
                selectionArgs.add(String.valueOf(groupCodes[i]));
            }
            querySql.append(" AND ").append("code")
                    .append(" IN (").append(groupIds.toString()).append(")");
        }
        // Ordering and the trailing semicolon go into the selection text itself; the sortOrder
        // argument of query() is passed as null.
        querySql.append(" order by ").append("sort_order")
                .append(" asc").append(";");
        String sql = querySql.toString();
        Log.i(TAG, "query groups. sql:" + sql);

        // query
        Cursor cursor = mContext.getContentResolver().query(
                SurpriseDBContent.SurpriseGroup.CONTENT_URI, null, sql,
                selectionArgs.toArray(new String[selectionArgs.size()]), null);
        // A logged size of -1 means the provider returned a null cursor.
        Log.d(TAG, "query groups size:" + (cursor == null ? -1 : cursor.getCount()));
        // Yields null for a null cursor and an empty list when there are no rows; either way the
        // cursor is closed afterwards.
        List<SurpriseGroup> resultList = curorToGroups(cursor);

        // double check
        Log.i(TAG, "query groups returns:" + (resultList == null ? "null" : resultList.size()));
        // Children are fetched in one query using the codes of the groups actually found.
        // querySurprises also reloads every active group to resolve group urls, so a call with
        // children makes three provider queries.
        if (withChild && resultList != null && resultList.size() > 0) {
            String[] dbGroupIds = new String[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                dbGroupIds[i] = resultList.get(i).getGroupCode();
            }
            List<Surprise> surpriseList = querySurprises(userId, dbGroupIds);
            SurpriseUtil.setSpGroupChild(resultList, surpriseList);
            Log.i(TAG, "query groups returns after double check:"
                    + (resultList == null ? "null" : resultList.size()));
        }
        // The file check runs even when resultList is null or empty, which checkFileDirectories
        // accepts.
        if (checkFileDir) {
            checkFileDirectories(resultList, checkFileExist);
        }
        return resultList;
    }

    /**
     * Overwrites the localStatus read from the database: 1 when SurpriseUtil finds the group's
     * files, otherwise 0 or removal. The loop runs backwards so remove(i) never shifts entries not
     * yet visited; in a list of three, removing index 2 leaves indexes 0 and 1 in place. Null
     * entries are skipped and left in the list.
     */
    private void checkFileDirectories(List<SurpriseGroup> groupList, boolean isRemoveNoFile) {
        if (groupList != null && groupList.size() > 0) {
            for (int i = groupList.size() - 1; i >= 0; i--) {
                SurpriseGroup group = groupList.get(i);
                if (group != null) {
                    if (SurpriseUtil.isSurpriseGroupExist(group)) {
                        group.setLocalStatus(1);
                    } else {
                        if (isRemoveNoFile) {
                            groupList.remove(i);
                        } else {
                            group.setLocalStatus(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Column indexes are looked up once, before the row loop. A RuntimeException while reading is
     * logged, and the rows converted up to that point are still returned.
     */
    private List<SurpriseGroup> curorToGroups(Cursor cursor) {
        List<SurpriseGroup> resultList = null;
        try {
            if (cursor != null) {
                resultList = new ArrayList<SurpriseGroup>();
                // The getCount check avoids moveToFirst on an empty cursor; do-while is used
                // because moveToFirst already positions on the first row.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int columnUserId = cursor
                            .getColumnIndex("user_id");
                    int columnId = cursor.getColumnIndex("id");
                    int columnCode = cursor
                            .getColumnIndex("code");
                    int columnName = cursor
                            .getColumnIndex("name");
                    int columnUrl = cursor.getColumnIndex("url");
                    int columnSize = cursor
                            .getColumnIndex("size");
                    int columnFileMd5 = cursor
                            .getColumnIndex("file_md5");
                    int columnStatus = cursor
                            .getColumnIndex("status");
                    int columnSort = cursor
                            .getColumnIndex("sort_order");
                    int columnCreate = cursor
                            .getColumnIndex("create_at");
                    int columnUpdate = cursor
                            .getColumnIndex("updateAt");
                    int columnLocal = cursor
                            .getColumnIndex("localStatus");
                    do {
                        SurpriseGroup data = new SurpriseGroup();
                        data.setUserId(cursor.getString(columnUserId));
                        data.setId(cursor.getLong(columnId));
                        data.setGroupCode(cursor.getString(columnCode));
                        data.setGroupName(cursor.getString(columnName));
                        data.setUrl(cursor.getString(columnUrl));
                        data.setSize(cursor.getLong(columnSize));
                        data.setFileMD5(cursor.getString(columnFileMd5));
                        data.setStatus(cursor.getInt(columnStatus));
                        // sort_order is read as a double, matching the double written back by
                        // surpriseGroupToMap.
                        data.setSortOrder(cursor.getDouble(columnSort));
                        data.setCreateAt(cursor.getLong(columnCreate));
                        data.setUpdateAt(cursor.getLong(columnUpdate));
                        data.setLocalStatus(cursor.getInt(columnLocal));
                        resultList.add(data);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            // Swallowing the exception leaves a partial list for the caller, and finally still
            // closes the cursor.
            Log.e(TAG, "query groups fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * A null groupIds means no code filter, so every active surprise is returned; a zero-length
     * array is treated as invalid and returns null without querying.
     */
    public List<Surprise> querySurprises(String userId, String[] groupIds) {
        List<Surprise> resultList = null;
        // The null check comes first so a null array falls through to the unfiltered query instead
        // of being rejected.
        if (groupIds != null && groupIds.length < 1) {
            Log.w(TAG, "invalid param, return");
        } else {
            // query condition
            StringBuilder querySql = new StringBuilder();
            List<String> selectionArgs = new ArrayList<String>();
            querySql.append("status").append(" ='")
                    .append(1).append("'");
            if (groupIds != null) {
                StringBuilder groupsId = new StringBuilder();
                for (int i = 0; i < groupIds.length; i++) {
                    if (i < (groupIds.length - 1)) {
                        groupsId.append("?").append(",");
                    } else {
                        groupsId.append("?");
                    }
                    selectionArgs.add(String.valueOf(groupIds[i]));
                }
                querySql.append(" AND ")
                        .append("group_code")
                        .append(" IN (").append(groupsId.toString()).append(")");
            }
            querySql.append(" order by ").append("sort_order")
                    .append(" asc").append(";");
            String sql = querySql.toString();
            Log.i(TAG, "query surprises. sql:" + sql);

            // query
            Cursor cursor = mContext.getContentResolver().query(
                    SurpriseDBContent.Surprise.CONTENT_URI, null, sql,
                    selectionArgs.toArray(new String[selectionArgs.size()]), null);
            Log.d(TAG, "query surprises size:" + (cursor == null ? -1 : cursor.getCount()));

            // The group map is built after the surprise query and before conversion; a null map,
            // which means no active groups, leaves every surprise with its stored groupUrl.
            Map<String, SurpriseGroup> groupMap = getSpGroupMap(userId);
            resultList = cursorToSurprises(cursor, groupMap);
            Log.i(TAG, "query surprises returns:" + (resultList == null ? null : resultList.size()));
        }
        return resultList;
    }

    /**
     * Maps code to group for all active groups, skipping groups with no code or no url. Groups
     * arrive in ascending sort_order, so when two share a code the later one, with the higher
     * sort_order, replaces the earlier. Returns null, not an empty map, when there are no groups.
     */
    private Map<String, SurpriseGroup> getSpGroupMap(String userId) {
        Map<String, SurpriseGroup> groupMap = null;
        List<SurpriseGroup> groupList = queryGroups(userId, false, false, false, null);
        if (groupList != null && groupList.size() > 0) {
            groupMap = new HashMap<String, SurpriseGroup>();
            for (int i = 0; i < groupList.size(); i++) {
                SurpriseGroup group = groupList.get(i);
                if (group != null && group.getGroupCode() != null && group.getUrl() != null) {
                    groupMap.put(group.getGroupCode(), group);
                }
            }
        }
        return groupMap;
    }

    /**
     * Only a null code is rejected; an empty string is still sent to the provider and simply
     * matches whatever rows have that code.
     */
    public Surprise querySurprise(String userId, String surpriseId) {
        Surprise surprise = null;
        if (surpriseId == null) {
            Log.w(TAG, "no surprise code, return");
        } else {
            // query condition
            StringBuilder querySql = new StringBuilder();
            querySql.append("status").append(" ='")
                    .append(1).append("'");
            querySql.append(" AND ").append("code")
                    .append(" =?");
            // If several active rows share the code, the one with the lowest sort_order is
            // returned.
            querySql.append(" order by ").append("sort_order")
                    .append(" asc").append(";");
            String sql = querySql.toString();
            Log.i(TAG, "query surprise. sql:" + sql);

            // query
            Cursor cursor = mContext.getContentResolver().query(
                    SurpriseDBContent.Surprise.CONTENT_URI, null, sql, new String[]{
                            surpriseId
                    }, null);
            Log.d(TAG, "query surprise size:" + (cursor == null ? -1 : cursor.getCount()));
            Map<String, SurpriseGroup> groupMap = getSpGroupMap(userId);
            List<Surprise> resultList = cursorToSurprises(cursor, groupMap);
            Log.i(TAG, "query surprise returns:" + (resultList == null ? null : resultList.size()));
            if (resultList != null && resultList.size() > 0) {
                surprise = resultList.get(0);
            }
        }
        return surprise;
    }

    /**
     * groupUrl is first read from the surprise row and then replaced by the url of the matching
     * group from groupMap; for example, a row storing groupUrl "u1" whose group now has url "u2"
     * comes back with "u2".
     */
    private List<Surprise> cursorToSurprises(Cursor cursor, Map<String, SurpriseGroup> groupMap) {
        List<Surprise> resultList = null;
        try {
            if (cursor != null) {
                resultList = new ArrayList<Surprise>();
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int columnUserId = cursor
                            .getColumnIndex("user_id");
                    int columnId = cursor.getColumnIndex("id");
                    int columnCode = cursor.getColumnIndex("code");
                    int columnGroupCode = cursor
                            .getColumnIndex("group_code");
                    int columnName = cursor.getColumnIndex("name");
                    int columnUrl = cursor.getColumnIndex("url");
                    int columnStatus = cursor
                            .getColumnIndex("status");
                    int columnSort = cursor
                            .getColumnIndex("sort_order");
                    int columnCreate = cursor
                            .getColumnIndex("create_at");
                    int columnUpdate = cursor
                            .getColumnIndex("updateAt");
                    int columnMd5 = cursor.getColumnIndex("md5");
                    int columnPicUrl = cursor
                            .getColumnIndex("picUrl");
                    int columnSize = cursor.getColumnIndex("size");
                    int columnGroupUrl = cursor
                            .getColumnIndex("groupUrl");
                    do {
                        Surprise data = new Surprise();
                        data.setUserId(cursor.getString(columnUserId));
                        data.setId(cursor.getLong(columnId));
                        data.setCode(cursor.getString(columnCode));
                        data.setGroupCode(cursor.getString(columnGroupCode));
                        data.setName(cursor.getString(columnName));
                        data.setUrl(cursor.getString(columnUrl));
                        data.setStatus(cursor.getInt(columnStatus));
                        data.setSortOrder(cursor.getDouble(columnSort));
                        data.setCreateAt(cursor.getLong(columnCreate));
                        data.setUpdateAt(cursor.getLong(columnUpdate));
                        data.setMd5(cursor.getString(columnMd5));
                        data.setPicUrl(cursor.getString(columnPicUrl));
                        data.setSize(cursor.getLong(columnSize));
                        data.setGroupUrl(cursor.getString(columnGroupUrl));
                        SurpriseGroup group = groupMap == null ? null : groupMap.get(data
                                .getGroupCode());
                        if (group != null) {
                            data.setGroupUrl(group.getUrl());
                        }
                        resultList.add(data);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            // As with groups, an exception returns the surprises built so far, and the cursor is
            // closed in finally.
            Log.e(TAG, "query surprises fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Returns -1 for a null or empty list without touching the provider, otherwise the row count
     * from bulkInsert. Each non-null group passed in gets userId set on it, so the caller's
     * objects are changed.
     */
    public int bulkInsertGroups(String userId, List<SurpriseGroup> newGroups) {
        Log.i(TAG, "bulk insert surprise groups.");
        int result = -1;
        if (newGroups != null && newGroups.size() > 0) {
            ContentValues[] values = new ContentValues[newGroups.size()];
            int i = 0;
            for (SurpriseGroup data : newGroups) {
                if (data != null) {
                    data.setUserId(userId);
                }
                ContentValues map = surpriseGroupToMap(data);
                values[i++] = map;
            }
            result = mContext.getContentResolver().bulkInsert(
                    SurpriseDBContent.SurpriseGroup.CONTENT_URI, values);
            Log.d(TAG, "bulk insert surprise groups result : " + result);
        } else {
            Log.i(TAG, "bulk insert surprise groups fail:" + newGroups);
        }
        return result;
    }

    /**
     * Before mapping, each surprise whose group code matches a group in groupsInDb takes that
     * group's url as its groupUrl; surprises without a match keep the groupUrl they carry. Returns
     * -1 for a null or empty list, otherwise the bulkInsert count, and sets userId on the caller's
     * objects.
     */
    public int bulkInsertSurprises(String userId, List<Surprise> newSurprises,
            List<SurpriseGroup> groupsInDb) {
        Log.i(TAG, "bulk insert surprises.");
        int result = -1;
        if (newSurprises != null && newSurprises.size() > 0) {
            // format data
            Map<String, SurpriseGroup> groupMap = new HashMap<String, SurpriseGroup>();
            if (groupsInDb != null && groupsInDb.size() > 0) {
                for (SurpriseGroup group : groupsInDb) {
                    // If two groups share a code, the later one in the list wins.
                    groupMap.put(group.getGroupCode(), group);
                }
            }
            ContentValues[] valuesArr = new ContentValues[newSurprises.size()];
            int i = 0;
            for (Surprise data : newSurprises) {
                if (data != null) {
                    data.setUserId(userId);
                    SurpriseGroup group = groupMap.get(data.getGroupCode());
                    if (group != null) {
                        data.setGroupUrl(group.getUrl());
                    }
                }
                // map
                ContentValues values = surpriseToMap(data);
                valuesArr[i++] = values;
            }

            // insert
            result = mContext.getContentResolver().bulkInsert(
                    SurpriseDBContent.Surprise.CONTENT_URI, valuesArr);
            Log.d(TAG, "bulk insert surprises result : " + result);
        } else {
            Log.i(TAG, "bulk insert surprises fail:" + newSurprises);
        }
        return result;
    }

    /**
     * Sets userId on the caller's object, then reports success as a non-null Uri returned by the
     * provider insert.
     */
    public boolean insertGroup(String userId, SurpriseGroup newGroup) {
        boolean result = false;
        if (newGroup == null) {
            Log.i(TAG, "insert surprise group fail:" + newGroup);
        } else {
            // db operation
            newGroup.setUserId(userId);
            ContentValues values = surpriseGroupToMap(newGroup);
            Uri uri = mContext.getContentResolver().insert(SurpriseDBContent.SurpriseGroup.CONTENT_URI,
                    values);
            result = uri != null;
        }
        return result;
    }

    /**
     * groupUrl always replaces whatever the surprise already carried, even when groupUrl is null.
     */
    public boolean insertSurprise(String userId, Surprise newSurprise, String groupUrl) {
        boolean result = false;
        if (newSurprise == null) {
            Log.i(TAG, "insert surprise fail:" + newSurprise);
        } else {
            // db operation
            newSurprise.setUserId(userId);
            newSurprise.setGroupUrl(groupUrl);
            ContentValues values = surpriseToMap(newSurprise);
            Uri uri = mContext.getContentResolver().insert(SurpriseDBContent.Surprise.CONTENT_URI,
                    values);
            result = uri != null;
        }
        return result;
    }

    public boolean delGroups(String userId) {
        Log.i(TAG, "del groups, userId: " + userId);

        // no condition: all groups are deleted
        String sql = null;
        Log.i(TAG, "del groups, sql:" + sql);

        // handle
        int rows = mContext.getContentResolver().delete(SurpriseDBContent.SurpriseGroup.CONTENT_URI,
                sql, null);
        // True only if at least one row was removed, so an already empty table gives false.
        boolean result = rows > 0;
        Log.i(TAG, "del groups, result:" + result);
        return result;
    }

    public boolean delSurprises(String userId) {
        Log.i(TAG, "del surprises, userId: " + userId);

        // no condition: all surprises are deleted
        String sql = null;
        Log.i(TAG, "del surprises, sql:" + sql);

        int rows = mContext.getContentResolver().delete(SurpriseDBContent.Surprise.CONTENT_URI,
                sql, null);
        // Same rule as delGroups: false when there was nothing to delete.
        boolean result = rows > 0;
        Log.i(TAG, "del surprises, result:" + result);
        return result;
    }

    /**
     * This sets localStatus to 1 on the group table row with the given group code.
     */
    public boolean updateStatusToDownloaded(String code) {
        // Returns true only if at least one row matched; a null code is bound as the text "null"
        // through String.valueOf.
        Log.i(TAG, "update download status, code: " + code);
        ContentValues values = new ContentValues();
        values.put("localStatus", 1);
        return mContext.getContentResolver().update(SurpriseDBContent.SurpriseGroup.CONTENT_URI,
                values, "code" + " = ?", new String[] { String.valueOf(code) }) > 0;
    }

    /**
     * Sets localStatus to 0 on every group row whose code is in the list. A null or empty list
     * returns false without calling the provider. Unlike the queries, the selection has no status
     * filter, so inactive groups are reset as well.
     */
    public boolean updateStatusToNotDownloaded(List<String> codeList) {
        Log.i(TAG, "update to not download status, code: " + codeList);

        boolean result = false;
        // data operation
        if (codeList == null || codeList.size() < 1) {
            return result;
        }

        StringBuilder updateSql = new StringBuilder();
        StringBuilder codes = new StringBuilder();
        String[] selectionArgs = new String[codeList.size()];
        // Placeholders and arguments are built in one pass so their order matches; ["x","y"] gives
        // "code IN (?,?)" with args ["x","y"].
        for (int i = 0; i < codeList.size(); i++) {
            String code = codeList.get(i);
            if (i < (codeList.size() - 1)) {
                codes.append("?").append(",");
            } else {
                codes.append("?");
            }
            selectionArgs[i] = String.valueOf(code);
        }
        updateSql.append("code").append(" IN (")
                .append(codes.toString()).append(")");
        String sql = updateSql.toString();
        Log.i(TAG, "update to not download status, sql:" + sql);

        ContentValues values = new ContentValues();
        values.put("localStatus", 0);
        int n = mContext.getContentResolver().update(SurpriseDBContent.SurpriseGroup.CONTENT_URI,
                values, sql, selectionArgs);
        // True if any row was updated, even when some codes matched nothing.
        result = n > 0;
        Log.i(TAG, "update to not download status, result:" + result);
        return result;
    }

    /**
     * Returns null for null input. The column names here must match those read in curorToGroups,
     * or a written value would not be read back into the same field.
     */
    private ContentValues surpriseGroupToMap(SurpriseGroup data) {
        ContentValues values = null;
        if (data != null) {
            values = new ContentValues();
            values.put("user_id", data.getUserId());
            values.put("id", data.getId());
            values.put("code", data.getGroupCode());
            values.put("name", data.getGroupName());
            values.put("url", data.getUrl());
            values.put("size", data.getSize());
            values.put("file_md5", data.getFileMD5());
            values.put("status", data.getStatus());
            values.put("sort_order", data.getSortOrder());
            values.put("create_at", data.getCreateAt());
            values.put("updateAt", data.getUpdateAt());
            values.put("localStatus", data.getLocalStatus());
        }
        return values;
    }

    /**
     * Returns null for null input. Its columns mirror those read in cursorToSurprises, and
     * groupUrl is written from the object as it stands, after any override by the insert methods.
     */
    private ContentValues surpriseToMap(Surprise data) {
        ContentValues values = null;
        if (data != null) {
            values = new ContentValues();
            values.put("user_id", data.getUserId());
            values.put("id", data.getId());
            values.put("code", data.getCode());
            values.put("group_code", data.getGroupCode());
            values.put("name", data.getName());
            values.put("url", data.getUrl());
            values.put("status", data.getStatus());
            values.put("sort_order", data.getSortOrder());
            values.put("create_at", data.getCreateAt());
            values.put("updateAt", data.getUpdateAt());
            values.put("md5", data.getMd5());
            values.put("picUrl", data.getPicUrl());
            values.put("size", data.getSize());
            values.put("groupUrl", data.getGroupUrl());
        }
        return values;
    }
}
