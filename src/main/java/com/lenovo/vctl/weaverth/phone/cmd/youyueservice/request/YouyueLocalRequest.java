package com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request;

import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;

/**
 * Request that runs locally. The network flag is false, and subclasses do their work in run.
 */
public abstract class YouyueLocalRequest extends IYouyuerequest {
	public abstract Object run();

	

	/**
	 * The listener is told when the response is stored.
	 */
	public YouyueLocalRequest(YouyueRequestListener listener) {

		this.setListener(listener);
		this.setNet(false);
	}

	@Override
	public Object runtask() {
		return run();
	}
	
}
