/*
 * Runs the HTTP poll for pushed messages as a process-wide singleton and routes what comes back.
 * start() launches a PollThread unless one is already running or the fail count is over its cap.
 * That thread calls buildPollUrl, then parseMessages on the XML reply, which leaves the reply's
 * RepID in ackId, and then dispatchMessages. dispatchMessages skips message ids already recorded
 * in msgIds, sends the system sids to the system-message service after decodeBody, and hands other
 * sids to the registered app or broadcasts them. The running flag is shared with PollThread, which
 * clears it when its loop ends.
 */
package com.lenovo.lsf.push.poll;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.lsf.push.engine.PushEngineBase;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.Encryptor;
import com.lenovo.lsf.push.registry.FileUtil;
import com.lenovo.lsf.push.registry.PushPrefs;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.registry.PushUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PollEngineImpl extends PushEngineBase implements PollEngine {
    /**
     * Creates the single engine lazily; synchronized so concurrent first calls can't build two
     * instances.
     */
    public static synchronized PollEngineImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PollEngineImpl(context);
        }
        return instance;
    }

    /**
     * Appends the saved ack and a min/max pair to the base URL. A day count of 0 adds
     * min=0&max=30&singlepoll=true, and any other count adds min=180&max=300. Returns null when
     * the base URL is empty; a RuntimeException midway returns whatever had been built before it.
     */
    String buildPollUrl(long dayPollCount) {
        String pollUrl = null;
        try {
            pollUrl = getBaseUrl();
            if (TextUtils.isEmpty(pollUrl))
                return null;

            PushPrefs preferences = new PushPrefs(context, "lsf_sp");
            // PollThread stores the previous reply's RepID under "ack", so each request carries
            // the last saved RepID, or "R1:0" when none is saved.
            String ack = preferences.getString("ack", null);
            if (TextUtils.isEmpty(ack))
                ack = "R1:0";
            pollUrl += "&ack=";
            pollUrl += ack;

            if (dayPollCount == 0){
                pollUrl += "&min=0&max=30&singlepoll=true";
            } else {
                pollUrl += "&min=180&max=300";
            }

            if (PushLog.isDebugMode()) {
                pollUrl += "&trace=true";
            }
            PushLog.debug(this.context, "PushMessagePollImpl.getUrl", "Engine T: poll url=" + pollUrl);
        } catch (RuntimeException e) {
            PushLog.error(this.context, "PushMessagePollImpl.getUrl", "e: " + e);
        }
        return pollUrl;
    }

    /**
     * Walks the XML with a pull parser: each Message start tag adds a new PollMessage to the list,
     * and later SID, MSGID and Body tags fill the latest one. ackId is reset first, so a reply
     * without RepID leaves it null. SID, MSGID or Body tags that come before the first Message tag
     * fill a PollMessage that is never added to the list.
     */
    static ArrayList parseMessages(PollEngineImpl engine, String resStr)
            throws IOException, XmlPullParserException {
        InputStream byteInputStream = new ByteArrayInputStream(resStr.getBytes("UTF-8"));

        ArrayList mListMsg = new ArrayList();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(byteInputStream, "UTF-8");
        int eventType = xpp.getEventType();
        PollMessage msg = engine.new PollMessage();
        engine.ackId = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                if (name.equals("RepID")) {
                    engine.ackId = xpp.nextText();
                } else if (name.equals("Message")) {
                    msg = engine.new PollMessage();
                    mListMsg.add(msg);
                } else if (name.equals("SID")) {
                    msg.sid = xpp.nextText();
                } else if (name.equals("MSGID")) {
                    msg.msgId = xpp.nextText();
                    PushLog.debug(engine.context, "PushMessagePollImpl.parseMessage", "msgid=" + msg.msgId);
                } else if (name.equals("Body")) {
                    msg.body = xpp.nextText();
                }
            }
            eventType = xpp.next();
        }
        PushLog.debug(engine.context, "PushMessagePollImpl.parseMessage", "mAckId=" + engine.ackId);
        return mListMsg;
    }

    /**
     * For each message, skips it if its id was seen before and otherwise routes it by sid. A
     * message with no MSGID is never treated as repeated.
     */
    static void dispatchMessages(PollEngineImpl engine, ArrayList messages) {
        for (int h = 0; h < messages.size(); ++h) {
            PollMessage msg = (PollMessage)messages.get(h);

            boolean isRepeatedMsg;
            if (TextUtils.isEmpty(msg.msgId)) {
                isRepeatedMsg  = false;
            } else {
                String key;
                if (null == engine.msgIds) {
                    PushPrefs preferences = new PushPrefs(engine.context, "lsf_sp");
                    // Read from preferences only when msgIds is still null; later calls use the
                    // in-memory copy, which is written back on each new id.
                    engine.msgIds = preferences.getString("msdIdsStr", "");
                }

                if (engine.msgIds.length() > 1000) {
                    engine.msgIds = engine.msgIds.substring(0, 1000);
                }

                // Ids are wrapped in parentheses so a containment test matches whole ids. For
                // example, msgId 42 gives "(42)", which does not match inside "(142)".
                key = "(" + msg.msgId + ")";

                if (engine.msgIds.contains(key)) {
                    PushLog.debug(engine.context, "PushMessagePollImpl.isRepeatedMsg", key + " is repeated, return true.");
                    isRepeatedMsg = true;
                } else {
                    // New keys are prepended, so trimming to 1000 characters above drops the
                    // oldest ids first.
                    engine.msgIds = key + engine.msgIds;
                    PushPrefs preferences2 = new PushPrefs(engine.context, "lsf_sp");
                    preferences2.putString("msdIdsStr", engine.msgIds);
                    PushLog.debug(engine.context, "PushMessagePollImpl.isRepeatedMsg", key + " is not repeated, return false.");
                    isRepeatedMsg = false;
                }
            }

            if (isRepeatedMsg) {
                continue;
            }

            Intent intent;
            // While SUS is loaded, only sid rsys102 is handled (RSA decode); every other sid, app
            // sids included, gets no delivery.
            if (AppUtil.isSusLoaded()) {
                String decodedMsg;
                PushLog.debug(engine.context, "PushMessagePollImpl.dispatchMessages", "SUS loaded : msg.sid=" + msg.sid);
                if ("rsys102".equals(msg.sid)) {
                    decodedMsg = engine.decodeBody("RSA", msg.body);
                    engine.sendSystemMessage(decodedMsg);
                }

            } else if ("rsys100".equals(msg.sid)) {
                String decodedMsg = engine.decodeBody("BASE64", msg.body);
                engine.sendSystemMessage(decodedMsg);
            } else if ("rsys101".equals(msg.sid)) {
                String decodedMsg = engine.decodeBody("RSA", msg.body);
                engine.sendSystemMessage(decodedMsg);
            } else {
                // Push app.

                PushLog.debug(engine.context, "PushMessagePollImpl.notifyPushApp", "msg.sid=" + msg.sid);
                // A registered sid gets an intent whose action is the sid and whose category is
                // the app's package, sent by PushUtil according to the app's engine_code. An entry
                // with an empty package_name sends nothing.
                JSONObject appInfo = PushRegistry.getRegBySid(engine.context, msg.sid);
                if (appInfo != null) {
                    String pkg = appInfo.optString("package_name", "");
                    if (!TextUtils.isEmpty(pkg)) {
                        intent = new Intent(msg.sid);
                        intent.putExtra("body", msg.body);
                        intent.putExtra("sid", msg.sid);
                        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach apps that are in the
                        // stopped state.
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        intent.addCategory(pkg);
                        PushUtil.sendIntentByVersion(engine.context, intent, appInfo.optInt("engine_code"));
                        PushLog.info(engine.context, "keyPushLog", "message is directly sent to App: " + pkg);
                    }
                } else if (msg.sid.startsWith("r")) {
                    PushLog.debug(engine.context, "PushMessagePollImpl.notifyPushApp", "notifyPushApp, sid=" + msg.sid);
                    intent = new Intent(msg.sid);
                    intent.putExtra("body", msg.body);
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    engine.context.sendBroadcast(intent);
                    PushLog.info(engine.context, "keyPushLog", "message (r) is sent to App: sid = " + msg.sid);
                }
            }
        }
    }

    /**
     * Returns the decoded text, or null when algo is neither "RSA" nor "BASE64" or decoding
     * throws; errors are logged and not rethrown.
     */
    final String decodeBody(String algo, String raw) {
        String body = null;
        if ("RSA".equals(algo)) {
            try {
                body = Encryptor.decrypt("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJLzBpCJiZF79j3xfX9W5OwU7CRUlhs_Ij" + "vBcDPHSxeJAQogKnPHfG4Pa7iNX8trRKitZKHHDwNW0b_pWyFqSvMCAwEAAQ", raw);
                PushLog.debug(context, "PushMessagePollImpl.getBody", "Body RSA decode:" + body);
            } catch (Exception e) {
                PushLog.error(context, "PushMessagePollImpl.getBody", "Body RSA Decode Error:" + e);
            }
        } else if ("BASE64".equals(algo)) {
            try {
                body = new String(Base64.decode(raw, Base64.DEFAULT), "UTF-8");
                PushLog.debug(context, "PushMessagePollImpl.getBody", "Body Base64 Decode:" + body);
            } catch (RuntimeException e) {
                PushLog.error(context, "PushMessagePollImpl.getBody", "Body Base64 Decode Error:" + e);
            } catch (UnsupportedEncodingException e) {
                PushLog.error(context, "PushMessagePollImpl.getBody", "Body Base64 Decode Error:" + e);
            }
        }

        return body;
    }

    private void sendSystemMessage(String body) {
        // Null or empty bodies, such as the result of a failed decode, are not sent.
        if (body != null && !body.equals("")) {
            Intent outIntent = AppUtil.createIntent(context, "com.lenovo.lsf.intent.action.SYSTEM_MSG");
            outIntent.putExtra("body", body);
            this.context.startService(outIntent);
        }
    }

    @Override
    public final void resetPollDelay() {
        // A day count of 0 makes the next buildPollUrl use the singlepoll parameters.
        PushUtil.setDayPollCount(this.context, 0);
    }

    @Override
    public final void resetFailCount() {
        this.failCount = 0;
    }

    @Override
    public final void startPolling() {
        start();
    }

    @Override
    public final void restartPolling() {
        // stop() only logs, so while a poll thread is still running, start() returns at its
        // running check instead of launching a second thread.
        stop();
        start();
    }

    @Override
    public final void start() {
        // With debug mode on and SUS loaded, the contents of test_sys_msg.txt are sent as a system
        // message before the polling checks.
        if (PushLog.isDebugMode() && AppUtil.isSusLoaded()) {
            String testMsgPath = FileUtil.getFilePath("test_sys_msg.txt");
            if (!TextUtils.isEmpty(testMsgPath)) {
                try {
                    FileInputStream input = new FileInputStream(testMsgPath);
                    byte[] buffer = new byte[2048];
                    StringBuilder sb = new StringBuilder();
                    int read;
                    while ((read = input.read(buffer)) > 0) {
                        sb.append(new String(buffer, 0, read));
                    }
                    input.close();
                    PushLog.info(this.context, "keyPushLog", "Sending test msg in " + testMsgPath);
                    this.sendSystemMessage(sb.toString());
                } catch (IOException ex) {
                    PushLog.error(this.context, "PushMessagePollImpl.start", "e=" + ex);
                }
            }
        }

        // running is set below and cleared in PollThread's finally block, so a start during an
        // active poll session launches no second thread.
        if (this.running) {
            PushLog.info(this.context, "keyPushLog", "poll is running, return.");
        } else if (this.failCount > 168) {
            PushLog.info(this.context, "keyPushLog", "poll fail count > MAX, return.");
        } else {
            this.running = true;
            PushLog.info(this.context, "keyPushLog", "Engine T: start poll");
            PollThread thread = new PollThread(this);
            thread.start();
        }
    }

    @Override
    public final void stop() {
        PushLog.info(this.context, "keyPushLog", "Engine T: stop");
    }

    @Override
    public final void suspendPolling() {
        this.suspended = true;
    }

    @Override
    public final void resumePolling() {
        this.suspended = false;
    }

    @Override
    public final void enableWakeup() {
        PushUtil.setPushSwitch(this.context, true);
    }

    @Override
    public final void disableWakeup() {
        PushUtil.setPushSwitch(this.context, false);
    }

    @Override
    public final void clearSuspension() {
        this.suspended = false;
    }

    private PollEngineImpl(Context context) {
        super(context);
    }

    boolean running = false;
    private static PollEngineImpl instance = null;
    private boolean suspended = false;
    private int failCount = 0;
    /**
     * Holds the RepID from the latest parseMessages call; PollThread reads it to decide whether to
     * save the ack and dispatch.
     */
    String ackId = null;
    /**
     * Concatenated "(id)" keys of dispatched messages, newest first, mirrored in the msdIdsStr
     * preference. It stays null until the first dispatch loads it.
     */
    String msgIds = null;

    /**
     * Fields stay null when the XML omits the matching tag.
     */
    private class PollMessage {
        String sid;
        String msgId;
        String body;

        private PollMessage() {
        }

    }
}
