/*
 * Polls download progress for shop groups and pushes it into the visible rows of the shop
 * activity's list. On UPDATE_PROGRESS_MESSAGE it reads the shared maps from LeSpShopDataManager,
 * asks DownloadDBUtil for current percentages of in-progress groups, caches them in the progress
 * map, then shows succeeded groups at 100 and failed groups with their last cached percentage.
 * setProgressBySurpriseId finds the visible list child whose progress bar is tagged with the
 * matching SurpriseGroup and calls the list adapter's state setters. The sendProgressMessage
 * overloads queue a message only when none of that type is already pending, so repeated requests
 * collapse into one update.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.vcs.weaverth.phone.service.download.DownloadDBUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.list.LeShopListAdapter;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.Arrays;
import java.util.Map;

public class LeSpProgressHandler extends Handler {

    private static final String TAG = LeSpProgressHandler.class.getSimpleName();

    public static final int UPDATE_PROGRESS_MESSAGE = 16755387;

    public static final int MESSAGE_DELAY_500 = 500;

    /**
     * Public and read directly by setProgressBySurpriseId, which walks this activity's mListView
     * children and calls its mLeShopListAdapter.
     */
    public LeSpShopActivity mActivity = null;

    public LeSpProgressHandler(LeSpShopActivity context) {
        mActivity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the thread of the handler's Looper; any other message type falls through without
        // effect.
        switch (msg.what) {
            case UPDATE_PROGRESS_MESSAGE:
                Log.d(TAG, "msg.what: " + UPDATE_PROGRESS_MESSAGE);

                Map<String, SurpriseGroup> tempDownLoadingMap = LeSpShopDataManager.getInstance()
                        .getDownLoadingMap();
                Map<String, SurpriseGroup> tempDownLoadSuccessMap = LeSpShopDataManager
                        .getInstance().getDownLoadSuccessMap();
                Map<String, SurpriseGroup> tempDownLoadFailMap = LeSpShopDataManager.getInstance()
                        .getDownLoadFailMap();
                Map<String, Integer> tempDownLoadProgressMap = LeSpShopDataManager.getInstance()
                        .getDownLoadProgressMap();
                
                // Holds the map's monitor while its keys and values are copied, so code that
                // synchronizes on the same map object cannot change it midway.
                synchronized (tempDownLoadingMap) {
                    if (tempDownLoadingMap.size() > 0) {
                        Log.d(TAG, "down loading size: " + tempDownLoadingMap.size());
                        // Both arrays have the same size and a LinkedHashMap iterates keys and
                        // values in the same insertion order, so params[i] is the group whose code
                        // is surpriseIds[i].
                        SurpriseGroup[] params = new SurpriseGroup[tempDownLoadingMap.size()];
                        String[] surpriseIds = new String[tempDownLoadingMap.size()];
                        tempDownLoadingMap.values().toArray(params);
                        tempDownLoadingMap.keySet().toArray(surpriseIds);

                        Map<String, Integer> tempMap = DownloadDBUtil.queryPercentages(mActivity,
                                Arrays.asList(params));
                        // no progress known yet: skip the success and fail updates as well
                        if (tempMap == null || tempMap.size() == 0) {
                            break;
                        }
                        for (int i = 0; i < surpriseIds.length; i++) {
                            String id = surpriseIds[i];
                            // The query result is looked up by group code; an id missing from it
                            // keeps its previous cached percent and its row is left unchanged.
                            if (tempMap.containsKey(id)) {
                                // Caching the percent lets a later failure, or a row rebuilt by
                                // the adapter's getView, show the last known value.
                                tempDownLoadProgressMap.put(id, tempMap.get(id));
                                setProgressBySurpriseId(id, tempMap.get(id), false);
                            }
                        }
                    }
                }
                synchronized (tempDownLoadSuccessMap) {
                    if (tempDownLoadSuccessMap.size() > 0) {
                        Log.d(TAG, "down success size: " + tempDownLoadSuccessMap.size());
                        // Only the keys are needed: passing 100 makes setProgressBySurpriseId
                        // switch the row to the downloaded button.
                        String[] surpriseIds = new String[tempDownLoadSuccessMap.size()];
                        tempDownLoadSuccessMap.keySet().toArray(surpriseIds);
                        
                        for (int i = 0; i < surpriseIds.length; i++) {
                            String id = surpriseIds[i];
                            setProgressBySurpriseId(id, 100, false);
                        }
                    }
                }

                synchronized (tempDownLoadFailMap) {
                    if (tempDownLoadFailMap.size() > 0) {
                        Log.d(TAG, "down fail size: " + tempDownLoadFailMap.size());
                        String[] surpriseIds = new String[tempDownLoadFailMap.size()];
                        tempDownLoadFailMap.keySet().toArray(surpriseIds);
                        
                        for (int i = 0; i < surpriseIds.length; i++) {
                            String id = surpriseIds[i];
                            // Failed rows reuse the last cached percentage; if the id never got
                            // one, the row is shown at 0.
                            Integer progress = tempDownLoadProgressMap.get(id);
                            setProgressBySurpriseId(id, progress == null ? 0 : progress, true);
                        }
                    }
                }

                break;
        }
    }

    /**
     * The hasMessages check deduplicates: two calls before the first message is handled leave one
     * message queued.
     */
    public void sendProgressMessage(int messageType) {
        if (!hasMessages(messageType)) {
            Message msg = obtainMessage(messageType);
            sendMessage(msg);
        }
    }

    /**
     * Delay is in milliseconds; if a message of this type is already pending, nothing is queued
     * and the earlier schedule stands.
     */
    public void sendProgressMessage(int messageType, int delay) {
        if (!hasMessages(messageType)) {
            Message msg = obtainMessage(messageType);
            sendMessageDelayed(msg, delay);
        }
    }

    /**
     * The object is attached to the message, but handleMessage never reads msg.obj.
     */
    public void sendProgressMessage(int messageType, Object obj) {
        if (!hasMessages(messageType)) {
            Message msg = obtainMessage(messageType, obj);
            sendMessage(msg);
        }
    }

    /**
     * Removes queued progress messages, immediate or delayed; a handleMessage call already running
     * is not affected.
     */
    public void removeAllProgressMessage() {
        removeMessages(UPDATE_PROGRESS_MESSAGE);
    }

    /**
     * Only list children currently on screen are scanned, so an off-screen group is not updated
     * here; its row takes its state from the data manager maps when getView binds it again. An
     * empty id returns at once.
     */
    public void setProgressBySurpriseId(String surpriseId , int progress, boolean isError) {
        Log.d(TAG, "-----setProgressBySurpriseId----spId: " + surpriseId);
        if (TextUtils.isEmpty(surpriseId)) {
            return;
        }

        for (int k = 0; k < mActivity.mListView.getChildCount(); k++) {
            Log.d(TAG, "------k----: " + k);
            View view = mActivity.mListView.getChildAt(k);
            // Children without a ViewHolder tag are skipped, such as the banner row, which getView
            // never tags.
            if (view.getTag() == null) {
                Log.e(TAG, "view.getTag() == null");
                continue;
            }
            LeShopListAdapter.ViewHolder holder = (LeShopListAdapter.ViewHolder) view.getTag();

            // getView sets this tag only in its branch for groups that are neither local nor in
            // the success map.
            Object object = holder.progressBar.getTag();
            if (object == null) {
                Log.e(TAG, "object == null");
                continue;
            }
            SurpriseGroup surpriseGroup = (SurpriseGroup) object;
            Log.d(TAG, "surpriseId: " + surpriseGroup.getGroupCode());

            if (surpriseId.equals(surpriseGroup.getGroupCode())) {
                Log.d(TAG, "progress: " + progress);
                Log.d(TAG, "spId: " + surpriseId);
                // 100 takes priority over isError: a failed group whose cached percent is 100 is
                // shown as downloaded, not as an error.
                if (progress == 100) {
                    mActivity.mLeShopListAdapter.setBtnDownLoadOk(holder);
                    break;
                }
                if (isError) {
                    mActivity.mLeShopListAdapter.setProgressError(holder, progress);
                } else {
                    mActivity.mLeShopListAdapter.setProgressOk(holder, progress);
                }
                // Stops after the first child whose group code matches.
                break;
            }
        }
    }
}
