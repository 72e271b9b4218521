/*
 * Base request type that carries its own outcome. runtask does the work; here it returns null and
 * subclasses override it. The op or setResultObj fills in the flags, error code and response
 * afterwards. Storing a response through setmResponse is the only place the listener is notified,
 * so the success flag and error code must be set before it.
 */
package com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;

public class IYouyuerequest {
	private static final String tag = "IYouyuerequest";
	private Object mResponse = null;

	private int action = 0;
	private String errorCode = "";

	

	private OperationClass mPriority = OperationClass.BACKGROUND;
	
	private boolean mResponseFlag = false;
	private boolean isNet = false;
	private YouyueRequestListener listener;

	private boolean isSuccess = false;
	

	

	public int getAction() {
		return action;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getUrl() {
		return "";
	}

	public OperationClass getmPriority() {
		return mPriority;
	}

	public Object getmResponse() {
		return mResponse;
	}
	
	public boolean isNet() {
		return isNet;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	
	public Object runtask() throws WeaverException{
		return null;
		
	}
	public void setAction(int action) {
		this.action = action;
	}

	public void setListener(YouyueRequestListener listener) {
		this.listener = listener;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setNet(boolean isNet) {
		this.isNet = isNet;
	}

	/**
	 * A null result changes nothing. A failed result sets the flag and error text but stores no
	 * response, so the listener is not called on that path.
	 */
	public <T> void setResultObj(Result<T> result) {
		if(result != null){
			if (result.success) {
				// Success is set before the response is stored, so the listener called from
				// setmResponse sees the final flag.
				this.setSuccess(true);
				setmResponse(result.value);
			}else{
				this.setSuccess(false);
				this.setErrorCode(result.text);
			}
			
		}
		
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setmPriority(OperationClass mPriority) {
		this.mPriority = mPriority;
	}

	/**
	 * The listener runs on the calling thread, once per call, even when the response is null.
	 */
	public void setmResponse(Object mResponse) {
		this.mResponse = mResponse;
		if(listener!=null){
			listener.onRequestFinshed(this);
		}
	}
}
