/*
 * Caches group members in a content provider table where each row links one member, by contact_id,
 * to one group, by group_id. GroupMember carries no group id of its own. Writes that target a
 * group therefore take the id as a separate argument, and objectToMap adds it as the group_id
 * column. The overloads without a group id return false and never reach the provider; the ones
 * taking groupId do the work. query reads rows back into GroupMember objects.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vctl.weaverth.util.log.LogWriter;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberCacheService extends ICacheService<GroupMember> {

    private static final String TAG = "GroupMemberCacheService";

    public GroupMemberCacheService(Context context) {
        super(context);
    }

    /**
     * Deletes the member rows of every group, since a null selection matches all rows; both
     * arguments are ignored. True only if at least one row was removed.
     */
    public synchronized boolean batchDelete(int type, String... strings){
        int result = mContext.getContentResolver().delete(CacheCoreContent.GroupMemberList.CONTENT_URI,  null, null);

        Logger.info(TAG, "deleted all GroupMember of " + result);

        return result > 0;
    }



    public boolean batchInsert(List<GroupMember> data) {
        return false;
    }

    /**
     * Inserts the members of one group, giving each row the given groupId. A null or empty list
     * returns false with no provider call; the result is true when bulkInsert reports at least one
     * row.
     */
    public synchronized boolean batchInsert(List<GroupMember> data, String groupId) {
        if (data == null || data.isEmpty()) {
            Logger.error(TAG, "batchInsert error data =  " + data);
            return false;
        }

        ContentValues[] contents = new ContentValues[data.size()];

        int i = 0;

        for (GroupMember item : data) {
            contents[i] = objectToMap(item, groupId);
            i++;
        }

        int result = mContext.getContentResolver().bulkInsert(
                CacheCoreContent.GroupMemberList.CONTENT_URI, contents);

        Logger.info(TAG, "trying to insert " + data.size() + ", result in success of " + result);
        return result > 0;
    }

    /**
     * Deletes every member row of every group, then returns the result of batchInsert(List), the
     * overload that takes no group id.
     */
    public synchronized boolean batchUpdate(List<GroupMember> data) {
        Logger.info(TAG, "batchUpdate");
        batchDelete(0);
        return batchInsert(data);
    }

    public boolean delete(List<GroupMember> data){
        return false;
    }

    /**
     * Removes one member from one group by matching both the group id and the member's account id,
     * so the same account stays in its other groups.
     */
    public synchronized boolean delete(GroupMember data, String groupId){
        StringBuilder builder = new StringBuilder();
        builder.append("group_id=? AND contact_id=?");
        String selection = builder.toString();

        Logger.debug(TAG, "delete sql:" + builder);
        int result = mContext.getContentResolver().delete(
                CacheCoreContent.GroupMemberList.CONTENT_URI, selection,
                new String[] { String.valueOf(groupId), String.valueOf(data.getAccountId()) });
        Logger.debug(TAG, "delete result:" + result);
        return result > 0;
    }

    /**
     * Removes every member row of the given group and leaves other groups' members in place.
     * Returns true when at least one row was deleted.
     */
    public synchronized boolean delete(String groupId){
        StringBuilder builder = new StringBuilder();
        builder.append("group_id=?");
        String selection = builder.toString();

        Logger.debug(TAG, "delete sql:" + builder);
        int result = mContext.getContentResolver().delete(
                CacheCoreContent.GroupMemberList.CONTENT_URI, selection,
                new String[] { String.valueOf(groupId) });
        Logger.debug(TAG, "delete result:" + result);
        return result > 0;
    }

    public boolean insert(GroupMember data) {
        return false;
    }

    /**
     * Inserts one member row under the given group. Success means the provider returned a non-null
     * Uri.
     */
    public synchronized boolean insert(GroupMember data, String groupId) {
        ContentValues content = objectToMap(data, groupId);
        Uri result = mContext.getContentResolver().insert(
                CacheCoreContent.GroupMemberList.CONTENT_URI, content);
        return null != result;
    }

    public boolean update(GroupMember data) {
        return false;
    }

    /**
     * Matches on group id and the member's account id; returns false for null data or when
     * no row matched, and never inserts.
     */
    public synchronized boolean update(GroupMember data, String groupId) {
        boolean result = false;
        if (data == null) {
            Logger.error(TAG, "update null");
        } else {
            ContentValues updateContent = objectToMap(data, groupId);
            int updateCount = mContext.getContentResolver()
                    .update(CacheCoreContent.GroupMemberList.CONTENT_URI,
                            updateContent,
                            "group_id=? AND contact_id=?",
                            new String[] { String.valueOf(groupId), String.valueOf(data.getAccountId()) });

            if (updateCount > 0) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Works like the inherited objectToMap but adds the group id as a column, since GroupMember
     * has no field for it. Returns null for null data. query reads the join time back as text and
     * parses it as a long.
     */
    protected ContentValues objectToMap(GroupMember data, String groupId) {
        ContentValues values = null;

        if (data != null) {
            values = new ContentValues();

            values.put("contact_id", data.getAccountId());
            values.put("contact_phone", data.getPhoneNum());
            values.put("pic_url", data.getPictrueUrl());
            values.put("gender", data.getGender());
            values.put("real_name", data.getUserName());
            values.put("group_roletype", data.getRoleType());
            values.put("group_userstatus", data.getGroupStatus());
            values.put("group_jointime", data.getJoinGroupTime());
            values.put("group_id", groupId);

        }
        return values;
    }


    @Override
    public synchronized List<GroupMember> query(int type, String... strings) {

        StringBuffer selection = new StringBuffer();

        if (strings != null && strings.length > 0) {

            // Each string must be a complete SQL condition; for {"a", "b"} the loop builds "a OR b
            // OR ".
            for (int i = 0; i < strings.length; i++) {
                selection.append(strings[i]).append(" OR ");
            }

            // Dropping the last three characters removes the trailing "OR " and keeps a space, so
            // "a OR b OR " becomes "a OR b ".
            selection.delete(selection.length() - 3, selection.length());
        }

        Cursor cursor = null;
        List<GroupMember> datas = null;
        try {
            cursor = mContext.getContentResolver().query(
                    CacheCoreContent.GroupMemberList.CONTENT_URI, null, selection.toString(), null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {

                datas = new ArrayList<GroupMember>();

                do {
                    String memberId = cursor
                            .getString(cursor
                                    .getColumnIndex("contact_id"));

                    String phone = cursor
                            .getString(cursor
                                    .getColumnIndex("contact_phone"));

                    String pic = cursor
                            .getString(cursor
                                    .getColumnIndex("pic_url"));

                    int gender = cursor
                            .getInt(cursor
                                    .getColumnIndex("gender"));

                    String realName = cursor
                            .getString(cursor
                                    .getColumnIndex("real_name"));

                    int roleType = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_roletype"));

                    int userStatus = cursor
                            .getInt(cursor
                                    .getColumnIndex("group_userstatus"));

                    String joinTime = cursor
                            .getString(cursor
                                    .getColumnIndex("group_jointime"));

                    String groupId = cursor
                            .getString(cursor
                                    .getColumnIndex("group_id"));

                    GroupMember groupMember = new GroupMember();
                    groupMember.setAccountId(memberId);
                    groupMember.setPhoneNum(phone);
                    groupMember.setPictrueUrl(pic);
                    groupMember.setGender(gender);
                    groupMember.setUserName(realName);
                    groupMember.setRoleType(roleType);
                    groupMember.setGroupStatus(userStatus);
                    // A null or empty join time leaves the field unset. Non-numeric text throws
                    // NumberFormatException, which the catch below handles.
                    if (!TextUtils.isEmpty(joinTime)) {
                        groupMember.setJoinGroupTime(Long.valueOf(joinTime));
                    }


                    datas.add(groupMember);

                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // The loop stops at the first RuntimeException. Members read before it are still
            // returned, and the cursor is closed in finally.
            LogWriter.error(TAG, "query RuntimeException: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * Counts member rows across all groups with COUNT(*). Returns 0 when no row comes back or when
     * an exception is caught.
     */
    protected synchronized int getCount() {
        int count = 0;
        String[] projection = { "COUNT(*)" };
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    CacheCoreContent.GroupMemberList.CONTENT_URI, projection, null, null, null);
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
