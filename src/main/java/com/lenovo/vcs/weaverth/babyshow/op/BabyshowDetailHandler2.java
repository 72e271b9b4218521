/*
 * Parses the JSON reply of a show-detail request into a list holding at most one ShowInfo.
 * getDataList stores error_code and error_info in the inherited fields and reads the "share"
 * object's fields. It takes the image width and height from the ratio string and the picture list
 * from the nested "info" object, then builds the ShowInfo. The params and URL it reports are the
 * inherited mParams and mUrl, which its creator sets, as BabyshowListTask2 does.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类描述：宝贝秀详情处理类
 */
public class BabyshowDetailHandler2 extends IJsonHandler<ShowInfo> {

    public BabyshowDetailHandler2(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<ShowInfo> getDataList(String result) throws IOException {
        // A null or empty reply is logged and returns null rather than an empty list, so callers
        // must handle both.
        if (result != null && !result.equals("")) {
            Log.d("BabyshowDetailHandler", "jsonString = " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                mErrorCode = jsonObject.optString("error_code", null);
                mErrorInfo = jsonObject.optString("error_info", null);
                // The list is made anew on every call, so results from an earlier reply do not
                // carry over; a reply without a "share" object returns this empty list.
                mResultClouds = new ArrayList<ShowInfo>();

                JSONObject item = jsonObject.optJSONObject("share");
                if (null == item) {
                    Logger2.d(TAG, "item is empty");
                    return mResultClouds;
                }

                // Absent fields fall back to defaults: -1 for most numbers, 0 for counts and time,
                // -2 for status, and "" for strings. The -1 for objectId and userId is what the
                // later check rejects.
                int shareId = item.optInt("objectId", -1);
                int id = item.optInt("id", -1);
                int userId = item.optInt("userId", -1);
                // The user id is kept as a decimal string for the ShowInfo constructor, e.g. 42
                // becomes "42".
                String gId = "" + userId;
                String mobileNo = item.optString("mobileNo", "");
                String imageUrl = item.optString("picUrl", "");
                String from = item.optString("realName", "");
                String sortId = item.optString("pinyin", "");
                int sex = item.optInt("gender", -1);
                String ratio = item.optString("ratio", "");
                int width = 0;
                int height = 0;
                // ratio is "<height>_<width>"
                if (ratio != null && !ratio.isEmpty()) {
                    String[] ratioSet = ratio.split("_");
                    // Only a value with exactly two numeric parts sets the size: "720_1280" gives
                    // height 720 and width 1280, while "720x1280" or "a_b" leaves both at 0.
                    if (ratioSet != null && ratioSet.length == 2) {
                        if (CommonUtil.isInteger(ratioSet[0])
                                && CommonUtil.isInteger(ratioSet[1])) {
                            width = Integer.parseInt(ratioSet[1]);
                            height = Integer.parseInt(ratioSet[0]);
                        }
                    }
                }

                String content = "";
                List<String> pic = new ArrayList<String>();
                JSONObject info = item.optJSONObject("info");
                if (info != null) {
                    JSONArray picArray = info.optJSONArray("picUrl");
                    if (picArray != null && picArray.length() > 0) {
                        for (int j = 0; j < picArray.length(); j++) {
                            // Each entry is read as a string, with "" for an entry that cannot be
                            // read, so the list keeps one slot per array position.
                            pic.add(picArray.optString(j, ""));
                        }
                    }
                    Log.d(TAG, "pic = " + pic);
                    content = info.optString("content", "");
                }
                long addTime = item.optLong("createAt", 0);
                int winRank = item.optInt("rank", -1);
                int winCount = item.optInt("upCount", -1);
                int praiseVlue = item.optInt("voteCount", 0);
                int flower = item.optInt("flowerCount", 0);
                int applyState = item.optInt("status", -2);

                // The check runs only after all fields are read: a show without a non-negative
                // objectId and userId yields the empty list, returned directly rather than through
                // the superclass.
                if (shareId < 0 || userId < 0) {
                    return mResultClouds;
                }
                ShowInfo babyshowInfo = new ShowInfo(shareId, gId);
                babyshowInfo.setType(-1);
                
                babyshowInfo.setId(id);
                babyshowInfo.setUsername(from);
                babyshowInfo.setUsernamePinyin(sortId);
                Gender.GENDER sexId = Gender.getGender(sex);
                babyshowInfo.setGender(sexId);
                babyshowInfo.setUserPicUrl(imageUrl);
                babyshowInfo.setPicList(pic);
                babyshowInfo.setCreateAt(addTime);
                babyshowInfo.setContent(content);
                babyshowInfo.setRank(winRank);
                babyshowInfo.setFlowerCount(flower);
                babyshowInfo.setPraiseCount(praiseVlue);
                // upCount goes to the short praise value and voteCount to the praise count.
                babyshowInfo.setPraiseShort(winCount);
                babyshowInfo.setApplyState(applyState);
                babyshowInfo.setShowPicWidth(width);
                babyshowInfo.setShowPicHeight(height);
                mResultClouds.add(babyshowInfo);

            } catch (JSONException e) {
                // A malformed reply is only logged; execution goes on to the superclass call below
                // with whatever was added so far.
                Logger2.e(TAG, "JSONException: " + e);
            }
            return super.getDataList(result);
        } else {
            Logger2.d(TAG, "Get contacts info error!");
            return null;
        }
    }

    private static final String TAG = "BabyshowDetailHandler";

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
