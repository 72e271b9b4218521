/*
 * Mutable progress snapshot for a transfer: which block out of how many, a percentage, the total
 * size, the direction as OP, and a server id. Nothing ties these values together; mPercentage is
 * stored as given and not derived from mCurrentBlock and mBlockNumber, so callers must keep them
 * consistent themselves.
 */
package com.lenovo.vctl.weaverth.model;

public class FileProgressInfo {

	public enum OP {
		UPLOAD,
		DOWNLOAD
	}

	private int mCurrentBlock;
	
	private int mBlockNumber;
	
	private int mPercentage;
	
	private long mTotalSize;
	
	private OP mOperation;
	
	private String mServerId;

	public int getBlockNumber() {
		return mBlockNumber;
	}

	public int getCurrentBlock() {
		return mCurrentBlock;
	}

	public OP getOperation() {
		return mOperation;
	}

	public int getPercentage() {
		return mPercentage;
	}

	public String getServerId() {
		return mServerId;
	}

	public long getTotalSize() {
		return mTotalSize;
	}

	public void setBlockNumber(int mBlockNumber) {
		this.mBlockNumber = mBlockNumber;
	}

	public void setCurrentBlock(int mCurrentBlock) {
		this.mCurrentBlock = mCurrentBlock;
	}

	public void setOperation(OP mOperation) {
		this.mOperation = mOperation;
	}

	public void setPercentage(int mPercentage) {
		this.mPercentage = mPercentage;
	}

	public void setServerId(String mServerId) {
		this.mServerId = mServerId;
	}

	public void setTotalSize(long mTotalSize) {
		this.mTotalSize = mTotalSize;
	}
	
}
