package com.lenovo.lps.reaper.sdk.message;

/**
 * Delivery happens on whatever thread received the push, so implementations must post to the UI
 * thread themselves.
 */
public interface MessageCallback {
	/**
	 * This function will deliver the message to you with the specified channel,header and body. Please make sure you delivery this message to UI thread.
	 * @param channel The message channel
	 * @param header The message header
	 * @param body The message body
	 */
	public void deliver(String channel, String header, String body);
}
