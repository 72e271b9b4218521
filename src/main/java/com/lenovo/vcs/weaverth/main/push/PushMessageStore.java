package com.lenovo.vcs.weaverth.main.push;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the push messages received, per signed-in account (its token), newest last; at most
 * MAX_MESSAGES per account.
 */
public class PushMessageStore {
    private static final int MAX_MESSAGES = 100;
    private static PushMessageStore instance;
    private final SharedPreferences prefs;

    private PushMessageStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_message_store", Context.MODE_PRIVATE);
    }

    public static synchronized PushMessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageStore(context);
        }
        return instance;
    }

    public synchronized void saveMessage(String from, String content, String token) {
        // A null token is filed under the same key as an empty token.
        String key = "messages_" + (token == null ? "" : token);
        JSONArray list;
        try {
            // A stored value that does not parse as a JSON array is dropped, and the list starts
            // over.
            list = new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            list = new JSONArray();
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("from", from == null ? "" : from);
            msg.put("content", content == null ? "" : content);
            msg.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // If the message cannot be built, nothing is written.
            return;
        }
        list.put(msg);
        JSONArray kept = new JSONArray();
        // Keeps the newest 100: with 101 entries after the put, copying starts at index 1 and the
        // oldest is dropped.
        for (int i = Math.max(0, list.length() - MAX_MESSAGES); i < list.length(); i++) {
            kept.put(list.opt(i));
        }
        // Saves are serialized on the singleton, so two saves cannot both read the same old list
        // and lose a message.
        prefs.edit().putString(key, kept.toString()).commit();
    }
}
