package com.lenovo.vcs.weaverth.view.messagedialog;

/**
 * Callbacks from BaseMsg, fired at the start and end of the show and close animations.
 */
public interface MsgAnimAction {
	
	
	void onShowStart();//显示动画开始
	
	void onCloseStart();//消失动画开始
	
	void onCloseEnd();//消失动画结束
	
	void onShowEnd();//显示动画结束
	
}
