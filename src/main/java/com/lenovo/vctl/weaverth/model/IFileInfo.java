package com.lenovo.vctl.weaverth.model;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.TransferCallback;

import java.io.File;

/**
 * Tracks one file moved in blocks: the per-block state, the byte count so far and the last
 * percentage sent to its two listeners.
 */
public abstract class IFileInfo{
	private static final String TAG = "File-IFileInfo";
	
	protected String mFileId;
	protected String mFilePath;
	protected String mFileRelativePath; 
	protected String mFileName;       
	protected String mFileSuff;  
	protected String mServerUrl;  
	protected long mTotalSize;
	protected long mCurrentSize;
	protected long mTempUiSize;
	protected int mBlockNumber;
	protected int mBlockType;
	protected int mCompleteBlockNumber; //the number of block that handled already
	protected int[] mHandleStateArray; //the array list to record the block that was handled
	/**
	 * The array always has two slots; release() only nulls the slots, so registering again after
	 * completion works.
	 */
	protected TransferCallback[] mStateListener; //[0] file handle listener, [1] UI listener
	protected int mCurrentPercentage; //the current percentage
	protected String mLocalUrl;
	protected String mTimeAt;
	
	protected IFileInfo(String suffix,String relativePath){
		mFileSuff=suffix;
		mFileRelativePath=relativePath;
		mCurrentPercentage =0;
		initListener();
	}
	
	/**
	 * Synchronized because blocks may report at the same time; the UI estimate is reset to the
	 * real count on every real progress step.
	 */
	private synchronized void changeSize(long size){
		mCurrentSize+=size;   
		mTempUiSize=mCurrentSize;
	}
	
	/**
	 * Returns null only when no block is 0 or -1; one unhandled or failed block gives "fail". With
	 * no block array it also returns null.
	 */
	private String getHandleResult(){
		String result=null;
		if(mHandleStateArray!=null&& mHandleStateArray.length>0){
			for(int state:mHandleStateArray){
				if(state<=0){
					result="fail";
					break;
				}
			}
		}
		return result;
	}
	
	private void initListener(){
		mStateListener=new TransferCallback[2];
	}
	
	private void unRegisterListener(){
		mStateListener[0]=null;
		mStateListener[1]=null;
	}
	
	/**
	 * @param size the size of current handle
	 * @param blockIndex the index of current block handle 
	 * @return the percent for Ui or other handle
	 */
	public int changeHandleResult(long size,int blockIndex){
		int percent=-1;
		// A zero or unknown total size rejects all progress and returns -1, so no division by zero
		// happens in getPercentage.
		if(mTotalSize<=0){
			Logger2.warn(TAG, "File size is wrong!");
		}
		else if(size<=0||(mCurrentSize+size)>mTotalSize){
			Logger2.warn(TAG, "Handling size is wrong!"+size);
		}
		else{
			changeSize(size);
			Logger2.debug(TAG,"Block:"+blockIndex+", Handling size:"+size+", Handled size:"+mCurrentSize+"|"+mFileName);
			
			/*rename the temp to real file.*/
			if (mCurrentSize == mTotalSize) {
				File file = new File(mFilePath + mFileName);
				if (file.exists()) {
					boolean bool = file.renameTo(new File(getLocalUrl()));
					Logger2.debug(TAG, "Download video success, and rename file!"+ bool);
				}
			}
			
			percent=getPercentage(0);
			// A real step that rounds down to 0 is shown as 1, so sendListener, which only passes
			// increases over the initial 0, still fires. Example: 5 of 1000 bytes gives 0, sent as
			// 1.
			if(percent==0){
				percent++;
			}
			sendListener(percent);
		}
		return percent;
	}
	
