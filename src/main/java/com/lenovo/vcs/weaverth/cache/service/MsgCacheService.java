/*
 * Stores and reads MessageInfo rows at CacheCoreContent.MessageInfo.CONTENT_URI, sending every
 * read and write through the context's ContentResolver. objectToMap turns an entity into
 * ContentValues, which insert, update and batchInsert pass to the provider. The private
 * query(String) reads rows back newest first and builds one MessageInfo per row. queryLastMessage
 * and queryAllMessage build a createat filter, optionally taking the time of another message as
 * the bound, and then drop some type 655 rows. The write methods return a boolean based on the
 * resolver's row count or returned Uri.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgCacheService extends ICacheService<MessageInfo> {

    private static final String TAG = "MsgCacheService";

    /**
     * Constructor function.
     *
     * @param context context
     */
    public MsgCacheService(Context context) {
        super(context);
    }

    @Override
    protected ContentValues objectToMap(MessageInfo entity) {
        // Stays null for a null entity, so update skips the resolver call and insert passes the
        // null on.
        ContentValues values = null;

        if (entity != null) {
            values = new ContentValues();

            // Each field up to spec2 is put only when non-null, so an update leaves those stored
            // columns unchanged when the entity has no value for them.
            if (entity.getId() != null) {
                values.put("info_id", entity.getId());
            }

            if (entity.getFriendId() != null) {
                values.put("friend_id", entity.getFriendId());
            }

            if (entity.getFriendMobile() != null) {
                values.put("friend_phone",
                        entity.getFriendMobile());
            }

            if (entity.getFriendName() != null) {
                values.put("friend_name", entity.getFriendName());
            }

            if (entity.getMaskName() != null) {
                values.put("maskName", entity.getMaskName());
            }

            if (entity.getMaskPic() != null) {
                values.put("maskPic", entity.getMaskPic());
            }

            if (entity.getNameCode() != null) {
                values.put("friend_namecode",
                        entity.getNameCode());
            }

            if (entity.getFriendPic() != null) {
                values.put("friend_pic", entity.getFriendPic());
            }

            if (entity.getContent() != null) {
                values.put("content", entity.getContent());
            }

            if (entity.getMsgRead() != null) {
                values.put("ismsgread", entity.getMsgRead());
            }

            if (entity.getIsAccept() != null) {
                values.put("isaccept", entity.getIsAccept());
            }

            if (entity.getType() != null) {
                values.put("type", entity.getType());
            }

            if (entity.getSpec1() != null) {
                values.put("spec1", entity.getSpec1());
            }

            if (entity.getSpec2() != null) {
                values.put("spec2", entity.getSpec2());
            }
            // These six columns are put every time, so every insert and update writes them
            // whatever the entity holds.
            values.put("spec3", entity.getSpec3());
            values.put("spec4", entity.getSpec4());
            values.put("oriention", entity.getOriention());
            values.put("createat", entity.getCreate_time());
            values.put("friend_gender", entity.getGender());
            values.put("unreadnum", entity.getUnreadNum());
        }

        return values;
    }

    @Override
    public boolean update(MessageInfo entity) {
        boolean result = false;

        Logger2.info(TAG, "Update messageinfo on core cache.");

        ContentValues values = null;
        StringBuilder whereBuilder = null;

        // Without an entity or id, values stays null, the resolver is never called and false is
        // returned.
        if ((entity != null) && (entity.getId() != null)) {
            whereBuilder = new StringBuilder();
            // The id is quoted as a string literal; for example, id 42 gives the clause info_id =
            // '42' .
            whereBuilder.append("info_id").append(" = ").append("'")
                    .append(entity.getId()).append("'").append(" ");
            values = objectToMap(entity);
        }

        if (values != null) {
            int count = mContext.getContentResolver().update(
                    CacheCoreContent.MessageInfo.CONTENT_URI, values,
                    whereBuilder == null ? null : whereBuilder.toString(), null);

            // Any non-negative count counts as success, including zero matched rows.
            if (count >= 0) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean insert(MessageInfo entity) {
        boolean result = false;

        // Unlike update, there is no null check here, so objectToMap's null result for a null
        // entity goes straight to the resolver.
        ContentValues values = objectToMap(entity);

        Uri uri = mContext.getContentResolver().insert(
                CacheCoreContent.MessageInfo.CONTENT_URI, values);

        // The provider returns the new row's Uri on success, so a null Uri means the insert
        // failed.
        if (uri != null) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean delete(List<MessageInfo> entities) {
        boolean result = false;

        StringBuilder whereBuilder = null;
        String where = null;

        // An empty or missing list deletes every message.
        if ((entities != null) && (!entities.isEmpty())) {
            whereBuilder = new StringBuilder();

            // Ids are joined unquoted. For ids 3 and 7, the first pass appends info_id=3 and the
            // second, seeing a non-empty builder, prepends OR, giving info_id=3 OR info_id=7 .
            for (MessageInfo item : entities) {
                if (whereBuilder.length() > 0) {
                    whereBuilder.append("OR ");
                }
                whereBuilder.append("info_id").append("=")
                        .append(item.getId()).append(" ");
            }
            where = whereBuilder.toString();
        }
        int count = mContext.getContentResolver().delete(
                CacheCoreContent.MessageInfo.CONTENT_URI, where, null);

        // Non-negative counts are success, so a delete that matched nothing still returns true.
        if (count >= 0) {
            result = true;
        }

        return result;
    }

    public boolean batchInsert(List<MessageInfo> entities) {
        // Stays -1 for a null list, so the method returns false. An empty list still calls
        // bulkInsert with a zero-length array and returns true if the provider reports zero.
        int count = -1;

        if (entities != null) {
            int size = entities.size();
            ContentValues[] valuesArray = new ContentValues[size];

            for (int i = 0; i < size; i += 1) {
                // objectToMap runs once per element, so a null element leaves a null entry in the
                // array.
                valuesArray[i] = objectToMap(entities.get(i));
            }

            count = mContext.getContentResolver().bulkInsert(
                    CacheCoreContent.MessageInfo.CONTENT_URI, valuesArray);
        }

        return count >= 0;
    }

    public boolean batchUpdate(List<MessageInfo> infos) {
        return false;
    }

    public void deleteAll() {
    }

    /**
     * Query all message info from sqlite data base.
     *
     * @return List<MessageInfo>
     */
    public List<MessageInfo> queryAllMessage() {
        // Passing 0 for both arguments selects every row with createat > 0, adds no limit, and
        // then applies the same type 655 pruning.
        return queryLastMessage(0, 0);
    }

    /**
     * Query the message info created before the given message from sqlite data base.
     *
     * @param infoMessageId info message id, 0 for all messages
     * @param size          list size, 0 for no limit
     * @return List<MessageInfo>
     */
    public List<MessageInfo> queryLastMessage(int infoMessageId, int size) {

        // Starts at 0 so that the branch with no anchor message filters on createat > 0.
        Long createTime = Long.valueOf(0);
        StringBuilder whereCause = new StringBuilder();

        // The anchor message is looked up by id, and its create time becomes a strict upper bound,
        // so only older messages match. If the id is not found, no createat condition is added.
        if (infoMessageId != 0) {
            List<MessageInfo> infoTempList = queryMessageByInfoid(infoMessageId);

            if ((infoTempList != null) && (infoTempList.size() > 0)) {
                createTime = infoTempList.get(0).getCreate_time();
                whereCause.append("createat").append(" < ")
                        .append(createTime);
            }
        } else {
            whereCause.append("createat").append(" > ")
                    .append(createTime);
        }

        if (size != 0) {
            // The limit is appended to the selection text; for example, an anchor time of 1000 and
            // size 20 give createat < 1000 limit 0,20.
            whereCause.append(" limit 0,").append(size);
        }

        List<MessageInfo> mInfoList = query(whereCause.toString());

        // Dates are compared as TimeUtil.formatDate strings, so "today" means the same formatted
        // date as the current time.
        String todayDate = TimeUtil.formatDate(System.currentTimeMillis());
        // Drop type 655 messages from contacts that are not confirmed unless they were created today
        if (mInfoList.size() != 0) {
            // Walks from the end so that removing index i does not shift the entries still to be
            // visited.
            for (int i = mInfoList.size() - 1; i >= 0; i--) {

                MessageInfo info = mInfoList.get(i);

                // A message is a removal candidate only if RelationControl has no confirmed
                // contact for its friend id and its type is 655.
                if (RelationControl.getInstance().getConfirmedContact(info.getFriendId()) == null
                        && info.getType() == 655) {

                    long time = info.getCreate_time();
                    // A candidate stays if its create time is zero or if it formats to today's
                    // date; otherwise it is removed.
                    if (time != 0 && (!todayDate.equals(TimeUtil.formatDate(time)))) {

                        mInfoList.remove(i);
                    }
                }
            }
        }

        return mInfoList;
    }

    /**
     * Unlike update, this compares the id unquoted; for example, id 5 gives info_id = 5 .
     */
    public List<MessageInfo> queryMessageByInfoid(int id) {
        StringBuilder whereCause = new StringBuilder();
        whereCause.append("info_id").append(" = ").append(id)
                .append(" ");

        return query(whereCause.toString());
    }

    /**
     * Returns an empty list, never null, when the cursor is null, has no rows, or the query throws
     * a RuntimeException. Rows come back ordered by createat descending.
     */
    private List<MessageInfo> query(String whereCause) {
        List<MessageInfo> infoList = new ArrayList<MessageInfo>();

        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(
                    CacheCoreContent.MessageInfo.CONTENT_URI, null, whereCause, null,
                    "createat desc");

            Logger2.debug(TAG,
                    "Query greet list size:" + (cursor == null ? -1 : cursor.getCount()));
            // Column indexes are resolved once before the loop, and then each row fills a new
            // MessageInfo in cursor order.
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
                int infoIndex = cursor.getColumnIndex("info_id");
                int masterIdIndex = cursor
                        .getColumnIndex("master_id");
                int friendIdIndex = cursor
                        .getColumnIndex("friend_id");
                int friendPhoneIndex = cursor
                        .getColumnIndex("friend_phone");
                int friendNameIndex = cursor
                        .getColumnIndex("friend_name");
                int maskNameIndex = cursor
                        .getColumnIndex("maskName");
                int maskPicIndex = cursor.getColumnIndex("maskPic");
                int nameCodeIndex = cursor
                        .getColumnIndex("friend_namecode");
                int friendPicIndex = cursor
                        .getColumnIndex("friend_pic");
                int friendGenderIndex = cursor
                        .getColumnIndex("friend_gender");
                int orientionIndex = cursor
                        .getColumnIndex("oriention");
                int typeIndex = cursor.getColumnIndex("type");
                int createTime = cursor
                        .getColumnIndex("createat");
                int contentIndex = cursor
                        .getColumnIndex("content");
                int isReadIndex = cursor.getColumnIndex("ismsgread");
                int isAcceptIndex = cursor
                        .getColumnIndex("isaccept");
                int unreadNumIndex = cursor
                        .getColumnIndex("unreadnum");
                int spec1Index = cursor.getColumnIndex("spec1");
                int spec2Index = cursor.getColumnIndex("spec2");
                int spec3Index = cursor.getColumnIndex("spec3");
                int spec4Index = cursor.getColumnIndex("spec4");
                do {
                    MessageInfo item = new MessageInfo();
                    item.setId(cursor.getInt(infoIndex));
                    item.setMasterId(cursor.getString(masterIdIndex));
                    item.setFriendId(cursor.getString(friendIdIndex));
                    item.setFriendMobile(cursor.getString(friendPhoneIndex));
                    item.setFriendName(cursor.getString(friendNameIndex));
                    item.setMaskName(cursor.getString(maskNameIndex));
                    item.setMaskPic(cursor.getString(maskPicIndex));
                    item.setNameCode(cursor.getString(nameCodeIndex));
                    item.setFriendPic(cursor.getString(friendPicIndex));
                    item.setGender(cursor.getInt(friendGenderIndex));
                    item.setOriention(cursor.getInt(orientionIndex));
                    item.setType(cursor.getInt(typeIndex));
                    item.setCreate_time(cursor.getLong(createTime));
                    item.setContent(cursor.getString(contentIndex));
                    item.setMsgRead(cursor.getInt(isReadIndex));
                    item.setIsAccept(cursor.getInt(isAcceptIndex));
                    item.setSpec1(cursor.getString(spec1Index));
                    item.setSpec2(cursor.getString(spec2Index));
                    item.setSpec3(cursor.getInt(spec3Index));
                    item.setSpec4(cursor.getString(spec4Index));
                    item.setUnreadNum(cursor.getInt(unreadNumIndex));
                    infoList.add(item);
                } while (cursor.moveToNext());
            }

        } catch (RuntimeException e) {
            // The failure is only logged at debug level, and any items already added stay in the
            // returned list.
            Logger2.debug(TAG, "Query message list from core cache fail!", e);
        } finally {
            // The cursor is closed on every path, and a RuntimeException from close is logged and
            // swallowed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Logger2.error(TAG, "Cursor close fail!");
                }
            }
        }

        return infoList;

    }

    @Override
    public List<MessageInfo> query(int queryType, String... args) {
        return null;
    }

    @Override
    public boolean batchDelete(int start, String... args) {
        boolean result = false;
        StringBuilder whereCause = new StringBuilder();

        // start and args are ignored; the fixed clause createat > 0 removes every message with a
        // positive create time.
        whereCause.append("createat").append(" > ")
                .append(0).append(" ");
        String where = whereCause.toString();
        Logger2.info(TAG, "Delete messageinfo list from core cache!");
        int count = mContext.getContentResolver().delete(CacheCoreContent.MessageInfo.CONTENT_URI,
                where, null);

        if (count >= 0) {
            result = true;
        }
        return result;
    }
}
