/*
 * Keeps the in-memory chat history for the open contact and routes chat messages to a helper
 * chosen by message type. Message lists live in static maps keyed by contact id. The per-type
 * helpers, the message cache and the observable all share those maps, so a change made by any of
 * them shows up everywhere. Most methods end in one of three ways: they update the cache, refresh
 * LeChatViewHelper if one exists, or queue an operation on ViewDealer. Photo capture and album
 * picking work in two steps: a request method queues a LePhotoInfo, and a handle method later
 * compresses the image on a worker thread, writes a thumbnail, and posts handler message 9 on
 * success or 10 on failure. getInstance(Context) must run before the no-argument getInstance
 * returns anything other than null.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.dialog.DialogEngineCallback;
import com.lenovo.vcs.weaverth.dialog.FileUtil;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.DownloadAudioOp;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.UploadAudioOp;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.AbstractDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.AudioDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.ExchangeDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.ImageDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.LocationDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.MediaDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.NormalDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.RecordDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.ClearUnreadOp;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.LeChatDeleteMsgOp;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.LeChatGetLastListOP;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.LeChatUpdateIsPlayOP;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class LeChatDataHelper {

	private static final String TAG = "LeChatDataHelper";

	/**
	 * The single instance. onDestroy sets it back to null, and the next getInstance(Context) then
	 * builds a new one around the static maps, which still hold their data.
	 */
	private static LeChatDataHelper db = null;

	/**
	 * Built once, with the first Context, and registered as the SIP listener. It is never reset
	 * here, so an instance rebuilt after onDestroy keeps the listener registered earlier.
	 */
	private static DialogEngineCallback callsdk = null;

	/**
	 * Maps a contact id to its message list, with the newest message last. All seven data helpers
	 * receive this same map object. Hashtable locks each single call, and code that iterates the
	 * map or does check-then-put locks on the map itself.
	 */
	public static Map<String , List<LeChatInfo>> mapInfo = new Hashtable<String , List<LeChatInfo>>();

	/**
	 * Filled only by storeChatSession. clearMapInfo leaves it alone.
	 */
	public static Map<String , LeChatSession> mapSession = new Hashtable<String , LeChatSession>();

	/**
	 * Emptied together with mapInfo by clearMapInfo.
	 */
	public static Map<String , LeChatInfo> mapMsgResending = new Hashtable<String , LeChatInfo>();

	/**
	 * Tracks one value per contact. MessageUtil.saveLastFailMsgPky updates it as messages are
	 * inserted, and clearMemList sets it to -1 when a contact's list is emptied.
	 */
	public static Map<String , Long> mapLastFailedMsgPky = new Hashtable<String , Long>();

	/**
	 * Holds pending outgoing media, keyed by recipient id. clearMapInfo does not touch it.
	 * addSendingMsg merges it back into the contact's list.
	 */
	public static Map<String , List<LeChatInfo>> mapMediaSending = new Hashtable<String , List<LeChatInfo>>();

	private LeChatCacheService mMsgDBService = null;
	
	private Context ct = null;

	public Map<String , String> mapName = new HashMap<String , String>();

	/**
	 * Counts calls to judgeClearUnreadChat. clearUnreadInfo resets it to 0.
	 */
	private int count = 0;
	private ISettingsService settingService;
	private LeChatObservable chatObservable = null;

	private MediaDataHelper media;
	private ImageDataHelper image;
	private NormalDataHelper normal;
	private RecordDataHelper record;
	private LocationDataHelper location;
	private AudioDataHelper audio;
	private ExchangeDataHelper exchange;

	/**
	 * Plain LinkedList used as a FIFO of photos started by takePhoto or takePhotoAlbum. It has no
	 * locking, and clearMapInfo empties it.
	 */
	private Queue<LePhotoInfo> photoInfoQueue = new LinkedList<LePhotoInfo>();

	/**
	 * The settings service, cache, Context and observable are assigned before initDataHelper runs,
	 * because every helper is built with the cache and observable. Calling initDataHelper earlier
	 * would hand the helpers nulls.
	 */
	private LeChatDataHelper(Context ct) {
		settingService = new SettingsServiceCacheImpl(ct);
		mMsgDBService = new CacheShell(ct).getMessageCache();
		this.ct = ct;
		chatObservable = new LeChatObservable();
		initDataHelper();
	}

	/**
	 * Only the first Context is kept. Later calls return the same instance and ignore their
	 * argument. The SIP listener is added only once, when the first instance is built.
	 */
	public static synchronized LeChatDataHelper getInstance(Context ct) {
		if (db == null) {
			db = new LeChatDataHelper(ct);
			// This check sits inside the db == null branch but tests its own static field. After
			// onDestroy, db is null again while callsdk is not, so no second listener is added.
			if (callsdk == null) {
				callsdk = new DialogEngineCallback(ct);
				SipServiceForPhone.getInstance().addSipServiceListener(callsdk);
			}
		}else{
			Log.w("____", "dh exist");
		}
		return db;
	}

	/**
	 * Returns null before the first getInstance(Context) call and after onDestroy.
	 */
	public static synchronized LeChatDataHelper getInstance() {
		return db;
	}

	public String getNameById(String id){
		return mapName.get(id);
	}

	/**
	 * Wipes every contact's list, the resend and failed-key maps and the photo queue, then
	 * registers a fresh empty list for id. After this call, mapInfo holds only this contact. The
	 * returned list is the object stored in the map, so the helpers see anything the caller adds
	 * to it. With a null id, nothing is cleared and null is returned.
	 */
	public List<LeChatInfo> getMsgLst(String id){
		List<LeChatInfo> lst = null;
		if(id != null)
		{
			clearMapInfo();
			lst = new ArrayList<LeChatInfo>();
			mapInfo.put(id, lst);
		}
		return lst;
	}

	public void chatObserveRegister(LeChatObservable.LeChatCallback cb) {
		chatObservable.addObserver(cb);
	}

	public void chatObserveDelete(LeChatObservable.LeChatCallback cb) {
		chatObservable.deleteObserver(cb);
	}

	public void chatObserveUpdate(int type, int belongTo, Object arg) {
		chatObservable.setChanged();
		chatObservable.notifyObservers(type, belongTo, arg);
	}

	public LeChatObservable getObservable() {
		return chatObservable;
	}

	/**
	 * All helpers get the same Context, mapInfo, cache and observable, so they read and write the
	 * same per-contact lists.
	 */
	private void initDataHelper() {
		media = new MediaDataHelper(ct, mapInfo, mMsgDBService,
				chatObservable);
		image = new ImageDataHelper(ct, mapInfo, mMsgDBService,
				chatObservable);
		normal = new NormalDataHelper(ct, mapInfo,
				mMsgDBService, chatObservable);
		record = new RecordDataHelper(ct, mapInfo, mMsgDBService,
				chatObservable);
		location = new LocationDataHelper(ct, mapInfo,
				mMsgDBService, chatObservable);
		audio = new AudioDataHelper(ct, mapInfo, mMsgDBService,
				chatObservable);
		exchange = new ExchangeDataHelper(ct, mapInfo,
				mMsgDBService, chatObservable);
	}

	/**
	 * Mapping: 3 gives media, 15 image, 1 normal, 17 location, 2 audio, 16 exchange, and every
	 * other value falls through to record. For example, a message of type 2 goes to audio, while
	 * type 99 goes to record.
	 */
	public AbstractDataHelper getHelper(int type) {
		return type == 3 ? media
				: type == 15 ? image
						: type == 1 ? normal
								: type == 17 ? location
										: type == 2 ? audio
												: type == 16 ? exchange
														: record;
	}
	
	/**
	 * Returns six helpers. The audio helper is not in this array.
	 */
	public AbstractDataHelper[] getAllDataHelper(){
		AbstractDataHelper[] helpers ={media,image,normal,record,location,exchange};
		return helpers;
	}

	/**
	 * sendInfo, updateSendStatus, resendInfo, addInfo and addTmpInfo all pick a helper from
	 * info.getType(), so an unknown type is handled by the record helper.
	 */
	public void sendInfo(LeChatInfo info) {
		getHelper(info.getType()).sendInLst(info);
	}

	public void updateSendStatus(LeChatInfo info){
		getHelper(info.getType()).updateSendResult(info);
	}

	/**
	 * The message is dropped silently unless CommonUtil.isCommonAccount accepts its sender.
	 */
	public void recvInfo(LeChatInfo info) {
		if(info != null){
			if(CommonUtil.isCommonAccount(ct, info.getFrom())){
				getHelper(info.getType()).receiveInLst(info);
			}
		}
	}

	public void resendInfo(LeChatInfo info){
		getHelper(info.getType()).resendInLst(info);
	}

	/**
	 * isNeedTOHistory is passed on only on the store path. addInLst does not receive it.
	 */
	public void addInfo(LeChatInfo info,boolean isNeedStore,boolean isNeedTOHistory){
		if(isNeedStore){
			getHelper(info.getType()).addStoreInLst(info,isNeedTOHistory);
		}else{
			getHelper(info.getType()).addInLst(info);
		}
	}
	public void addTmpInfo(LeChatInfo info,boolean isNeedTOHistory){
		getHelper(info.getType()).addLocalLst(info,isNeedTOHistory);
	}

	/**
	 * Clears unread state only when the counter hits exactly 20. Because clearUnreadInfo resets it
	 * to 0, this fires on every 20th call.
	 */
	private void judgeClearUnreadChat(String to) {
		
		count++;
		if (count == 20) {
			clearUnreadInfo(to);
		}
		
	}

	/**
	 * Builds a new account service on each call. Callers here call getUserId() on the result
	 * directly.
	 */
	public AccountDetailInfo getAccount(){
		IAccountService accountService = new AccountServiceImpl(ct);
		return accountService.getCurrentAccount();
	}
	
	public void processNotificationUpdate(Context ctx, ChatInfo ci){
	}

	public void clearAllUnreadInfo() {
		Intent i = new Intent("com.lenovo.vcs.weaverth.phone.textvoice.notification.clear");
		ct.startService(i);
		
	}

	/**
	 * The counter is reset even when ct is null. Otherwise three steps run: a service intent
	 * clears this contact's notification, a ClearUnreadOp is queued, and MessageManager marks
	 * common messages read.
	 */
	public void clearUnreadInfo(String contactId) {
		
		count = 0;
		if (ct != null) {
			Intent i = new Intent("com.lenovo.vcs.weaverth.phone.textvoice.notification.clear.single");
			i.putExtra("com.lenovo.vctl.phone.textvoice.key.chatinfo.peer.mobile", contactId);
			ct.startService(i);
			ClearUnreadOp c = new ClearUnreadOp(ct, contactId);
			ViewDealer.getVD().submit(c);
			MessageManager.getInstance(ct).readCommonMsg();
		}
		
	}
	
	/**
	 * Takes the last, that is newest, entry of each contact's list. Empty lists are skipped.
	 */
	public List<LeChatInfo> getData(){
		List<LeChatInfo> lst = new ArrayList<LeChatInfo>();
		// Hashtable methods synchronize on the table itself, so holding its monitor keeps puts and
		// removes out while the entry set is iterated.
		synchronized (mapInfo) {
			for(Map.Entry<String, List<LeChatInfo>> et:mapInfo.entrySet()){
				List<LeChatInfo> lt = et.getValue();
				if(!lt.isEmpty())
					lst.add(lt.get(lt.size()-1));
			}
			return lst;
		}
	}
	
	/**
	 * Only the Context and the instance reference are dropped. The static maps and callsdk survive
	 * into the next instance.
	 */
	public void onDestroy(){
		ct = null;
		db = null;
	}
	
	public LeChatSession getChatSessionById(String id){
		// Hashtable rejects null keys, so a null id returns null here instead of throwing.
		return id==null?null:mapSession.get(id);
	}
	
	public boolean storeChatSession(String id,LeChatSession session){
		// Both checks are needed because Hashtable rejects null keys and null values.
		if(id==null||session==null)
			return false;
		mapSession.put(id, session);
		return true;
	}
	
	/**
	 * Removes only the first entry whose local id equals msgId, or else whose server id equals
	 * serverId; the test is made per entry in that order. The list is changed through lst.remove
	 * instead of the iterator, and the break right after stops the iterator from being used again.
	 * The view is refreshed whenever the contact has a list, even if nothing matched.
	 */
	public void deleteSingleChatInfo(String mobileId ,String msgId, String serverId)
	{
		List<LeChatInfo> lst = mapInfo.get(mobileId);
		if(lst != null)
		{
			Iterator<LeChatInfo> itr = lst.iterator();
			while(itr.hasNext())
			{
				Object nextObj = itr.next();
				if(msgId!=null&&msgId.equals(((LeChatInfo)nextObj).getId()))
				{
					lst.remove(nextObj);
					break;
				}
				else if(serverId!=null&&serverId.equals(((LeChatInfo)nextObj).getServerid()))
				{
					lst.remove(nextObj);
					break;
				}
			}
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if (ch != null) {
				ch.updateLstR();
			}
		}
	}
	
	/**
	 * A null or empty mobileNo makes getMemList return null, so nothing happens. This matters
	 * because clearMediaSendingLst with an empty id would clear every contact's pending media.
	 */
	public void deleteChatInfos(String mobileNo)
	{
		Log.i(TAG, "delete chat infos with : "+mobileNo);
		List<LeChatInfo> lst = getMemList(mobileNo);
			
		if (lst != null) {
			clearMemList(lst, mobileNo);
			clearMediaSendingLst(mobileNo);
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if (ch != null) {
				ch.updateLst();
			}
		}
	}

	/**
	 * Every item is inserted at the same index, so the batch lands in reverse order. For example,
	 * [a, b] at position 0 gives b, a, followed by the old items. A position past the list size
	 * throws IndexOutOfBoundsException. Nothing happens when the contact has no list.
	 */
	public void updateLst(String mobileNo,List<LeChatInfo> list, int position,boolean isFirst)
	{
		Log.i(TAG, "updateLst, mobileNo:"+mobileNo+",position:"+position);
		List<LeChatInfo> lst = null;
		lst = mapInfo.get(mobileNo);
		if (lst != null) {
			for (LeChatInfo nextObj : list) {
				lst.add(position, nextObj);
				MessageUtil.saveLastFailMsgPky(nextObj, mapLastFailedMsgPky, mobileNo);
			}
			
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if (ch != null) {
				ch.setLstRefreshOk();
				ch.updateLstR();
			}
		}
	}

	/**
	 * Replaces the contact's messages. If a list exists, it is emptied in place and each new item
	 * is inserted at index 0, so [x, y, z] becomes z, y, x. If no list exists, newList itself is
	 * stored in its given order, and the view is not refreshed.
	 */
	public void updateLst2(String mobileNo,List<LeChatInfo> newList)
	{
		Log.i(TAG, "updateLst2, mobileNo:"+mobileNo);
		List<LeChatInfo> memLst =  getMemList(mobileNo);
		
		if(memLst == null)
		{
			Log.i(TAG, "add new list. Usually, this would NOT HAPPEN, should CHECK!");
			mapInfo.put(mobileNo, newList);
			for (LeChatInfo info : newList) {
				MessageUtil.saveLastFailMsgPky(info, mapLastFailedMsgPky, mobileNo);
			}
		}
		else
		{
			Log.i(TAG, "update with new list");
			clearMemList(memLst, mobileNo);
			if(newList!=null&&newList.size()>0)
			{
				for (LeChatInfo nextObj : newList) {
					memLst.add(0, nextObj);
					MessageUtil.saveLastFailMsgPky(nextObj, mapLastFailedMsgPky, mobileNo);
				}
			}
			
			
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if(ch != null)
			{
				ch.setLstRefreshOk();
				ch.updateLst();
			}
		}
	}

	public void updateLst()
	{
		LeChatViewHelper ch = LeChatViewHelper.getInstance();
		if(ch != null)
		{
			ch.setLstRefreshOk();
			ch.updateLstR();
		}
	}

	/**
	 * Only queues the fetch on ViewDealer. Nothing is returned here.
	 */
	public void listChatInfo(String MyId,String FriendId,String lastTid,String lastid,String lastCreateAt,int count,boolean isFirst,long requestTime)
	{
		Log.i(TAG, "listChatInfo, from:"+MyId+", to:"+FriendId +", serverId:"+lastTid+", count:"+count+", isFirst:"+isFirst);
		LeChatGetLastListOP op = new LeChatGetLastListOP(ct,MyId, FriendId, lastTid,lastid,lastCreateAt,count,isFirst,requestTime);
		ViewDealer.getVD().submit(op);
	}
	
	public void downloadAudio(ChatInfo info){
		DownloadAudioOp op = new DownloadAudioOp(ct,info,false,false,null);
		ViewDealer.getVD().submit(op);
	}
	
	private List<LeChatInfo> getMemList(String contactMobile){
		// Returns null for a null or empty contact, which also keeps a null key away from the
		// Hashtable.
		return (contactMobile!=null && !contactMobile.isEmpty())?
				mapInfo!=null?mapInfo.get(contactMobile):null:null;
	}
	
	/**
	 * Clears the list in place, so the same object stays in mapInfo and in any helper that holds
	 * it. The contact's last failed key becomes -1.
	 */
	private void clearMemList(List<LeChatInfo> memList, String contactMobile){
		Log.i(TAG, "clear mem list,contactMobile:"+contactMobile+",list:"+memList);
		if(memList != null)
		{
			memList.clear();
			mapLastFailedMsgPky.put(contactMobile, -1L);
		}
	}
	
	/**
	 * mapSession, mapMediaSending and mapName are not cleared.
	 */
	public void clearMapInfo()
	{
		Log.i(TAG, "clear map info");
		mapInfo.clear();
		mapMsgResending.clear();
		mapLastFailedMsgPky.clear();
		photoInfoQueue.clear();
	}
	
	public void clearListInfo(String to)
	{
		Log.i(TAG, "clearListInfo, contactMobile:"+to);
		clearMemList(getMemList(to), to);
	}
	/**
	 * tids is copied so the caller's list is left untouched. Each matched server id is removed
	 * from the copy, so it marks at most one in-memory entry. The view refreshes only if something
	 * matched. For example, with tids [s1, s2] and only s1 in memory, the copy ends as [s2], and
	 * the sizes 2 and 1 differ, so the view refreshes.
	 */
	public void markMessageRead(String contactId,ArrayList tids){
		List<String> tmplist = new ArrayList<String>(tids);
		List<LeChatInfo> lst = mapInfo.get(contactId);
		if(lst!=null){
			Iterator<LeChatInfo> itr = lst.iterator();
			while(itr.hasNext()){
				LeChatInfo nextObj = itr.next();
				if(tmplist.remove(nextObj.getServerid())){
					nextObj.setIsRead(1);
					mMsgDBService.update(nextObj);
				}
			}
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if(ch != null && tids.size() != tmplist.size())
				ch.updateLstR();
		}
	}
	/**
	 * Returns the live static map itself, not a copy.
	 */
	public static Map<String, Long> getMapLastFailedMsgPky(){
		return mapLastFailedMsgPky;
	}
	
	public void uploadAudio(String friendId,String url,int length,String id,String uuid){
		UploadAudioOp op = new UploadAudioOp(ct,friendId,url,length,id,uuid);
		ViewDealer.getVD().submit(op);
	}
	
	public void setAudioPlayed(LeChatInfo info){
		LeChatUpdateIsPlayOP op = new LeChatUpdateIsPlayOP(ct,info.getTo(),info.getFrom(),info.getServerid(),null);
		ViewDealer.getVD().submit(op);
	}
	
	/**
	 * With autoPlay, an audio entry already in memory is found by server id and updated; the
	 * method returns early if the contact has no list or no entry matches. Without autoPlay, a new
	 * type 2 message is built and appended. Afterwards the cache is written, and the view
	 * refreshes if a LeChatViewHelper exists.
	 */
	public void recvAudioMsg(String id,String url,long msgtime,String toId,String fromId,int length,String localurl,boolean result,boolean autoPlay){
		Log.i(TAG, "recvAudioMsg,id:"+id+",url:"+url+",msgtime:"+msgtime+",ownerId:"+toId+",contactId:"+fromId+",length:"+length+",localurl:"+localurl+",result:"+result+",autoPlay:"+autoPlay);
		LeChatInfo audioMsg = null;
		String contactId;
		if(autoPlay){
			synchronized (LeChatDataHelper.mapInfo) {
				// The contact is the peer. If the current user is the recipient toId, the peer is
				// fromId; otherwise it is toId.
				if(getAccount().getUserId().equals(toId))
					contactId = fromId;
				else
					contactId = toId;
				List<LeChatInfo> lst = mapInfo.get(contactId);
				if(lst==null){
					Log.e(TAG, "lst null, error.");
					return;
				}
				for(int i=0;i<lst.size();i++){
					LeChatInfo info = lst.get(i);
					// Compares the stored server id against id. Entries without a server id yet
					// are skipped.
					if(info.getServerid() != null && info.getServerid().equals(id)){
						info.setNetURL(url);
						// The local URL is stored only when the download succeeded.
						if(result)
							info.setStoredURL(localurl);
						info.setServerid(id);
						info.setTimeLen(length);
						// Status is 4 on success. On failure it is 6 when the message is opposing
						// and 5 otherwise.
						if(result)
							info.setAudioStatus(4);
						else
							info.setAudioStatus(info.isOpposing()?6:5);
						audioMsg = info;
						break;
					}
				}
			}
			// the message may no longer be in the list
			if(audioMsg==null){
				Log.e(TAG, "audio msg not found, error.");
				return;
			}
		}else{
		
		audioMsg = new LeChatInfo(2, fromId, toId, msgtime);
		audioMsg.setNetURL(url);
		audioMsg.setStoredURL(localurl);
		audioMsg.setServerid(id);
		audioMsg.setTimeLen(length);
		// A message is opposing when the current user is its recipient.
		if (getAccount().getUserId().equals(toId)) {
			audioMsg.setOpposing(true);
			contactId = fromId;
		} else {
			audioMsg.setOpposing(false);
			contactId = toId;
		}
		audioMsg.setIsPlay(0);
		// On this path the failure status is always 6, whatever the direction.
		if(result)
			audioMsg.setAudioStatus(4);
		else
			audioMsg.setAudioStatus(6);

		// The get-then-put here is not atomic on its own, so the map's monitor is held for the
		// whole step.
		synchronized (LeChatDataHelper.mapInfo) {
			if(mapInfo.get(contactId)==null){
				List<LeChatInfo> lst = new ArrayList<LeChatInfo>();
				lst.add(audioMsg);
				mapInfo.put(contactId, lst);
			}else{
				List<LeChatInfo> lst = mapInfo.get(contactId);
				lst.add(audioMsg);
				LeChatTool.checkMaxForLst(lst);
			}
		}
		}
		
		LeChatViewHelper ch = LeChatViewHelper.getInstance();
		if(ch != null)
		{
			// With a chat view present, the message counts as read. New messages are inserted into
			// the cache, while autoPlay ones update the stored row by server id.
			audioMsg.setIsRead(1);
			if(!autoPlay)
				mMsgDBService.insert(audioMsg,true);
			else{
				String tempOwnerMobile;
				String tempContactMobile;
				// The owner is the recipient of an opposing message and the sender otherwise; the
				// contact is the other party.
				if(audioMsg.isOpposing()){
					tempOwnerMobile = audioMsg.getTo();
				} else {
					tempOwnerMobile = audioMsg.getFrom();
				}
				
				if(audioMsg.isOpposing()){
					tempContactMobile = audioMsg.getFrom();
				} else {
					tempContactMobile = audioMsg.getTo();
				}
				if(result)
					mMsgDBService.updateLocalUrlAndStatus(tempOwnerMobile, tempContactMobile, audioMsg.getServerid(), 
							audioMsg.getStoredURL(), audioMsg.getAudioStatus(), 2);
				else
					mMsgDBService.updateMsgStatus(tempOwnerMobile, tempContactMobile, audioMsg.getServerid(), audioMsg.getAudioStatus(), 2);
			}
			if(autoPlay)
				ch.updateLstR();
			else
			{
				ch.updateLstR();
				// Only new, non-autoPlay messages advance the unread counter.
				judgeClearUnreadChat(audioMsg.getTo());
			}
		}
		else
		{
			// With no chat view, the message is stored unread. This insert also runs on the
			// autoPlay path.
			audioMsg.setIsRead(0);
			mMsgDBService.insert(audioMsg,true);
		}
	}
	
	/**
	 * The in-memory entry is found by the serverID argument, but the cache row is addressed by
	 * vfi.getServerId(). When no entry is found, the owner and contact passed to the cache are
	 * empty strings.
	 */
	public void updateDownloadMediaStatus(VideoFileInfo vfi,boolean success,String serverID){
		Log.i(TAG, "downloadMediaStatus,contactUserId:"+vfi.getContactId()+",localurl:"+vfi.getLocalUrl()+",success:"+success);
		LeChatInfo info = null;
		synchronized (LeChatDataHelper.mapInfo) {
			if (mapInfo.get(vfi.getContactId()) != null) {
				List<LeChatInfo> lst = mapInfo.get(vfi.getContactId());
				Iterator<LeChatInfo> itr = lst.iterator();
				while (itr.hasNext()) {
					LeChatInfo nextObj = itr.next();
					if (nextObj != null
							&& (nextObj.getServerid() != null && nextObj
									.getServerid().equals(serverID))) {
						info = nextObj;
						break;
					}
				}
			}else{
				Log.w(TAG, "sth wrong when download media");
			}
		}
		if(success){
			Log.i(TAG, "message db insert");
			String tempOwneId = "";
			String tempContactId = "";
			if (info != null) {
				// On success, the entry gets rate 100, status 0 and the local path. On failure, it
				// gets status 3 and a toast is shown. The cache receives the same status codes.
				info.setMediaRate(100);
				info.setMediaStatus(0);
				info.setStoredURL(vfi.getLocalUrl());
				if(info.isOpposing()){
					tempOwneId = info.getTo();
				} else {
					tempOwneId = info.getFrom();
				}
				
				if(info.isOpposing()){
					tempContactId = info.getFrom();
				} else {
					tempContactId = info.getTo();
				}
			}
			mMsgDBService.updateLocalUrlAndStatus(tempOwneId, tempContactId, vfi.getServerId(), vfi.getLocalUrl(), 0, 3);
		} else {
			Log.i(TAG, "message failed db insert");
			String tempOwneId = "";
			String tempContactId = "";
			if (info != null) {
				info.setMediaStatus(3);
				if(info.isOpposing()){
					tempOwneId = info.getTo();
				} else {
					tempOwneId = info.getFrom();
				}
				
				if(info.isOpposing()){
					tempContactId = info.getFrom();
				} else {
					tempContactId = info.getTo();
				}
			}
			mMsgDBService.updateLocalUrlAndStatus(tempOwneId, tempContactId, vfi.getServerId(), vfi.getLocalUrl(), 3, 3);
			ToastUtil.showMessage(ct, ct.getString(R.string.chat_meida_download_failed));
		}
		
		LeChatViewHelper ch = LeChatViewHelper.getInstance();
		if(ch != null)
		{
			// Uses the main-thread variant of the list refresh.
			ch.updateLstROnMainThread();
		}
	}
	
	/**
	 * Makes sure the contact has a list, appends its pending media and sorts the whole list by
	 * msgtime, oldest first. Collections.sort is stable, so messages with equal times keep their
	 * order. Pending items are not removed from mapMediaSending here.
	 */
	public void addSendingMsg(String contactId){
		List<LeChatInfo> lstSending = new ArrayList<LeChatInfo>();
		List<LeChatInfo> lst;
		if(mapInfo.get(contactId)==null){
			lst = new ArrayList<LeChatInfo>();
			mapInfo.put(contactId, lst);
		}else
			lst = mapInfo.get(contactId);
		lstSending = mapMediaSending.get(contactId);
		if(lstSending!=null){
			lst.addAll(lstSending);
			Collections.sort(lst, new Comparator<LeChatInfo>(){
				@Override
				public int compare(LeChatInfo first, LeChatInfo second) {
					return Long.valueOf(first.getMsgtime()).compareTo(Long.valueOf(second.getMsgtime()));
				}
			});
		}
	}
	
	/**
	 * Sorts the pending list in place and returns the live list, or null if the contact has none.
	 */
	public List<LeChatInfo> getSendingInfos(String contactId){
		List<LeChatInfo> lstSending = mapMediaSending.get(contactId);
		if(lstSending!=null)
			Collections.sort(lstSending, new Comparator<LeChatInfo>(){
				@Override
				public int compare(LeChatInfo first, LeChatInfo second) {
					return Long.valueOf(first.getMsgtime()).compareTo(Long.valueOf(second.getMsgtime()));
				}
			});
		return lstSending;
	}
	
	/**
	 * The empty id clears pending media for every contact. mapInfo itself is not cleared.
	 */
	public void processLogout(){
		clearMediaSendingLst("");
		mMsgDBService.clearMessageTables();
	}
	
	public void setEarMode(boolean isEar){
    	try {
    		settingService.setEarpieceMode(isEar);
        } catch (Exception e) {
            Log.w(TAG, "setEarMode ERROR e:"+e.toString());
            e.printStackTrace();
        }
	}
    
    /**
     * Returns false if reading the setting throws.
     */
    public boolean getEarMode(){
        boolean isEar = false;
    	try {
            isEar = settingService.getEarpieceMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEar;
    }
    
    /**
     * A null or empty id clears the whole map. Otherwise the contact's list is emptied in place
     * and its map entry is kept.
     */
    public void clearMediaSendingLst(String contactId){
    	if(contactId==null||contactId.isEmpty())
    		mapMediaSending.clear();
    	else{
    		List<LeChatInfo> lst = mapMediaSending.get(contactId);
    		if(lst!=null)
    			lst.clear();
    	}
    }

	/**
	 * Returns the live queue.
	 */
	public Queue<LePhotoInfo> getPhotoInfoQueue() {
		return photoInfoQueue;
	}

	/**
	 * The Activity parameter shadows the ct field. With SD status 1, a name and local path are
	 * generated and the LePhotoInfo is queued before the camera starts with request code 1.
	 * Statuses 2 and 0 show different toasts and, when a contact is open, record a failed photo
	 * send. Any other status does nothing.
	 */
	public void takePhoto(final Activity ct) {
		Log.d(TAG, "takePhoto");
		if (FileUtil.getSDCardStatus() == 1) {
			LePhotoInfo photoInfo = new LePhotoInfo();
			String picName = LePhotoTool.generateName(ct);
			photoInfo.setName(picName);
			picName = LePhotoTool.generateLocalUrl(picName);
			photoInfo.setUrl(picName);
			photoInfoQueue.offer(photoInfo);

			File picFile = new File(photoInfo.getUrl());
			if (picFile != null) {
				LePhotoTool.startPhotoCamera(ct, picFile,
						1);
			}

		} else if (FileUtil.getSDCardStatus() == 2) {
			final String gotoStr = ct
					.getString(R.string.video_record_sdcard_no_storage);
			LeChatViewHelper lh = LeChatViewHelper.getInstance();
			if (lh != null) {
				lh.showToast(gotoStr);
				if(lh.getTo() != null)
				{
					WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "system error , has no sdcard", true);
				}
			}
		} else if (FileUtil.getSDCardStatus() == 0) {
			LeChatViewHelper lh = LeChatViewHelper.getInstance();
			if (lh != null) {
				lh.showToast(ct.getString(R.string.video_record_sdcard_not_used));
				if(lh.getTo() != null)
				{
					WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "system error , has not enough sdcard memory", true);
				}
			}
		}
	}
	
	/**
	 * Same flow as takePhoto, but it opens the album with request code 11.
	 */
	public void takePhotoAlbum(final Activity ct) {
		Log.d(TAG, "takePhotoAlbum");
		if (FileUtil.getSDCardStatus() == 1) {
			LePhotoInfo photoInfo = new LePhotoInfo();
			String picName = LePhotoTool.generateName(ct);
			photoInfo.setName(picName);
			picName = LePhotoTool.generateLocalUrl(picName);
			photoInfo.setUrl(picName);
			photoInfoQueue.offer(photoInfo);

			File picFile = new File(photoInfo.getUrl());
			if (picFile != null) {
				LePhotoTool.startPhotoAlbum(ct, picFile,
						11);
			}

		} else if (FileUtil.getSDCardStatus() == 2) {
			final String gotoStr = ct
					.getString(R.string.video_record_sdcard_no_storage);
			LeChatViewHelper lh = LeChatViewHelper.getInstance();
			if (lh != null) {
				lh.showToast(gotoStr);
				if(lh.getTo() != null)
				{
					WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "system error , has no sdcard", true);
				}
			}
		} else if (FileUtil.getSDCardStatus() == 0) {
			LeChatViewHelper lh = LeChatViewHelper.getInstance();
			if (lh != null) {
				lh.showToast(ct.getString(R.string.video_record_sdcard_not_used));
				if(lh.getTo() != null)
				{
					WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "system error , has not enough sdcard memory", true);
				}
			}
		}

	}
	
	/**
	 * Runs on a new thread. Success requires compressImageFile(url, null) to return a bitmap. The
	 * thumbnail is then written from the bitmap argument, not from that result, and message 9
	 * carries photoInfo to the view handler. Every failure sends empty message 10 instead.
	 */
	public void handleImageCamera(final Bitmap bitmap, final LePhotoInfo photoInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (photoInfo != null) {
					Bitmap bm = LePhotoTool.compressImageFile(photoInfo.getUrl(), null);
					if(bm != null)
					{
						recThumbImage(bitmap, photoInfo);
						LeChatViewHelper lh = LeChatViewHelper.getInstance();
						if (lh != null && lh.getHd() != null) {
							Message msg = lh.getHd().obtainMessage(9);
							msg.obj = photoInfo;
							lh.getHd().sendMessage(msg);
						}
					} else {
						Log.e(TAG, "handleImageCamera error , url == null");
						LeChatViewHelper lh = LeChatViewHelper.getInstance();
						if(lh != null)
						{
							if(lh.getTo() != null)
							{
								WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "system error , camera save loacl failed", true);
							}
						}
						if (lh != null && lh.getHd() != null) {
							lh.getHd().sendEmptyMessage(10);
						}
					}
				} else {
					Log.e(TAG, "handleImageCamera error , photoInfo == null");
					LeChatViewHelper lh = LeChatViewHelper.getInstance();
					if(lh != null)
					{
						if(lh.getTo() != null)
						{
							WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "application error , album failed", true);
						}
					}
					if (lh != null && lh.getHd() != null) {
						lh.getHd().sendEmptyMessage(10);
					}
				}
				
			}
		}).start();
	}

	/**
	 * Resolves the source path on a new thread. A file URI gives its path, a content URI gives the
	 * DATA column of the first row, and any other scheme leaves the path empty. If the cursor is
	 * null, the thread returns without posting any handler message.
	 */
	public void handleImageAlbum(final Uri uri,
			final LePhotoInfo photoInfo) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("uri", uri.toString());
				String photoPath = "";
				String scheme = uri.getScheme().toString();
				if ("file".equals(scheme)) {
					photoPath = uri.getPath();
				} else if ("content".equals(scheme)) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = ct.getContentResolver().query(uri, proj,
							null, null, null);
					if (cursor == null) {
						Log.e(TAG, "handleImageAlbum cursor is null ,uri:" + uri);
						return;
					}
					try {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.moveToFirst()) {
							photoPath = cursor.getString(column_index);
						}
					} finally {
						// The cursor is closed even when getColumnIndexOrThrow throws.
						cursor.close();
					}
				} else {
					Log.e(TAG, "unknow uri!!! " + uri.toString());
				}
				if (photoInfo != null) {
					// Overwrites the name and path that takePhotoAlbum set. The picked image is
					// compressed into this new path, and the returned bitmap becomes the thumbnail
					// source.
					String picName = LePhotoTool.generateName(ct);
					photoInfo.setName(picName);
					picName = LePhotoTool.generateLocalUrl(picName);
					photoInfo.setUrl(picName);
					Bitmap bm = LePhotoTool.compressImageFile(photoPath, photoInfo.getUrl());
					if(bm != null)
					{
						recThumbImage(bm, photoInfo);
						LeChatViewHelper lh = LeChatViewHelper.getInstance();
						if (lh != null && lh.getHd() != null) {
							Message msg = lh.getHd().obtainMessage(9);
							msg.obj = photoInfo;
							lh.getHd().sendMessage(msg);
						}
					} else {
						Log.e(TAG, "handleImageAlbum error , url == null ");
						LeChatViewHelper lh = LeChatViewHelper.getInstance();
						if(lh != null)
						{
							if(lh.getTo() != null)
							{
								WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "system error , album save loacl failed", true);
							}
						}
						if (lh != null && lh.getHd() != null) {
							lh.getHd().sendEmptyMessage(10);
						}
					}
				} else {
					Log.e(TAG, "handleImageAlbum error , photoInfo == null ");
					LeChatViewHelper lh = LeChatViewHelper.getInstance();
					if(lh != null)
					{
						if(lh.getTo() != null)
						{
							WeaverRecorder.getInstance(ct).recordPhotoSend("", lh.getTo(), "PHONE", "2", Long.toString(System.currentTimeMillis()), "application error , album failed", true);
						}
					}
					if (lh != null && lh.getHd() != null) {
						lh.getHd().sendEmptyMessage(10);
					}
				}

			}
		}).start();
	}

	/**
	 * Writes a thumbnail next to the photo, at the path from LePhotoTool.getSmallName. Nothing is
	 * written when the URL is null or empty. createNewFile is harmless if the file exists, because
	 * FileOutputStream truncates it anyway. IO errors are only logged.
	 */
	public void recThumbImage(Bitmap bitmap, LePhotoInfo photoInfo) {
		Log.d(TAG, "recThumbImage");
		if (photoInfo.getUrl() != null && !photoInfo.getUrl().isEmpty()) {
			Log.d(TAG, "recThumbImage picName!=null");
			String picSmallName = LePhotoTool.getSmallName(photoInfo.getUrl());
			File picSmallFile = new File(picSmallName);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			try {
				picSmallFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(picSmallFile);

				if (bitmap != null) {
					// A given bitmap is saved as PNG, which is lossless, so the quality value is
					// ignored. The ratio is recorded as height_width, for example "640_480" for a
					// bitmap 480 wide and 640 tall.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					photoInfo.setRatio(bitmap.getHeight() + "_" + bitmap.getWidth());
					photoInfo.setSize(bitmap.getByteCount());
				} else {

					// Without a bitmap, the first decode reads only the bounds. The second decodes
					// with a sample size asked for about 240 by 240 and saves JPEG at quality 30.
					BitmapFactory.decodeFile(photoInfo.getUrl(), options);
					options.inSampleSize = LePhotoTool.calculateInSampleSize(options, 240, 240);
					options.inJustDecodeBounds = false;
					Bitmap bit = BitmapFactory.decodeFile(photoInfo.getUrl(), options);
					if (bit != null) {
						bit.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
						photoInfo.setRatio(bit.getHeight() + "_" + bit.getWidth());
						android.util.Log.w("zczc", "recThumbImage ratio:" + bit.getHeight() + "_" + bit.getWidth());
						photoInfo.setSize(bit.getByteCount());
					}
				}
				fOut.flush();
				fOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				options.inJustDecodeBounds = false;
				Log.d(TAG, "recThumbImage error1 " + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				options.inJustDecodeBounds = false;
				Log.d(TAG, "recThumbImage error2 " + e.toString());
			}
		}
	}
	
	/**
	 * Keyed by the recipient. The same object can be appended more than once.
	 */
	public void saveSendingInfo(LeChatInfo info){
		String to = info.getTo();
		if(mapMediaSending.get(to)==null){
			List<LeChatInfo> lst = new ArrayList<LeChatInfo>();
			lst.add(info);
			mapMediaSending.put(to, lst);
		}else{
			List<LeChatInfo> lst = mapMediaSending.get(to);
			lst.add(info);
		}
	}
	
	/**
	 * Matches by identity, not equals. The break after lst.remove keeps the iterator from being
	 * used after the change, and the size check makes the first next() call valid.
	 */
	public void pickSendingInfo(LeChatInfo leinfo){
		List<LeChatInfo> lst = mapMediaSending.get(leinfo.getTo());
		if(lst!=null&&lst.size()>0){
			Iterator<LeChatInfo> itr = lst.iterator();
			do{
				LeChatInfo nextObj = itr.next();
				if (nextObj == leinfo) {
					lst.remove(nextObj);
					break;
				}
			}while(itr.hasNext());
		}
	}

	/**
	 * Matches by local id, and every match queues its own delete. The from and to values are
	 * swapped for opposing messages, so the sender always comes first.
	 */
	public void deleteRplyExchange(String tid, String contactId) {
		List<LeChatInfo> list = mapInfo.get(contactId);
		if (list != null) {
			for (LeChatInfo info : list) {
				if (info.getId().equals(tid)) {
					String from = getAccount().getUserId();
					String to = contactId;
					if (info.isOpposing()) {
						from = contactId;
						to = getAccount().getUserId();
					}
					LeChatDeleteMsgOp op = new LeChatDeleteMsgOp(ct, info, from, to, 1);
					ViewDealer.getVD().submit(op);
				}
			}
		} else {
			Log.w(TAG, "deleteRplyExchange, list null, should not happen");
		}
	}
	
	
	/**
	 * context must be an Activity, or the cast throws ClassCastException. The generated local path
	 * is returned only for SD status 1; otherwise the method returns null, and the result code is
	 * only logged. startPhotoSelfAlbum gets request code 21 and the title, but not the path.
	 */
	public String takePhotoAlbumSelf(final Context context, String title) {
		Log.d(TAG, "takePhotoAlbum");
		int result = 1;
		String url = null;
		if (FileUtil.getSDCardStatus() == 1) {
			String picName = LePhotoTool.generateName(context);
			url = LePhotoTool.generateLocalUrl(picName);

			LePhotoTool.startPhotoSelfAlbum((Activity)context, 1,
					21, title);

		} else if (FileUtil.getSDCardStatus() == 2) {
			result = -4;
			url = null;
		} else if (FileUtil.getSDCardStatus() == 0) {
			result = -4;
			url = null;
		} else {
			result = 0;
		}
		Log.d(TAG, "takePhotoAlbum result : " + result);
		return url;
	}	
}
