/*
 * Flattens a grouped JSON response into one list of Surprise objects, each tagged with the
 * groupCode of the group element it came from. getDataList walks the top-level object with Gson's
 * JsonReader, records error_code and error_info in inherited fields, and descends into the list
 * array. Each element of that array holds a groupCode and a surprises array whose objects are
 * mapped field by field onto Surprise setters. Surprises are buffered per element and added to the
 * inherited result list only after the element closes, and then the base getDataList is called.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.Surprise;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class maps the json data from server.
 */
public class GetSurpriseChildJsonHandler extends IJsonHandler<Surprise> {

    private static final String TAG = "GetSurpriseChildJsonHandler";

	public GetSurpriseChildJsonHandler(final Context context, final String method) {
		super(context, method);
	}

	@Override
	public List<Surprise> getDataList(final String json) throws IOException {
        // Check data from server
		if(null == json || json.equals("")){
			Logger2.d(TAG, "Check json format from server fail!");
			return null;
		}
		
		// Reset on every call; if the list key is absent, null or empty, the result stays empty.
		mResultClouds = new ArrayList<Surprise>();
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
					}else if(key.equalsIgnoreCase("list") 
							&& reader.peek() != JsonToken.NULL){
						// A JSON null list goes to skipValue below instead; a list holding an
						// object or a scalar makes beginArray throw IllegalStateException.
						reader.beginArray();
						while (reader.hasNext()) {
							// One element per group: its groupCode and its surprises, in either order;
							// every surprise of the element gets the element's group code.
							final ArrayList<Surprise> surprises = new ArrayList<Surprise>();
							// Stays null when the element has no groupCode or its value is JSON
							// null, and then every surprise in that element gets a null group
							// code.
							String groupHref = null;
							reader.beginObject();
							while (reader.hasNext()) {
								final String name = reader.nextName();
								if (name != null) {
									if(name.equalsIgnoreCase("groupCode") 
											&& reader.peek() != JsonToken.NULL){	
										// If groupCode appears twice in one element, the later
										// value overwrites the earlier one and applies to all the
										// element's surprises.
										groupHref = reader.nextString();
									}else if(name.equalsIgnoreCase("surprises") 
											&& reader.peek() != JsonToken.NULL){	
										reader.beginArray();
										while (reader.hasNext()) {
											// A fresh Surprise is made for each array object; a
											// field whose key is absent or JSON null keeps
											// whatever the Surprise constructor set.
											Surprise surprise = new Surprise();
											reader.beginObject();
											while (reader.hasNext()) {
												final String subKey = reader.nextName();
												if (subKey != null) {
													if(subKey.equalsIgnoreCase("id") 
															&& reader.peek() != JsonToken.NULL){
														   // nextLong also accepts a numeric string such as
														   // "42" but throws NumberFormatException on
														   // non-numeric text, which ends the whole parse once
														   // the finally block closes the reader.
														   surprise.setId(reader.nextLong());
													}else if(subKey.equalsIgnoreCase("code") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setCode(reader.nextString());
													}else if(subKey.equalsIgnoreCase("name") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setName(reader.nextString());
													}else if(subKey.equalsIgnoreCase("url") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setUrl(reader.nextString());
													}else if(subKey.equalsIgnoreCase("size") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setSize(reader.nextLong());
													}else if(subKey.equalsIgnoreCase("fileMd5") 
															&& reader.peek() != JsonToken.NULL){
														   // The JSON key fileMd5 feeds setMd5; the key and the
														   // setter are named differently, so keep both in step
														   // when renaming either one.
														   surprise.setMd5(reader.nextString());
													}else if(subKey.equalsIgnoreCase("icon") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setPicUrl(reader.nextString());
													}else if(subKey.equalsIgnoreCase("status") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setStatus(reader.nextInt());
													}else if(subKey.equalsIgnoreCase("sortOrder") 
															&& reader.peek() != JsonToken.NULL){
														   // Read as a double, so a value such as 1.5 keeps its
														   // fraction.
														   surprise.setSortOrder(reader.nextDouble());
													}else if(subKey.equalsIgnoreCase("createAt") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setCreateAt(reader.nextLong());
													}else if(subKey.equalsIgnoreCase("updateAt") 
															&& reader.peek() != JsonToken.NULL){
														   surprise.setUpdateAt(reader.nextLong());
													}else{
														// Unknown keys, and known keys with a JSON null
														// value, are skipped whole, including any nested
														// objects or arrays.
														reader.skipValue();
													}

												}
										      	}
											reader.endObject();  		
											surprises.add(surprise);
										}
										reader.endArray();
									}else{
										reader.skipValue();
									}
								}
							}
							reader.endObject();
							// Runs after endObject because groupCode may follow surprises within
							// the element; setting the code while reading each surprise would miss
							// that ordering.
							for (Surprise surprise : surprises) {
								surprise.setGroupCode(groupHref);
								mResultClouds.add(surprise);
							}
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
     * Returns the inherited mParams; this class only reads it, and getUrl below does the same with
     * mUrl.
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
