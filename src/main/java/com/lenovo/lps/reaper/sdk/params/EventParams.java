/*
 * Holds up to five numbered name/value parameters for an event, plus a separate free-form custom
 * map. put checks the slot and shortens the strings before storing them. getName and getValue read
 * a slot back as "" when it is empty or out of range. copy and clone rebuild both parts into a new
 * object.
 */
package com.lenovo.lps.reaper.sdk.params;

import android.util.Log;

import com.lenovo.lps.reaper.sdk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventParams {
	
	/**
	 * Slot n (1..5) is stored at array index n-1, and names and values share that index.
	 */
	private String[] names;
	private String[] values;
	private final static String TAG = "ParamMap";
	private HashMap customParams;
	public EventParams()
	{
		customParams = new HashMap();
		names = new String[5];
		values = new String[5];
	}
	
	/**
	 * Cuts str to its first length characters, so a 600-character value passed with 512 keeps
	 * characters 0..511.
	 */
	private String truncate(String str, int length) {
		try {
			if (str.length() > length) {
				Log.e(TAG, "Each length of parameters value should less than 128 character, or will be CUT");
				str = str.substring(0, length);
			}
		} catch (Exception e) {
		}
		return str;
	}

	

	/**
	 * The index must be in 1..5, and an index of 0 or 6 fails before the name and value are
	 * checked. Empty strings pass; only null is refused.
	 */
	private boolean validate(int index, String name, String value) {

		boolean good = true;

		if (index <= 0 || index > 5 ) {
			good = false;
			Logger.logWarn(TAG, String.format(
					"index of custom parameter should greater than %s and less than %s.", 0, 6));
		} else if (name == null ) {
			good = false;
			Logger.logWarn(TAG, "name of custom parameter should not be null or empty.");
		} else if (value == null) {
			good = false;
			Logger.logWarn(TAG, "value of custom parameter should not be null or empty.");
		}
		return good;

	}
	
	
	/**
	 * @param index is sequential numeric key for custom property. (Range is 1..5)
	 * @param name name of custom parameter. (Text up to 128 characters, no null)
	 * @param value value of custom parameter. (Text up to 512 characters, no null)
	 * @return true if key-value pair was added/updated successfully
	 */
	public boolean put(int index, String name, String value) {

		boolean rc = false;

		try {
			// validate rejects out-of-range indexes, which keeps index - 1 within 0..4.
			if (validate(index, name, value) == true) {
				names[index - 1] = truncate(name, 128);
				values[index - 1] = truncate(value, 512);
				rc = true;
			}
		} catch (Exception ex) {
			Logger.logError(TAG, "ParamMap.put Exception: " + ex.getMessage(), ex);
		}

		return rc;
	}

	/**
	 * The same as put, under the name the app's recorders call.
	 */
	public boolean setParam(int index, String name, String value) {
		return put(index, name, value);
	}

	public String getValue (int index)
	{
		if(index>0&&index<=5)
			return values[index-1]==null?"":values[index-1];
		else
			return "";
	}
	
	/**
	 * Returns the value previously stored under key, or null.
	 */
	public String putCustom (String key, String val)
	{
		return (String) customParams.put(key, val);
	}
	
	public void putAllCustom (Map map)
	{
		customParams.putAll(map);
	}
	
	/**
	 * Returns the map itself, so changes the caller makes show up in this object.
	 */
	public HashMap getCustomParams ()
	{
		return customParams;
	}
	
	public String getName(int index) {
		if(index>0&&index<=5)
			return names[index-1]==null?"":names[index-1];
		else
			return "";
	}
	
	/**
	 * Only the slots are reset; custom map entries stay.
	 */
	public void clear() {
		names = new String[5];
		values = new String[5];
	}
	
	/**
	 * Looks only at slot names; custom entries and values do not count.
	 */
	public boolean isEmpty ()
	{
		for (int i=0; i<5; i++)
		{
			if (names[i] != null && names[i].length()!=0)
				return false;
		}
		return true;
	}
	
	public EventParams copy() {
		EventParams dst = new EventParams();
		for (int i=0; i<5; i++) {
			// Slots with an empty name are skipped, matching isEmpty.
			if (names[i] == null || names[i].length()==0){
				continue;
			}
			dst.put(i+1, names[i], values[i]);
		}
		Iterator iter = customParams.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			dst.putCustom((String) entry.getKey(), (String) entry.getValue());
		}
		return dst;
	}
	
	@Override
	public Object clone () 
	{
		return  copy();
	}
	
	
}
