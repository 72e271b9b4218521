/*
 * Static helpers for emoji text. getResourceId finds a drawable id by field name through
 * reflection. full2HalfChange rewrites full-width ASCII forms one char at a time.
 * getExpressionSpan walks every expression of every model held by LeEmojManager and covers each
 * occurrence of an expression id with an image span. The static expressions field is overwritten
 * on each getExpressionSpan call, so all callers share it.
 */
package com.lenovo.vcs.emoj.expression;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.lenovo.vcs.emoj.LeEmojManager;
import com.lenovo.vcs.emoj.LeEmojModel;
import com.lenovo.vcs.weaverhelper.R;

import java.lang.reflect.Field;
import java.util.List;

public class ExpressionUtil {

    public static final String[] SPECIALIDS = new String[] {
        ":/00"
    };

    public static final String ExpressionXML = "emoj/emoj_normal.xml";

    private static SaxExpressionParser parser;

    private static List<ExpressionInText> expressionInText;

    private static List<Expression> expressions;

    /**
     * Returns 0 when R.drawable has no public field with this name or any reflection step fails,
     * so callers can test for 0 to skip names without a picture.
     */
    public static int getResourceId(String name) {
        int rid = 0;
        try {
            Field field = R.drawable.class.getField(name);
            rid = Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
        }
        return rid;
    }

    public static final String full2HalfChange(String QJstr) throws Exception {
        StringBuffer outStrBuf = new StringBuffer("");
        String Tstr = "";
        byte[] b;
        for (int i = 0; i < QJstr.length(); i++) {
            Tstr = QJstr.substring(i, i + 1);
            if (Tstr.equals("\ufffd?")) {
                outStrBuf.append(" ");
                continue;
            }
            try {
                b = Tstr.getBytes("UTF-16");
            } catch (Exception e) {
                throw e;
            }
            if (b.length <= 1) {
                outStrBuf.append(Tstr);
                continue;
            }
            // The UTF-16 form of one char is a two-byte byte order mark followed by the two bytes
            // of the char, so b[2] and b[3] always exist here.
            if (b[2] == (byte) 0xFF && b[3] >= 0x01 && b[3] <= 0x5E) {
                // A char in U+FF01..U+FF5E moves down by 0xFEE0. For example U+FF21 has low byte
                // 0x21, which becomes 0x41 with a zero high byte, giving 'A'. The low byte is
                // signed, but 0x01..0x5E are positive, so the range test works.
                b[3] = (byte) (b[3] + 32);
                b[2] = (byte) 0;
                outStrBuf.append(new String(b, "UTF-16"));
            } else {
                outStrBuf.append(Tstr);
            }
        }
        return outStrBuf.toString();
    }

    public static Spannable getExpressionSpan(Context context, String str) {

        SpannableString spannableString = null;
        // Null or empty text, or a null context, yields null rather than an empty span.
        if (null == str || str.isEmpty()) {
            return spannableString;
        }
        if (null == context) {
            return spannableString;
        }

        int start = 0;
        try {
            spannableString = new SpannableString(str);

            List<LeEmojModel> l = LeEmojManager.getInstance(context).emojList;
            for (LeEmojModel m : l) {
                expressions = m.getModeList();

                for (Expression ex : expressions) {
                    // Each expression is searched on its own from index 0. The search resumes just
                    // past each hit, so hits of one id never overlap: id "ab" in "abab" gets spans
                    // at 0..2 and 2..4.
                    start = str.indexOf(ex.getId(), 0);
                    while (start > -1) {
                        spannableString
                                .setSpan(
                                        new ExpressionSpan(context, getResourceId(ex
                                                .getName()), 30),
                                        start,
                                        start + ex.getId().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = str.indexOf(ex.getId(),
                                start + ex.getId().length());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception drops every span set so far and returns the plain text instead.
            spannableString = new SpannableString(str);
        }

        return spannableString;
    }
}
