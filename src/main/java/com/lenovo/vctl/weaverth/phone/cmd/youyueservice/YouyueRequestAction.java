/*
 * Numeric action codes that a request can carry through setAction.
 */
package com.lenovo.vctl.weaverth.phone.cmd.youyueservice;

public class YouyueRequestAction {
	public static final int ACTION_GET_MESSAGE = 0;
}
