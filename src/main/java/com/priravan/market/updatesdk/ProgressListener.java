package com.priravan.market.updatesdk;

/**
 * 进度回调接口
 * 
 */
public interface ProgressListener {
	/**
	 * done and total are byte counts; DialogActivity converts them into a 0–100 percent.
	 */
	public void start();

	/**
	 * 
	 * @param done
	 *            ,已下载字节数
	 * @param total
	 *            ,总大小
	 */
	public void onLoading(long done, long total);

	public void onSuccess();

	public void error();

	public void onCancel();
}
