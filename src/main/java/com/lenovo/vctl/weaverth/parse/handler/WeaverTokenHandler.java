/*
 * Extracts the token string from a JSON response and uses its infos array to update the per-list
 * version stamps on the shared UpdateVersion. getDataList walks the top-level object with a Gson
 * JsonReader. It adds each token value to mResultClouds and applies each infos element's
 * listUpdateAt and userUpdateAt to the matching list. Each loop level is bounded by the counter
 * passed through isDead. Error fields are only stored and logged, never thrown; after the reader
 * is closed, the base class's loop status chooses between null and the base getDataList result.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeaverTokenHandler extends IJsonHandler<String> {

	/**
	 * Shared by all three nested loops and reset on each call, so the isDead budget covers the
	 * whole parse rather than each loop separately.
	 */
	private int mCount;
	
	private static final String TAG = "WeaverTokenHandler";
	
	
	/**
	 * A null updateVersion keeps the base class's instance, which then receives the infos
	 * versions.
	 */
	public WeaverTokenHandler(Context context, String url, UpdateVersion updateVersion) {
		super(context, url);
		if(updateVersion != null)
			super.setUpdateVersion(updateVersion);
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
	public List<String> getDataList(String data) throws IOException {
       if(data == null || data.equals("")) {
		   Logger2.e(TAG, "Get Account detail error!");
		   return null;
	   }
       
       mCount = 0;
		
       // Result clouds init.
	   mResultClouds = new ArrayList<String>();

	   JsonReader jr = null;
	   try {
		    jr = new JsonReader(new StringReader(data));
			jr.beginObject();
			// isDead returns the updated counter; once it drops to zero or below, the loop stops
			// even if keys remain.
			while(jr.hasNext() && (mCount  = super.isDead(mCount)) > 0) {
				String key = jr.nextName();
				if(key == null) continue;
				
				// Error handler code
				if(key.equalsIgnoreCase("error_code") && jr.peek() != JsonToken.NULL) {
					mErrorCode = jr.nextString();
					Logger2.e(TAG, "Error code: " + mErrorCode);
					continue;
				}
				
				// Error Info
				else if(key.equalsIgnoreCase("error_info") && jr.peek() != JsonToken.NULL) {
					mErrorInfo = jr.nextString();
					Logger2.e(TAG, "Error info: " + mErrorInfo);
					continue;
				}
				
				// Error times
				else if(key.equalsIgnoreCase("errorTimes") && jr.peek() != JsonToken.NULL) {
					String errorTimes = jr.nextString();
					Logger2.e(TAG, "Error times: " + errorTimes);
					continue;
				}
				
				else if("token".equals(key) && jr.peek() != JsonToken.NULL) {
					String token = jr.nextString();
					Logger2.info(TAG, "Get token by weaver login.");
					mResultClouds.add(token);
					continue;
				}
				else if("infos".equals(key) && jr.peek() != JsonToken.NULL) {
					jr.beginArray();
                    while (jr.hasNext() && (mCount  = super.isDead(mCount)) > 0) {
                    	// Missing stamps are written as empty strings; an element with only
                    	// listName "USER_FRIEND_ID_LIST" sets both friend versions to "".
                    	String listName = "";
                    	String listUpdateAt = "";
                    	String userUpdateAt = "";
                    	jr.beginObject();
				        while (jr.hasNext() && (mCount  = super.isDead(mCount)) > 0) {
				        	String key1 = jr.nextName();
				        	if(key1 == null) continue;
							if(key1.equalsIgnoreCase("listName") && jr.peek() != JsonToken.NULL) {
								listName = jr.nextString();
								continue;
							}
							else if(key1.equalsIgnoreCase("listUpdateAt") && jr.peek() != JsonToken.NULL) {
								listUpdateAt = jr.nextString();
								continue;
							}
							else if("userUpdateAt".equals(key1) && jr.peek() != JsonToken.NULL) {
								userUpdateAt = jr.nextString();
								continue;	
							}
							jr.skipValue();
				        }
				        jr.endObject();
				        // listUpdateAt goes to the list version and userUpdateAt to the object
				        // version; list names outside these four are dropped.
				        if("USER_COMMONCONTACT_ID_LIST".equals(listName)) {
							getUpdateVersion().setContactCommonListVersion(listUpdateAt);
							getUpdateVersion().setContactCommonObjectVersion(userUpdateAt);
							continue;
						}
						else if("USER_FREQUENCT_LIST".equals(listName)) {
							getUpdateVersion().setContactFrequentListVersion(listUpdateAt);
							getUpdateVersion().setContactFrequentObjectVersion(userUpdateAt);
							continue;
						}
						else if("USER_FRIEND_ID_LIST".equals(listName)) {
							getUpdateVersion().setContactListVersion(listUpdateAt);
							getUpdateVersion().setContactObjectVersion(userUpdateAt);
							continue;
						}
						else if("USER_HISTORY_LIST".equals(listName)) {
							getUpdateVersion().setHistoryListVersion(listUpdateAt);
							getUpdateVersion().setHistoryObjectVersion(userUpdateAt);
							continue;
						}
                    }
                    jr.endArray();
				    continue;
				}
				else {
					// skip value
					jr.skipValue();
				}
			}
			jr.endObject();
		} 
		 
		finally {
			if(jr != null) 
				jr.close();
		}
		   
		 // When the base class reports its loop status, this logs a dead loop and returns null;
		 // otherwise the base getDataList result is returned.
		 if(super.getLoopStatus()) {
			 Logger2.e(TAG, "Dead loop!!!");
			 return null;
		 }
		 else {
			 return super.getDataList(data);
		 }
	}

}
