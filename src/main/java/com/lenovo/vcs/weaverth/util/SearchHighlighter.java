/*
 * Colors the part of a displayed name that matches a search key and sets it on a TextView. Plain
 * names and keys without letters use a case-insensitive substring search. For names with Chinese
 * characters and keys containing letters, the key is matched against each character's initials,
 * then against full pinyin consumed from the start of the key. Every highlight goes through
 * highlightRange, which uses the shared instance's context for the orange color.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHighlighter {

	private Context context;

	private SearchHighlighter(Context context) {
		this.context = context;
	}

	private static SearchHighlighter instance = null;

	/**
	 * The context from the first call is kept for good; contexts passed later are ignored.
	 */
	public static synchronized SearchHighlighter getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHighlighter(context);
		}
		return instance;
	}

	private boolean containsChinese(String input) {
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher = pattern.matcher(input);
		return matcher.find();
	}

	private boolean isAlphanumeric(String input) {
		// Spaces are dropped before the test, so "ab 12" counts as alphanumeric while an empty or
		// all-space key does not.
		if (input.contains(" ")) {
			input = input.replace(" ", "");
		}
		if (input.matches("[a-zA-Z0-9]+")) {
			return true;
		}
		return false;
	}

	private String toPinyinString(String input) {
		StringBuilder sb = new StringBuilder();
		char[] nps = input.toCharArray();
		for (int i = 0; i < nps.length; i++) {
			String np = "" + nps[i];
			String pinyin = CommonUtil.getFirstAlphaPinYin(np).toLowerCase();
			if (!TextUtils.isEmpty(pinyin)) {
				sb.append(pinyin);
			}
		}

		return sb.toString();
	}

	public int indexOfIgnoreCase(String str, String searchStr) {
		if ((searchStr == null) || (str == null) || searchStr.length() > str.length()) {
			return -1;
		}

		String m_n = str.toLowerCase();
		String m_s = searchStr.toLowerCase();

		// Slides a window of the key's length over the lowercased name: "WangLi" with "li" returns
		// 4. An empty key returns 0 for any non-empty name.
		for (int i = 0; i < m_n.length(); i++) {
			if (i + m_s.length() > m_n.length()) {
				return -1;
			}
			String m_n_sub = m_n.substring(i, i + m_s.length());
			if (m_n_sub.equals(m_s)) {
				return i;
			}
		}

		return -1;
	}

	public void highlightRange(TextView textView, String fullStr, int from, int to) {
		SpannableString spstr = new SpannableString(fullStr);
		spstr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
				from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spstr);
	}

	private boolean hasOtherCharacters(String input) {
		// replaceAll removes each run separately, so the character classes may appear in any
		// order: "张A-1" leaves nothing and gives false, while "a.b" leaves "." and gives true.
		if (input.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "").length() > 0) {
			return true;
		}
		return false;
	}

	private boolean isNumeric(String input) {
		if (input.contains(" ")) {
			input = input.replace(" ", "");
		}
		if (input.matches("[0-9]+")) {
			return true;
		}
		return false;
	}

	public void highlightMatch(String name, TextView textView, String key) {
		boolean isContainsChinese = containsChinese(name);
		// A null key is caught here before isAlphanumeric runs; indexOfIgnoreCase then returns -1,
		// so the name is shown unhighlighted.
		if (!isContainsChinese || key == null || !isAlphanumeric(key) || isNumeric(key)) {
			int index = indexOfIgnoreCase(name, key);
			if (key == null || index == -1) {
				textView.setText(name);
			} else {
				highlightRange(textView, name, index, index + key.length());
			}
		} else {
			int index = indexOfIgnoreCase(toPinyinString(name), key);
			// highlightSpecialOneText runs only when the name has a space or other characters, the
			// key has no space and the initials matched; if it highlights, nothing below runs.
			if ((!name.contains(" ") && !hasOtherCharacters(name)) || key.contains(" ")
					|| index == -1 || !highlightSpecialOneText(name, textView, key)) {
				if (index != -1) {
					// index counts positions in the initials string and is used directly as a
					// position in name.
					highlightRange(textView, name, index, index + key.length());
				} else {
					char[] nps = name.toCharArray();
					int hlKeyCount = 0;
					int firstIndex = -1;
					boolean isFirst = true;
					// Consumes the key by each character's full pinyin: if two characters give
					// "bei" and "jing", key "beij" matches the first and leaves "j". The partial
					// prefix of the second adds one more, so positions 0 to 2 are highlighted.
					for (int i = 0; i < nps.length; i++) {
						String np = "" + nps[i];
						String pinyin = CommonUtil.getFullPinYin(np).toLowerCase();
						if (key.startsWith(pinyin)) {
							if (np.equals(" ")) {
								key = key.substring(np.length(), key.length());
							} else {
								key = key.substring(pinyin.length(), key.length());
							}
							hlKeyCount++;

							if (isFirst) {
								firstIndex = i;
								isFirst = false;
							}

							if (key.length() == 0) {
								break;
							}
							continue;
						}

						if (key.length() > 0 && pinyin.length() > 0 && key.length() < pinyin.length()
								&& pinyin.startsWith(key)) {
							hlKeyCount++;
							break;
						}
					}
					if (firstIndex != -1) {
						highlightRange(textView, name, firstIndex, firstIndex + hlKeyCount);
					} else {
						textView.setText(name);
					}
				}
			}
		}
	}

	private boolean highlightSpecialOneText(String name, TextView textView, String key) {
		System.out.println("======================setSpecialOneText:" + key);
		key = key.toLowerCase();

		char[] nps = name.toCharArray();
		boolean result = true;
		int hlKeyCount = 0;
		int firstIndex = -1;
		boolean isFirst = true;
		for (int i = 0; i < nps.length; i++) {
			String np = "" + nps[i];
			String pinyin = CommonUtil.getFirstAlphaPinYin(np).toLowerCase();
			// Characters with empty initials extend a highlight already begun, but are not counted
			// before the first match.
			if (pinyin.equals("")) {
				if (!isFirst) {
					hlKeyCount++;
				}
			} else if (key.startsWith(pinyin)) {
				hlKeyCount++;
				if (np.equals(" ")) {
					key = key.substring(np.length(), key.length());
				} else {
					key = key.substring(pinyin.length(), key.length());
				}
				if (isFirst) {
					firstIndex = i;
					isFirst = false;
				}

				if (key.length() == 0) {
					break;
				}
			}

			if (key.length() > 0 && pinyin.length() > 0 && key.length() < pinyin.length()
					&& pinyin.startsWith(key)) {
				hlKeyCount++;
				break;
			}
		}
		if (firstIndex != -1 && hlKeyCount > 0) {
			highlightRange(textView, name, firstIndex, firstIndex + hlKeyCount);
		} else {
			// false tells highlightMatch to fall back to its own highlighting.
			result = false;
		}

		return result;

	}

}
