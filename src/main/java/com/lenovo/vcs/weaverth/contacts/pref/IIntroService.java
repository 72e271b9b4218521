package com.lenovo.vcs.weaverth.contacts.pref;

import android.content.Context;

/**
 * Tracks whether the login intro page has already been closed for the current account.
 */
public interface IIntroService {

	/*** 是否显示登录时的引导页面
	 * @param ctx
	 * @return 0:页面未关闭过，至少显示一次
	 * 		   1:页面已经关闭过，不再显示
	 * */
	public Integer isIntroShown(Context ctx);
	
	/**
	 * 通知Service引导页面已经关闭
	 * @param ctx
	 * @param status
	 * @return
	 */
	public boolean storeIntroStatus(Context ctx, Integer status);
}
