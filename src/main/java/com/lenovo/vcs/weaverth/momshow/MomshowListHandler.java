package com.lenovo.vcs.weaverth.momshow;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a list of shows ("usershare") into ShowInfo items; each item has the fields of the
 * detail reply read by BabyshowDetailHandler2.
 */
public class MomshowListHandler extends IJsonHandler<ShowInfo> {

    private static final String TAG = "MomshowListHandler";

    public MomshowListHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<ShowInfo> getDataList(String jsonString) throws IOException {
        if (jsonString == null || jsonString.equals("")) {
            Logger2.d(TAG, "Get momshow list error!");
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            // Unlike the delete reply, error fields here do not stop parsing; items present are
            // still returned.
            mErrorCode = json.optString("error_code", null);
            mErrorInfo = json.optString("error_info", null);
            // A new list per call, so items of an earlier reply never carry over; a JSONException
            // midway keeps the items added before it.
            mResultClouds = new ArrayList<ShowInfo>();
            // A missing or non-array "usershare" gives an empty list.
            JSONArray array = json.optJSONArray("usershare");
            for (int i = 0; array != null && i < array.length(); i++) {
                // A non-object entry throws and ends the whole loop, not only that entry.
                JSONObject item = array.getJSONObject(i);
                // -1 marks a missing field; any negative id is skipped the same way.
                long objectId = item.optLong("objectId", -1);
                int userId = item.optInt("userId", -1);
                // entries without objectId or userId are skipped
                if (objectId < 0 || userId < 0) {
                    continue;
                }
                // The user id is stored as a string, e.g. 42 becomes "42".
                ShowInfo info = new ShowInfo(objectId, "" + userId);
                info.setId(item.optInt("id", -1));
                info.setMobileNo(item.optString("mobileNo", ""));
                info.setUserPicUrl(item.optString("picUrl", ""));
                info.setUsername(item.optString("realName", ""));
                info.setUsernamePinyin(item.optString("pinyin", ""));
                info.setGender(Gender.getGender(item.optInt("gender", -1)));
                // ratio is "<height>_<width>"
                String[] ratio = item.optString("ratio", "").split("_");
                // E.g. "640_480" sets height 640 and width 480; "640x480" or "-1_2" leave the size
                // unset.
                if (ratio.length == 2 && ratio[0].matches("\\d+") && ratio[1].matches("\\d+")) {
                    info.setShowPicHeight(Integer.parseInt(ratio[0]));
                    info.setShowPicWidth(Integer.parseInt(ratio[1]));
                }
                List<String> pics = new ArrayList<String>();
                // Without an "info" object the item gets an empty picture list and its content
                // stays unset.
                JSONObject content = item.optJSONObject("info");
                if (content != null) {
                    JSONArray picArray = content.optJSONArray("picUrl");
                    for (int j = 0; picArray != null && j < picArray.length(); j++) {
                        pics.add(picArray.optString(j, ""));
                    }
                    info.setContent(content.optString("content", ""));
                }
                info.setPicList(pics);
                info.setCreateAt(item.optLong("createAt", 0));
                // Absent rank, upCount and status keep -1, -1 and -2; absent vote, flower and
                // comment counts become 0.
                info.setRank(item.optInt("rank", -1));
                info.setPraiseShort(item.optInt("upCount", -1));
                info.setPraiseCount(item.optInt("voteCount", 0));
                info.setFlowerCount(item.optInt("flowerCount", 0));
                info.setCommCount(item.optInt("commentCount", 0));
                info.setApplyState(item.optInt("status", -2));
                mResultClouds.add(info);
            }
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException: " + e);
        }
        return super.getDataList(jsonString);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
