/*
 * Callback that a request calls each time its response is stored through setmResponse.
 */
package com.lenovo.vctl.weaverth.phone.cmd.youyueservice;

import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

public interface YouyueRequestListener {
	public void onRequestFinshed(IYouyuerequest request);
	
}
