package com.lenovo.lsf.push.message;

import android.content.Context;

import com.lenovo.lsf.push.registry.PushPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * The shown ("running") system messages, kept in the library's prefs by fbid as
 * "time\nbody", oldest first when listed.
 */
public final class MessageStore {
	/**
	 * One store per process; it holds the application context, never an activity.
	 */
	private static MessageStore instance;
	private final PushPrefs prefs;

	private MessageStore(Context context) {
		prefs = new PushPrefs(context.getApplicationContext(), "lsf_running_msg");
	}

	public static synchronized MessageStore getInstance(Context context) {
		if (instance == null) {
			instance = new MessageStore(context);
		}
		return instance;
	}

	/** Every {@code <SysMessage>} of the source. */
	public static ArrayList<PushMessage> parseMessages(String src) {
		ArrayList<PushMessage> msgs = new ArrayList<PushMessage>();
		// Each match is wrapped back in its tags, so body stays a full SysMessage that get() can
		// parse again.
		for (String inner : PushMessage.all(src, "SysMessage")) {
			PushMessage msg = PushMessage.parse("<SysMessage>" + inner + "</SysMessage>");
			// Messages without FBID are dropped, since fbid is the store key.
			if (msg.fbid != null) {
				msgs.add(msg);
			}
		}
		return msgs;
	}

	public synchronized void add(PushMessage msg) {
		// The same fbid replaces the older entry and its time, e.g.
		// "12345\n<SysMessage>…</SysMessage>".
		prefs.putString(msg.fbid, System.currentTimeMillis() + "\n" + msg.body);
	}

	public synchronized PushMessage get(String fbid) {
		// A null or unknown fbid gives null.
		String value = fbid == null ? null : prefs.getString(fbid, null);
		// The body is everything after the first newline, so newlines inside the body are kept.
		return value == null ? null : PushMessage.parse(value.substring(value.indexOf('\n') + 1));
	}

	public synchronized void remove(String fbid) {
		prefs.remove(fbid);
	}

	public synchronized ArrayList<PushMessage> getRunningMsgs() {
		ArrayList<String> values = new ArrayList<String>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			// Only string values are read; other entries are skipped.
			if (e.getValue() instanceof String) {
				values.add((String) e.getValue());
			}
		}
		// Times are compared as numbers, so "9" sorts before "10", unlike string order.
		Collections.sort(values, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Long.valueOf(a.substring(0, a.indexOf('\n'))).compareTo(Long.valueOf(b.substring(0, b.indexOf('\n'))));
			}
		});
		ArrayList<PushMessage> msgs = new ArrayList<PushMessage>();
		for (String v : values) {
			msgs.add(PushMessage.parse(v.substring(v.indexOf('\n') + 1)));
		}
		return msgs;
	}
}
