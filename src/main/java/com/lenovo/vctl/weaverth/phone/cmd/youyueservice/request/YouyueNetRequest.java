package com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;

/**
 * Request backed by an ICloudTask. The network flag is true, and the task's result becomes the
 * response.
 */
public class YouyueNetRequest extends IYouyuerequest {
	private ICloudTask<?> task = null;
	/**
	 * Kept with the listener field of IYouyuerequest: set here sets both, and the one of
	 * IYouyuerequest is told when the response is stored.
	 */
	private YouyueRequestListener listener;
	
	private static final String tag = "YouyueRequest";
	
	
	@Override
	public String getUrl() {
		// Needs a task set; a null task throws here.
		return task.getUrl();
	}

	@Override
	public Object runtask() throws WeaverException {
		// WeaverException from the task passes straight through to YouyueOp.
		return task.run();
	}

	public ICloudTask<?> getTask() {
		return task;
	}

	public void setTask(ICloudTask<?> task) {
		this.task = task;
	}

	public YouyueNetRequest(ICloudTask<?> task, YouyueRequestListener listener) {

		this.task = task;
		this.setListener(listener);
		this.setNet(true);
	}

	public void setListener(YouyueRequestListener listener) {
		this.listener = listener;
		super.setListener(listener);
	}



	public YouyueRequestListener getListener() {
		return listener;
	}

	

}
