/*
 * Keeps progress for block-based file transfers in a content provider, with rows keyed by server
 * id. insert writes one progress row and, when the percentage is positive, also sets file_rate on
 * the message row with the same server id, sending both operations in a single applyBatch call.
 * query reads progress rows back into FileProgressInfo objects, and batchDelete removes the rows
 * for one server id. The percentage is written only to the message row, so objects returned by
 * query never carry it.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.LeChatContent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;

import java.util.ArrayList;
import java.util.List;

public class FileHandleCacheService extends ICacheService<FileProgressInfo> {

    private static final String TAG = "FileHandleCacheService";

    protected FileHandleCacheService(Context context) {
        super(context);
    }

    @Override
    public boolean insert(FileProgressInfo object) {
        boolean result = false;

        // A null object skips the provider entirely, and the method returns false.
        if (object != null) {
            Logger2.debug("VideoMessage", TAG, "Insert file progress to cache.");
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            ContentValues progressValues = new ContentValues();
            progressValues.put("server_id", object.getServerId());
            progressValues.put("file_size", object.getTotalSize());
            progressValues.put("block_number", object.getBlockNumber());
            progressValues.put("complete_block", object.getCurrentBlock());

            // The progress insert always goes first in the batch. The message update is appended
            // only for a positive percentage, so a percentage of 0 leaves the message row
            // untouched.
            operations.add(ContentProviderOperation.newInsert(LeChatContent.FileProgress.CONTENT_URI)
                    .withValues(progressValues).build());
            // Also store the progress percentage on the matching message row
            if (object.getPercentage() > 0) {
                ContentValues messageValues = new ContentValues();
                messageValues.put("file_rate", object.getPercentage());

                // The message row is matched by the progress object's server id, so server_id must
                // hold the same value in both tables for the rate to land.
                String messageId = object.getServerId();
                operations.add(ContentProviderOperation.newUpdate(LeChatContent.Message.CONTENT_URI)
                        .withValues(messageValues)
                        .withSelection("server_id = ?", new String[] { messageId })
                        .build());
            }

            // Result is set to true before the batch runs, and only the two checked exceptions
            // below reset it to false. Any runtime exception from applyBatch propagates to the
            // caller.
            result = true;
            try {
                // The batch is addressed by content authority rather than by URI, so both
                // operations go to the same provider in one call.
                mContext.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache.message", operations);
            } catch (RemoteException | OperationApplicationException e) {
                Logger2.error(TAG, "Operation progress cache fail!");
                result = false;
            }
        }

        return result;
    }

    public boolean batchInsert(List<FileProgressInfo> objects) {
        return false;
    }

    @Override
    public boolean update(FileProgressInfo object) {
        return false;
    }

    public boolean batchUpdate(List<FileProgressInfo> objects) {
        return false;
    }

    @Override
    public boolean delete(List<FileProgressInfo> objects) {
        return false;
    }

    @Override
    public boolean batchDelete(int keyType, String... keys) {
        boolean result = false;
        // keyType is ignored and only keys[0] is matched. Extra keys are dropped, and null or
        // empty keys return false without a delete.
        if (keys != null && keys.length > 0) {
            StringBuilder where = new StringBuilder();
            where.append("server_id")
                    .append(" = ?");

            Logger2.debug("VideoMessage", TAG, "Delete file progress from cache. Key:" + keys[0]);
            int count = mContext.getContentResolver().delete(LeChatContent.FileProgress.CONTENT_URI, where.toString(),
                    new String[] { keys[0] });
            // delete returns the number of rows removed, so a delete that matched nothing, giving
            // 0, still yields true.
            if (count >= 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public List<FileProgressInfo> query(int keyType, String... keys) {
        // Without keys the selection stays null, and the query returns every progress row.
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = null;
        // Stays null when the provider returns no cursor or throws before the list is created. A
        // cursor with no rows gives an empty list instead.
        List<FileProgressInfo> result = null;
        FileProgressInfo progress;

        if (keys != null && keys.length > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("server_id").append(" = ?");
            selection = builder.toString();
            selectionArgs = new String[] { keys[0] };
        }

        Logger2.debug("VideoMessage", TAG, "Query file progress from cache. key:"
                + (keys != null && keys.length > 0 ? keys[0] : null));
        try {
            cursor = mContext.getContentResolver().query(LeChatContent.FileProgress.CONTENT_URI, null,
                    selection, selectionArgs, null);
            if (cursor != null) {
                result = new ArrayList<FileProgressInfo>();

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int idxMsgLinkId = cursor.getColumnIndex("server_id");
                    int idxTotalSize = cursor.getColumnIndex("file_size");
                    int idxBlockNumber = cursor.getColumnIndex("block_number");
                    int idxCurrentBlock = cursor.getColumnIndex("complete_block");
                    do {
                        progress = new FileProgressInfo();
                        progress.setServerId(cursor.getString(idxMsgLinkId));
                        progress.setTotalSize(cursor.getLong(idxTotalSize));
                        progress.setBlockNumber(cursor.getInt(idxBlockNumber));
                        progress.setCurrentBlock(cursor.getInt(idxCurrentBlock));
                        result.add(progress);
                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            Logger2.warn("VideoMessage", TAG, "Query file progress from cache fail!", e);
        } finally {
            // The cursor is closed on every path, and a failure while closing is logged rather
            // than thrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    Logger2.error(TAG, "Cursor close fail!");
                }
            }
        }

        return result;
    }
}
