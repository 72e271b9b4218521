/*
 * Highlights in orange the part of a display name that matches a typed filter. setItemTextForName
 * picks the strategy: a plain case-insensitive substring search when the name has no Chinese
 * characters or the filter is null, not alphanumeric, or all digits. Otherwise it matches against
 * the name's pinyin initials, then against full pinyin syllables character by character. Every
 * path ends in setTextSpan or a plain setText on the given TextView, with pinyin taken from
 * CommonUtil.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtil {
	/**
	 * Used only to read the highlight color; the singleton keeps the context from the first
	 * getInstance call and ignores later ones.
	 */
	private Context context;

	private FilterUtil(Context context) {
		this.context = context;
	}

	private static FilterUtil instance = null;

	public synchronized static FilterUtil getInstance(Context context) {
		if (instance == null) {
			instance = new FilterUtil(context);
		}
		return instance;
	}

	/**
	 * @param displayName
	 *            full name
	 * @param name
	 *            textView
	 * @param filter
	 *            user input str
	 */
	public void setItemTextForName(String displayName, TextView name,
			String filter) {
		int pointName = -1;
		// The null check must come before isCract and isFullNum, which would throw on null; a
		// filter of only spaces fails isCract once spaces are stripped, so it takes this plain
		// path.
		if (!isContainsChinese(displayName) || filter == null
				|| !isCract(filter) || isFullNum(filter)) { //no chinese in name or filter not pinyin-like: plain match
			pointName = getFilterPosition(displayName, filter);
			if (filter == null || pointName == -1) {
				name.setText(displayName);
			} else {
				setTextSpan(name, displayName, pointName, pointName
						+ filter.length());
			}
			return;
		}
		// Index of the filter within the concatenated lowercase initials; if a two-character name
		// has initials z and s, the filter s gives 1 and the last branch colors character 1.
		int pointAlpha = getFilterPosition(getFirstApha(displayName), filter);
		if ((displayName.contains(" ")
				|| isConSpeCharacters(displayName)) && !filter.contains(" ")
				&& pointAlpha != -1) {
			// Initials matching here lets characters without an initial widen the span; if it
			// finds no starting character, the checks below run instead.
			if (setSpecialOneText(displayName, name, filter)) {
				return;
			}
		}
		if (pointAlpha == -1) {
			char[] chars = displayName.toCharArray();
			boolean isFirstpoint = true;
			int startPoint = -1;
			int endcount = 0;
			// Consumes the filter one full syllable at a time; startPoint is the first matched
			// character and endcount counts matched ones. If two characters give zhang and san,
			// the filter zhangs consumes zhang (start 0, count 1), leaving s, and the partial step
			// below counts san, coloring characters 0 to 2.
			for (int i = 0; i < chars.length; i++) {
				String source = chars[i] + "";
				String pinyin = CommonUtil.getFullPinYin(source).toLowerCase();
				if (filter.startsWith(pinyin)) {
					if (source.equals(" ")) {
						filter = filter.substring(source.length(),
								filter.length());
					} else {
						filter = filter.substring(pinyin.length(),
								filter.length());
					}
					endcount++;
					if (isFirstpoint) {
						startPoint = i;
						isFirstpoint = false;
					}
					if (filter.length() == 0) {
						break;
					}
					continue;
				}
				// This runs only when no full syllable matched in this pass, so a trailing
				// partial syllable adds one more character.
				if (filter.length() > 0
						&& pinyin.length() > 0
						&& filter.length() < pinyin.length()
						&& pinyin.startsWith(filter)) {
					endcount++;
					break;
				}
			}
			if (startPoint != -1) {
				setTextSpan(name, displayName, startPoint, startPoint
						+ endcount);
			} else {
				name.setText(displayName);
			}
		} else {
			setTextSpan(name, displayName, pointAlpha, pointAlpha
					+ filter.length());
		}
	}

	/**
	 * Returns the first index where filter occurs in content ignoring case, or -1 when either is
	 * null, the filter is longer, or nothing matches; an empty filter gives 0 for non-empty
	 * content.
	 */
	public int getFilterPosition(String content, String filter) {
		if (filter == null || content == null
				|| filter.length() > content.length()) {
			return -1;
		}
		int position = -1;
		String s = content.toLowerCase();
		String sfilter = filter.toLowerCase();
		for (int i = 0; i < s.length() && i + sfilter.length() <= s.length(); i++) {
			if (s.substring(i, i + sfilter.length()).equals(sfilter)) {
				position = i;
				break;
			}
		}
		return position;
	}

	public void setTextSpan(TextView textView, String content, int start,
			int end) {
		SpannableString span = new SpannableString(content);

		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored; start and end must lie
		// within content or setSpan throws.
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.orange)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	private boolean isContainsChinese(String str) {
		// Matches any character in the basic CJK ideograph block, U+4E00 to U+9FA5.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher = pat.matcher(str);
		boolean flg = false;
		if (matcher.find())
			flg = true;
		return flg;
	}

	private boolean isFullNum(String str) {
		if (str.contains(" ")) {
			str = str.replace(" ", "");
		}
		// The plus requires at least one digit, so an empty or all-space string is not counted as
		// numeric.
		return str.matches("[0-9]+");
	}

	private boolean isCract(String str) {
		if (str.contains(" ")) {
			str = str.replace(" ", "");
		}
		return str.matches("[a-zA-Z0-9]+");
	}

	private String getFirstApha(String displayStr) {
		StringBuilder strApha = new StringBuilder();
		char[] chars = displayStr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			String source = chars[i] + "";
			String alpha = CommonUtil.getFirstAlphaPinYin(source).toLowerCase();
			if (!TextUtils.isEmpty(alpha)) {
				strApha.append(alpha);
			}
		}
		return strApha.toString();
	}

	private boolean isConSpeCharacters(String string) {
		// Every single character of the listed classes (CJK, letters, digits, hyphen, underscore,
		// whitespace) is matched by this all-optional pattern, so only characters outside them
		// remain.
		String filter = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
		String b_str = string.replaceAll(filter, "");
		if (b_str.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean setSpecialOneText(String displayName, TextView name,
			String filter) {
		System.out.println("======================setSpecialOneText:" + filter);
		int startposition = -1;
		int endcount = 0;
		boolean isFirstPoint = true;
		String sfilter = filter.toLowerCase();
		char[] chars = displayName.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			String source = chars[i] + "";
			String pinyin = CommonUtil.getFirstAlphaPinYin(source).toLowerCase();
			// A character with no initial does not consume the filter, but once matching has
			// started it still widens the span.
			if (pinyin.equals("")) {
				if (!isFirstPoint) {
					endcount++;
				}
				continue;
			}
			if (sfilter.startsWith(pinyin)) {
				endcount++;
				if (source.equals(" ")) {
					sfilter = sfilter.substring(source.length(),
							sfilter.length());
				} else {
					sfilter = sfilter.substring(pinyin.length(),
							sfilter.length());
				}
				if (isFirstPoint) {
					startposition = i;
					isFirstPoint = false;
				}
				if (sfilter.length() == 0) {
					break;
				}
			}
			if (sfilter.length() > 0 && pinyin.length() > 0
					&& sfilter.length() < pinyin.length()
					&& pinyin.startsWith(sfilter)) {
				endcount++;
				break;
			}
		}
		if (startposition != -1 && endcount > 0) {
			setTextSpan(name, displayName, startposition, (startposition + endcount));
			return true;
		}
		return false;
	}
}
