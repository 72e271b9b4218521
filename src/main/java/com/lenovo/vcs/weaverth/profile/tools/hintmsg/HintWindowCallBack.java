/*
 * Callback for HintWindow: close() runs when the message stored in msg is removed. The default
 * close() does nothing.
 */
package com.lenovo.vcs.weaverth.profile.tools.hintmsg;

public class HintWindowCallBack {

	public String msg ;
	
	public void close(){
		
	}
}
