/*
 * Static helpers for the chat screens: they convert server ChatInfo records into the UI's
 * LeChatInfo and back, build and launch the chat Intent, and format message times and durations.
 * They also size image thumbnails and decide when to show a first-use guide. Text messages carry
 * their body in a small XML form: produceXml writes one element per LeChatXML slot, and parseXml
 * fills those slots back in, which convertInfoToLeInfo uses for type 1. Static fields hold the
 * date formatters and the cached screen density, so every caller shares the same instances and the
 * first density read.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Xml;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.main.chat.LeChatConfig;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UserSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * The suppressed lint warning concerns SimpleDateFormat built without an explicit Locale; every
 * formatter here uses the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class LeChatTool {

    public static final String TAG = "LeChatTool";
    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000, which getSendTime uses to step back to
     * yesterday.
     */
    public static final long ONE_DATE_TIME = 24 * 60 * 60 * 1000L;
    /**
     * Shared formatters for getSendTime and getCommonMsgTime; HH:mm is a zero-padded 24-hour
     * clock, so five past nine in the evening prints as "21:05".
     */
    public static final SimpleDateFormat DATE_FORMAT_TODAY = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_AGO = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT_COMMON = new SimpleDateFormat("MM.dd");

    /**
     * getStarChatIntent targets this action rather than a class, and both chat intents put the
     * LeChatEntry under the CHAT_ENTRY extra key.
     */
    public static final String CHAT_ACTION = "com.lenovo.vctl.weaverth.action.Chat";
    public static final String CHAT_ENTRY = "CHAT_ENTRY";
    public static final String MEDIA_ACTION = "com.lenovo.vctl.weaverth.action.Chat.media";
    public static final String MEDIA_ENTRY = "MEDIA_ENTRY";
    public static final String MEDIA_TYPE = "MEDIA_TYPE";

    public static final String FROM = "FROM";
    public static final String TO = "TO";
    public static final String CONTENT = "CONTENT";

    public static final String FROM_PIC_URL = "FROM_PIC_URL";
    public static final String TO_PIC_URL = "TO_PIC_URL";

    public static final String FROM_NAME = "FROM_NAME";
    public static final String TO_NAME = "TO_NAME";

    public static String[] aryFaceId = null;
    /**
     * Server-side time pattern taken from LeChatConfig; only getDate uses it.
     */
    private static SimpleDateFormat df = new SimpleDateFormat(LeChatConfig.DATE_FORMAT);

    /**
     * Cached display density; 0 means not yet read, and getDensity fills it once from the first
     * Context it gets.
     */
    public static float density = 0;

    /**
     * 获得后台服务需要的时间格式，当传入时间未设置时,取系统时间
     **/
    public static String getDate(Date date) {
        // A null date means now, so callers get the current time in the server format instead of
        // an exception.
        if (date == null) {
            date = new Date();
        }
        return df.format(date);
    }

    /*********************************
     * 当信息插入到list中时，若大于最大值,则去掉头部一条信息
     *********************************/
    public static void checkMaxForLst(List<LeChatInfo> lst) {
        // Drops only the oldest entry (index 0), so the list stays within the limit only if this
        // runs after each single insertion; a list two or more over the cap shrinks by just one
        // per call.
        if (lst.size() > LeChatConfig.MAX_CHAT_INFO_NUM_OF_PERSION_IN_MEMORY) {
            lst.remove(0);
        }
    }

    /*********************************
     * 转换为显示用的时间，显示逻辑： 今天的时间则显示小时如 10:10 昨天的话则显示“昨天”加小时 更早的话则显示日期 如 2012-09-10
     *********************************/
    public static String getSendTime(Context ct, Date date) {
        // The current time is returned as HH:mm when either argument is missing, and otherwise
        // serves as the reference for today.
        Date d = new Date();
        if (ct == null || date == null)
            return DATE_FORMAT_TODAY.format(d);
        boolean isSCurYear = CommonUtil.isSameDay(d, date);
        if (isSCurYear) { // 当前日期
            return DATE_FORMAT_TODAY.format(date);
        } else {
            // Subtracts exactly 24 hours from now; a message counts as yesterday when
            // CommonUtil.isSameDay puts it on the same day as that instant, e.g. now 08:00 and a
            // message at 22:30 the evening before gives the yesterday string followed by "22:30".
            Date dayAgo = new Date((d.getTime() - ONE_DATE_TIME));
            // Anything that is neither today nor yesterday, older or later, is shown as
            // yyyy-MM-dd.
            if (CommonUtil.isSameDay(dayAgo, date))
                return ct.getResources().getString(R.string.text_yestoday) + DATE_FORMAT_TODAY.format(date);
            else
                return DATE_FORMAT_AGO.format(date);
        }
    }

    // 格式：月.日，参数为空时取当前时间
    public static String getCommonMsgTime(Context ct, Date date) {
        Date d = new Date();
        // The given date is used only when both arguments are present; otherwise today's month and
        // day are formatted as MM.dd.
        if (ct != null && date != null)
            d = date;
        return DATE_FORMAT_COMMON.format(d);
    }

    public static void startChat(Context ct, LeChatEntry ce) {
        Intent it = getStarChatIntent(ct, ce);
        // Launch failures from startActivity, such as no activity registered for CHAT_ACTION, are
        // printed and swallowed; a null Intent from bad input means nothing is started.
        if (ct != null && it != null) {
            try {
                ct.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startExchange(Activity ct, String contactId){
    }

    public static void replyExchange(Activity ct, String contactId, String url, String lastTid, int type){
    }

    public static Intent getStarChatIntentByClass(Context ct, LeChatEntry ce) {
        Intent it = null;
        // ct is checked first, but ce itself must not be null, because only its from and to values
        // are tested.
        if (ct == null || ce.getFrom() == null || ce.getTo() == null) {
            Log.w(TAG, "startChat() pram error");
            return it;
        }
        it = new Intent();
        // Explicit-class variant: it opens LeChatActivity directly, whereas getStarChatIntent
        // resolves the activity through CHAT_ACTION.
        it.setClass(ct, LeChatActivity.class);
        it.putExtra(CHAT_ENTRY, ce);
        return it;
    }

    public static Intent getStarChatIntent(Context ct, LeChatEntry ce) {
        Intent it = null;
        if (ct == null || ce.getFrom() == null || ce.getTo() == null) {
            Log.w(TAG, "startChat() pram error");
            return it;
        }
        it = new Intent();
        it.setAction(CHAT_ACTION);
        it.putExtra(CHAT_ENTRY, ce);
        return it;
    }

    public static LeChatInfo convertInfoToLeInfo(Context context,
            ChatInfo info) {
        String from = info.getFromUser();
        String to = info.getToUser();
        int type = 0;
        long msgtime = info.getCreateAt();
        // Only the codes 1 to 11, 13 and 15 to 18 are copied; any other value, e.g. 12, 14 or a
        // negative code, becomes 0 and gets only the common fields set below.
        if (info.getType() == 1) {
            type = 1;
        }
        else if (info.getType() == 2) {
            type = 2;
        }
        else if (info.getType() == 3) {
            type = 3;
        }
        else if (info.getType() == 4) {
            type = 4;
        }
        else if (info.getType() == 5) {
            type = 5;
        }
        else if (info.getType() == 6) {
            type = 6;
        }
        else if (info.getType() == 7) {
            type = 7;
        }
        else if (info.getType() == 8) {
            type = 8;
        }
        else if (info.getType() == 9) {
            type = 9;
        }
        else if (info.getType() == 10) {
            type = 10;
        }
        else if (info.getType() == 11) {
            type = 11;
        }
        else if (info.getType() == 13) {
            type = 13;
        }
        else if (info.getType() == 15) {
            type = 15;
        }
        else if (info.getType() == 16) {
            type = 16;
        }
        else if (info.getType() == 17) {
            type = 17;
        }
        else if (info.getType() == 18) {
            type = 18;
        }
        Log.w(TAG, "convertInfoToLeInfo type:" + type);
        LeChatInfo leinfo = new LeChatInfo(type, from, to, msgtime);
        // The common fields are copied before the type switch, so types without a case (0, 6, 7,
        // 8, 11) still keep sender, receiver, time, direction, read flag, source and server id.
        leinfo.setOpposing(info.isRecv());
        leinfo.setServerid(info.getTid());
        leinfo.setIsRead(info.getIsRead());
        leinfo.setSource(info.getSource());
        switch (type) {
            case 1:
                // 文本：内容为 font/emoj 组成的 XML
                LeChatXML[] ciXmlModel = new LeChatXML[2];
                // Slot 0 collects the font element's text and slot 1 the emoj element's; parseXml
                // needs non-null content, and on a parse error it puts the whole raw content into
                // slot 0, so the message still shows as text while the emoj title stays null.
                ciXmlModel[0] = new LeChatXML();
                ciXmlModel[0].setRoottag("font");
                ciXmlModel[1] = new LeChatXML();
                ciXmlModel[1].setRoottag("emoj");

                parseXml(info.getContent(), ciXmlModel);

                leinfo.setContent(ciXmlModel[0].getXml());
                leinfo.setEmojTitle(ciXmlModel[1].getXml());
                // The status code depends on direction: 4 for received messages, 2 for sent ones.
                leinfo.setMsgStatus((info.isRecv()) ? 4 : 2);
                break;
            case 2:
                // For audio, the server content holds the remote URL, so the local content is
                // cleared and the URL moved to netURL.
                leinfo.setAudioStatus(7);
                leinfo.setIsPlay(info.getIsPlay());
                leinfo.setContent(null);
                leinfo.setNetURL(info.getContent());
                leinfo.setTimeLen(info.getLength());
                break;
            case 3:
                // Here specInfo becomes the content, the server content goes to netURL and the
                // image URL to imageNetURL.
                leinfo.setContent(info.getSpecInfo());
                leinfo.setNetURL(info.getContent());
                leinfo.setIsPlay(info.getIsPlay());
                leinfo.setTimeLen(info.getLength());
                leinfo.setImageNetURL(info.getImageUrl());
                leinfo.setSize(info.getSize());
                Log.w(TAG, "convertInfoToLeInfo leinfo.size:" + leinfo.getSize() + " info.size:" + info.getSize());
                break;
            case 4:
                // For source 3, a length below 6 is stored as 0, e.g. length 4 gives 0 while
                // length 6 stays 6; other sources keep the length as given.
                if (leinfo.getSource() == 3){
                    if (info.getLength() < 6){
                        leinfo.setTimeLen(0);
                    }
                    else {
                        leinfo.setTimeLen(Integer.valueOf(info.getLength()));
                    }
                }
                else {
                    leinfo.setTimeLen(Integer.valueOf(info.getLength()));
                }
                break;
            case 5:
                if (leinfo.getSource() == 3){
                    if (info.getLength() < 6){
                        leinfo.setTimeLen(0);
                    }
                    else {
                        leinfo.setTimeLen(Integer.valueOf(info.getLength()));
                    }
                }
                else {
                    leinfo.setTimeLen(Integer.valueOf(info.getLength()));
                }
                break;
            case 9:
                leinfo.setTimeLen(Integer.valueOf(info.getLength()));
                break;
            case 10:
                leinfo.setTimeLen(Integer.valueOf(info.getLength()));
                break;
            case 13:
                try {
                    // All five keys are read before any setter runs, so non-JSON content or a
                    // missing or mistyped key leaves title, content and both URLs unset; msgId is
                    // only logged.
                    JSONObject object =new JSONObject(info.getContent());
                    int msgId=object.getInt("msgId");
                    String title=object.getString("title");
                    String content=object.getString("content");
                    String picUrl=object.getString("pic");
                    String url=object.getString("url");
                    leinfo.setTitle(title);
                    leinfo.setContent(content);
                    leinfo.setImageNetURL(picUrl);
                    leinfo.setNetURL(url);
                    Log.w(TAG + "recvCommonAccountMsg", "title:"+title+"  content:"+content+" picUrl:"+picUrl+" url:"+url+" msgId:"+msgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                // Content and ration both receive the ratio string, so later code can read it from
                // either field.
                leinfo.setContent(info.getRatio());
                leinfo.setImageNetURL(info.getImageUrl());
                leinfo.setIsPlay(info.getIsPlay());
                leinfo.setSize(info.getSize());
                leinfo.setRation(info.getRatio());
                Log.w(TAG, "convertInfoToLeInfo leinfo.size:" + leinfo.getSize() + " info.size:" + info.getSize());
                break;
            case 16:
                leinfo.setContent(info.getRatio());
                leinfo.setImageNetURL(info.getImageUrl());
                leinfo.setIsPlay(info.getIsPlay());
                leinfo.setSize(info.getSize());
                leinfo.setRation(info.getRatio());
                Log.w(TAG, "convertInfoToLeInfo leinfo.size:" + leinfo.getSize() + " info.size:" + info.getSize());
                break;
            case 17:
                leinfo.setImageNetURL(info.getImageUrl());
                leinfo.setIsPlay(info.getIsPlay());
                leinfo.setSize(info.getSize());
                leinfo.setRation(info.getRatio());
                // specInfo 为 URL 编码的文本，解码失败时使用原值
                String spec = info.getSpecInfo();
                try {
                    spec = URLDecoder.decode(info.getSpecInfo(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e(TAG, "get specinfo error: e:" + e.toString());
                }
                leinfo.setContent(spec);
                Log.w(TAG, "convertInfoToLeInfo leinfo.size:" + leinfo.getSize() + " info.size:" + info.getSize());
                break;
            case 18:
                try {
                    // This parse is all-or-nothing like type 13; the meeting id is read with
                    // getInt, widened to long and stored as text in the emoj title field, e.g. id
                    // 42 becomes "42".
                    JSONObject object =new JSONObject(info.getContent());
                    long meetId=object.getInt("id");
                    String title=object.getString("trystName");
                    String content=object.getString("content");
                    leinfo.setEmojTitle(String.valueOf(meetId));
                    leinfo.setTitle(title);
                    leinfo.setContent(content);
                    Log.w(TAG + "recvCommonMeetMsg", "meetId:"+meetId+"  title:"+title+" content:"+content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return leinfo;
    }

    public static ChatInfo convertLeInfoToChatInfo(Context context,
            LeChatInfo leInfo) {
        ChatInfo chatInfo = new ChatInfo();

        int type = 0;
        // Reverse mapping: any code outside 1 to 11, 13 and 15 to 17 becomes 0, which includes 18,
        // so a type 18 record comes back as type 0.
        if (leInfo.getType() == 1) {
            type = 1;
        }
        else if (leInfo.getType() == 2) {
            type = 2;
        }
        else if (leInfo.getType() == 3) {
            type = 3;
        }
        else if (leInfo.getType() == 4) {
            type = 4;
        }
        else if (leInfo.getType() == 5) {
            type = 5;
        }
        else if (leInfo.getType() == 6) {
            type = 6;
        }
        else if (leInfo.getType() == 7) {
            type = 7;
        }
        else if (leInfo.getType() == 8) {
            type = 8;
        }
        else if (leInfo.getType() == 9) {
            type = 9;
        }
        else if (leInfo.getType() == 10) {
            type = 10;
        }
        else if (leInfo.getType() == 11) {
            type = 11;
        }
        else if (leInfo.getType() == 13) {
            type = 13;
        }
        else if (leInfo.getType() == 15) {
            type = 15;
        }
        else if (leInfo.getType() == 16) {
            type = 16;
        }
        else if (leInfo.getType() == 17) {
            type = 17;
        }

        chatInfo.setType(type);
        chatInfo.setTid(leInfo.getServerid());
        chatInfo.setRecv(leInfo.isOpposing());
        chatInfo.setIsRead(leInfo.getIsRead());
        chatInfo.setFromUser(leInfo.getFrom());
        chatInfo.setToUser(leInfo.getTo());
        chatInfo.setCreateAt(leInfo.getMsgtime());

        // The owner is always the local side: the receiver for incoming messages and the sender
        // for outgoing ones; either way the sender's id goes to fromMobile and the receiver's to
        // toMobile.
        chatInfo.setFromMobile(leInfo.getFrom());
        chatInfo.setToMobile(leInfo.getTo());

        // Only types 1, 2 and 3 copy their payload back; every other type carries just the common
        // fields set above.
        switch (type) {
            case 1:
                chatInfo.setContent(leInfo.getContent());
                break;
            case 2:
                // This mirrors convertInfoToLeInfo: the remote URL goes back into content and
                // timeLen into length.
                chatInfo.setContent(leInfo.getNetURL());
                chatInfo.setLength(leInfo.getTimeLen());
                chatInfo.setIsPlay(leInfo.getIsPlay());
                chatInfo.setSize(leInfo.getSize());
                break;
            case 3:
                chatInfo.setContent(leInfo.getNetURL());
                chatInfo.setSize(leInfo.getSize());
                chatInfo.setLength(leInfo.getTimeLen());
                chatInfo.setImageUrl(leInfo.getImageNetURL());
                break;
            default:
                break;
        }
        return chatInfo;
    }

    /**
     * 解析chatInfo所携带的XML
     * 
     **/
    public static void parseXml(String xml, LeChatXML... content) {

        for (int i = 0; i < content.length; i++) {
            if (xml.contains(content[i].roottag)) {

            } else {

            }
        }

        // Each START_TAG whose name matches a slot's roottag, ignoring case, gives that slot the
        // element's text via nextText; a repeated tag leaves the last occurrence, and slots whose
        // tag never appears keep their earlier value.
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            // xml must be non-null, and content needs at least one slot, because both failure
            // paths write to content[0].
            xmlParser.setInput(inputStream, "utf-8");
            int evtType = xmlParser.getEventType();

            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {

                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        for (int i = 0; i < content.length; i++) {
                            if (tag.equalsIgnoreCase(content[i].roottag)) {
                                content[i].xml = xmlParser.nextText();
                            }
                        }
                        break;
                }
                evtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "parseXml e:" + e.toString());
            // On malformed XML, or an element with child elements that nextText cannot read as
            // text, slot 0 receives the entire raw string, overwriting any text already parsed
            // into it.
            content[0].xml = xml;
        } catch (IOException e) {
            Log.e(TAG, "parseXml e1:" + e.toString());
            content[0].xml = xml;
        }
    }

    public static String getDisplayName(ContactCloud contact) {
        String displayName = "";
        if (contact != null) {
            // A non-empty alias wins, otherwise the user name is used; a null contact or null user
            // name yields "" rather than null.
            if (contact.getAlias() != null
                    && !contact.getAlias().equals("")) {
                displayName = contact.getAlias();
            } else {
                if (contact.getUserName() != null) {
                    displayName = contact.getUserName();
                }
            }
        }
        return displayName;
    }

    public static String produceXml(LeChatXML... content) {
        // Output collects in a StringWriter, so on any serializer exception the method returns
        // whatever was written before the failure, possibly an empty string.
        StringWriter stringWriter = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer xmlSerializer = factory.newSerializer();
            xmlSerializer.setOutput(stringWriter);
            // Writes an XML declaration with utf-8 encoding and standalone set to true, then one
            // element per slot in argument order.
            xmlSerializer.startDocument("utf-8", true);

            for (int i = 0; i < content.length; i++) {
                xmlSerializer.startTag(null, content[i].roottag);
                // The serializer escapes the text, e.g. "a<b" is written as "a&lt;b", and a null
                // xml becomes an empty element.
                xmlSerializer.text(content[i].xml == null ? "" : content[i].xml);
                xmlSerializer.endTag(null, content[i].roottag);
            }
            xmlSerializer.endDocument();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            Log.e("produceXml", "error1");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("produceXml", "error2");
        }
        return stringWriter.toString();
    }

    /**********************************
     * 将int类型的秒数转为00:00:00
     **/
    public static String convertTimeFormat(int timelen) {
        StringBuilder sb = new StringBuilder();
        // Example: 3725 seconds gives hour 1, remainder 125, min 2 and seconds 5, so "01:02:05";
        // 65 seconds has hour 0, so the hour part is left out, giving "01:05".
        int hour = timelen / 3600;
        int tmpmin = timelen % 3600;
        int min = tmpmin / 60;
        int seconds = tmpmin % 60;
        // Hours are zero-padded only below 10 and omitted at 0; 10 or more prints as is, e.g.
        // 36000 gives "10:00:00".
        if (hour < 10 && hour > 0) {
            sb.append("0").append(String.valueOf(hour)).append(":");
        } else if (hour >= 10) {
            sb.append(String.valueOf(hour)).append(":");
        }

        if (min < 10) {
            sb.append("0").append(String.valueOf(min)).append(":");
        } else {
            sb.append(String.valueOf(min)).append(":");
        }

        if (seconds < 10) {
            sb.append("0").append(String.valueOf(seconds));
        } else {
            sb.append(String.valueOf(seconds));
        }
        return sb.toString();
    }

    /**
     *获取显示的图片尺寸
     * @param ct
     * @param str 宽_高
     * @return
     */
    public static int[] getThumbRation(Context ct, String str){
        float density = ct.getResources().getDisplayMetrics().density;
        int[] ration = new int[2];
        // The default box is 160 by 120 dp converted to pixels, kept when str has no underscore;
        // at density 2 that is 320 by 240.
        ration[0] = (int)(160.0F * density);
        ration[1] = (int)(120.0F * density);
        // str has the form width_height; both parts must be decimal integers, or Integer.valueOf
        // throws NumberFormatException.
        int index = str.indexOf("_");
        if (index != -1){
            ration[0] = Integer.valueOf(str.substring(0, index));
            ration[1] = Integer.valueOf(str.substring(index + 1));
            Log.w(TAG, "getThumbRation1 width:"+ration[0]+" height:"+ration[1]+" time:"+System.currentTimeMillis()); 
            // Landscape: width is fixed at 160 dp and height follows the aspect ratio capped at 2,
            // e.g. density 2 and "300_200" gives rate 1.5, so 320 by round(213.3) = 213, while
            // "400_100" caps rate 4 at 2, giving 320 by 160.
            if (ration[0] > ration[1]){
                // A zero height skips scaling, so the parsed values are returned as they are, e.g.
                // "50_0" stays 50 by 0.
                if (ration[1] != 0){
                    float rate = ration[0]/(float)ration[1];
                    ration[0] = (int)(160.0F * density);
                    Log.w(TAG, "rate1:"+rate); 
                    if (rate > 2.0F){
                        rate = 2.0F;
                    }
                    ration[1] = Math.round(ration[0]/rate);
                }
            }
            else if (ration[0] < ration[1]){
                if (ration[0] != 0){
                    float rate = ration[1]/(float)ration[0];
                    ration[1] = (int)(160.0F * density);
                    Log.w(TAG, "rate2:"+rate); 
                    if (rate > 2.0F){
                        rate = 2.0F;
                    }
                    ration[0] = Math.round(ration[1]/rate);
                }
            }
            else if (ration[0] == ration[1]){
                ration[0] = (int)(160.0F * density);
                ration[1] = (int)(160.0F * density);
            }
            Log.w(TAG, "getThumbRation width:"+ration[0]+" height:"+ration[1]+" time:"+System.currentTimeMillis());
        }
        return ration;
    }
    
    public static void logListAdapter(String str){
    }

    public static void logbugkongbai(String str){
    }
    
    public static float getDensity(Context ctx){
        // Density is read only on the first call; later calls return the cached static value and
        // ignore ctx.
        if (density == 0){
            DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
            density = metric.density;
        }
        return density;
    }
    
    // 首次进入 Exchange 或用户重新注册时需要显示引导
    public static boolean shouldShowFirstGuide(Context ctx){
        boolean ret = false;
        SharedPreferences sp = ctx.getSharedPreferences("dialog_config", Context.MODE_PRIVATE);
        // The flag defaults to true, so the very first call reports true.
        boolean firstTime = sp.getBoolean("isExchangefirstTime", true);
        if (firstTime)
        {
            ret = true;
        }
        // The flag is cleared on every call, before the re-register check, so after the first call
        // the result depends only on isUserReRegistered; apply updates the in-memory preferences
        // at once and writes them to disk in the background.
        sp.edit().putBoolean("isExchangefirstTime", false).apply();
        boolean userReRegister = new SettingsServiceImpl(ctx).isUserReRegistered(UserSettings.TYPE.USER_REREGISTERED_PROFILE);
        Log.i(TAG, "userReRegister:" + userReRegister);
        if (ret || userReRegister){
            return true;
        }
        else {
            return false;
        }
    }
    
}
