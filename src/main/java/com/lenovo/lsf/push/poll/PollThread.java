/*
 * Runs one poll session off the calling thread. It repeatedly POSTs to the URL that the engine
 * builds, parses 200 replies and dispatches new messages. After each request the connection is
 * closed, and the loop continues after a 5-second sleep only when the reply held messages with a
 * RepID or a real-time app is registered. It stops when push is blocked, the URL is empty, or an
 * exception is thrown, and the finally block then clears engine.running so PollEngineImpl.start
 * can launch another thread.
 */
package com.lenovo.lsf.push.poll;

import android.text.TextUtils;

import com.lenovo.lsf.common.StreamUtil;
import com.lenovo.lsf.push.statistics.data.EngineDescriptor;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.PushPrefs;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.registry.PushUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

final class PollThread extends Thread {
    PollThread(PollEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            // The blocked check runs again before every request, so blocking push ends the session
            // at the next iteration.
            while (!PushUtil.isPushBlocked(engine.context)) {
                long dayPollCount = PushUtil.getDayPollCount(engine.context);
                String url = engine.buildPollUrl(dayPollCount);
                if (TextUtils.isEmpty(url)) {
                    PushLog.debug(engine.context, "PushMessagePollImpl.run", "poll url is empty, return.");
                    break;
                }

                PushLog.debug(engine.context, "PushMessagePollImpl.run", "poll request starts");
                URL conURL = new URL(url);

                conn = (HttpURLConnection) conURL.openConnection();
                conn.setRequestMethod("POST");
                // The connect timeout is 10 s and the read timeout below is 310 s, so a reply can
                // take just over five minutes before the read fails.
                conn.setConnectTimeout(10000);

                // add some headers for conn reuse
                conn.setReadTimeout(310000);
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setRequestProperty("Keep-Alive", "timeout=300, max=300");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", "0");
                conn.setRequestProperty("EngineDescriptionV2", EngineDescriptor.getHttpHeader(engine.context));

                int responseCode = conn.getResponseCode();
                PushLog.debug(engine.context, "PushMessagePollImpl.run", "poll response code = " + responseCode);
                // The count goes up after any response, so only the day's first request (count 0)
                // uses the singlepoll parameters. Counts 0, 1, 2 give max=30, then max=300, then
                // max=300.
                PushUtil.setDayPollCount(engine.context, dayPollCount+1);
                boolean repeat = false;
                if (responseCode == 401) {
                    // A 401 leaves repeat false, so the session ends after this request.
                    PollAuth.handleUnauthorized(true);
                } else if (responseCode == 200) {
                    InputStream input = conn.getInputStream();
                    String resStr = StreamUtil.readString(input);
                    PushLog.debug(engine.context, "PushMessagePollImpl.run", "poll response : " + resStr);
                    int ind = resStr.indexOf("PollReponse");
                    // The marker must appear after index 0; a reply that lacks it or starts with
                    // it is not parsed, and the loop then ends.
                    if (ind > 0) {

                        // real-time apps poll again.
                        repeat = PushRegistry.isRealTimeApp(engine.context);
                        ArrayList messages = engine.parseMessages(engine, resStr);

                        // notify messages to each sid.
                        if (engine.ackId != null && !messages.isEmpty()) {
                            PushPrefs preferences = new PushPrefs(engine.context, "lsf_sp");
                            String lastAckId = preferences.getString("ack", "0");
                            if (!engine.ackId.equals(lastAckId)) {
                                preferences.putString("ack", engine.ackId);
                                engine.dispatchMessages(engine, messages);
                            }
                            repeat = true;
                        }
                    }
                }

                conn.disconnect();
                if (!repeat) break;
                // An interrupt during this sleep throws InterruptedException, which ends the
                // session through the catch below.
                sleep(5000);
            }

        } catch (RuntimeException e) {
            PushLog.error(engine.context, "PushMessagePollImpl.run", "poll run : " + e);
        } catch (IOException e) {
            PushLog.error(engine.context, "PushMessagePollImpl.run", "poll run : " + e);
        } catch (XmlPullParserException e) {
            PushLog.error(engine.context, "PushMessagePollImpl.run", "poll run : " + e);
        } catch (InterruptedException e) {
            PushLog.error(engine.context, "PushMessagePollImpl.run", "poll run : " + e);
        } finally {
            // This runs on every exit path, so a failed session never leaves the engine marked as
            // running.
            engine.running = false;
            PushLog.debug(engine.context, "PushMessagePollImpl.run", "poll end.");
            if (conn != null)
                conn.disconnect();
        }
    }

    final PollEngineImpl engine;
}
