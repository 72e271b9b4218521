package com.lenovo.lsf.push.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One system message of the push server, read from its {@code <SysMessage>} XML; {@link #body}
 * keeps that XML so the message can be stored and parsed again.
 */
public final class PushMessage {
	public String body;
	public String fbid;
	public String id;
	public String title;
	public String content;
	public String intentUri;
	public String resUri;
	public String bigNotifUri;
	public String bigIcon;
	public String fakePkg;
	public boolean showAnyway;
	public String status;
	public TargetApp target;
	public Policy policy;
	public Download download;

	public static final class Policy {
		public DisplayCondition condition;
	}

	public static final class Download {
		public String url;
	}

	public String getNetModes() {
		return policy != null && policy.condition != null && policy.condition.netModes != null
				? policy.condition.netModes : "";
	}

	/**
	 * Every tag is looked up on its own; absent tags leave their fields null.
	 */
	static PushMessage parse(String xml) {
		PushMessage msg = new PushMessage();
		msg.body = xml;
		msg.fbid = text(xml, "FBID");
		// id always equals fbid.
		msg.id = msg.fbid;
		msg.title = text(xml, "Title");
		msg.content = text(xml, "Content");
		msg.intentUri = text(xml, "IntentUri");
		msg.resUri = text(xml, "ResUri");
		msg.bigNotifUri = text(xml, "BigNotifUri");
		msg.bigIcon = text(xml, "BigIcon");
		msg.fakePkg = text(xml, "FakePkg");
		// Only "true", in any case, sets it; absent or other text gives false.
		msg.showAnyway = "true".equalsIgnoreCase(text(xml, "ShowAnyway"));
		String target = text(xml, "TargetApp");
		if (target != null) {
			msg.target = new TargetApp();
			String name = text(target, "PackageName");
			// the engine's receiver writes "sid:package"
			int colon = name == null ? -1 : name.indexOf(':');
			// "abc:com.x" gives sid "abc" and package "com.x"; without a colon sid is null and the
			// whole text is the package; a null name leaves both null.
			msg.target.sid = colon < 0 ? null : name.substring(0, colon);
			msg.target.packageName = colon < 0 ? name : name.substring(colon + 1);
			// 0 when VersionCode is absent or not a number.
			msg.target.versionCode = toInt(text(target, "VersionCode"));
		}
		String url = text(xml, "DownloadUrl");
		if (url != null) {
			msg.download = new Download();
			msg.download.url = url;
		}
		String cond = text(xml, "Condition");
		if (cond != null) {
			DisplayCondition c = new DisplayCondition();
			c.startTime = text(cond, "StartTime");
			c.endTime = text(cond, "EndTime");
			c.effectTime = text(cond, "EffectTime");
			c.netModes = text(cond, "NetModes");
			c.activities = text(cond, "Activities");
			// Always a list, empty when the condition has no Item tags.
			c.items = new ArrayList<ConditionItem>();
			for (String item : all(cond, "Item")) {
				ConditionItem ci = new ConditionItem();
				ci.name = text(item, "Name");
				ci.value = text(item, "Value");
				c.items.add(ci);
			}
			ArrayList<String> pre = all(cond, "PreInstall");
			if (!pre.isEmpty()) {
				c.preinstall = new ArrayList<VersionTag>();
				for (String p : pre) {
					VersionTag v = new VersionTag();
					v.packageName = text(p, "PackageName");
					v.preinstall = "true".equalsIgnoreCase(text(p, "Install"));
					v.minVersion = text(p, "MinVersion");
					v.maxVersion = text(p, "MaxVersion");
					c.preinstall.add(v);
				}
			}
			msg.policy = new Policy();
			msg.policy.condition = c;
		}
		return msg;
	}

	/**
	 * Empty, null or non-numeric text gives 0; surrounding spaces are allowed.
	 */
	private static int toInt(String s) {
		try {
			return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static ArrayList<String> all(String xml, String tag) {
		ArrayList<String> list = new ArrayList<String>();
		// Non-greedy and DOTALL: content may span lines, and each match ends at the first closing
		// tag of that name. The tag goes into the pattern as is, so it must be a plain name.
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}

	private static String text(String xml, String tag) {
		ArrayList<String> list = all(xml, tag);
		if (list.isEmpty()) {
			return null;
		}
		// &amp; is replaced last, so "&amp;lt;" yields "&lt;" and not "<".
		return list.get(0).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
