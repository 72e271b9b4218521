/*
 * Static helpers for an Android client: phone number and email checks, display-width truncation
 * that counts CJK characters as two, date and time formatting, network type classification, NV21
 * camera frame rotation and conversion, version comparison, and process, service and package
 * queries. Most methods are independent and stateless. isCJKCharacter reads the fixed block set
 * built in the static initializer, and both truncation methods depend on it. extractVersion feeds
 * checkNewVersion and getClientVersion, and checkNetworkType feeds getPhoneStatus. The stack-dump
 * helpers share two static thread fields: mainThread must be assigned before printMainThreadStack
 * prints anything, and stopPrintMainThread ends the sampler.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;
import com.lenovo.vctl.weaverth.phone.util.HanziToPinyin.Token;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    /**
     * Unicode blocks whose characters are counted as double width by getFitLengthString and
     * getFitLengthChar. The set is filled once in the static initializer and only read afterwards.
     */
    private static Set<Character.UnicodeBlock> CJK_UNICODE_BLOCK_SET = new HashSet<Character.UnicodeBlock>();

    static {
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.GENERAL_PUNCTUATION);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
        CJK_UNICODE_BLOCK_SET.add(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    /**
     * Keeps only a leading major.minor.patch triple, so a versionName such as "2.1.5_beta" becomes
     * "2.1.5". A plain "2.1.5" is unchanged because (.+) needs at least one trailing character.
     * Null or empty input yields "".
     */
    private static String extractVersion(String versionName) {
        return TextUtils.isEmpty(versionName) ? ""
                : versionName.replaceFirst("(\\d+\\.\\d+\\.\\d+)(.+)", "$1");
    }

    /**
     * Sleeps in one-second steps, at most secs times, and stops early once the wall clock passes
     * the start time plus secs seconds. Values below 1 return at once. Interrupts propagate to the
     * caller.
     */
    public static void sleepOnAbsoluteTimeStamp(int secs) throws InterruptedException {
        if (secs >= 1) {
            long ts = System.currentTimeMillis();
            long target = ts + secs * 1000;
            while (secs-- > 0 && System.currentTimeMillis() < target) {
                Thread.sleep(1000);
            }
        }
    }

    /**
     * Returns null instead of throwing when the process cannot be started, so callers must
     * null-check before reading its streams.
     */
    public static Process execCmd(String[] cmds) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmds);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return process;
    }

    /**
     * Only a process whose name equals the package name exactly is checked, so secondary processes
     * named with a suffix never count. A null process list from the system yields false.
     */
    public static boolean isAppForeground(Context context) {
        boolean appForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            Logger.d(TAG, "appProcesses null ! appForeground: " + appForeground);
            return appForeground;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.d(TAG, "App packageName is Foreground !");
                    appForeground = true;
                }
            }
        }
        Logger.d(TAG, "appForeground: " + appForeground);
        return appForeground;
    }

    /**
     * Asset names that end in neither ".jpg" nor ".png" (case-insensitive) get ".jpg" appended, so
     * "logo" opens "logo.jpg". Returns null when the context is null, the asset is missing,
     * decoding fails, or closing the stream throws.
     */
    public static Bitmap getBitmapByAsset(Context context, String url) {
        Bitmap bitmap = null;
        String tmp = url;
        if (context != null) {
            if (!url.toLowerCase().endsWith(".jpg") && !url.toLowerCase().endsWith(".png")) {
                tmp = url.concat(".jpg");
            }
            AssetManager asm = context.getAssets();
            if (asm == null) {
                return bitmap;
            }
            InputStream is = null;
            try {
                is = asm.open(tmp);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e("getBitmapByAsset", "IOException", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("getBitmapByAsset", "IOException", e);
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Accepts exactly eleven ASCII digits with nothing else, so "+8613800138000" or a number with
     * spaces fails; normalize with regulateTel or getValidTel first.
     */
    public static boolean checkTel(String tel) {
        String regex = "[0-9]{11}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(tel);
        return matcher.matches();
    }

    /**
     * Removes spaces and every "+86", then strips leading zeros in front of an eleven-digit run.
     * For example, "+86 138 0013 8000" becomes "13800138000", and "013800138000" also becomes
     * "13800138000". A remaining "0086" prefix is removed last. Null passes through.
     */
    public static String regulateTel(String tel) {
        if (tel == null) {
            return null;
        } else {
            tel = tel.replaceAll(" ", "").replace("+86", "")
                    .replaceFirst("0+([\\d]{11})", "$1");
            if (tel.startsWith("0086")) {
                tel = tel.replaceFirst("0086", "");
            }
        }
        return tel;
    }

    /**
     * An empty string counts as valid, so an optional email field passes. Otherwise it needs a
     * local part, then either domain labels or a bracketed dotted IPv4 prefix, ending in 2 to 4
     * letters or 1 to 3 digits.
     */
    public static boolean checkEmail(String email) {
        if ("".equals(email)) {
            return true;
        }
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Drawables without a positive intrinsic size, such as ones that report -1, yield null. Opaque
     * drawables use RGB_565 to halve memory, and anything with transparency needs ARGB_8888 to
     * keep alpha.
     */
    public static Bitmap drawabletoBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Each find() match takes a run of ASCII letters or digits followed by a run of characters in
     * the U+4E00–U+9FA5 range. Chinese characters weigh 2 and ASCII alphanumerics weigh 1, and
     * anything else, such as punctuation, is skipped at weight 0. Example: "ab中" gives eng=2 and
     * zh=1, so the result is 4.
     */
    public static int getMixedCharactorNum(String content) {
        String reg_charset = "([a-zA-Z0-9]*)([\u4E00-\u9FA5]*)";
        int zh = 0;
        int eng = 0;
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(content);
        while (m.find()) {
            eng += m.group(1).length();
            zh += m.group(2).length();
        }
        return zh * 2 + eng;
    }

    /**
     * Walks the characters and adds 2 for CJK (per isCJKCharacter) or 1 otherwise, returning the
     * prefix built so far once the budget is exceeded. Example: "ab中文" with length 4 gives a=1,
     * b=2, 中=4, 文=6 > 4, so the result is "ab中". If everything fits, the original string is
     * returned.
     */
    public static String getFitLengthString(String content, int length) {
        if (content == null || content.length() == 0 || length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(length);
        int charLength = 0;
        int l = content.length();
        for (int i = 0; i < l; i++) {
            if (isCJKCharacter(content.charAt(i))) {
                charLength += 2;
            } else {
                charLength++;
            }
            if (charLength > length) {
                return sb.toString();
            }
            sb.append(content.charAt(i));
        }
        return content;
    }

    /**
     * Uses the same width counting as getFitLengthString, but returns a subSequence of the
     * original, so any spans on a Spanned input are kept for the retained prefix.
     */
    public static CharSequence getFitLengthChar(CharSequence content, int length) {
        if (content == null || content.length() == 0 || length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(length);
        int charLength = 0;
        int l = content.length();
        for (int i = 0; i < l; i++) {
            if (isCJKCharacter(content.charAt(i))) {
                charLength += 2;
            } else {
                charLength++;
            }
            if (charLength > length) {
                return content.subSequence(0, i);
            }
        }
        return content;
    }

    public static boolean isCJKCharacter(char c) {
        return CJK_UNICODE_BLOCK_SET.contains(Character.UnicodeBlock.of(c));
    }

    /**
     * Returns the pointer index, not the pointer id, of the first pointer whose tool type is
     * finger. Returns -1 when the event is null or has no finger pointer (e.g. stylus or mouse
     * only).
     */
    public static int getFingerId(MotionEvent event) {
        if (event != null) {

            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();

            for (int i = 0; i < event.getPointerCount(); i++) {
                event.getPointerProperties(i, properties);
                if (properties.toolType == MotionEvent.TOOL_TYPE_FINGER) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Looks up a string resource by field name through reflection on R.string. Empty input yields
     * "", and an unknown name or any reflection failure yields null.
     */
    public static String getRefuseText(Context ctx, String textCode) {
        if (TextUtils.isEmpty(textCode)) {
            return "";
        }
        try {
            Field field = R.string.class.getField(textCode);
            int id = field.getInt(null);
            return ctx.getString(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hyphens become underscores so the code is a legal field name: "E-101" looks up
     * R.string.E_101. If there is no such field, the converted code itself is returned. A field
     * that resolves to the unknownerror id also returns the code. An empty code returns the
     * localized unknown-error text.
     */
    public static String getErrorString(Context ctx, String errcode) {
        String errstr = null;
        int unknownerror = R.string.unknownerror;
        if (!TextUtils.isEmpty(errcode)) {
            errcode = errcode.replaceAll("-", "_");
            int errcodetxtid = R.string.unknownerror;
            try {
                Field field = R.string.class.getField(errcode);
                errcodetxtid = field.getInt(null);
            } catch (Exception e) {
                return errcode;
            }
            if (errcodetxtid == unknownerror) {
                Log.w("log", "unknownerror in CommonUtil getErrorString 3");
                errstr = errcode;
            } else {
                errstr = ctx.getString(errcodetxtid);
            }
        } else {
            Log.w("log", "unknownerror in CommonUtil getErrorString 2");
            errstr = ctx.getString(unknownerror);
        }
        return errstr;
    }

    /**
     * Looks up the field "SIP_" plus the code, e.g. 404 gives R.string.SIP_404. On any reflection
     * failure the id stays at unknownerror, so a localized string is always returned rather than
     * null.
     */
    public static String getSIPErrorString(Context ctx, int errcode) {
        int errcodetxtid = R.string.unknownerror;
        try {
            Field field = R.string.class.getField("SIP_" + errcode);
            errcodetxtid = field.getInt(null);
        } catch (Exception e) {
            ;
        }

        if (errcodetxtid == R.string.unknownerror) {
            Log.w("log", "unknownerror in CommonUtil getSIPErrorString");
        }
        return ctx.getString(errcodetxtid);
    }

    /**
     * Rotates an NV21 frame (width*height Y bytes, then interleaved V/U pairs at half resolution)
     * into dest, which must hold at least width*height*3/2 bytes. The output has width and height
     * swapped. Angles other than ±90/±270 leave dest untouched.
     */
    public static void rotateNV21(byte[] data, int width, int height, int angle, byte[] dest) {
        if (angle == 90 || angle == -270) {
            // Clockwise turn: each output row is a source column read bottom-up. For a 2x2 Y plane
            // [a b; c d], dest becomes c a d b, i.e. [c a; d b].
            int offset = 0;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    dest[offset++] = data[(height - 1 - j) * width + i];
                }
            }
            // yoffset equals width*height here, the start of the chroma plane in both arrays. Each
            // V/U byte pair is copied together so the interleaving survives the rotation.
            int yoffset = offset;
            for (int i = 0; i < width / 2; i++) {
                for (int j = 0; j < height / 2; j++) {
                    dest[offset++] = data[(height / 2 - 1 - j) * width + i * 2 + yoffset];
                    dest[offset++] = data[(height / 2 - 1 - j) * width + i * 2 + 1 + yoffset];
                }
            }
        } else if (angle == -90 || angle == 270) {
            // Counter-clockwise turn: each output row is a source column taken from the right
            // edge, read top-down. [a b; c d] becomes b d a c, i.e. [b d; a c].
            int offset = 0;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    dest[offset++] = data[j * width + (width - 1 - i)];
                }
            }
            int yoffset = offset;
            for (int i = 0; i < width / 2; i++) {
                for (int j = 0; j < height / 2; j++) {
                    dest[offset++] = data[j * width + (width / 2 - 1 - i) * 2 + yoffset];
                    dest[offset++] = data[j * width + (width / 2 - 1 - i) * 2 + 1 + yoffset];
                }
            }
        }

    }

    public static void showToast(int resid, Context context) {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String content, Context context) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Compares WEEK_OF_YEAR under the default locale's week rules. Across a year boundary, it
     * compares week numbers only when the earlier-year date is in December, because Calendar can
     * place late December days into week 1 of the following year.
     */
    public static boolean inSameWeek(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int subyear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (0 == subyear) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (1 == subyear && Calendar.DECEMBER == cal2.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (-1 == subyear && Calendar.DECEMBER == cal1.get(Calendar.MONTH)) {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both year and zero-based month must match. Day and time are ignored.
     */
    public static boolean inSameMonth(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int subyear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        int submonth = cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH);
        if (0 == subyear && 0 == submonth) {
            return true;
        }
        return false;
    }

    /**
     * Compares the calendar day in the default time zone by formatting both dates, so time of day
     * is ignored.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date1).equals(format.format(date2));
    }

    /**
     * Formats the date as yyyyMMdd and parses it, giving an eight-digit int in which later days
     * compare greater. This lets callers order days with plain integer comparison.
     */
    public static int getDayInt(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String s = format.format(date);
        return Integer.valueOf(s).intValue();
    }

    /**
     * Adds seven days to limitTime and compares whole calendar days as yyyyMMdd ints. The result
     * is true from the seventh day after the limit onward, whatever the time of day.
     */
    public static boolean isafterLimit(long limitTime) {
        Calendar limitCal = Calendar.getInstance();
        limitCal.setTimeInMillis(limitTime);
        limitCal.add(Calendar.DAY_OF_MONTH, 7);
        Date limitDate = limitCal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String limit = format.format(limitDate);
        String currt = format.format(new Date());
        int limitint = Integer.valueOf(limit).intValue();
        int currint = Integer.valueOf(currt).intValue();
        int diff = currint - limitint;
        return diff >= 0;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, and also prints the
     * localized day name to standard output.
     */
    public static int getDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        System.out.println(new SimpleDateFormat("EEEE").format(cal.getTime()));
        return day;
    }

    /**
     * Maps DAY_OF_WEEK to a day-name string resource. 0 would only be returned if the value fell
     * outside the seven Calendar constants.
     */
    public static int getWeekDayResId(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        int resId = 0;
        switch (day) {
            case Calendar.SUNDAY:
                resId = R.string.sunday;
                break;
            case Calendar.MONDAY:
                resId = R.string.monday;
                break;
            case Calendar.TUESDAY:
                resId = R.string.tuesday;
                break;
            case Calendar.WEDNESDAY:
                resId = R.string.wednesday;
                break;
            case Calendar.THURSDAY:
                resId = R.string.thursday;
                break;
            case Calendar.FRIDAY:
                resId = R.string.friday;
                break;
            case Calendar.SATURDAY:
                resId = R.string.saturday;
                break;
        }
        return resId;
    }

    public static int getWeekInMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Calendar months are zero-based, so January returns 0. getDate adds 1 before printing.
     */
    public static int getMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);
    }

    public static int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /**
     * Converts only when the Collator reports a Chinese locale, and otherwise returns the input
     * unchanged. Tokens of type 2 contribute their target text, and all other tokens contribute
     * their source text unchanged.
     */
    public static String getFullPinYin(String source) {
        if (Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA)) {
            ArrayList<Token> tokens = HanziToPinyin.getInstance().get(source);
            StringBuffer result = new StringBuffer();
            for (Token token : tokens) {
                if (2 == token.type) {
                    result.append(token.target);
                } else {
                    result.append(token.source);
                }
            }
            source = result.toString();
        }
        return source;
    }

    /**
     * Takes the first character of each token's text, chosen the same way as in getFullPinYin, and
     * lowercases the whole result.
     */
    public static String getFirstAlphaPinYin(String source) {
        if (Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA)) {
            ArrayList<Token> tokens = HanziToPinyin.getInstance().get(source);
            StringBuffer result = new StringBuffer();
            for (Token token : tokens) {
                if (2 == token.type) {
                        result.append(token.target.charAt(0));
                } else {
                        result.append(token.source.charAt(0));
                }
            }
            source = result.toString().toLowerCase();
        }
        return source;
    }

    /**
     * Checks for both ASCII and fullwidth angle brackets, so input typed with a CJK keyboard is
     * caught too.
     */
    public static boolean containsBracket(String name) {
        return name.contains(Character.toString('<')) || name.contains(Character.toString('>'))
                || name.contains(Character.toString('＞'))
                || name.contains(Character.toString('＜'));
    }

    /**
     * Writes signed decimal values separated by commas, e.g. {1,-2,127} gives "1,-2,127".
     * string2ByteArray reverses this format.
     */
    public static String byteArray2String(byte[] bb) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bb.length; i++) {
            byte b = bb[i];
            sb.append(b);
            if (i < bb.length - 1) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * Each comma-separated part must parse as a signed byte (-128..127), or Byte.parseByte throws
     * NumberFormatException.
     */
    public static byte[] string2ByteArray(String s) {
        String[] spart = s.split(",");
        byte[] bb = new byte[spart.length];
        for (int i = 0; i < bb.length; i++) {
            bb[i] = Byte.parseByte(spart[i]);
        }
        return bb;
    }

    /**
     * Copies in 512-byte chunks until read returns -1. Neither stream is flushed or closed here,
     * so the caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] tmp = new byte[512];
        int r;
        while ((r = in.read(tmp)) != -1) {
            out.write(tmp, 0, r);
        }
    }

    /**
     * True only when there is an active network and it reports connected. Merely available or
     * connecting networks count as offline.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager;
        NetworkInfo info;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the mobile network specifically, not the active one, and matches "ctwap" anywhere in
     * its lowercased extra info.
     */
    public static boolean isNetworkConnectedByCtwap(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getExtraInfo() != null) {
            String extraInfoString = networkInfo.getExtraInfo().toLowerCase();
            if (extraInfoString.contains("ctwap")) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns 0 for EDGE/GPRS/CDMA/1xRTT subtypes, 1 for LTE and the UMTS/EVDO/HSPA family, and 2
     * for Wi-Fi or WiMAX. It returns -1 for every other subtype or type, when not connected, or on
     * any exception.
     */
    public static int checkNetworkType(Context context) {

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // Every branch of this inner switch returns, so control never falls
                        // through into the Wi-Fi case below.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                return 0;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return 1;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                if (info.getExtraInfo().startsWith("cm")) {
                                    return 1;
                                }
                                return 1;
                            default:
                                return -1;
                        }
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        return 2;
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_DUMMY:
                    case ConnectivityManager.TYPE_ETHERNET:
                        return -1;
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        return -1;

    }

    /**
     * A second code scheme from the same inputs. 2G subtypes give 4, EVDO gives 6, LTE gives 7,
     * Wi-Fi/WiMAX gives 2, and unknown mobile subtypes and the MMS/HIPRI/DUN/SUPL types give 0. -1
     * covers no connection, other types, or an exception.
     */
    public static int checkNetworkType4Engine(Context context) {

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.getState() == NetworkInfo.State.CONNECTED) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                return 4;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                // UMTS/HSPA gives 7 when the extra info starts with "cm", and 5
                                // otherwise. A null extra info throws here, the catch below
                                // handles it, and the method returns -1.
                                if (!info.getExtraInfo().startsWith("cm"))
                                {
                                    return 5;
                                }
                                return 7;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                return 6;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return 7;
                            default:
                                return 0;
                        }
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        return 2;
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        return 0;
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        return -1;

    }

    /**
     * A null old account is never the same. Otherwise user id, mobile number and name must all
     * match, with nullEqual treating two nulls as equal.
     */
    public static boolean isSameSipAccount(AccountInfo oldinfo, AccountInfo newinfo) {
        if (oldinfo == null) {
            return false;
        }
        String userId1 = oldinfo.getUserId();
        String mobile1 = oldinfo.getMobileNo();
        String userName1 = oldinfo.getName();

        String userId2 = newinfo.getUserId();
        String mobile2 = newinfo.getMobileNo();
        String userName2 = newinfo.getName();
        if (nullEqual(userId1, userId2) && nullEqual(mobile1, mobile2)
                && nullEqual(userName1, userName2)) {
            return true;

        }
        return false;
    }

    /**
     * Two nulls are equal, exactly one null is unequal, and otherwise String.equals decides.
     */
    private static boolean nullEqual(String oldstr, String newstr) {
        if (oldstr == null && newstr == null) {
            return true;
        } else if (oldstr != null) {
            return oldstr.equals(newstr);
        } else {
            return false;
        }
    }

    /**
     * Expects datestr in "HH:mm" form and prefixes today's yyyyMMdd. For example, "08:30" parses
     * as today at 08:30 in the default time zone and returns epoch milliseconds. A parse failure
     * is reported and yields -1.
     */
    public static long getTodayTimeStamp(String datestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
        String today = String.valueOf(getDayInt(new Date()));
        long time = -1;
        try {
            time = sdf.parse(today + datestr).getTime();
        } catch (ParseException e) {
            HttpExHandler.uncaughtException(e, false);
            return time;
        }
        return time;

    }

    /**
     * Wraps the device id twice as "<id_id>". getDeviceId needs the phone-state permission and may
     * return null, which would appear as "null" in the string.
     */
    public static String getInstanceId(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imei = telephonyManager.getDeviceId();
        return "<" + imei + "_" + imei + ">";
    }

    /**
     * Compares the installed version with the last "PHONE":"x.y.z" entry in the "weaver-version"
     * config. It returns true only if the server version is numerically newer. Equal versions, a
     * missing entry, or any exception give false.
     */
    public static boolean checkNewVersion(Context context) {
        try {
            String config = ConfigManager.getInstance(context).getConfigValue("weaver-version");
            String serverVersion = null;
            PackageManager packMgs = context.getPackageManager();
            PackageInfo packInfo = packMgs.getPackageInfo(context.getPackageName(), 0);
            String nativeVersion = extractVersion(packInfo.versionName);
            if (config != null && nativeVersion != null) {
                String reg = "(\"PHONE\"\\:\")(\\d+\\.\\d+\\.\\d+)(\")";
                Matcher matcher = Pattern.compile(reg).matcher(config);
                while (matcher.find()) {
                    serverVersion = matcher.group(2);
                }
                if (serverVersion != null) {
                    if (!serverVersion.equals(nativeVersion)) {
                        // Dots become commas before splitting because String.split takes a regex,
                        // where "." matches every character.
                        nativeVersion = nativeVersion.replace(".", ",");
                        serverVersion = serverVersion.replace(".", ",");
                        String[] nativeVerint = nativeVersion.split(",");
                        String[] serverVerint = serverVersion.split(",");
                        int len = serverVerint.length;
                        // Compares part by part and stops at the first difference. For example,
                        // server 1.3.0 against local 1.2.9 returns true at the second part.
                        for (int i = 0; i < len; i++) {
                            if (Integer.parseInt(serverVerint[i]) > Integer.parseInt(nativeVerint[i])) {
                                return true;
                            } else if (Integer.parseInt(serverVerint[i]) < Integer.parseInt(nativeVerint[i])) {
                                return false;
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Returns the last two decimal digits of the package versionCode, e.g. 1234 gives 34. Returns
     * 0 if the package lookup fails.
     */
    public static int getDbVersion(Context context)

    {
        int versioncode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            int version = info.versionCode;
            versioncode = version % 100;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * Expands NV21 into planar full-resolution YUV444: Y in dst[0..tl), U in [tl..2tl), V in
     * [2tl..3tl). dst must hold 3*width*height bytes. Each pixel reuses the chroma pair of its 2x2
     * block.
     */
    public static void convert_NV21_YUV444(byte[] dst, byte[] src, int width, int height) {

        int offset_u, offset_v;

        int tl = width * height;
        for (int i = 0; i < tl; i++) {

            dst[i] = src[i];

            // Chroma row and column are the pixel's row and column halved. With width 4, pixel 5
            // (row 1, col 1) maps to chroma row 0, col 0, so offset_v is 0.
            int row = i / width / 2;
            int col = i % width / 2;

            offset_v = (row * width / 2 + col) * 2;

            dst[tl * 2 + i] = src[tl + offset_v];
            // NV21 stores V before U in each pair, so U is the byte right after V.
            offset_u = offset_v + 1;

            dst[tl + i] = src[tl + offset_u];
        }

    }

    public static boolean isBinderAlive(IBinder binder) {
        return binder.isBinderAlive();
    }

    /**
     * A code such as "RUNTIME_TIMEOUT" yields the part after the first underscore, "TIMEOUT". A
     * code found inside any of the three AbstractCtxOp relogin/failure strings is returned only
     * while JsonParse.handleNetwkFailure.get() is non-null. Anything else yields null.
     */
    public static String getRunTimeError(WeaverException e) {
        if (e.getCode().startsWith("RUNTIME_")) {
            return e.getCode().substring(e.getCode().indexOf("_") + 1,
                    e.getCode().length());
        } else {
            if (AbstractCtxOp.ACCOUNTRELOGIN.indexOf(e.getCode()) != -1
                    || AbstractCtxOp.E2ERELOGIN.indexOf(e.getCode()) != -1
                    || AbstractCtxOp.ACCOUNTFAILED.indexOf(e.getCode()) != -1) {
                if (JsonParse.handleNetwkFailure.get() == null) {
                    return null;
                } else {
                    return e.getCode();
                }
            }
        }
        return null;
    }

    public static String getTimeWithMillSec(Calendar c, String seprator) {
        return getTime(c, true, seprator);
    }

    /**
     * Zero-pads hours, minutes and seconds to two digits and milliseconds to three. For example,
     * 9:05:07.042 with ":" gives "09:05:07:042", or "09:05:07" without milliseconds.
     */
    public static String getTime(Calendar c, boolean withMillSec, String separator) {
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int millSec = c.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        if (hour < 10) {
            sb.append(0);
        }
        sb.append(hour);

        sb.append(separator);

        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute);

        sb.append(separator);

        if (second < 10) {
            sb.append(0);
        }
        sb.append(second);

        if (withMillSec) {
            sb.append(separator);
            if (millSec < 10) {
                sb.append("00");
            } else if (millSec < 100) {
                sb.append("0");
            }
            sb.append(millSec);
        }
        return sb.toString();
    }

    /**
     * Adds 1 to the zero-based month and pads month and day to two digits. The year is not padded.
     * With "-" the result has the form yyyy-MM-dd.
     */
    public static String getDate(Calendar c, String separator) {
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuffer sb = new StringBuffer();
        sb.append(c.get(Calendar.YEAR));

        sb.append(separator);

        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);

        sb.append(separator);

        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);

        return sb.toString();
    }

    public static Calendar getCurrentCalendar() {
        long mill = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mill);
        return c;
    }

    public static String getTime(Calendar c, String separator) {
        return getTime(c, false, separator);
    }

    /**
     * Returns only the x.y.z part of versionName via extractVersion, or "0" if the package lookup
     * fails.
     */
    public static String getClientVersion(Context context) {
        String info = "0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packInfo = manager.getPackageInfo(context.getPackageName(), 0);
            info = extractVersion(packInfo.versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds a semicolon-terminated key:value summary. The "apn" value is the checkNetworkType
     * code, and null ids print as "null". The model entry is omitted if Build.MODEL is null and
     * reads "Default" if it is empty.
     */
    public static String getPhoneStatus(Context context) {
        StringBuilder builder = new StringBuilder();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        builder.append("imsi:");
        builder.append(tm.getSubscriberId() + ";");
        builder.append("apn:");
        builder.append(CommonUtil.checkNetworkType(context) + ";");

        builder.append("imei:");
        builder.append(tm.getDeviceId() + ";");

        builder.append("sdk:");
        builder.append(VERSION.SDK + ";");
        if (Build.MODEL != null) {
            builder.append("Phone Model:");
            if (!"".equals(Build.MODEL)) {
                builder.append(Build.MODEL + ";");
            } else {
                builder.append("Default;");
            }
        }
        return builder.toString();
    }

    /**
     * Finds the running process whose pid matches this one. Returns null if it is not listed.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Opens the package installer on the file. FLAG_ACTIVITY_NEW_TASK is needed when the context
     * is not an Activity, because Android refuses to start an activity from such a context without
     * it.
     */
    public static void installNewApk(File file, Context context, boolean isNewTask) {
        // Files of 2 MB or less are treated as a failed download
        if (file.length() > 2097152L) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.download_fail_file_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The trailing slash lets getDownloadFilePath append a file name directly.
     */
    public static String getDownloadRoot(Context context) {
        File sd = Environment.getExternalStorageDirectory();
        return sd.getPath() + "/weaver/download/";

    }

    public static String getDownloadFilePath(Context context, String apkName) {
        return getDownloadRoot(context) + apkName;
    }

    /**
     * Scans running processes for one fixed process name. Processes with null names are skipped.
     */
    public static boolean isPhoneProcessAlive(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.processName != null
                    && appProcess.processName.equals("com.lenovo.videotalk.phone")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isPhoneProcessAlive, for a different fixed process name.
     */
    public static boolean isAlertProcessAlive(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.processName != null
                    && appProcess.processName.equals("com.lenovo.vctl.weaverth.alert")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLPSAvailable(Context context) {
        return !Compatibility.isLpsUnavailableDevice();

    }

    /**
     * The "lps_off" preference defaults to true, so LPS counts as enabled only when false has been
     * stored explicitly.
     */
    public static boolean isLPSEnabled(Context ctx) {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        boolean lpsOff = true;
        if (share != null) {
            lpsOff = share.getBoolean("lps_off", true);
        }
        Logger.i(TAG, "LPS Enabled: " + !lpsOff);
        return !lpsOff;
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which gives
     * false. An installed package also needs versionCode 2054 or higher.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        boolean b = false;
        if (packageName == null || "".equals(packageName))
            return b;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            System.out.println("checkApkExist:" + packageName + ",version:" + info.versionCode);
            if (info.versionCode >= 2054) {
                return true;
            } else {
                return false;
            }
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which is what
     * startActivity can launch implicitly.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * The current sampler thread, kept so stopPrintMainThread can interrupt it. Starting a second
     * sampler overwrites this reference, so only the latest one can be stopped.
     */
    private static Thread mainThreadPrinter = null;
    /**
     * The thread to sample; callers must assign it before printMainThreadStack, or nothing is
     * printed.
     */
    public static Thread mainThread = null;

    /**
     * Dumps mainThread's stack every 100 ms for 10*sec iterations, e.g. sec=3 gives about 30 dumps
     * over 3 seconds. Only iterations that see mainThread set print and sleep.
     */
    public static void printMainThreadStack(final int sec) {
        mainThreadPrinter = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10 * sec; i++) {
                    if (mainThread != null) {
                        printStack(mainThread);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt from stopPrintMainThread lands in sleep, and returning
                            // here ends the sampler.
                            return;
                        }
                    }
                }
            }
        });
        mainThreadPrinter.setName("printMainThreadStack");
        mainThreadPrinter.start();
    }

    /**
     * Logs the whole trace as one warning. The first frame is tagged "_stack: " and later frames
     * "_stack@ ", so frames from concurrent dumps can be told apart.
     */
    public static void printStack(Thread t) {
        StackTraceElement[] st = t.getStackTrace();
        StringBuilder sb = new StringBuilder(t.getName() + "_stack:\n");
        for (int j = 0; j < st.length; j++) {
            if (j != 0)
                sb.append(t.getName() + "_stack@ ");
            else
                sb.append(t.getName() + "_stack: ");
            sb.append(st[j].toString()).append("\n");
        }
        Log.w(TAG, sb.toString());
    }

    public static void stopPrintMainThread() {
        if (mainThreadPrinter != null) {

            mainThreadPrinter.interrupt();
        }
        mainThreadPrinter = null;
    }

    /**
     * Compares the full class name of each running service's component exactly. Integer.MAX_VALUE
     * asks for the complete list.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) by reflection, with a null
     * receiver because the method is static. Returns "no message" if the property is unset, or ""
     * if reflection fails.
     */
    public static String getBuildModel() {
        String result = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = c.getMethod("get", String.class, String.class);
            Object result2 = m.invoke(invoker, "ro.product.model", "no message");
            result = (String) result2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A base of 120 plus a density-scaled part that grows with duration bands of ten: 5 per unit
     * below 10, then smaller steps, capped at 100 from 50 upward. For example, audioLong=15 at
     * density 2 gives 120 + (50 + 5*2)*2 = 240.
     */
    public static int getAudioTextLen(int audioLong) {
        float density = Config.density;

        float lenForAudio;
        int audilAdd = audioLong % 10;

        switch (audioLong / 10) {
            case 0:
                lenForAudio = 120 + 5 * audioLong * density;
                break;
            case 1:
                lenForAudio = 120 + ((50 + audilAdd * 2) * density);
                break;
            case 2:
                lenForAudio = 120 + ((70 + audilAdd * 1) * density);
                break;
            case 3:
                lenForAudio = 120 + ((80 + audilAdd * 1) * density);
                break;
            case 4:
                lenForAudio = 120 + ((90 + audilAdd * 1) * density);
                break;
            case 5:
                lenForAudio = 120 + ((100) * density);
                break;
            case 6:
                lenForAudio = 120 + ((100) * density);
                break;
            default:
                lenForAudio = 120 + ((100) * density);
        }
        Log.i("fix audio length", "audioLong:" + audioLong + " lenForAudio:" + (int) lenForAudio);
        return (int) lenForAudio;
    }

    /**
     * Loads R.anim.progressbar and casts it, so that resource must define a rotate animation. A
     * duration of 0 or less keeps the duration set in the resource.
     */
    public static RotateAnimation getRotateAnimation(Context context, int duration) {
        RotateAnimation rotationAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.progressbar);
        if (duration > 0) {
            rotationAnim.setDuration(duration);
        }
        return rotationAnim;
    }

    /**
     * Returns the text of the last start tag whose name matches roottag case-insensitively, or ""
     * if none. nextText throws on an element with child elements, and the catch then keeps any
     * value found earlier.
     */
    public static String parseXml(String xml, String roottag) {
        String strings = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            xmlParser.setInput(inputStream, "utf-8");
            int evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        if (tag.equalsIgnoreCase(roottag)) {
                            strings = xmlParser.nextText();
                        }
                        break;

                }
                evtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return strings;
    }
    
    /**
     * Strips spaces, "+86", "-", "_", "~", "+" and "=", then leading zeros in front of eleven
     * digits, then the first "0086". For example, "+86-138-0013-8000" becomes "13800138000". An
     * empty string is returned as is.
     */
    public static String getValidTel (String num)
    {
        if(num.isEmpty()){
            return num;
        }
        String ret = num.replaceAll(" ", "").replace("+86", "").replace( "-" ,"")
                .replace( "_" ,"").replace( "~" ,"").replace("+","").replace("=","").replaceFirst("0+([\\d]{11})", "$1").replaceFirst("0086", "");
        return ret;
    }
}
