/*
 * Turns a pulled or pushed JSON message into a NotiEntity and hands it to NotificationCenter.
 * parseNoti picks the message object by source (1 for a pulled msgs list, 2 for a push carrying
 * extraInfo) and drops pulled messages whose msgId was seen before. It then builds the main and
 * additional Intents with parseIntent. The additional intent is either saved as a redirect (ittype
 * 3) or sent at once as a broadcast or service start. Afterwards a parse event is recorded for the
 * source, even when parsing failed.
 */
package com.lenovo.vcs.weaverth.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPushParser {

    /**
     * Builds an Intent from optional fields: a null object gives null, while an object with no
     * fields gives an empty Intent. Empty strings count as absent, so an empty type becomes null.
     */
    protected static Intent parseIntent(JSONObject itJson) {
        Intent it = null;
        if (itJson != null) {
            it = new Intent();
            String action = itJson.optString("action", null);
            String category = itJson.optString("category", null);
            int flags = itJson.optInt("flag", 0);
            String className = itJson.optString("classname", null);
            String data = itJson.optString("data", null);
            String type = itJson.optString("type", null);
            if (null != type && type.isEmpty())
                type = null;

            if (action != null && !action.isEmpty())
                it.setAction(action);
            if (category != null && !category.isEmpty())
                it.addCategory(category);
            // setDataAndType and setType each clear what the other set, so data and type are
            // applied together in one call. With no data, only the type is set, and that type may
            // be null.
            if (data != null && !data.isEmpty())
                it.setDataAndType(Uri.parse(data), type);
            else
                it.setType(type);
            if (className != null && !className.isEmpty())
                it.setClassName(YouyueApplication.getAppContext(),
                        className);
            // flag 1 is shorthand for NEW_TASK and flag 2 for BROUGHT_TO_FRONT. Any other nonzero
            // value is used as a raw flag mask, and 0 leaves the flags unset.
            if (flags == 2) {
                it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            } else if (flags == 1) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (flags != 0)
                it.setFlags(flags);
            JSONObject extralist = itJson.optJSONObject("extralist");
            // Only String, Integer, Boolean, Double, Float and Byte values become extras. Nested
            // objects, arrays, Long values and JSON null are skipped without notice.
            Iterator keyIterator = extralist != null ? extralist.keys() : null;
            while (keyIterator != null && keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Object value = extralist.opt(key);
                if (value instanceof String) {
                    it.putExtra(key, value.toString());
                } else if (value instanceof Integer) {
                    it.putExtra(key, ((Integer) value).intValue());
                } else if (value instanceof Boolean) {
                    it.putExtra(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Double) {
                    it.putExtra(key, ((Double) value).doubleValue());
                } else if (value instanceof Float) {
                    it.putExtra(key, ((Float) value).floatValue());
                } else if (value instanceof Byte) {
                    it.putExtra(key, ((Byte) value).byteValue());
                }
            }
        }
        return it;
    }

    /**
     * ittype 1 broadcasts and ittype 2 starts a service. -1 means absent and is only logged, as is
     * any other value; 3 is handled by the caller before this point.
     */
    private static void dispatchExIntent(int type, Intent intent) {
        if (intent != null && type != -1) {
            switch (type) {
            case 1:
                YouyueApplication.getAppContext().sendBroadcast(intent);
                break;

            case 2:
                // A service intent must name its package on Android 5 and later.
                if (intent.getComponent() == null) {
                    intent.setPackage(YouyueApplication.getAppContext().getPackageName());
                }
                YouyueApplication.getAppContext().startService(intent);
                break;

            default:
                Logger.debug("CommonPushParser", "exIntent type error: type=" + type + ", intent=" + intent);
                break;
            }
        } else
            Logger.debug("CommonPushParser", "exintent=" + intent + ", type=" + type);
    }

    public static void parseNoti(String msg, int from) {
        int notiType = -1;
        long time, msgId;
        String content, tick, title;
        boolean ring;
        JSONObject msgjson, intentExJson, intentJson;
        Logger.debug("CommonPushParser", "commonNoti = " + msg);
        NotiEntity notiEntity = new NotiEntity();
        try {
            JSONObject json = new JSONObject(msg);
            // Source 1 takes the first element of msgs and gives up if that element is missing.
            // Source 2 takes the extraInfo object.
            switch (from) {
            case 1:
                JSONArray msgs = json.optJSONArray("msgs");
                if (msgs == null || msgs.length() == 0
                        || msgs.optJSONObject(0) == null) {
                    Logger.warn("CommonPushParser", "json msg is null");
                    return;
                }
                msgjson = msgs.optJSONObject(0);
                break;

            case 2:
                msgjson = json.optJSONObject("extraInfo");
                break;

            default:
                Logger.error("CommonPushParser", "from type error: " + from);
                return;
            }

            msgId = msgjson.optLong("msgId", -1);
            // Only pulled messages are checked for duplicates. A message without msgId uses -1, so
            // the first such message is stored and every later one without an id is dropped.
            if (from == 1 && isNotified(msgId)) {
                Logger.debug("CommonPushParser", "has notified : " + msgId);
                return;
            }
            notiType = msgjson.optInt("notitype", -1);
            tick = msgjson.optString("tick", null);
            title = msgjson.optString("title", null);
            content = msgjson.optString("content", null);
            // A missing time defaults to now, and a missing isring defaults to ringing.
            time = msgjson.optLong("time", System.currentTimeMillis());

            ring = msgjson.optBoolean("isring", true);

            notiEntity.fromType = from;
            notiEntity.notiType = notiType;
            notiEntity.tick = tick;
            notiEntity.title = title;
            notiEntity.content = content;
            notiEntity.time = time;
            notiEntity.ring = ring;

            intentJson = msgjson.optJSONObject("intent");
            // ittype is read from the intent object itself, so -1 marks either a missing intent or
            // a missing ittype.
            notiEntity.intentType = intentJson == null ? -1 : intentJson.optInt("ittype", -1);
            notiEntity.intent = parseIntent(intentJson);
            intentExJson = msgjson.optJSONObject("addintent");
            if (intentExJson != null) {
                notiEntity.exIntentType = intentExJson.optInt("ittype", -1);
                notiEntity.exIntent = parseIntent(intentExJson);

                // ittype 3 stores the whole raw message through PushUtils.saveRedirect instead of
                // dispatching it, and the notification is still posted below.
                if (notiEntity.exIntentType == 3) {
                    PushUtils.saveRedirect(YouyueApplication.getAppContext(), msg);
                } else {
                    dispatchExIntent(notiEntity.exIntentType,
                            notiEntity.exIntent);
                }
            }
            NotificationCenter.getInstance(YouyueApplication.getAppContext()).notifyPush(
                    notiEntity);
        } catch (JSONException e) {
            Logger.error("CommonPushParser", "JSONException: " + e);
        } catch (Exception e) {
            Logger.debug("CommonPushParser", "other Exception : " + e);
        }
        Logger.debug("CommonPushParser", "notiEntity: " + notiEntity);
        
        if(from == 1){
            // The action is recorded as an empty string when no main intent was built, for example
            // after a parse failure.
            WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordPull("parse", notiEntity.intent == null ? "" : notiEntity.intent.getAction());
        }else if(from == 2){
            WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordCommonPush("parse", notiEntity.intent == null ? "" : notiEntity.intent.getAction());
        }
        
    }

    /**
     * Checks and records msgId in one step. It returns true only when the id is already in the
     * stored set; otherwise it adds the id and returns false. The set lives in the common_push
     * preferences, and apply() writes in memory at once and to disk later.
     */
    private static boolean isNotified(long msgId) {
        SharedPreferences preferences = YouyueApplication.getAppContext()
                .getSharedPreferences("common_push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Set<String> ids = preferences.getStringSet("msgid", null);
        // The stored set must not be modified in place, or the change is not persisted.
        if (ids != null)
            ids = new HashSet<String>(ids);
        if (ids == null) {
            Set<String> values = new HashSet<String>();
            values.add("" + msgId);
            editor.putStringSet("msgid", values);
            editor.apply();
            return false;
        } else if (ids.isEmpty()) {
            ids.add("" + msgId);
            editor.putStringSet("msgid", ids);
            editor.apply();
            return false;
        } else if (ids.contains("" + msgId)) {
            return true;
        } else {
            ids.add("" + msgId);
            editor.putStringSet("msgid", ids);
            editor.apply();
            return false;
        }
    }
}
