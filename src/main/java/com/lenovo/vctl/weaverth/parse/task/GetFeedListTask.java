/*
 * Builds and runs feed list requests for profile, regular, anonymous, hot and random listings,
 * along with the paging parameters each listing needs. The constructor picks GetAnoFeedListHandler
 * for the anonymous, random and hot types and GetFeedListHandler for the rest. initHandler then
 * fills in the parameters and URL for the given action. Callers use exec to get the wrapped
 * Response, or run to get the bare list, where a handler error code marks the task failed. Hot
 * listings keep their hour in one static field that all instances share.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetAnoFeedListHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetFeedListHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFeedListTask extends ICloudTask<FeedItem> {

    /**
     * Feed list types:
     * 0 - from my and user profile, 1 - from feed, 2 - from anony feed,
     * 3 - from anony Profile
     */
	public static final int TYPE_FROM_PROFILE = 0;

	public static final int TYPE_FROM_FEED = 1;

    public static final int TYPE_ANONY_FROM_FEED = 2;

    public static final int TYPE_ANONY_FROM_PROFILE = 3;

    public static final int TYPE_HOT = 10;
    public static final int TYPE_RANDOM = 11;

    public static final int TYPE_MY = 13;

    /**
     * Used whenever count is not positive. The constructors always pass -1, so they always request
     * 40.
     */
    public static final int DEFAULT_MAX_COUNT = 40;
    private JsonParse mJsonParse;
    private IJsonHandler<FeedItem> mHandler;
    /**
     * This field is static, so every instance shares it. It is set when a first hot page is built
     * and reused for later hot pages.
     */
    private static int sHotHour = 0;

    public GetFeedListTask(Context context, String token, ApiAction choice,
                           String objId,
                           List<String> last_ids, List<String> last_category, int type, String uid) {
        this(context, token, choice, objId, last_ids, last_category, type, uid, -1);
    }

    public GetFeedListTask(Context context, String token, ApiAction choice,
                           String objId,
                           List<String> last_ids, List<String> last_category, int type, String uid, int gender) {
        super(context, token);
        if (type == TYPE_ANONY_FROM_FEED || type == TYPE_ANONY_FROM_PROFILE
                || type == TYPE_RANDOM || type == TYPE_HOT) {
            mHandler = new GetAnoFeedListHandler(context, token, uid, type);
        } else {
            mHandler = new GetFeedListHandler(context, token, uid, type);
        }
        mJsonParse = new JsonParse();
        initHandler(choice, objId, -1, last_ids, last_category, type, gender);
    }

    /**
     * Unlike run, this returns the Response wrapper and leaves the request-success flag untouched.
     */
    public Response<List<FeedItem>> exec() {
        return mJsonParse.getParseResp(mHandler, NetConnect.POST, true);
    }


    /**
     * @param id     user id, used for profile feeds.
     * @param count  max count of feeds one time; the default is used when not positive.
     * @param type   feed list type.
     * @param gender gender filter, ignored when negative.
     */
    public void initHandler(ApiAction choice, String id, int count, List<String> last_ids,
                            List<String> last_category, int type, int gender) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("version", "1");

        if (!TextUtils.isEmpty(mToken)) {
            params.put("token", mToken);
        }

        if (gender >= 0) {
            params.put("gender", gender);
        }
        // Anonymous, random and hot listings send the page size as count; other listings send it
        // as countNumber. A count of 0 or -1 becomes 40.
        if (type == TYPE_ANONY_FROM_FEED || type == TYPE_ANONY_FROM_PROFILE
                || type == TYPE_RANDOM || type == TYPE_HOT) {
            if (count <= 0) {
                params.put("count", DEFAULT_MAX_COUNT);
            } else {
                params.put("count", count);
            }
        } else {
            if (count <= 0) {
                params.put("countNumber", DEFAULT_MAX_COUNT);
            } else {
                params.put("countNumber", count);
            }

        }


        // uid is sent only for profile listings, and only when it is non-empty.
        if (type == TYPE_FROM_PROFILE) {

            if (id != null && !id.isEmpty()) {

                params.put("uid", id);

            }

        }
        if (type == TYPE_RANDOM) {
            params.put("type", "1");
            // For random pages after the first, the offset is the static mRandomFirstNumber of
            // GetAnoFeedListHandler, sent as a string.
            if (last_ids != null && !last_ids.isEmpty()) {
                params.put("firstNumber", GetAnoFeedListHandler.mRandomFirstNumber + "");
            }
        }
        if (type == TYPE_HOT) {
            // A first hot page (no last_ids) records the current hour of day, for example 14 at
            // 14:05, and sends it. Later pages send the stored value even if the clock has moved
            // on.
            if (last_ids != null && !last_ids.isEmpty()) {
                params.put("hour", sHotHour + "");
            } else {
                sHotHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                params.put("hour", sHotHour + "");
            }
        }
        // choice must be non-null, because switching on a null enum throws NullPointerException.
        switch (choice) {
            case ANO_LIST:
            case ANO_HOT_LIST:
            case ANO_MY_LIST:
                // Anonymous-style actions page by the first last id only, or start at firstNumber
                // "0" when no ids are given.
                if (last_ids != null && !last_ids.isEmpty()) {
                    params.put("lastId", last_ids.get(0));
                } else {
                    params.put("firstNumber", "0");
                }
                break;
            case SHARE_LIST:
                params.put("all", String.valueOf(1));

                if (last_ids != null && !last_ids.isEmpty()) {
                    // SHARE_LIST sends the full last_ids and last_category lists rather than a
                    // single id, and only when last_ids is non-empty.
                    params.put("lastId", last_ids);
                    params.put("lastCategory", last_category);
                    Log.d("jdoe", "lastIds = " + last_ids + " categorys = " + last_category);
                }
                break;
            default:
                break;
        }

        mHandler.setParams(params);
        mHandler.setUrl(getApi(choice));
    }

    @Override
    public List<FeedItem> run() {
        List<FeedItem> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // A non-null error code marks the request as failed, but the results are still returned
        // unchanged.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return results;
    }
}
