/*
 * Wraps one app push message and, on dispatch, hands its channel, title and body to the stored
 * MessageCallback, or does nothing without one.
 */
package com.lenovo.lps.reaper.sdk.message;

final class CallbackTask {
	private MessageCallback listener;
	private String title;
	private String body;
	private String channel;
	
	public CallbackTask(MessageCallback listener,int id, String title, String body, String channel){
		this.listener = listener;
		this.title = title;
		this.body = body;
		this.channel = channel;
	}
	
	public final void dispatch(){
		if(listener!=null)listener.deliver(channel, title, body);
	}
}
