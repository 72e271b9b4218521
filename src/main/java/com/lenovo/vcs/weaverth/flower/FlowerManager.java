/*
 * Sends flowers and loads flower lists through HttpHelper, shared as one lazily created instance.
 * deliverFlower first checks the user's score and shows either a not-enough-score dialog or the
 * flower dialog. sendNormalFlower and sendSpecialFlower both go through sendFlowerRequest, which
 * shows a toast, deducts score on success and raises the ShowInfo flower count.
 * fetchNormalFlowerList and fetchSpecialFlowerList keep the last loaded lists for the getters,
 * while fetchReceivedList hands its response straight to the caller with a summed count added.
 */
package com.lenovo.vcs.weaverth.flower;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogBuilder;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.ScoreNotEnoughDialog;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlowerManager {
    private static final String TAG = null;
    private volatile static FlowerManager instance = null;
    /**
     * Last results of fetchSpecialFlowerList and fetchNormalFlowerList. Each is empty until a
     * fetch answers, then replaced by the list from the response.
     */
    List<FlowerItem> specialFlowerList = new ArrayList<FlowerItem>();
    List<FlowerItem> normalFlowerList = new ArrayList<FlowerItem>();

    /**
     * Uses double-checked locking. The volatile field makes sure a thread that sees a non-null
     * instance also sees it fully built.
     */
    public static FlowerManager getInstance() {
        if (instance == null) {
            synchronized (FlowerManager.class) {
                if (instance == null) {
                    instance = new FlowerManager();
                }
            }
        }
        return instance;
    }

    private FlowerManager() {

    }

    /**
     * Updates only the locally saved total, with no lower limit: e.g. a saved score of 50 and a
     * count of 30 leaves 20.
     */
    final void deductScore(int count) {
        int score = ScoreManager.getInstance().getSavedTotalScore();
        ScoreManager.getInstance().saveTotalScore(score - count);
    }

    /**
     * The caller's map already holds category and season; this method adds the token, target
     * object, count and receiving user, then posts FLOWER_SEND. Each sent flower costs 10 points,
     * so sending 3 deducts 30. The callback always gets error code 0 and null data, so only its
     * boolean reports success.
     */
    private void sendFlowerRequest(final Context context, int count, long objectId, String userId, Map<String, Object> p,
            final ResultCallback<String> callback) {
        p.put("token", HttpHelper.getToken());
        p.put("objectId", objectId);
        p.put("count", count);
        p.put("friendId", userId);
        HttpHelper.requestString(context, ApiAction.FLOWER_SEND, p, 2, new IHttpCallback<String>() {

            @Override
            public void onResult(Response<List<String>> response) {
                if (response != null && response.isSuccess()) {
                    Toast.makeText(context,
                            context.getString(R.string.send_flower_succ), Toast.LENGTH_SHORT).show();
                    deductScore(count * 10);
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.send_flower_fail),
                            Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onResult(
                            response != null && response.isSuccess(), 0, null);
                }
            }
        });
    }

    /**
     * Static and independent of the instance state. A score under 10, the cost of one flower in
     * sendFlowerRequest, shows a dialog whose right button opens the earn-score screen. Any higher
     * score has DialogBuilder build the flower dialog from the score and the caller's listener.
     */
    public static void deliverFlower(final Context context, int currentScore, OnItemSelectedListener listener) {
        Log.d(TAG, "DeliverFlowerUtil deliverFlower， current score = "
                + currentScore);
        if (context == null) {
            Log.d(TAG, "context is null");
            return;
        }
        if (currentScore < 10) {
            Log.d(TAG, "score = " + currentScore
                    + "popUp score is not enough dialog");
            final ScoreNotEnoughDialog dialog = new ScoreNotEnoughDialog(context);
            dialog.showTwoButtons(
                    context.getString(R.string.dialog_score_not_enough_title),
                    context.getString(R.string.dialog_score_not_enough_content),
                    context.getString(R.string.dialog_score_not_enough_cancel),
                    context.getString(R.string.dialog_score_not_enough_earn),
                    new DialogButtonListener() {

                        @Override
                        public void OnRightClicked() {
                            dialog.dismiss();
                            gotoEarnScore(context);
                        }

                        @Override
                        public void OnLeftClicked() {
                            dialog.dismiss();
                        }
                    });
            dialog.setContentGravity(Gravity.LEFT);
            dialog.show();
            return;
        }

        Log.d(TAG, "score = " + currentScore + "popUp deliverFlower Dialog");
        new DialogBuilder(context, currentScore).setListener(listener).build()
                .show();
        return;
    }

    static void gotoEarnScore(Context context) {
        if (context != null) {
            Log.d(TAG, "goto EarnScoreActivity from " + context);
            // Opened by action string, so the earn-score activity must declare this action in an
            // intent filter.
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.score.EarnScoreActivity");
            context.startActivity(intent);
        }
    }

    /**
     * The parameter order here is season, count, but it is count, season in sendSpecialFlower, and
     * here season is sent as a string. On success the ShowInfo count is raised locally, so the
     * caller can redraw without fetching again.
     */
    public void sendNormalFlower(final Context context, int season, final int count, final ShowInfo info,
            final ResultCallback<String> callback) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("category", 4);
        p.put("season", "" + season);
        sendFlowerRequest(context, count, info.getObjectId(), info.getUserId(), p, new ResultCallback<String>() {

            @Override
            public void onResult(boolean result, int errorCode, String data) {
                if (result) {
                    info.setFlowerCount(info.getFlowerCount() + count);
                }
                if (callback != null) {
                    callback.onResult(result, errorCode, data);
                }
            }
        });
    }

    public void fetchNormalFlowerList(Context context, int season, final ResultCallback<List<FlowerItem>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        // Loads from the first entry, up to 500 entries in one request.
        params.put("firstNumber", 0);
        params.put("countNumber", 500);
        params.put("category", 4);
        params.put("season", season);

        HttpHelper.requestWithHandler(context, ApiAction.FLOWER_SEND_LIST, params, new FlowerReceiveListHandler(context), 2,
                new IHttpCallback<FlowerItem>() {

            @Override
            public void onResult(Response<List<FlowerItem>> response) {
                if (response == null) {
                    if (callback != null) {
                        callback.onResult(false, 0, null);
                    }
                } else {
                    // A response with a null result still resets the cached list to an empty one.
                    // The callback, however, gets the raw result, which can be null.
                    normalFlowerList = response.result;
                    if (normalFlowerList == null) {
                        normalFlowerList = new ArrayList<FlowerItem>();
                    }

                    if (callback != null) {
                        callback.onResult(response.isServerSuccess(), 0, response.result);
                    }
                }
            }
        });
    }

    public void fetchReceivedList(Context context, long objectId, int category,
            final IHttpCallback<FlowerItem> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("firstNumber", 0);
        params.put("countNumber", 500);
        params.put("objectId", objectId);
        params.put("category", category);
        HttpHelper.requestWithHandler(context, ApiAction.FLOWER_RECV_LIST, params, new FlowerReceiveListHandler(context), 2,
                new IHttpCallback<FlowerItem>() {

            @Override
            public void onResult(Response<List<FlowerItem>> response) {
                if (response != null && response.result != null) {
                    // Sums the counts of all entries into response.arg1 as the caller's total:
                    // entries with counts 2 and 5 give 7.
                    int totalFlowerCount = 0;
                    for (FlowerItem item : response.result) {
                        totalFlowerCount += item.getCount();
                    }
                    response.arg1 = totalFlowerCount;
                }
                // The callback runs even for a null response, so it must handle null.
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Returns the cached list itself, which each fetch swaps for a new object, so a list held from
     * an earlier call goes stale.
     */
    public List<FlowerItem> getSpecialFlowerList() {
        return specialFlowerList;
    }

    /**
     * Follows the same flow as sendNormalFlower, but with category 20 and season sent as an int.
     */
    public void sendSpecialFlower(final Context context, final int count, int season, final ShowInfo info,
            final ResultCallback<String> callback) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("category", 20);
        p.put("season", season);
        sendFlowerRequest(context, count, info.getObjectId(), info.getUserId(), p, new ResultCallback<String>() {

            @Override
            public void onResult(boolean result, int errorCode, String data) {
                if (result) {
                    info.setFlowerCount(info.getFlowerCount() + count);
                }
                if (callback != null) {
                    callback.onResult(result, errorCode, data);
                }
            }
        });
    }

    public void fetchSpecialFlowerList(Context context, int season,
            final ResultCallback<List<FlowerItem>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("firstNumber", 0);
        params.put("countNumber", 500);
        params.put("category", 20);
        params.put("season", season);
        HttpHelper.requestWithHandler(context, ApiAction.FLOWER_SEND_LIST, params, new FlowerReceiveListHandler(context), 2,
                new IHttpCallback<FlowerItem>() {

            @Override
            public void onResult(Response<List<FlowerItem>> response) {
                if (response == null) {
                    if (callback != null) {
                        callback.onResult(false, 0, null);
                    }
                } else {
                    // Follows the same rule as the normal list: a null result becomes an empty
                    // cached list, while the callback gets the raw result.
                    specialFlowerList = response.result;
                    if (specialFlowerList == null) {
                        specialFlowerList = new ArrayList<FlowerItem>();
                    }

                    if (callback != null) {
                        callback.onResult(response.isServerSuccess(), 0, response.result);
                    }
                }
            }
        });
    }

    public List<FlowerItem> getNormalFlowerList() {
        return normalFlowerList;
    }
}
