/*
 * Parses a page of baby shows from the "usershare" array of a list reply into BabyshowInfo entries
 * tagged with the list type. getDataList records error_code and error_info, presizes the result
 * list from "total", and updates the static firstNumber for list types 5, 10 and 15 when enabled.
 * It then reads each item with defaults for absent fields and stops at the first item with an
 * invalid object or user id. BabyshowListTask sends firstNumber in its next paging request and
 * decides, through the constructor flag, whether a reply may overwrite it.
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

public class BabyshowListHandler extends IJsonHandler<BabyshowInfo> {

    // shared with BabyshowListTask for paging the "new" lists
    public static long firstNumber = 0;
    /**
     * Stored into each BabyshowInfo; it also selects whether firstNumber is tracked.
     */
    private int listType;

    /**
     * True by default. BabyshowListTask passes false for a first page (offset 0), so only replies
     * to paging requests replace firstNumber.
     */
    private boolean firstNumberEnabled = true;

    public BabyshowListHandler(Context context, String token, int listType) {
        super(context, token);
        this.listType = listType;
    }

    public BabyshowListHandler(Context context, String token, int listType, boolean firstNumberEnabled){
        this(context, token, listType);
        this.firstNumberEnabled = firstNumberEnabled;
    }
    
    @Override
    public List<BabyshowInfo> getDataList(String jsonString) throws IOException {
        List<BabyshowInfo> result = null;

        if ((jsonString == null) || (jsonString.equals(""))) {
            Logger2.d("BabyshowListHandler", "Get contacts info error!");
            return result;
        }

        Log.d("BabyshowListHandler", "jsonString = " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            mErrorCode = json.optString("error_code", null);
            mErrorInfo = json.optString("error_info", null);
           
            // total only sets the initial capacity; it does not limit how many items are read. A
            // missing or zero total uses the default capacity.
            int total = json.optInt("total", 0);
            if(total > 0){
                mResultClouds = new ArrayList<BabyshowInfo>(total);
            }else{
                mResultClouds = new ArrayList<BabyshowInfo>();
            }
            
            // Being static, firstNumber is one value shared by every handler and every season, so
            // the last enabled reply of type 5, 10 or 15 wins. A reply without the key resets it
            // to 0.
            if(listType == 5 || listType == 10 || listType == 15){
                if(firstNumberEnabled){
                    firstNumber = json.optInt("firstNumber", 0);
                }
            }

            JSONArray jsonArray = json.optJSONArray("usershare");
            // A missing or empty array returns the empty list directly, skipping the base
            // getDataList.
            if(jsonArray== null || jsonArray.length() == 0){
                Logger2.d("BabyshowListHandler", "list is empty");
                return mResultClouds;
            }
            for(int i = 0; i < jsonArray.length(); i++){
                // getJSONObject throws when an element is not an object; the catch below then
                // keeps the entries added so far.
                JSONObject item = jsonArray.getJSONObject(i);

                // Each item restarts from these defaults, so no value carries over from the
                // previous item.
                long showRealId = -1;
                long showId = -1;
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
                String showDesc = "";
                int applyState = -2;
                int userCount = 0;
                int flowerCount = 0;
                
                showRealId = item.optLong("objectId", -1);
                // The id is read as an int and cast back to int for setId, while objectId is read
                // as a long.
                showId = item.optInt("id", -1);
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
                    if(values != null && values.length == 2 && CommonUtil.isInteger(values[0]) 
                            && CommonUtil.isInteger(values[1])){
                        showPicHeight = Integer.parseInt(values[0]);
                        showPicWidth = Integer.parseInt(values[1]);
                    }
                }
                
                // Pictures and content come only from the nested "info" object. Without it, the
                // item keeps an empty picture list and empty content.
                JSONObject subItem = item.optJSONObject("info");
                if(subItem != null){
                    JSONArray picArray = subItem.optJSONArray("picUrl");
                     if(picArray!= null && picArray.length() > 0){
                         for(int j = 0; j < picArray.length(); j++){
                             String url = picArray.optString(j, "");
                             picUrlList.add(url);
                         }
                     }
                Log.d("BabyshowListHandler", "pic = " + picUrlList);
                content = subItem.optString("content", "");
                }
                
                createAt = item.optLong("createAt", 0);
                rank = item.optInt("rank", -1);
                upCount = item.optInt("upCount", -1);
                vote = item.optInt("voteCount", 0);
                applyState = item.optInt("status", -2);
                showDesc = item.optString("showDesc", "");
                userCount = item.optInt("userCount", 0);
                flowerCount = item.optInt("flowerCount", 0);
                
                // an invalid entry ends the list
                if(showRealId < 0 || userId < 0){
                    // Example: if the third of five items has userId -1, only the first two are
                    // returned.
                    break;
                }
                // listType tags the entry with the list it came from; the user id is passed as
                // text.
                BabyshowInfo info = new BabyshowInfo(listType, showRealId, userId + "");
            	info.setId((int)showId);
                info.setUsername(username);
                info.setUsernamePinyin(userPinYin);
                info.setGender(Gender.getGender(gender));
                info.setUserPicUrl(userPicUrl);
                info.setPicList(picUrlList);
                
                info.setCreateAt(createAt);
                info.setContent(content);
                info.setRank(rank);
                // voteCount becomes the praise count, upCount the short praise value, userCount
                // the praise user count and showDesc the apply fail reason.
                info.setPraiseCount(vote);
                info.setPraiseShort(upCount);
                info.setPraiseUserCount(userCount);
                info.setApplyState(applyState);
                info.setShowPicWidth(showPicWidth);
                info.setShowPicHeight(showPicHeight);
                info.setApplyFailReason(showDesc);
                info.setFlowerCount(flowerCount);
                mResultClouds.add(info);
            }
        } catch (JSONException e) {
            // The error is only logged; entries collected so far still go through the base
            // getDataList below.
            Logger2.e("BabyshowListHandler", "JSONException: " + e);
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
