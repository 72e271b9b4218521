/*
 * Stores the tag catalogue and each user's chosen tags in the tag_group, tag_item and tag_user
 * tables through the ContentResolver. bulkInsertTagGroups replaces all stored groups and then
 * stores their items. queryTagGroups joins the two tables back into TagGroup objects that hold
 * their TagItem lists. bulkInsertTagUsers stores one user's tags, using a type-1 UpdateAt record
 * read and saved through UpdateAtUtil to skip the write when the stored list time already equals
 * the user's update time. queryTagUser and deleteTagUsers read and clear that user's rows.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.model.UpdateAt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileTagDbService {

    private Context context;

    public ProfileTagDbService(Context context) {
        this.context = context;
    }

    /**
     * @param version current tag db version
     */
    public int bulkInsertTagGroups(String version, List<TagGroup> lsGroups) {
        Logger.info("ProfileTagDbService", "bulk insert tag groups.");
        // Returns -1 for a null or empty list without touching the tables; otherwise it returns
        // the provider's count for the group insert.
        int result = -1;
        if (lsGroups != null && lsGroups.size() > 0) {
            List<TagItem> lsItems = new ArrayList<TagItem>();

            ContentValues[] valuesGroups = new ContentValues[lsGroups.size()];
            int index = 0;
            for (TagGroup group : lsGroups) {
                // A non-empty version overrides every group's own version, so all stored groups
                // share it. A null or empty version keeps each group's value.
                if (!TextUtils.isEmpty(version)) {
                    group.setVersion(version);
                }
                valuesGroups[index] = buildGroupValues(group);
                // Items from every group are gathered first and stored only after the groups,
                // since tag_item rows refer to tag_group ids.
                lsItems.addAll(group.getItems());
                index++;
            }
            // delete local tags before bulk insert
            int ret = context.getContentResolver().delete(TagGroupUri.CONTENT_URI, null, null);
            Logger.debug("ProfileTagDbService", "del before bulk insert ret:" + ret);
            
            // The null selection just before this removed every stored group, so the new list
            // replaces the old one as a whole rather than merging with it.
            result = context.getContentResolver().bulkInsert(TagGroupUri.CONTENT_URI, valuesGroups);
            // Items are written only when at least one group went in; if the group insert returns
            // 0, tag_group is left empty and the items are skipped.
            if (result > 0) {
                bulkInsertTagItems(lsItems);
            } else {
                Logger.warn("ProfileTagDbService", "bulk insert tag groups fail, ignore bulk insert tag items.");
            }
            Logger.debug("ProfileTagDbService", "bulk insert tag groups result : " + result);
        } else {
            Logger.info("ProfileTagDbService", "bulk insert tag groups fail:" + lsGroups);
        }
        return result;
    }

    /**
     * Returns -1 for null or empty input, else the provider's insert count. bulkInsertTagGroups
     * does not pass this result on to its own caller.
     */
    private int bulkInsertTagItems(List<TagItem> lsItems) {
        Logger.info("ProfileTagDbService", "bulk insert tag itmes.");
        int result = -1;
        if (lsItems != null && lsItems.size() > 0) {
            ContentValues[] valuesItems = new ContentValues[lsItems.size()];
            int index = 0;
            for (TagItem item : lsItems) {
                valuesItems[index] = buildItemValues(item);
                index++;
            }
            result = context.getContentResolver().bulkInsert(TagItemUri.CONTENT_URI, valuesItems);
            Logger.debug("ProfileTagDbService", "bulk insert tag items result : " + result);
        } else {
            Logger.info("ProfileTagDbService", "bulk insert tag items fail:" + lsItems);
        }
        return result;
    }

    /**
     * Returns -1 only for a null user. Otherwise it returns the bulkInsert count, or 0 when
     * nothing needed writing or the user's rows were only cleared.
     */
    public int bulkInsertTagUsers(TagUser user) {
        Logger.info("ProfileTagDbService", "bulk insert tag user :" + user);
        int result = -1;
        if (user == null) {
            Logger.info("ProfileTagDbService", "bulk insert tag users fail:" + user);
            return result;
        }
        ContentValues[] valuesUser = buildUserValues(user);
        result = 0;
        if (valuesUser != null && valuesUser.length >= 1) {
            // Type 1 marks the per-user tag list in UpdateAt, and an equal stored list time means
            // the rows are current. Example: stored 1000 and user.getUpdateAt() 1000 skip the
            // write; 1001 deletes the user's rows, inserts the new ones and saves 1001.
            UpdateAt updateAt = UpdateAtUtil.queryUpdateAt(context, 1, user.getUserId());
            if (updateAt != null && updateAt.getListUpdateAt() == user.getUpdateAt()) {
                result = 0;
                Logger.info("ProfileTagDbService", "local user tags latest, no need to update.");
            } else {
                // The old rows are deleted first so that tags the user dropped do not stay beside
                // the new set.
                deleteTagUsers(user.getUserId());
                result = context.getContentResolver().bulkInsert(TagUserUri.CONTENT_URI2,
                        valuesUser);
                // save updateAt
                if (result >= 0) {
                    // The new time is saved only after the insert, so the skip check above passes
                    // only for a list that was actually written.
                    UpdateAtUtil.saveUpdateAt(context,
                            new UpdateAt(1, user.getUserId(), user.getUpdateAt(), 0));
                }
            }
        } else {
            // An empty or missing tag list clears the user's rows and records the time, so the
            // next call with the same time treats that empty state as current.
            boolean ret = deleteTagUsers(user.getUserId());
            if (ret) {
                UpdateAtUtil.saveUpdateAt(context, new UpdateAt(1, user.getUserId(), user
                        .getUpdateAt(), 0));
                result = 0;
            }
        }

        Logger.debug("ProfileTagDbService", "bulk insert tag users result : " + result);
        return result;
    }

    private ContentValues buildGroupValues(TagGroup group) {
        ContentValues values = null;
        if (group != null) {
            values = new ContentValues();
            values.put("group_id", group.getId());
            values.put("name", group.getName());
            values.put("descp", group.getDescp());
            values.put("version", group.getVersion());
        }

        return values;
    }

    private ContentValues buildItemValues(TagItem item) {
        ContentValues values = null;
        if (item != null) {
            values = new ContentValues();
            values.put("item_id", item.getId());
            values.put("parent_id", item.getParentId());
            values.put("name", item.getName());
        }
        return values;
    }

    /**
     * Makes one row per tag, tied to the user by user_id; a null tag leaves its slot in the array
     * null. A user with no tags gives null, which bulkInsertTagUsers treats as clearing that user.
     */
    private ContentValues[] buildUserValues(TagUser user) {
        ContentValues[] values = null;
        if (user != null && user.getTags() != null && user.getTags().size() > 0) {
            values = new ContentValues[user.getTags().size()];
            for (int i = 0; i < user.getTags().size(); i++) {
                TagItem item = user.getTags().get(i);
                if (item != null) {
                    values[i] = new ContentValues();
                    values[i].put("user_id", user.getUserId());
                    values[i].put("item_id", item.getId());
                    values[i].put("parent_id", item.getParentId());
                    values[i].put("name", item.getName());
                }
            }

        }
        return values;
    }

    @SuppressLint("UseSparseArrays")
    public List<TagGroup> queryTagGroups() {
        // The inner join returns one row per item, with its group's fields repeated, so a group
        // with no items is not returned at all. Columns are aliased so that the name columns of
        // both tables can be told apart as group_name and item_name.
        StringBuilder clause = new StringBuilder();
        clause.append("SELECT ").append("t1.").append("group_id").append(" AS ").append("group_id,")
                .append("t1.").append("name").append(" AS ").append("group_name,")
                .append("t1.").append("descp").append(" AS ").append("group_descp,")
                .append("t1.").append("version").append(" AS ").append("group_version,")
                .append("t2.").append("item_id").append(" AS ").append("item_id,")
                .append("t2.").append("parent_id").append(" AS ").append("item_parent_id,")
                .append("t2.").append("name").append(" AS ").append("item_name ")
                .append(" FROM ").append("tag_group").append(" t1 INNER JOIN ")
                .append("tag_item").append(" t2 ").append("ON ")
                .append("group_id").append("=").append("item_parent_id");

        clause.append(" order by ").append("group_id").append(" asc");
        clause.append(";");

        String sql = clause.toString();
        Logger.info("ProfileTagDbService", "query tag groups from db. sql:" + sql);
        Cursor cursor = context.getContentResolver()
                .query(TagGroupUri.CONTENT_URI, null, sql, null, null);
        Logger.debug("ProfileTagDbService", "query tag groups size:" + (cursor == null ? -1 : cursor.getCount()));

        // The result is null when the provider gives no cursor and an empty list when there are no
        // rows. On a RuntimeException it is whatever groups were built before the exception.
        List<TagGroup> listGroup = null;
        Map<Long, TagGroup> mapGroups = null;
        List<TagItem> listItems = null;
        try {
            if (null != cursor) {
                listGroup = new ArrayList<TagGroup>();
                mapGroups = new HashMap<Long, TagGroup>();
                listItems = new ArrayList<TagItem>();

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        TagGroup group = null;
                        TagItem item = null;
                        // get indexs
                        int indexTagGroupId = cursor.getColumnIndex("group_id");
                        int indexTagGroupName = cursor.getColumnIndex("group_name");
                        int indexTagGroupDescp = cursor.getColumnIndex("group_descp");
                        int indexTagGroupVersion = cursor.getColumnIndex("group_version");
                        int indexTagItemId = cursor.getColumnIndex("item_id");
                        int indexTagItemName = cursor.getColumnIndex("item_name");
                        do {
                            // save group infos
                            long groupId = cursor.getLong(indexTagGroupId);
                            // Rows repeat the group columns, so the map keeps one TagGroup per id.
                            // Groups enter listGroup in first-seen order, which the ORDER BY makes
                            // ascending group_id.
                            if (!mapGroups.containsKey(groupId)) {
                                group = new TagGroup();
                                group.setId(groupId);
                                group.setName(cursor.getString(indexTagGroupName));
                                group.setDescp(cursor.getString(indexTagGroupDescp));
                                group.setVersion(cursor.getString(indexTagGroupVersion));
                                group.setItems(new ArrayList<TagItem>());

                                mapGroups.put(group.getId(), group);
                                listGroup.add(group);
                            }

                            // save item infos
                            item = new TagItem();
                            item.setId(cursor.getLong(indexTagItemId));
                            item.setName(cursor.getString(indexTagItemName));
                            // The parent id is taken from the joined group id, which the join
                            // condition makes equal to the item's own parent_id.
                            item.setParentId(groupId);

                            listItems.add(item);
                        } while (cursor.moveToNext());
                    }

                }
                // add items to group
                if (mapGroups != null && mapGroups.size() > 0) {
                    if (listItems != null && listItems.size() > 0) {
                        for (TagItem item : listItems) {
                            if (item != null) {
                                TagGroup group = mapGroups.get(item.getParentId());
                                if (group != null) {
                                    group.getItems().add(item);
                                }
                            }
                        }
                    }
                    if (listGroup != null && listGroup.size() > 0) {
                        for (int i = 0; i < listGroup.size(); i++) {
                            if (listGroup.get(i) != null) {
                                TagGroup sourceGroup = mapGroups.get(listGroup.get(i).getId());
                                if (sourceGroup != null) {
                                    listGroup.set(i, sourceGroup);
                                }
                            }
                        }
                    }

                }

            }

        } catch (RuntimeException e) {
            Logger.info("ProfileTagDbService", "query tag groups from db fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.info("ProfileTagDbService",
                "query tag groups from db returns:" + (listGroup == null ? null : listGroup.size()));
        return listGroup;
    }

    public TagUser queryTagUser(String userId) {
        StringBuilder clause = new StringBuilder();
        // String.valueOf makes a null userId the text null, and quotes are doubled to keep the
        // literal intact.
        clause.append("user_id").append(" ").append("='").append(String.valueOf(userId).replace("'", "''"))
                .append("'");
        // append order by
        clause.append(" order by ").append("id").append(" asc");
        // append ending
        clause.append(";");

        String sql = clause.toString();

        Logger.info("ProfileTagDbService", "query tag user from db. sql:" + sql);

        // Rows come ordered by id ascending, which with AUTOINCREMENT is insertion order, so the
        // tags keep the order bulkInsertTagUsers wrote them in.
        Cursor cursor = context.getContentResolver().query(TagUserUri.CONTENT_URI2, null, sql, null,
                null);
        Logger.debug("ProfileTagDbService", "query tag user size:"
                + (cursor == null ? -1 : cursor.getCount()));

        // user stays null when the cursor is null or empty, so a user with no stored tags gives
        // null rather than an empty TagUser.
        TagUser user = null;
        List<TagItem> listItems = null;
        try {
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        user = new TagUser();

                        listItems = new ArrayList<TagItem>();
                        TagItem item = null;
                        // get indexs
                        int indexTagUserUserId = cursor.getColumnIndex("user_id");
                        int indexTagUserItemId = cursor.getColumnIndex("item_id");
                        int indexTagUserName = cursor.getColumnIndex("name");
                        int indexTagUserParentId = cursor.getColumnIndex("parent_id");

                        user.setUserId(userId);
                        do {
                            // save user infos
                            item = new TagItem();
                            // Each row overwrites the id with the stored user_id text. All rows
                            // match the same user, so it ends as that stored value.
                            user.setUserId(cursor.getString(indexTagUserUserId));
                            item.setId(cursor.getLong(indexTagUserItemId));
                            item.setName(cursor.getString(indexTagUserName));
                            item.setParentId(cursor.getLong(indexTagUserParentId));
                            listItems.add(item);
                        } while (cursor.moveToNext());
                        user.setTags(listItems);
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.info("ProfileTagDbService", "query tag groups from db fail!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.info("ProfileTagDbService",
                "query tag user from db returns:"
                        + (user == null || user.getTags() == null ? null : user.getTags()
                                .size()));
        return user;
    }

    /**
     * Returns true whenever delete returns a count, including zero, so the result shows that the
     * call ran rather than that any rows existed.
     */
    public boolean deleteTagUsers(String userId) {
        Logger.info("ProfileTagDbService", "del tag users, userId:" + userId);
        StringBuilder clause = new StringBuilder();
        clause.append("user_id").append(" ").append("='").append(String.valueOf(userId).replace("'", "''"))
                .append("'")
                .append(";");

        String sqlClause = clause.toString();
        Logger.info("ProfileTagDbService", "del tag users sql:" + sqlClause);
        int count = context.getContentResolver().delete(TagUserUri.CONTENT_URI2, sqlClause, null);

        boolean result = false;
        if (count >= 0) {
            result = true;
        }
        Logger.info("ProfileTagDbService", "del tag users result:" + result);
        return result;
    }
}