	/**
	 * action 1 adds fileSize as bytes; for actions 2 and 3 fileSize is a total time that is only
	 * logged. Action 3 always sends 100 whatever the byte count.
	 */
	public void changePercentageUpload(long fileSize,int action){
		if(action==1){ // progress update
			// Unlike changeHandleResult this add is not synchronized and does not update
			// mTempUiSize.
			if(mTotalSize>0&&fileSize>0&&(mCurrentSize+fileSize)<=mTotalSize){
				mCurrentSize+=fileSize;   
				int percent=getPercentage(0);
				if(percent==0){
					percent++;
				}
				sendListener(percent);
			}
		}
		else{
			if(action==2){ // finished uploading to buffer
				Logger2.debug(TAG,"Upload file to buffer finish! Total time:"+fileSize);
			}
			else if(action==3){ // upload succeeded
				Logger2.debug(TAG,"Upload file success! Total time:"+fileSize);
				sendListener(100);
			}
			else if(action==4){ // upload ended
				Logger2.warn(TAG, "Upload file end!!!");
			}
		}
	}
	
	/**
	 * Only the UI listener gets this estimate, and sendListener's "only rise" rule is not applied,
	 * so it may go down.
	 */
	public void changeUiPercentage(long size){
		if(mStateListener[1]!=null){
			int percent=getPercentage(size);
			if(percent>0){
				this.mStateListener[1].notifyStatus(mFileId, mFileName, percent);
			}
		}
	}
	
	/**
	 * @param blockIndex the index of one block
	 * @return if the block was handled already return false, others return true
	 */
	public synchronized boolean checkIsHandle(int blockIndex){
		boolean bHandle=true;
		// Returns false for an index at or past the block count and for a block already marked 1;
		// a failed block, -1, may be handled again.
		if(mHandleStateArray==null||blockIndex>=mBlockNumber||mHandleStateArray[blockIndex]==1){
			bHandle=false;
		}
		return bHandle;
	}
	
	public int getBlockNumber() {
		return mBlockNumber;
	}

	public int getBlockType() {
		return mBlockType;
	}
	
	public long getCurrentSize() {
		return mCurrentSize;
	}
	
