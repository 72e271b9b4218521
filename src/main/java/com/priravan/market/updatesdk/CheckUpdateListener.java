package com.priravan.market.updatesdk;

/**
 * Read ex first. The result is only meaningful when ex is null; a non-null ex covers both a
 * network error and "no update".
 */
public interface CheckUpdateListener {
	/**
	 * 检查结果回调
	 * 
	 * @param ex
	 *            如果是null,可以更新的应用信息;如果是 Exception,网络错误或无更新
	 * @param result
	 *            ex为null，能更新的应用信息
	 */
	void onResult(Exception ex, AppInfo result);
}
