/*
 * Turns the reply to a baby-show detail request into at most one BabyshowInfo. getDataList records
 * error_code and error_info and reads the single "share" object, filling defaults for absent
 * fields. It derives the picture size from "ratio", collects picture URLs and content from the
 * nested "info" object, and adds one entry when the object and user ids are valid. The filled
 * mResultClouds is then passed through the base IJsonHandler.getDataList, while the early exits
 * return the list directly. BabyshowDetailTask supplies the URL and parameters.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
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

public class BabyshowDetailHandler extends IJsonHandler<BabyshowInfo>{

    public BabyshowDetailHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<BabyshowInfo> getDataList(String jsonString) throws IOException {
        List<BabyshowInfo> result = null;

        if ((jsonString == null) || (jsonString.equals(""))) {
            Logger2.d("BabyshowDetailHandler", "Get contacts info error!");
            return result;
        }
        Log.d("BabyshowDetailHandler", "jsonString = " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            mErrorCode = json.optString("error_code", null);
            mErrorInfo = json.optString("error_info", null);
           
            // The error fields are recorded, but parsing goes on regardless; the task checks
            // error_code after the request.
            mResultClouds = new ArrayList<BabyshowInfo>();
            JSONObject item = json.optJSONObject("share");
            // A reply without "share" yields an empty list and skips the base getDataList call.
            if(item == null){
                Logger2.d("BabyshowDetailHandler", "item is empty");
                return mResultClouds;
            }
            
        	// Defaults mark absent values: -1 for ids, rank and upCount, -2 for status, and 0 for
        	// sizes, votes and time.
        	int babyObjectId = -1;
            int babyshowId = -1;
            int userId = -1;
            String userPid = "";
            String userPicUrl = "";
            String username = "";
            String userPinYin = "";
            int gender = -1;
            String ratio = "";
            int showPicWidth = 0;
            int showPicHeight = 0;
            List<String> picUrlList = new ArrayList<String>();
            String content = "";
            long createAt = 0;
            int rank = -1;
            int upCount = -1;
            int vote = 0;
            int applyState = -2;

            babyObjectId = item.optInt("objectId", -1);
        	babyshowId = item.optInt("id", -1);
            userId = item.optInt("userId", -1);
            userPid = item.optString("mobileNo", "");
            userPicUrl = item.optString("picUrl", "");
            username = item.optString("realName", "");
            userPinYin = item.optString("pinyin", "");
            gender = item.optInt("gender", -1);
            ratio = item.optString("ratio", "");
            // ratio is sent as "height_width"
            if(ratio != null && !ratio.isEmpty()){
                String values[] = ratio.split("_");
                // Example: "640_480" gives height 640 and width 480. "640x480" splits into a
                // single part, so both sizes stay 0.
                if(values != null && values.length == 2 && CommonUtil.isInteger(values[0]) 
                        && CommonUtil.isInteger(values[1])){
                    showPicHeight = Integer.parseInt(values[0]);
                    showPicWidth = Integer.parseInt(values[1]);
                }
            }
            
            JSONObject subItem = item.optJSONObject("info");
            if(subItem != null){
                JSONArray jsonArray = subItem.optJSONArray("picUrl");
                 if(jsonArray!= null && jsonArray.length() > 0){
                     for(int j = 0; j < jsonArray.length(); j++){
                         String url = jsonArray.optString(j, "");
                         picUrlList.add(url);
                     }
                 }
            Log.d("BabyshowDetailHandler", "pic = " + picUrlList);
            // Content is read only when "info" exists; otherwise it and the picture list stay
            // empty.
            content = subItem.optString("content", "");
            }
            
            createAt = item.optLong("createAt", 0);
            rank = item.optInt("rank", -1);
            upCount = item.optInt("upCount", -1);
            vote = item.optInt("voteCount", 0);
            applyState = item.optInt("status", -2);

            // An entry without a non-negative objectId and userId is dropped: the list returns
            // empty and the base getDataList is not called.
            if(babyObjectId < 0 || userId < 0){
                return mResultClouds;
            }
            // The first argument is -1 where BabyshowListHandler passes its list type. The object
            // id widens to long, and the user id is passed as text.
            BabyshowInfo info = new BabyshowInfo(-1, (long)babyObjectId, "" + userId);
        	
            info.setId(babyshowId);
            info.setUsername(username);
            info.setUsernamePinyin(userPinYin);
            info.setGender(Gender.getGender(gender));
            info.setUserPicUrl(userPicUrl);
            info.setPicList(picUrlList);
            
            info.setCreateAt(createAt);
            info.setContent(content);
            info.setRank(rank);
            // voteCount feeds the praise count and upCount the short praise value, the same
            // mapping the list handler uses.
            info.setPraiseCount(vote);
            info.setPraiseShort(upCount);
            info.setApplyState(applyState);
            info.setShowPicWidth(showPicWidth);
            info.setShowPicHeight(showPicHeight);
            mResultClouds.add(info);
        }catch (JSONException e) {
            // On malformed JSON the error is only logged, and whatever mResultClouds holds at that
            // point goes to the base call. If the string was not JSON at all, that may be the list
            // from an earlier parse.
            Logger2.e("BabyshowDetailHandler", "JSONException: " + e);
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
