/*
 * Single-method callback interface; implementers supply exit().
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

public interface LePinchViewAction {
	
	
	/**
	 * 退出动作
	 */
	public void exit();

}
