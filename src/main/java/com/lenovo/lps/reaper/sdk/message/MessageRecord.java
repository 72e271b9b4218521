package com.lenovo.lps.reaper.sdk.message;

/**
 * A pushed message shown locally, kept until the server has been told about it.
 */
public final class MessageRecord {
	private int id;
	private String title;
	private String subject;

	public MessageRecord() {
		this(0, "", "");
	}

	public MessageRecord(int id, String title, String subject) {
		this.id = id;
		this.title = title;
		this.subject = subject;
	}

	public final int getId() {
		return id;
	}

	@Override
	public final String toString() {
		return id + "\u0001" + title + "\u0001" + subject;
	}
}
