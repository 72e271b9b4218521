/*
 * Stores and reads one conversation's messages through LeChatCacheService, which keeps them in
 * three groups: success, local and failed. Single-message insert, update and delete check isFailed
 * first, then isLocal, and otherwise use the success group, so a message flagged both failed and
 * local is treated as failed. getOldMsgs pages success messages back from a server id and merges
 * in local and failed messages from the same time window. replaceMsgs swaps stored success
 * messages for a fresh server batch.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cache.service.LeChatCondition;
import com.lenovo.vcs.weaverth.dialogue.ChatDraft;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.dao.LeChatDao;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LeChatDbImpl implements LeChatDao {

    /**
     * Created in the constructor from the application-wide context; every method below delegates
     * to it.
     */
    LeChatCacheService cacheService;

    public LeChatDbImpl() {
        cacheService = new LeChatCacheService(YouyueApplication.getAppContext());
    }

    /**
     * Builds one page of history older than startId. Up to 20 success rows before the anchor set a
     * time window: the first row gives the upper bound, and the last row gives the lower bound
     * only when the page is full. Example: 20 rows timed 1900 down to 1000 give the window
     * 1000..1900, while 7 rows starting at 1500 leave the lower bound at 0, giving 0..1500.
     */
    @Override
    public ArrayList<LeChatInfo> getOldMsgs(String myId, String userId, String startId, int limit) {
        long localMsgTimeMax = 0;
        long localMsgTimeMin = 0;
        Logger.debug(LeChatDbImpl.class.getSimpleName(), "getMsgOld userId:" + myId + " ownerId:"
                + userId + " startId:" + startId);
        ArrayList<LeChatInfo> list = new ArrayList<LeChatInfo>();
        List<LeChatInfo> resultListSuccess = null;
        List<LeChatInfo> resultListLocal = null;
        List<LeChatInfo> resultListFailed = null;
        // If no success row has startId as its server id, the else branch loads the latest success
        // messages instead.
        LeChatInfo lastHistory =
                cacheService.getSuccessByServerId(myId, userId, startId);
        if (lastHistory != null) {
            // the page size is fixed at 20, the requested count is not used
            resultListSuccess = cacheService.getOldSuccessByServerId(myId, userId,
                    lastHistory.getServerid(), 20);
            if (resultListSuccess != null && resultListSuccess.size() > 0) {
                if (resultListSuccess.size() == 20) {
                    localMsgTimeMax = resultListSuccess.get(0).getLocalMsgtime();
                    localMsgTimeMin = resultListSuccess.get(
                            resultListSuccess.size() - 1).getLocalMsgtime();
                } else { // 不满返回数量
                    localMsgTimeMax = resultListSuccess.get(0).getLocalMsgtime();
                }
            } else { // start id is last history
                localMsgTimeMax = lastHistory.getLocalMsgtime();
            }
            // The cache's local and failed lookups take userId before myId, the reverse of the
            // success lookups above.
            resultListLocal =
                    cacheService.getLocal(userId, myId, localMsgTimeMin, localMsgTimeMax);
            resultListFailed =
                    cacheService.getFailed(userId, myId, localMsgTimeMin, localMsgTimeMax);
        } else { // 没吐司id，获取全部即可
            resultListSuccess = cacheService.getLatestSuccess(myId, userId);
            resultListLocal = cacheService.getLocal(userId, myId, 0, 0);
            resultListFailed = cacheService.getFailed(userId, myId, 0, 0);
        }

        // Null or empty results from any of the three lookups are skipped, so nothing found gives
        // an empty list rather than null.
        if (resultListSuccess != null && resultListSuccess.size() > 0) {
            list.addAll(resultListSuccess);
        }
        if (resultListLocal != null && resultListLocal.size() > 0) {
            list.addAll(resultListLocal);
        }
        if (resultListFailed != null && resultListFailed.size() > 0) {
            list.addAll(resultListFailed);
        }
        // Sorting is needed because the three groups are appended one after another, not
        // interleaved by time.
        ChatInfoConverter.sortByLocalMsgtime(list);

        return list;
    }

    /**
     * Returns the success rows it removed, as the query returned them (possibly null or empty),
     * not the rows it inserted.
     */
    @Override
    public List<LeChatInfo> replaceMsgs(final String myId, final String userId, String startId,
            List<LeChatInfo> newInfos) {
        List<LeChatInfo> ret = null;
        Logger.debug(LeChatDbImpl.class.getSimpleName(),
                "replaceMsgs userId:" + myId + " ownerId:" + userId + " serverId:" + startId);
        if (newInfos != null) {
            Logger.debug(LeChatDbImpl.class.getSimpleName(), " newList size:" + newInfos.size());
        } else {
            Logger.debug(LeChatDbImpl.class.getSimpleName(), " newList is zero");
        }
        LeChatInfo lastServer = cacheService.getSuccessByServerId(myId, userId, startId);
        if (lastServer != null) { // start id is normal
            Logger.debug(LeChatDbImpl.class.getSimpleName(),
                    "replaceMsgs find serverId,replace from it");

            // Only rows from the anchor's local time in the newer direction are queried and
            // deleted, so history older than the anchor survives the replacement.
            List<LeChatInfo> sortedList = cacheService.querySuccess(LeChatCondition.build(myId, userId)
                    .setStartTime(lastServer.getLocalMsgtime()).setOrientionNew(true));
            if (sortedList != null && sortedList.size() > 0) {
                cacheService.deleteSuccessLst(sortedList);
            }

            // The delete runs first so the new batch takes the place of the removed range.
            cacheService.bulkInsertSuccess(newInfos,true);

            ret = sortedList;
        } else { // start id not found, replace all
            Logger.debug(LeChatDbImpl.class.getSimpleName(),
                    "replaceMsgs can't find serverId,replace all");
            // Without an anchor every success row of the conversation is removed; local and failed
            // rows are left in place.
            List<LeChatInfo> sortedList = cacheService.querySuccess(LeChatCondition.build(myId, userId)
                    .setOrientionNew(true));
            if (sortedList != null && sortedList.size() > 0) {
                cacheService.deleteSuccessLst(sortedList);
            }
            cacheService.bulkInsertSuccess(newInfos,true);

            ret = sortedList;
        }

        return ret;
    }

    @Override
    public void markRead(String myId, String userId) {
        cacheService.updateIsRead(myId, userId, 1);
    }

    /**
     * Upserts the draft: it updates when a session already exists for the pair and inserts
     * otherwise.
     */
    @Override
    public void saveSession(String myId, String userId, ChatDraft chatDraft) {
        ChatDraft preSession = cacheService.getSession(userId, myId);
        if (preSession != null) {
            cacheService.updateSession(userId, myId, chatDraft);

        } else {
            cacheService.insertSession(userId, myId, chatDraft);

        }
    }

    @Override
    public void markPlayed(String myId, String userId, String localUuid) {
        cacheService.updateIsPlay(myId, userId, localUuid, 1);
    }

    /**
     * Failed and local inserts report a row id, so any value above -1 counts as success; success
     * inserts report a boolean directly.
     */
    @Override
    public boolean insert(LeChatInfo newInfo) {
        boolean result;
        if (newInfo.isFailed()) {
            result = cacheService.insertFailed(newInfo) > -1;
        } else if (newInfo.isLocal()) {
            result = cacheService.insertLocal(newInfo) > -1;
        } else {
            result = cacheService.insertSuccess(newInfo);
        }
        Logger.debug("LeChatDbImpl", "insert result : " + result);
        return result;
    }

    @Override
    public boolean insertAll(List<LeChatInfo> newInfos) {
        return cacheService.bulkInsertSuccess(newInfos,true);
    }

    @Override
    public ChatDraft getSession(String myId, String userId) {
        return cacheService.getSession(userId, myId);
    }

    @Override
    public void update(LeChatInfo info) {
        if (info.isFailed()) {
            cacheService.updateFailed(info);
        } else if (info.isLocal()) {
            cacheService.updateLocal(info);
        } else {
            cacheService.updateSuccess(info);
        }
    }

    @Override
    public boolean delete(LeChatInfo info) {
        if (info.isFailed()) {
            return cacheService.deleteFailed(info.getmUserId(), info.getOwnerId(),
                    info.getUuid());
        } else if (info.isLocal()) {
            return cacheService.deleteLocal(info.getmUserId(), info.getOwnerId(),
                    info.getUuid());
        } else {
            return cacheService.deleteSuccess(info);
        }
    }

    /**
     * Always returns true; the results of the three group deletes are not checked.
     */
    @Override
    public boolean deleteAll(String myId, String userId) {
        cacheService.deleteAllSuccess(myId, userId);
        cacheService.deleteAllFailed(myId, userId);
        cacheService.deleteAllLocal(myId, userId);

        return true;
    }

    @Override
    public String getLastServerId(String myId, String userId) {
        // Gives null when the cache finds no row with a valid server id.
        LeChatInfo last = cacheService.getLastValidServerId(userId, myId);

        if (last != null) {
            return last.getServerid();
        } else {
            return null;
        }
    }

    /**
     * Deletes from the failed group only, whatever flags info carries.
     */
    @Override
    public boolean deleteFailed(LeChatInfo info) {
        return cacheService.deleteFailed(info.getmUserId(), info.getOwnerId(), info.getUuid());
    }

}
