/*
 * Caches group records in a content provider table, converting between GroupInfo objects and
 * column rows. objectToMap flattens a group into ContentValues for insert, update and bulk insert,
 * and query reverses that mapping column by column, so a column added on one side must be added on
 * the other. The provider-facing methods are synchronized on the instance, so calls through one
 * service object run one at a time. batchUpdate relies on this to clear the table and reload it.
 * Deletion is either of the whole table or of a list of group ids.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vctl.weaverth.util.log.LogWriter;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupCacheService extends ICacheService<GroupInfo> {

    private static final String TAG = "GroupCacheService";

    public GroupCacheService(Context context) {
        super(context);
    }

    @Override
    public synchronized boolean batchDelete(int type, String... strings){
        int result = mContext.getContentResolver().delete(CacheCoreContent.GroupInfoList.CONTENT_URI, "1 = 1", null);

        Logger.info(TAG, "deleted all GroupInfo of " + result);

        return result > 0;
    }

    public synchronized boolean batchInsert(List<GroupInfo> data) {
        // A null or empty list is rejected before any provider call and reported as false.
        if (data == null || data.isEmpty()) {
            Logger.error(TAG, "batchInsert error data =  " + data);
            return false;
        }

        // Builds one ContentValues per group in list order, so the array given to bulkInsert has
        // exactly data.size() entries.
        ContentValues[] contents = new ContentValues[data.size()];

        int i = 0;

        for (GroupInfo item : data) {
            contents[i] = objectToMap(item);
            i++;
        }

        // bulkInsert returns the number of rows the provider accepted, and any count above zero
        // counts as success; a count of 3 for 5 groups still returns true.
        int result = mContext.getContentResolver().bulkInsert(
                CacheCoreContent.GroupInfoList.CONTENT_URI, contents);

        Logger.info(TAG, "trying to insert " + data.size() + ", result in success of " + result);
        return result > 0;
    }

    /**
     * Replaces the whole cache by deleting every row first and then inserting the list. The result
     * is that of the insert alone, so an empty list leaves the table empty and returns false.
     */
    public synchronized boolean batchUpdate(List<GroupInfo> data) {
        Logger.info(TAG, "batchUpdate");
        // The type value 0 has no effect, since batchDelete ignores its arguments.
        batchDelete(0);
        return batchInsert(data);
    }

    @Override
    public synchronized boolean delete(List<GroupInfo> data){
        // Removes the rows whose group_id matches any group in the list, using one placeholder per
        // id. A null or empty list issues no delete and returns false.
        int result = 0;
        if (null != data && data.size() > 0){
            StringBuilder builder = new StringBuilder();
            String[] selectionArgs = new String[data.size()];

            builder.append("group_id IN (");
            int i = 0;
            for (GroupInfo groupInfo : data){
                // Each id gets its own "?", so the values are bound as selection arguments rather
                // than spliced into the SQL text.
                builder.append("?").append(",");
                selectionArgs[i++] = String.valueOf(groupInfo.getmGroupId());
            }
            // Strips the trailing comma and closes the list: for three groups "group_id IN
            // (?,?,?," becomes "group_id IN (?,?,?)".
            String selection = builder.substring(0, builder.lastIndexOf(",")) + ")";

            Logger.debug(TAG, "delete sql:" + selection);
            result = mContext.getContentResolver().delete(
                    CacheCoreContent.GroupInfoList.CONTENT_URI, selection, selectionArgs);
            Logger.debug(TAG, "delete result:" + result);
        }
        // True when at least one row was removed; ids that matched no row are not reported
        // separately.
        return result > 0;
    }

    @Override
    public synchronized boolean insert(GroupInfo data) {
        // Inserts one row. Success means the provider returned a Uri for it; a null Uri means the
        // row was not stored.
        ContentValues content = objectToMap(data);
        Uri result = mContext.getContentResolver().insert(
                CacheCoreContent.GroupInfoList.CONTENT_URI, content);
        return null != result;
    }

    /**
     * Overwrites the columns of the row with the same group_id. Returns false for null input or
     * when no row matches, and never inserts a missing row.
     */
    public synchronized boolean update(GroupInfo data) {
        boolean result = false;
        if (data == null) {
            Logger.error(TAG, "update null");
        } else {
            // The values include group_id itself, so the matched row keeps the same id.
            ContentValues updateContent = objectToMap(data);
            int updateCount = mContext.getContentResolver()
                    .update(CacheCoreContent.GroupInfoList.CONTENT_URI,
                            updateContent,
                            "group_id=?",
                            new String[] { String.valueOf(data.getmGroupId()) });

            if (updateCount > 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected ContentValues objectToMap(GroupInfo data) {
        ContentValues values = null;

        if (data != null) {
            values = new ContentValues();

            values.put("group_id", data.getmGroupId());
            values.put("group_name", data.getmGroupName());
            values.put("group_membercount", data.getmGroupMemberAcount());
            values.put("group_membermax", data.getMemberMax());
            values.put("group_portrait_url", data.getmGroupPortraitUrl());
            values.put("group_description", data.getmGroupDecription());
            values.put("group_owner_id",data.getmGroupOwner().getAccountId());
            values.put("group_gender_lmt",data.getmSexLimited());
            values.put("group_area_lmt", data.getmAreaLimited());
            values.put("group_state", data.getmMyGroupState());
            values.put("group_create_at", data.getCreateTime());
            values.put("group_roletype", data.getRoleType());
            values.put("group_userstatus", data.getUserstatus());
            values.put("group_lastmsg_fromusername", data.getLastMsgFromUserName());
            values.put("group_lastmsg_content", data.getLastMsgContent());
            values.put("group_unreadcount", data.getUnreadMsgCount());
            values.put("group_no_disturb", data.getNoDisturb());
            values.put("group_anon", data.getAnonPravicy());

        }
        return values;
    }


    @Override
    public synchronized List<GroupInfo> query(int type, String... strings) {

        StringBuffer selection = new StringBuffer();

        if (strings != null && strings.length > 0) {

            for (int i = 0; i < strings.length; i++) {
                selection.append(strings[i]).append(" OR ");
            }

            selection.delete(selection.length() - 3, selection.length());
        }

        Cursor cursor = null;
        List<GroupInfo> datas = null;
        try {
            // Column indexes are looked up by name for each row, so the column order in the table
            // does not matter.
            cursor = mContext.getContentResolver().query(
                    CacheCoreContent.GroupInfoList.CONTENT_URI, null, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {

                datas = new ArrayList<GroupInfo>();

                do {
                    String groupId = cursor
                            .getString(cursor
                                    .getColumnIndex("group_id"));

                    String groupName  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_name"));

                    int groupMemberCount  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_membercount"));

                    int groupMemberMax  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_membermax"));

                    String groupPortraitUrl  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_portrait_url"));

                    String groupDescription  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_description"));

                    String groupOwnerId  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_owner_id"));

                    int groupGenderLmt  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_gender_lmt"));

                    String groupAreaLmt  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_area_lmt"));

                    int groupState  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_state"));

                    String createAt  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_create_at"));

                    int roleType = cursor.getInt(cursor
                            .getColumnIndex("group_roletype"));

                    int userStatus = cursor.getInt(cursor
                            .getColumnIndex("group_userstatus"));

                    String lastMsgFromUserName  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_lastmsg_fromusername"));

                    String lastMsgContent  = cursor
                            .getString(cursor
                                    .getColumnIndex("group_lastmsg_content"));

                    int unreadCount  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_unreadcount"));

                    int noDisturb  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_no_disturb"));

                    int anon  = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_anon"));

                    // Each row builds a fresh GroupInfo. The owner becomes a new GroupMember
                    // carrying only the stored account id, with its other fields left at their
                    // defaults.
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setmGroupId(groupId);
                    groupInfo.setmGroupName(groupName);
                    groupInfo.setmGroupMemberAcount(groupMemberCount);
                    groupInfo.setMemberMax(groupMemberMax);
                    groupInfo.setmGroupPortraitUrl(groupPortraitUrl);
                    groupInfo.setmGroupDecription(groupDescription);
                    GroupMember groupMember = new GroupMember();
                    groupMember.setAccountId(groupOwnerId);
                    groupInfo.setmGroupOwner(groupMember);
                    groupInfo.setmSexLimited(groupGenderLmt);
                    groupInfo.setmAreaLimited(groupAreaLmt);
                    groupInfo.setmMyGroupState(groupState);
                    // A null or empty create time leaves createTime unset. Any other text must
                    // parse as a long, such as "12345"; non-numeric text throws
                    // NumberFormatException, which is caught below.
                    if (!TextUtils.isEmpty(createAt)) {
                        groupInfo.setCreateTime(Long.valueOf(createAt));
                    }
                    groupInfo.setRoleType(roleType);
                    groupInfo.setUserstatus(userStatus);
                    groupInfo.setLastMsgFromUserName(lastMsgFromUserName);
                    groupInfo.setLastMsgContent(lastMsgContent);
                    groupInfo.setUnreadMsgCount(unreadCount);
                    groupInfo.setNoDisturb(noDisturb);
                    groupInfo.setAnonPravicy(anon);

                    datas.add(groupInfo);

                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // A RuntimeException, including a parse failure, stops the loop and is only logged.
            // The groups read before it stay in datas and are returned.
            LogWriter.error(TAG, "query RuntimeException: " + e);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * Counts group rows with a COUNT(*) projection. Returns 0 when there is no result row or when
     * an exception is caught and logged.
     */
    protected synchronized int getCount() {
        int count = 0;
        String[] projection = { "COUNT(*)" };
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    CacheCoreContent.GroupInfoList.CONTENT_URI, projection, null, null, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
