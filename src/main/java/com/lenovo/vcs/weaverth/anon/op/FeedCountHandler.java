/*
 * Parses a count response into four maps keyed by object id: comments, stats, my-praise flags and
 * visits. Gson fills a FeedCountInfo, whose outer maps are keyed by category. The feed category's
 * inner map is read from each outer map and the bulletin category's entries are merged into it
 * with their keys converted. The merged maps are stored in mResultClouds in that fixed order,
 * which GetAnonFeedOp.getCount reads by index.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedCountHandler extends IJsonHandler<Map<String, Integer>> {
	
	/**
	 * The type keys pick the inner maps for comments, stats and mypraise, and the visit keys pick
	 * the inner maps for visits; the constructors can replace only the two type keys.
	 */
	private String feedTypeKey = "7";
	private String bulletinTypeKey = "19";
	
	private String feedVisitKey = "57";
	private String bulletinVisitKey = "69";
	public FeedCountHandler(Context context, String actionUrl) {
		super(context, actionUrl);
	}
	
	public FeedCountHandler(Context context, String actionUrl, String feedTypeStr) {
		this(context, actionUrl);
		feedTypeKey = feedTypeStr;
	}
	
	public FeedCountHandler(Context context, String actionUrl, String feedTypeStr, String bulletinTypeStr) {
		this(context, actionUrl, feedTypeStr);
		feedTypeKey = feedTypeStr;
		bulletinTypeKey = bulletinTypeStr;
	}
	
	/**
	 * Returns null, not an empty map, for null or empty input, so callers check emptiness first
	 * because HashMap.putAll(null) throws. When two keys convert to the same value, the entry
	 * iterated last wins.
	 */
	private static Map<String, Integer> convertBulletinKeys(Map<String, Integer> original){
		Map<String, Integer> newMap = null;
		if(original != null && !original.isEmpty()){
			newMap = new HashMap<String, Integer>();
			Set<Entry<String, Integer>> set  = original.entrySet();
			for(Entry<String, Integer> entry: set){
				Log.d("FeedCountHandler", "key= " + entry.getKey() + " and value= " +entry.getValue());
				newMap.put(BulletinInfo.convertIdToBull(entry.getKey()), entry.getValue());
			}
		}
		
		return newMap;
	}
	
	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}
	
	@Override
	public String getUrl() {
		return mUrl;
	}
	
	@Override
	public List<Map<String, Integer>> getDataList(String jsonString) throws IOException {
		// Null or empty input returns null without touching mResultClouds.
		if (jsonString == null || jsonString.equals("")) {
			Logger2.warn("FeedCountHandler", "getDataList error!");
			return null;
		}
		Logger2.debug("FeedCountHandler", "jsonString = " + jsonString);
		try {
			JSONObject json = new JSONObject(jsonString);
			mErrorCode = json.optString("error_code", null);
			mErrorInfo = json.optString("error_info", null);
			String status = "" + json.optInt("status", -1);
			long createAt = json.optLong("createAt", 0);
			
			mResultClouds = new ArrayList<Map<String, Integer>>();
			// JSON fields stats, comments, mypraise and visits bind to the same-named
			// FeedCountInfo fields; the status and createAt values read above are not used in
			// building the result.
			FeedCountInfo info = new Gson().fromJson(jsonString, new TypeToken<FeedCountInfo>(){}.getType());
			
			Map<String, Integer> comment = info.getComments().get(feedTypeKey);
			Map<String, Integer> bulletincomment = info.getComments().get(bulletinTypeKey);
			Map<String, Integer> stat = info.getStats().get(feedTypeKey);
			Map<String, Integer> bulletinstat = info.getStats().get(bulletinTypeKey);
			Map<String, Integer> mypraise = info.getMypraise().get(feedTypeKey);
			Map<String, Integer> bulletinmypraise = info.getMypraise().get(bulletinTypeKey);
			
			Map<String, Integer> visit = info.getVisits().get(feedVisitKey);
			Map<String, Integer> bulletinvist = info.getVisits().get(bulletinVisitKey);
			
			// A missing feed-category map is replaced with an empty one so bulletin entries can
			// still be merged in and all four result slots are non-null.
			if(comment == null){
				comment = new HashMap<String, Integer>();
			}
			
			if(stat == null){
				stat = new HashMap<String, Integer>();
			}
			
			if(mypraise == null){
				mypraise = new HashMap<String, Integer>();
			}
			
			if(visit == null){
				visit = new HashMap<String, Integer>();
			}
			
			// The bulletin keys are passed through BulletinInfo.convertIdToBull before merging,
			// and a converted key equal to an existing feed key overwrites that feed value.
			if(bulletincomment != null && !bulletincomment.isEmpty()){
				comment.putAll(convertBulletinKeys(bulletincomment));
			}
			
			if(bulletinstat != null && !bulletinstat.isEmpty()){
				stat.putAll(convertBulletinKeys(bulletinstat));
			}
			
			if(bulletinmypraise != null && ! bulletinmypraise.isEmpty()){
				mypraise.putAll(convertBulletinKeys(bulletinmypraise));
			}
			
			if(bulletinvist != null && !bulletinvist.isEmpty()){
				visit.putAll(convertBulletinKeys(bulletinvist));
			}
			
			// The order is fixed: index 0 comments, 1 stats, 2 mypraise, 3 visits.
			mResultClouds.add(comment);
			mResultClouds.add(stat);
			mResultClouds.add(mypraise);
			mResultClouds.add(visit);
		} catch (JSONException e) {
			Logger2.error("FeedCountHandler", "JSONException: " + e);
		}
		return super.getDataList(jsonString);
	}
}
