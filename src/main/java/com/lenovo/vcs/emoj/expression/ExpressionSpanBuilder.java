/*
 * Turns text that holds expression codes into a Spannable with an image span over each code that
 * names a known expression. Codes are found by a pattern and looked up in EmojManager's name map,
 * and a candidate is shortened until a key matches.
 */
package com.lenovo.vcs.emoj.expression;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.lenovo.vcs.emoj.EmojManager;
import com.lenovo.vcs.weaverhelper.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionSpanBuilder {
	/**
	 * Matches a colon, a slash and one to four characters drawn from letters, underscore and the
	 * given character range.
	 */
	private static Pattern EMOJI_PATTERN = Pattern.compile("\\:\\/[\\u4e00-\\u9fa5_a-zA-Z]{1,4}");
    public static final String[] emojiCodes = new String[] { ":/00" };
    
 	public static Spannable buildSpannable(Context context ,CharSequence text,int emojiSize){
		String string = text.toString();
		Matcher matcher = EMOJI_PATTERN.matcher(text);
   		HashMap<String, ExpressionItem> nameMap = EmojManager.getInstance().expressionsByName;
		int size = context.getResources().getDimensionPixelOffset(R.dimen.emoj_edit_size);
 		Spannable spannable = null ;
 		if(string == null || string.isEmpty() || context ==null ){
			return spannable;
		}
 		try {
 			spannable = new SpannableString(text);
			while (matcher.find()) {
				String resName = matcher.group();
				int start = matcher.start();
				int count = matcher.end()-start;
				// Shorten the match until it names a known expression
				while( resName.length() > 2){
					if(nameMap.containsKey(resName)){
						ExpressionItem item = nameMap.get(resName);
	 					ExpressionSpan mExpressionSpan = new ExpressionSpan(context, item.getName(),
	 							size,0 );
	 					spannable.setSpan(mExpressionSpan, start, start + count,
	 							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 					break;
					}else{
						resName = resName.subSequence(0, --count).toString();
					}
				}
			}
		} catch (Exception e) {
			// Any failure returns the plain text with no spans.
			spannable = new SpannableString(string);
  		}
		return spannable;
	}
}
