/*
 * Uploads and downloads picture messages through a FileHandleService built from the given
 * progress-record store. An upload builds an UploadPicTask for the picture and token and runs it
 * through the file handler. It then copies the returned server fields into a fixed six-slot array
 * and, for the first three, back onto the PicFileInfo. A download is passed straight to the file
 * handler.
 */
package com.lenovo.vctl.weaverth.cloud;

import com.lenovo.vctl.weaverth.account.WeaverException;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.download.FileHandleService;
import com.lenovo.vctl.weaverth.download.UploadPicTask;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;

import java.util.List;

public class PicMessageService {
	
	/**
	 * 功能
	 */
	public static final String FUNCTION = "PicMessage";

	/**
	 *  调试日志标签
	 */
	private static final String TAG = "File-PicMessageService";
	
	/**
	 * Created once in the constructor and used by both upload and download, so both go through the
	 * same progress store.
	 */
	private FileHandleService mFileHandle;
	
	private Context mContext;

	
	/**
	 * 构造函数
	 * @param context Application上下文
	 * @param service 缓存接口
	 */
	public PicMessageService(Context context, RecordDao<FileProgressInfo> service) {
		mContext = context;
		mFileHandle = new FileHandleService(context, service);
	}

	
	/**
	 * 图片上传
	 * @param pic 图片数据信息
	 * @param token 鉴权码
	 * @return 返回图片的serverid
	 * @throws WeaverException 异常
	 */
	public String[] upload(PicFileInfo pic, String token) throws WeaverException {
		
		String[] ret = null;
		
		// Nothing is uploaded, and null is returned, unless the picture and its local path are
		// both set.
		if ((null != pic) && (null != pic.getLocalUrl())) {

    		Logger.i(FUNCTION, TAG, "Start to upload pic to server!");
    		Logger.d(FUNCTION, TAG, "File size:" + pic.getTotalSize());
    		UploadPicTask task = new UploadPicTask(mContext, pic, token);
            List<String> list = mFileHandle.upload(pic, task);
            
            // A null or empty result list means failure and leaves ret null.
            if ((null != list) && (!list.isEmpty())) {
            	
            	// The array always has six slots, and any slot the server list does not reach
            	// stays null. Slots hold 0 server id, 1 url and 2 time, which are also written
            	// into pic, then 3 account id, with 4 and 5 logged as http results.
            	ret = new String[6];
            	ret[0] = list.get(0);
            	Logger.d(FUNCTION, TAG, "Upload pic to server success! serverid:" + list.get(0));
            	
            	pic.setServerId(list.get(0));
                
            	if (list.size() > 1) {
            		ret[1] = list.get(1);
            		pic.setServerUrl(list.get(1));
            		Logger.d(FUNCTION, TAG, "Upload pic url:" + list.get(1));
            	}
            	
            	if (list.size() > 2) {
            		ret[2] = list.get(2);
            		pic.setTimeAt(list.get(2));
            		Logger.d(FUNCTION, TAG, "Upload pic time:" + list.get(2));
            	}

            	if (list.size() > 3) {
            		ret[3] = list.get(3);           		
            		Logger.d(FUNCTION, TAG, "Upload pic accountid:" + list.get(3));
            	}

            	if (list.size() > 4) {
            		ret[4] = list.get(4);           		
            		Logger.d(FUNCTION, TAG, "Upload pic http result:" + list.get(4));
            	}
            	
            	if (list.size() > 5) {
            		ret[5] = list.get(5);           		
            		Logger.d(FUNCTION, TAG, "Upload pic http result:" + list.get(5));
            	}
            }	
    	}
		
		return ret;
	}
	
	/**
	 * 图片下载
	 * @param pic 图片路径信息
	 * @param token 鉴权码
	 * @param newFile 新文件标志
	 * @return 图片下载结果
	 */
	public int download(PicFileInfo pic, String token, boolean newFile) {
		// The int result comes unchanged from FileHandleService, which also receives the token and
		// the newFile flag.
		return mFileHandle.download(pic, token, newFile);
	}
}