	public String getFileId() {
		return mFileId;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFilePath() {
		return mFilePath;
	}
	
	public String getFileRelativePath() {
		return mFileRelativePath;
	}
	
	public String getLocalUrl() {
		if(mLocalUrl!=null){
			return mLocalUrl;
		}
		else{
			StringBuilder sb=new StringBuilder();
			sb.append(mFilePath==null?"":mFilePath)
			  .append(mFileName).append(mFileSuff);
			return sb.toString();
		}
	}
	
	/**
	 * size 0 means the real percentage; any other size is added to the UI estimate first. Example:
	 * 250 of 1000 bytes plus 50 more gives 30.
	 */
	protected int getPercentage(long size){
		int percent=0;
		if(size==0){
			percent=(int)(((double)mCurrentSize/mTotalSize)*100);
		}
		else{
			mTempUiSize+=size;   
			percent=(int)(((double)mTempUiSize/mTotalSize)*100);
		}
		return percent;
	}
	
	public String getServerUrl(){
		return mServerUrl;
	}
	
	public String getTimeAt() {
		return mTimeAt;
	}

	public long getTotalSize() {
		return mTotalSize;
	}

	
	/**
	 * @param handleArray the array list record breakpoint data
	 * @param totalSize the total handle size of the file
	 * @param handleBlock the number of blocks already handled
	 * @param handledSize the size of this file already handled
	 * @param blockType the type of this file need to handle
	 */
	public void initBreakpointData(int[] handleArray,long totalSize,int handleBlock,long handledSize,int blockType){
		mCurrentSize=handledSize;
		mTempUiSize=handledSize;
		mTotalSize=totalSize;
		mHandleStateArray=handleArray;
		// handleArray must not be null, or this throws; the block count always comes from the
		// array length.
		mBlockNumber=mHandleStateArray.length;
		mBlockType=blockType;
		mCompleteBlockNumber=handleBlock;
	}
	
	public void initFilePath(String path){
		mFilePath=path;
	}
	
	/**
	 * @param blockNumber the number of block need be handled
	 * @param blockType the block type
	 */
	public void initHandleData(int blockNumber,int blockType){
		// A count of zero or less keeps the old block data unchanged.
		if(blockNumber>0){
			mBlockNumber=blockNumber;
			mHandleStateArray=new int[mBlockNumber];
			mBlockType=blockType;
			mCompleteBlockNumber=0;
		}
	}
	
	/**
	 * @param blockIndex the index of handle block
	 * @param result the result if this block handle
	 */
	public void recordHandle(int blockIndex,boolean result){
		boolean allHandled=false;
		TransferCallback fileListener=null;
		TransferCallback uiListener=null;
		synchronized (this) {
			// Any index out of range is ignored and not counted, so the count can only reach the
			// total once per block if each block is recorded once.
			if(mHandleStateArray!=null&&blockIndex<mBlockNumber&&blockIndex>=0){
				if(result){
					mHandleStateArray[blockIndex]=1;
				}
				else{
					mHandleStateArray[blockIndex]=-1;
				}
				mCompleteBlockNumber++;
				if(mCompleteBlockNumber==mBlockNumber){
					allHandled=true;
					fileListener=mStateListener[0];
					uiListener=mStateListener[1];
				}
			}
		}
		// Only the thread whose record reaches the total notifies; after release() the listeners
		// are null and later calls send nothing.
		if(allHandled){ // all of the blocks are handled, and send the result to the listeners
			if(fileListener!=null){
				fileListener.notifyMessage(mFileId, mFileName, getHandleResult());
			}
			if(uiListener!=null){
				uiListener.notifyMessage(mFileId, mFileName, getHandleResult());
			}
			/*clear listeners*/
			release();
		}
	}
	
	public void registerFileHandle(TransferCallback fh){
		mStateListener[0]=fh;
	}
	
	public void registerUiListener(TransferCallback fh){
		mStateListener[1] =fh;
	}
	public void release(){
		unRegisterListener();
	}
	
	protected void sendListener(int percent){
		// Percentages only move up; repeats and drops are swallowed, and the first value sent must
		// be above 0.
		if(percent>mCurrentPercentage){
			mCurrentPercentage =percent;
			if(this.mStateListener[0]!=null){
				this.mStateListener[0].notifyStatus(mFileId, mFileName, percent);
			}
			if(this.mStateListener[1]!=null){
				this.mStateListener[1].notifyStatus(mFileId, mFileName, percent);
			}
		}
	}
	
	public void setBlockType(int blockType) {
		this.mBlockType = blockType;
	}
	
	public void setCurrentSize(long currentSize) {
		this.mCurrentSize = currentSize;
	}
	
	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public void setLocalUrl(String localUrl) {
		this.mLocalUrl = localUrl;
	}
	
	public void setServerUrl(String serverUrl) {
		this.mServerUrl = serverUrl;
	}

	public void setTimeAt(String timeAt) {
		this.mTimeAt = timeAt;
	}

	public void setTotalSize(long totalSize) {
		this.mTotalSize = totalSize;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("IFileInfo: [");
		sb.append(", mFileId=").append(mFileId);
		sb.append(", mFilePath=").append(mFilePath);
		sb.append(", mFileRelativePath=").append(mFileRelativePath);
		sb.append(", mFileName=").append(mFileName);
		sb.append(", mFileSuff=").append(mFileSuff);
		sb.append(", mServerUrl=").append(mServerUrl);
		sb.append(", mTotalSize=").append(mTotalSize);
		sb.append(", mCurrentSize=").append(mCurrentSize);
		sb.append(", mTempUiSize=").append(mTempUiSize);
		sb.append(", mBlockNumber=").append(mBlockNumber);
		sb.append(", mBlockType=").append(mBlockType);
		sb.append(", mCompleteBlockNumber=").append(mCompleteBlockNumber);
		sb.append(", mHandleStateArray=").append(mHandleStateArray);
		sb.append(", mStateListener=").append(mStateListener);
		sb.append(", mCurrentPercentage=").append(mCurrentPercentage);
		sb.append(", mLocalUrl=").append(mLocalUrl);
		sb.append(", mTimeAt=").append(mTimeAt);
		sb.append("]");
		return sb.toString();
	}
	
}
