/*
 * Translates condition key names of a registered key class into a bit signature, and turns a
 * signature plus values back into where-clause text. registerClass must run first. It reads the
 * static String values of the class's MappingKey-annotated fields, gives each a consecutive
 * offset, and stores them in two inverse maps keyed by class name. translateCondition sets bit
 * offset for each AND key and bit 8+offset for each OR key. decodeCondition reverses this, pairs
 * each set bit with a supplied value, and joins the pairs through formatCombined, formatAnd and
 * formatOr.
 */
package com.lenovo.vctl.weaverth.keymapping;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class KeyMappingUtil {
	private static KeyMappingUtil instance = new KeyMappingUtil();
	/**
	 * Class name to (key name to bit offset); read by translateCondition.
	 */
	private HashMap<String, HashMap<String, Integer>> offsetsByName = new HashMap<String, HashMap<String, Integer>>();
	/**
	 * Class name to (bit offset to key name), the inverse of offsetsByName; read by
	 * decodeCondition.
	 */
	private HashMap<String, HashMap<Integer, String>> keyNamesByOffset = new HashMap<String, HashMap<Integer, String>>();

	private KeyMappingUtil() {

	}

	public static KeyMappingUtil getInstance() {
		return instance;
	}

	/**
	 * 
	 * @param className
	 *            the name of the registered key class
	 * @param condiAND
	 *            the conditions are related by AND, note that this array should
	 *            preserve the natural order, i.e a,b,c
	 * @param condiOR
	 *            the conditions are related by OR, note that this array should
	 *            preserve the natural order, i.e a,b,c
	 * @return a int value which indicates the combination of the conditions
	 */
	public int translateCondition(String className, String[] condiAND, String[] condiOR) {
		Log.d("DbKeyMappingUtil", "translating class:" + className + "," + Arrays.toString(condiAND) + ","
				+ Arrays.toString(condiOR));
		HashMap<String, Integer> map = offsetsByName.get(className);
		int i, j;
		Integer temp;
		String tempkey;
		int result = 0;
		if (map == null) {
			Log.d("DbKeyMappingUtil", "translate, can not find the class:" + className);
			// -1 marks an unregistered class, unlike 0, which means no registered key was given.
			return -1;
		}
		if (condiAND != null && condiAND.length != 0) { // stage1: deal with the
														// AND
														// condition
			for (i = 0; i < condiAND.length; i++) {
				tempkey = condiAND[i];
				temp = map.get(tempkey);
				if (temp == null) {
					// Keys not registered for the class are dropped without a log entry.
					continue;
				} else {
					// AND keys occupy the low byte: for offsets 0 and 2, result becomes 1 + 4 = 5.
					int partial = 1 << temp;
					if (partial < result) {
						Log.d("DbKeyMappingUtil", "warning, the condiAND does preserve the natural order! "
								+ condiAND[i - 1] + " > " + tempkey);
					}
					result += partial;
				}
			}
		}
		if (condiOR != null && condiOR.length != 0) { // stage2: deal with the OR
														// condition
			for (j = 0; j < condiOR.length; j++) {
				tempkey = condiOR[j];
				temp = map.get(tempkey);
				if (temp == null) {
					continue;
				} else {
					// OR keys are shifted into the second byte: offset 1 gives 256 << 1 = 512, so
					// AND offsets 0 and 2 plus OR offset 1 give 517.
					int partial = 256 << temp;
					if (partial < result) {
						Log.d("DbKeyMappingUtil", "warning, the condiOR does preserve the natural order! "
								+ condiOR[j - 1] + " > " + tempkey);
					}
					result += partial;
				}
			}
		}
		Log.d("DbKeyMappingUtil", "translation finished:" + Integer.toBinaryString(result));
		return result;
	}

	public String decodeCondition(String className, int signature, String... values) {
		HashMap<Integer, String> keys = keyNamesByOffset.get(className);
		if (keys == null) {
			Log.d("DbKeyMappingUtil", "translateR, can not find the class:" + className);
			return null;
		}
		String tempkey;
		int i, j, index = 0;
		int mask;
		HashMap<String, String> part1 = new HashMap<String, String>();
		HashMap<String, String> part2 = new HashMap<String, String>();
		// Only offsets 0 to 7 are examined in each half, so keys registered at offset 8 or above
		// never decode.
		for (i = 0; i <= 7; i++) {
			mask = 1 << i;
			if ((signature & mask) == mask) {
				tempkey = keys.get(i);
				if (tempkey != null) {
					// values is consumed in ascending bit order, AND bits before OR bits. For
					// signature 517, values[0] and values[1] go to AND offsets 0 and 2, and
					// values[2] to OR offset 1. Fewer values than set bits throws
					// ArrayIndexOutOfBoundsException.
					part1.put(tempkey, values[index]);
				} else {
					Log.d("DbKeyMappingUtil", "offset " + i + " for AND is invalid");
				}
				// The index advances even for an unknown offset, so that value is skipped rather
				// than shifted onto the next key.
				index++;
			}
		}
		for (j = 0; j <= 7; j++) {
			mask = 1 << (8 + j);
			if ((signature & mask) == mask) {
				tempkey = keys.get(j);
				if (tempkey != null) {
					part2.put(tempkey, values[index]);
				} else {
					Log.d("DbKeyMappingUtil", "offset " + j + " for OR is invalid");
				}
				index++;
			}
		}
		return formatCombined(part1, part2);
	}

	/**
	 * 将 HashMap<String, String>中的键值对转换成 Or条件字符串，如"key1 = value1 or
	 * key2 = value2..."
	 */
	public String formatOr(HashMap<String, String> kvs) {
		if (kvs == null || kvs.isEmpty()) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			Set<Map.Entry<String, String>> set = kvs.entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				sb.append(" ").append(entry.getKey());
				// A comma in the value turns the term into an IN list: key a with value "1,2"
				// gives " a in (1,2)". A null value throws NullPointerException here. Term order
				// follows HashMap iteration.
				if (entry.getValue().indexOf(",") != -1) {
					sb.append(" in ").append("(").append(entry.getValue()).append(")");
				} else {
					sb.append(" = ").append(entry.getValue());
				}
				if (it.hasNext()) {
					sb.append(" or ");
				}
			}
			return sb.toString();
		}
	}

	public String formatCombined(HashMap<String, String> part1, HashMap<String, String> part2) {
		String andPart = formatAnd(part1);
		String orPart = formatOr(part2);
		String result;
		// Null only when both halves are empty; with both present, the AND group is parenthesised
		// so it acts as one OR operand.
		if (andPart == null)
			return orPart;
		else if (orPart == null) {
			result = andPart;
		} else {
			result = "(" + andPart + ") or " + orPart;
		}
		return result;
	}

	public void registerClass(Class keyclass) {
		Log.d("DbKeyMappingUtil", "init mapping, " + keyclass);
		HashMap<Integer, String> offset2key = new HashMap<Integer, String>();
		HashMap<String, Integer> key2offset = new HashMap<String, Integer>();
		int index = 0;
		// Offsets are handed out in the order getDeclaredFields returns, counting only annotated
		// fields.
		Field[] fields = keyclass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (f.getAnnotation(MappingKey.class) != null) {
				try {
					// get(null) reads a static field. A non-static field or a non-String value
					// throws, which is logged and skipped without using up an offset.
					String name = (String) f.get(null);
					offset2key.put(index, name);
					key2offset.put(name, index);
					index++;
				} catch (Exception e) {
					Log.e("DbKeyMappingUtil", e.getMessage());
				}
			}
		}

		// Registering the same class again replaces both of its maps.
		keyNamesByOffset.put(keyclass.getName(), offset2key);
		offsetsByName.put(keyclass.getName(), key2offset);
	}

	/**
	 * 将 HashMap<String, String>中的键值对转换成 And条件字符串，如"key1 = value1 and
	 * key2 = value2..."
	 */
	public String formatAnd(HashMap<String, String> kvs) {
		if (kvs == null || kvs.isEmpty()) {
			return null;
		} else {
			Set<Map.Entry<String, String>> set = kvs.entrySet();
			StringBuilder sb = new StringBuilder();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				sb.append(" ").append(entry.getKey());
				// Same term rules as formatOr, but terms are joined with and.
				if (entry.getValue().indexOf(",") != -1) {
					sb.append(" in ").append("(").append(entry.getValue()).append(")");
				} else {
					sb.append(" = ").append(entry.getValue());
				}
				if (it.hasNext()) {
					sb.append(" and ");
				}
			}
			return sb.toString();
		}
	}

}
