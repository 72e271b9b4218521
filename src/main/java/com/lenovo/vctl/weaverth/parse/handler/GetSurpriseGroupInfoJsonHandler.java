/*
 * Reads a groups array in which each element wraps its fields in a nested group object, builds one
 * SurpriseGroup per element, and appends it to the inherited result list. Top-level error_code and
 * error_info go to inherited fields, and after the reader is closed the base getDataList is
 * called. Parsing is a streaming walk with Gson's JsonReader that reaches three object levels deep
 * for the group fields.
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
public class GetSurpriseGroupInfoJsonHandler extends IJsonHandler<SurpriseGroup> {

    private static final String TAG = "GetSurpriseGroupInfoJsonHandler";

	public GetSurpriseGroupInfoJsonHandler(final Context context, final String method) {
		super(context, method);
	}

	@Override
	public List<SurpriseGroup> getDataList(final String json) throws IOException {
        // Check data from server
		if(null == json || json.equals("")){
			Logger2.d(TAG, "Check json format from server fail!");
			return null;
		}
		
		// A new list is made on each call; if groups is missing, null or empty, the list stays
		// empty.
		mResultClouds = new ArrayList<SurpriseGroup>();
		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(json));
			reader.beginObject();

			while (reader.hasNext()) {
				final String key = reader.nextName();
				if (key != null) {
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
							// Created before the element is read, so an element with no group key,
							// or with group set to JSON null, still adds a SurpriseGroup that
							// holds only its constructor defaults.
							SurpriseGroup surpriseGroup = new SurpriseGroup();
							reader.beginObject();
							while (reader.hasNext()) {
								final String subKey = reader.nextName();
								if (subKey != null) {
									// Only the nested group object is read; any sibling key is
									// skipped, so fields placed beside group instead of inside it
									// are ignored.
									if(subKey.equalsIgnoreCase("group") 
											&& reader.peek() != JsonToken.NULL){
										// If an element holds two group keys, both are read into
										// the same SurpriseGroup, and the later values overwrite
										// the earlier ones field by field.
										reader.beginObject();								
										while (reader.hasNext()) {
											final String groupKey = reader.nextName();
											if (groupKey != null) {
												if(groupKey.equalsIgnoreCase("id") 
														&& reader.peek() != JsonToken.NULL){
													   // nextLong also takes a numeric string such as "7";
													   // non-numeric text throws NumberFormatException and
													   // ends the parse.
													   surpriseGroup.setId(reader.nextLong());
												}else if(groupKey.equalsIgnoreCase("groupCode") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setGroupCode(reader.nextString());
												}else if(groupKey.equalsIgnoreCase("groupName") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setGroupName(reader.nextString());
												}else if(groupKey.equalsIgnoreCase("url") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setUrl(reader.nextString());
												}else if(groupKey.equalsIgnoreCase("size") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setSize(reader.nextLong());
												}else if(groupKey.equalsIgnoreCase("fileMd5") 
														&& reader.peek() != JsonToken.NULL){
													   // The JSON key fileMd5 maps to setFileMD5; the
													   // casing differs between the key and the setter.
													   surpriseGroup.setFileMD5(reader.nextString());
												}else if(groupKey.equalsIgnoreCase("status") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setStatus(reader.nextInt());
												}else if(groupKey.equalsIgnoreCase("sortOrder") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setSortOrder(reader.nextDouble());
												}else if(groupKey.equalsIgnoreCase("createAt") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setCreateAt(reader.nextLong());
												}else if(groupKey.equalsIgnoreCase("updateAt") 
														&& reader.peek() != JsonToken.NULL){
													   surpriseGroup.setUpdateAt(reader.nextLong());
												}else{
													reader.skipValue();
												}
                                            }
                                        }
										// Closes the inner group object; the outer element object
										// is closed by the endObject that follows the sibling-key
										// loop.
										reader.endObject();
									}else{
										reader.skipValue();
									}
								}
							}
							reader.endObject();
							// Added once per array element, in array order, even when no field was
							// set.
							mResultClouds.add(surpriseGroup);
						}
						reader.endArray();
					}else{
					reader.skipValue();
				  }
				}
			}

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
	 * getParams and getUrl return the inherited fields unchanged.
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
