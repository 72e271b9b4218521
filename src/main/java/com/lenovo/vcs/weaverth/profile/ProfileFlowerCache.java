/*
 * Persists flower-related counters in a private SharedPreferences file named ProfileFlowerCache.
 * It stores three kinds of values: plain int counts per key, long timestamps per key, and per-key
 * strings listing other users with a count each, formatted as "#id@count" entries appended
 * together. Every method is static and synchronized on the class, so read-modify-write sequences
 * made through this class do not interleave within one process. Most methods swallow exceptions
 * and return false, 0 or null instead. removeKey is the exception and lets errors propagate.
 * Writes use commit, so each call returns whether the write was persisted.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class ProfileFlowerCache {
	
	/**
	 * Also used as the log tag.
	 */
	private static String shareName="ProfileFlowerCache";
	public static final String PERSION_NUMBER ="PERSION_NUMBER";
	public static final String PERSION_ALLFLOWER_NUMBER ="PERSION_ALLFLOWER_NUMBER";

	public static final String TO ="TO";
	public static final String TIME ="TIME";
	public static final String COUNT ="COUNT";
	
	/**
	 * Entry separator and id/count separator. split and replaceAll treat both as regular
	 * expressions, which matches them literally here.
	 */
	private static String jiange = "#";
	private static String jiange2 = "@";

	public synchronized static boolean writeFlowerNumber(String key,
			int number, Context context) {
		boolean b;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			SharedPreferences.Editor editor = share.edit();
			editor.putInt(key, number);
			b = editor.commit();
			Log.d(shareName, ">>>>writeFlowerNumber:" + number + " " + b);
		} catch (Exception e) {
			b = false;
		}
		return b;
	}
	
	/**
	 * A missing key reads as 0, so the first call stores 1.
	 */
	public synchronized static boolean addNumberOne(String key, 
			Context context) {
		boolean b;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			SharedPreferences.Editor editor = share.edit();
			int number = share.getInt(key, 0);
			editor.putInt(key, number+1);
			b = editor.commit();
			Log.d(shareName, ">>>>writeFlowerNumber:" + number + " " + b);
		} catch (Exception e) {
			b = false;
		}
		return b;
	}
	
	public synchronized static boolean deleteNumberOne(String key, 
			Context context) {
		boolean b;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			SharedPreferences.Editor editor = share.edit();
			int number = share.getInt(key, 0);
			// The count stays at 0 rather than going negative. commit still runs, and its result
			// is returned even when nothing changed.
			if(number>0){
				editor.putInt(key, number-1);
			}
			b = editor.commit();
			Log.d(shareName, ">>>>writeFlowerNumber:" + number + " " + b);
		} catch (Exception e) {
			b = false;
		}
		return b;
	}
	

	public synchronized static int getFlowerNumber(String key, Context context) {
		int priseNumber = 0;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			priseNumber = share.getInt(key, 0);
		} catch (Exception e) {
		}
		return priseNumber;
	}
	
	/**
	 * Unlike the other methods, this one does not catch exceptions.
	 */
	public synchronized static boolean removeKey(String key,
			Context context) {
		SharedPreferences share = context.getSharedPreferences(shareName,
				0);
		SharedPreferences.Editor editor = share.edit();
		editor.remove(key);
		return editor.commit();
	}
	// Entries are stored as "#userId@count" appended one after another
	public synchronized static boolean writeFlowerToOthers(String key,String userid,long count,
			Context context) {
		boolean b = false;
		try {
			// Removing the old entry first keeps one entry per id. Example: "#a@2#b@1", writing b
			// with 3, first becomes "#a@2" and then "#a@2#b@3". The removal commits on its own, so
			// the read below sees the updated string.
			removeFlowerOther(key, userid, context);
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			SharedPreferences.Editor editor = share.edit();
			String allOthers = share.getString(key, null);
			Log.d(shareName, ">>>>>>>>>writeFlowerToOthers:allOthers1:"+allOthers);
			// Null means the key is absent, so the string starts with this entry alone.
			if(allOthers!=null){
				allOthers+=jiange+userid+jiange2+count;
			}else{
				allOthers=(jiange+userid+jiange2+count);
			}
			Log.d(shareName, ">>>>>>>>>writeFlowerToOthers:allOthers2:"+allOthers);
			Log.d(shareName, ">>>>>>>>>writeFlowerToOthers:key:"+key+" userid:"+userid);
			editor.putString(key, allOthers);
			b = editor.commit();
		} catch (Exception e) {
		}
		return b;
	}
	
	public synchronized static boolean removeFlowerOther(String key,String id,
			Context context) {
		boolean b = false;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,0);
			String allOthers = share.getString(key, null);
			SharedPreferences.Editor editor = share.edit();
			if(allOthers!=null && !TextUtils.isEmpty(allOthers)){
				// The leading "#" makes the first split element empty, so real entries start at
				// index 1.
				String[] v = allOthers.split(jiange);
				for(int i=0;i<v.length;i++){
					String tmp=v[i];
					String[] c = tmp.split(jiange2);
					if(c[0].equals(id)){
						String removeKey=tmp;
						Log.d(shareName, ">>>>>>>>>  allOthers"+allOthers+" removeKey:"+jiange+removeKey);
						// replaceAll removes every occurrence of the text "#id@count", not just
						// the first.
						allOthers=allOthers.replaceAll(jiange+removeKey, "");
						Log.d(shareName, ">>>>>>>>>  allOthers"+allOthers+" removeKey:"+jiange+removeKey);
						editor.putString(key, allOthers);
						b = editor.commit();
						Log.d(shareName, ">>>>>>>>>Find id:"+id+"  allOthers"+allOthers+" removeKey:"+jiange+removeKey+" b:"+b);
						break;
					}
				}
			}else{
				Log.d(shareName, ">>>>>>>>>Find allOthers is null:key:"+key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	public synchronized static String getFlowerAllOthers(String key,Context context){
		String priseNumber =null;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			priseNumber = share.getString(key, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return priseNumber;
	}

	/**
	 * Decrements the stored count for id under TO by rewriting its entry. Example: "#x@3" becomes
	 * "#x@2", and a count of 1 becomes "#x@0" rather than being removed. A missing id or a count
	 * of 0 changes nothing. The return value is false in every case.
	 */
	public synchronized static boolean removeOneFlowerToOther(String id,Context context) {
		boolean b = false;
		
		int i = findFlowerOther(TO, id, context);
		if(i>0){
			writeFlowerToOthers(TO,id, i-1, context);
		}
		
		return b;
	}
	
	/**
	 * Returns the count of the first entry whose id matches, or 0 if the key is absent, the id is
	 * not found or the count does not parse.
	 */
	public synchronized static int findFlowerOther(String key,String id,
			Context context) {
		int isHas = 0;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			String allOthers = share.getString(key, null);
			if(allOthers!=null && !TextUtils.isEmpty(allOthers)){
				String[] v = allOthers.split(jiange);
				for(int i=0;i<v.length;i++){
					String tmp=v[i];
					String[] c = tmp.split(jiange2);
					if(c[0].equals(id)){
						try {
							isHas = Integer.parseInt(c[1]);
						} catch (Exception e) {
						}
						Log.d(shareName, ">>>>>>>>>Find id:"+id);
						break;
					}
				}
			}else{
				Log.d(shareName, ">>>>>>>>>Find allOthers is null:key:"+key);
			}
		} catch (Exception e) {
		}
		return isHas;
	}
	
	public synchronized static boolean writeFlowerTime(String key, long time,
			Context context) {
		boolean b = false;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,
					0);
			SharedPreferences.Editor editor = share.edit();
			// Stored as a long under its own key, separate from the int and string values.
			editor.putLong(key, time);
			b = editor.commit();
		} catch (Exception e) {
		}
		return b;
	}

	public synchronized static long getFlowerTime(String key, Context context) {
		long  n = 0;
		try {
			SharedPreferences share = context.getSharedPreferences(shareName,0);
			// Returns -1 when the key is missing, but 0 if reading throws.
			n = share.getLong(key, -1);
		} catch (Exception e) {
		}
		return n;
	}
}
