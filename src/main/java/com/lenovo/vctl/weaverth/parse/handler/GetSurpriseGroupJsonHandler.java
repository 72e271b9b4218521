/*
 * Reads a top-level groups array of flat objects, maps each one onto a new SurpriseGroup, and
 * appends it to the inherited result list in array order. error_code and error_info go to
 * inherited fields, every other top-level key is skipped, and once the reader is closed the base
 * getDataList is called. Here the fields sit directly in each element, unlike the wrapped group
 * layout read by GetSurpriseGroupInfoJsonHandler.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class maps the json data from server.
 */
public class GetSurpriseGroupJsonHandler extends IJsonHandler<SurpriseGroup> {

    private static final String TAG = "GetSurpriseGroupJsonHandler";

    public GetSurpriseGroupJsonHandler(final Context context, final String method) {
        super(context, method);
    }

	@Override
	public List<SurpriseGroup> getDataList(final String json) throws IOException {
        // Check data from server
		if(null == json || json.equals("")){
			Logger2.d(TAG, "Check json format from server fail!");
			return null;
		}
		
		// A new list is made on each call, so an absent, null or empty groups array gives an empty
		// list rather than results from an earlier response.
		mResultClouds = new ArrayList<SurpriseGroup>();
		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(json));
			reader.beginObject();
			while (reader.hasNext()) {
				final String key = reader.nextName();
				if (key != null) {
					// Keys at both levels match case-insensitively, so ERROR_CODE and GroupCode
					// are accepted too.
					if(key.equalsIgnoreCase("error_code") 
							&& reader.peek() != JsonToken.NULL){
						   mErrorCode = reader.nextString();
					}else if(key.equalsIgnoreCase("error_info") 
							&& reader.peek() != JsonToken.NULL){
						   mErrorInfo = reader.nextString();
					}else if(key.equalsIgnoreCase("groups") 
							&& reader.peek() != JsonToken.NULL){
						reader.beginArray();
						// Parse all groups
						while (reader.hasNext()) {
							// One is created per array element even when the element is empty, so
							// the result size equals the array length; for example, [{},{}] yields
							// two default groups.
							SurpriseGroup surpriseGroup = new SurpriseGroup();
							reader.beginObject();
							while (reader.hasNext()) {
								final String subKey = reader.nextName();
								if (subKey != null) {
									if(subKey.equalsIgnoreCase("id") 
											&& reader.peek() != JsonToken.NULL){
										   // A second id key in the same element overwrites the
										   // first; nextLong accepts the string "3" but throws on
										   // text such as "abc".
										   surpriseGroup.setId(reader.nextLong());
									}else if(subKey.equalsIgnoreCase("groupCode") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setGroupCode(reader.nextString());
									}else if(subKey.equalsIgnoreCase("groupName") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setGroupName(reader.nextString());
									}else if(subKey.equalsIgnoreCase("url") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setUrl(reader.nextString());
									}else if(subKey.equalsIgnoreCase("size") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setSize(reader.nextLong());
									}else if(subKey.equalsIgnoreCase("fileMd5") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setFileMD5(reader.nextString());
									}else if(subKey.equalsIgnoreCase("status") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setStatus(reader.nextInt());
									}else if(subKey.equalsIgnoreCase("sortOrder") 
											&& reader.peek() != JsonToken.NULL){
										   // Read as a double, so an integer value such as 2
										   // becomes 2.0.
										   surpriseGroup.setSortOrder(reader.nextDouble());
									}else if(subKey.equalsIgnoreCase("createAt") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setCreateAt(reader.nextLong());
									}else if(subKey.equalsIgnoreCase("updateAt") 
											&& reader.peek() != JsonToken.NULL){
										   surpriseGroup.setUpdateAt(reader.nextLong());
									}else{
										// Unknown keys, and known keys whose value is JSON null,
										// are skipped, leaving that field at the SurpriseGroup
										// default.
										reader.skipValue();
									}
								}
							}
							
							reader.endObject();
							mResultClouds.add(surpriseGroup);
						}
						
						reader.endArray();
					}else{
					reader.skipValue();
				  }
				}
			}

			// Ends the top-level object; this is reached only after every key has been consumed by
			// one of the branches above.
			reader.endObject();
		}finally {
			if(null != reader){
		          reader.close();
			}
		}

		// Handle the cloud data list
		return super.getDataList(json);
	}

    /**
     * Returns the inherited mParams, which nothing in this class assigns; getUrl below does the
     * same with mUrl.
     */
    @Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

}
