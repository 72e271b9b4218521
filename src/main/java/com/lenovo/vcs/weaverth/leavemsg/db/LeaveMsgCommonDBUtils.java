/*
 * Loads replies to leave messages from the local cache or from the network and attaches them to
 * LeaveMessage objects. The database read goes through MsgReplyDBUtil.getCommentList and matches
 * replies to messages by position in the caller's list. The network path runs GetLeaveMsgReplyTask
 * and compares each message's old and new reply lists on the comment handler thread. For lists
 * that differ it queues batch deletes and inserts, then blocks on a semaphore until that work
 * finishes before applying the batch. The in-memory reply lists are updated before the cache is
 * written, so a failed batch leaves the objects and the cache out of step.
 */
package com.lenovo.vcs.weaverth.leavemsg.db;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.feed.CommentControlerThreadHelper;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.task.GetLeaveMsgReplyTask;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

public class LeaveMsgCommonDBUtils {

    /**
     * Fetches cached replies for every id in objids and attaches them to the LeaveMessage at the
     * same index in lsit. The caller must pass a list at least as long as objids, with entries in
     * the same order. When getCommentList returns an empty map, no message is touched; that
     * happens when objids is empty or when every per-id query threw.
     */
    public static void getCommentListFromDB(Uri uri, Context context, String[] objids,
            List<LeaveMessage> lsit) {
        HashMap<String, List<LeaveMsgReply>> map = MsgReplyDBUtil.getCommentList(
                uri, context, objids);
        if (!map.isEmpty()) {
            for (int i = 0; i < objids.length; i++) {
                LeaveMessage f = lsit.get(i);
                // The caller's array slot is overwritten with this message's object id, and that
                // id, rather than the one originally passed, becomes the lookup key.
                objids[i] = String.valueOf(f.getObjectId());
                if (null != f) {
                    // An id the map does not contain gives this message a null reply list. An id
                    // whose query matched no rows gives it an empty list instead.
                    f.setCommentList(map.get(objids[i]));
                }
            }
        }
    }

    /**
     * Fetches replies for objIds from the server and swaps them into the matching messages in map,
     * which is keyed by the string form of each object id. The reply cache rows for userId are
     * rewritten wherever the list changed. The method returns only after the database batch has
     * been applied, so it blocks the calling thread.
     */
    public static void getLeaveMsgReplyFromNet(final Uri uri, final Context context,String token, List<String> objIds,
			List<String> categorys,final HashMap<String, LeaveMessage> map,final String userId) throws WeaverException {
        // The task receives the token, ids and categories as given, plus fixed paging arguments.
        // CommonUtil.runTask may throw WeaverException, which propagates before any state is
        // changed.
        GetLeaveMsgReplyTask getCommentListTask = new GetLeaveMsgReplyTask(
                context, token, objIds, categorys, 500, 0,
                ApiAction.SHARE_COMMENT_LIST);
        final List<HashMap<Long, ArrayList<LeaveMsgReply>>> commentList = CommonUtil
                .runTask(getCommentListTask);

        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // A null or empty result leaves both the messages and the cache untouched.
        if (null != commentList && !commentList.isEmpty()) {
            final Semaphore sp = new Semaphore(1);
            try {
                // Taking the only permit here means the second acquire below cannot return until
                // the posted runnable's finally releases it. This guarantees operations is
                // complete before applyBatch reads it. The method must not be called on the
                // comment handler's own thread, because the posted runnable could then never run
                // and the second acquire would wait forever.
                sp.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The operations are collected on the comment handler thread; the
            // semaphore is released there once it is done.
            CommentControlerThreadHelper.getInstance().getHandler()
                    .post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Only the first map of the task result is read; any later maps
                                // are ignored.
                                HashMap<Long, ArrayList<LeaveMsgReply>> commentMap = commentList
                                        .get(0);
                                Set<Map.Entry<Long, ArrayList<LeaveMsgReply>>> entryset = commentMap
                                        .entrySet();
                                Iterator<Map.Entry<Long, ArrayList<LeaveMsgReply>>> iter = entryset
                                        .iterator();
                                Map.Entry<Long, ArrayList<LeaveMsgReply>> s;
                                Long objid;
                                LeaveMessage feedItem;
                                List<LeaveMsgReply> newComent;
                                while (iter.hasNext()) {
                                    s = iter.next();
                                    objid = s.getKey();
                                    // Replies whose object id has no entry in map are skipped
                                    // entirely, with no memory or database change.
                                    feedItem = map.get(String.valueOf(objid));
                                    newComent = commentMap.get(objid);
                                    if (null != feedItem) {
                                        List<LeaveMsgReply> oldComent = feedItem
                                                .getCommentList();
                                        // The message's in-memory list is replaced even when the
                                        // comparison below later decides the database needs no
                                        // change.
                                        feedItem.setCommentList(newComent);
                                        boolean isNothing = false;
                                        if (null != oldComent
                                                && !oldComent.isEmpty()
                                                && null != newComent
                                                && !newComent.isEmpty()) {
                                            // The lists count as unchanged only if they have the
                                            // same size and the same first and last comment ids.
                                            // For example, old ids [5,7,9] and new ids [5,8,9]
                                            // match on size 3, first 5 and last 9, so no rows are
                                            // rewritten although the middle reply differs.
                                            if (oldComent.size() == newComent
                                                    .size()
                                                    && (oldComent.get(0)
                                                            .getCommentId() == newComent
                                                            .get(0)
                                                            .getCommentId())
                                                    && (oldComent.get(
                                                            newComent.size() - 1)
                                                            .getCommentId() == newComent
                                                            .get(newComent
                                                                    .size() - 1)
                                                            .getCommentId())) {
                                                isNothing = true;
                                            }
                                        }
                                        // applyBatch runs operations in list order, so this object
                                        // id's delete always comes before its own inserts and
                                        // cannot remove the rows just added.
                                        if (!isNothing) {
                                            if (null != oldComent
                                                    && !oldComent.isEmpty()) {
                                                // Rows are deleted only for this object id and this
                                                // account, leaving other accounts' cached replies
                                                // alone.
                                                operations
                                                        .add(ContentProviderOperation
                                                                .newDelete(uri)
                                                                .withSelection(
                                                                        "objid =? AND account_id =? ",
                                                                        new String[] {
                                                                                String.valueOf(objid),
                                                                                String.valueOf(userId)
                                                                                })
                                                                .build());
                                            }
                                            // When the new list is empty, only the delete is
                                            // queued, so an object whose replies are all gone ends
                                            // up with no cached rows.
                                            if (null != newComent
                                                    && !newComent.isEmpty()) {
                                                for (int i = 0; i < newComent
                                                        .size(); i++) {
                                                    operations
                                                            .add(ContentProviderOperation
                                                                    .newInsert(
                                                                            uri)
                                                                    .withValues(
                                                                            MsgReplyDBUtil
                                                                                    .objectToValues(
                                                                                            newComent.get(i),
                                                                                            userId))
                                                                    .build());
                                                }
                                            }
                                        }
                                    }
                                }
                            } finally {
                                sp.release();
                            }
                        }
                    });
            try {
                sp.acquire();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // An empty batch happens when every message was unchanged or unknown; the content
            // resolver is then not called.
            if (operations.size() > 0) {
                try {
                    // A failed batch is only logged, so the in-memory lists set above may no
                    // longer match what the cache holds.
                    context.getContentResolver().applyBatch(
                            "com.lenovo.vctl.weaverth.content.cache",
                            operations);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
            // Hands the permit back; each semaphore is created per call, so nothing else waits on
            // it.
            sp.release();
        }
    }
}
