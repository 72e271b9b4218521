/*
 * Keeps the in-memory chat lists, the message cache and the observers in step as messages of one
 * media kind are sent, received, stored and updated. Each message is filed in a static map under
 * the contact id from getUserId, so both directions of a conversation share one list. Messages in
 * flight are also kept in a per-recipient list, and resends in a uuid-keyed map, all taken from
 * LeChatDataHelper's static maps. Subclasses supply sendMsg, receiveMsg and updateStatus; the
 * public methods call them, write the cache through mcs, notify observers with an event number and
 * the type field, and then refresh the chat list view.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper;

import android.content.Context;
import android.os.Looper;

import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.chat.LeChatObservable;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractDataHelper {
    
    public static final String TAG = "AbstractDataHelper";
    /**
     * Every method reads this static map, the same object as LeChatDataHelper.mapInfo, so all
     * helper instances work on the same lists.
     */
    protected static Map<String, List<LeChatInfo>> map = LeChatDataHelper.mapInfo;
    protected static Map<String, List<LeChatInfo>> mapMediaSending = LeChatDataHelper.mapMediaSending;
    protected static Map<String, LeChatInfo> mapMsgResending = LeChatDataHelper.mapMsgResending;
    protected static Map<String, Long> mapLastFailedMsgPky = LeChatDataHelper.mapLastFailedMsgPky;
    protected Context ctx;
    protected LeChatCacheService mcs;
    protected LeChatObservable observable;
    
    /**
     * Passed with every observer notification so that listeners can tell which helper raised it.
     */
    public int type = 0;
    
    public void setType(int type){
        this.type = type;
    }
    
    public AbstractDataHelper(Context ctx, Map<String, List<LeChatInfo>> map, LeChatCacheService mcs, LeChatObservable observable){

        this.ctx = ctx;
        this.mcs = mcs;
        this.observable = observable;
        
    }
    public abstract boolean sendMsg(LeChatInfo info);
    public abstract boolean receiveMsg(LeChatInfo info);
    /**
     * Appends to the contact's list and creates the list on first use; there is no duplicate
     * check, so adding a message twice lists it twice.
     */
    public void addInLst(LeChatInfo info){
        Log.d(TAG, "addInLst info" + info.toString());
        
        List<LeChatInfo> list = map.get(getUserId(info)[1]);
        if(list!=null){
            list.add(info);
        }else{
            list = new ArrayList<LeChatInfo>();
            map.put(getUserId(info)[1], list);
            list.add(info);
        }
        refreshUi();
    }
    
    /**
     * A refused send is still listed and goes straight through updateSendResult, where the same
     * object serves as both new and old info; an accepted one is listed, tracked as in flight and
     * announced with event 0.
     */
    public void sendInLst(LeChatInfo info){
        Log.d(TAG, "sendInLst info" + info.toString());
        if(!sendMsg(info)){
            addInLst(info);
            updateSendResult(info);
        }else{
            addInLst(info);
            addSendInfo(info);
            observable.setChanged();
            observable.notifyObservers(0, type, info);
        }
       
    }
    
    /**
     * The result of receiveMsg is ignored; the message is always listed, cached and announced with
     * event 4.
     */
    public void receiveInLst(LeChatInfo info){
        Log.d(TAG, "receiveInLst info" + info.toString());
        receiveMsg(info);
        addInLst(info);
        mcs.insert(info, true);
        observable.setChanged();
        observable.notifyObservers(4, type, info);
    }
    
    
    /**
     * The cache write happens in every case; event 3 is sent only when isNeedTOHistory is true.
     */
    public void addStoreInLst(LeChatInfo info,boolean isNeedTOHistory){
        Log.d(TAG, "addStoreInLst info" + info.toString());
        addInLst(info);
        mcs.insert(info, true);
        if (isNeedTOHistory){
        observable.setChanged();
        observable.notifyObservers(3, type, info);
        }
    }

    /**
     * Same steps as addStoreInLst, except that the message is saved through storeMsgLocal instead
     * of insert.
     */
    public void addLocalLst(LeChatInfo info,boolean isNeedTOHistory){
        Log.d(TAG, "addStoreInLst info" + info.toString());
        addInLst(info);
        mcs.storeMsgLocal(info);
        if (isNeedTOHistory){
        observable.setChanged();
        observable.notifyObservers(3, type, info);
        }
    }
    
    /**
     * Finds the listed message by any shared id, falling back to info itself, and drops it from
     * the in-flight list. updateStatus gets the incoming info first and the listed one second. On
     * success the listed message is cached, its failed record is deleted if it was a resend, and
     * event 2 is sent. On failure it is stored as failed if it was not a resend, or updated
     * otherwise, and event 1 is sent.
     */
    public void updateSendResult(LeChatInfo info){
        
        
            LeChatInfo ci = getLstInfo(info);
            Log.d(TAG, "updateSendResult newinfo" + info.toString());
            LeChatTool.logbugkongbai("AbstractDataHelper updateStatus ci:"+ci);
            if ( ci == null){
                ci = info;
            }
            Log.d(TAG, "updateMsgPlay oldinfo" + ci.toString());
            pickSendingInfo(ci);
            LeChatTool.logbugkongbai("AbstractDataHelper updateStatus");
            if(updateStatus(info, ci)){
                LeChatTool.logbugkongbai("AbstractDataHelper updateStatus update success id:"+ci.getServerid());
                mcs.insert(ci, true);
                // getResendInfo also removes the uuid from the resend map, so a resend entry is
                // consumed by the first result that reaches here.
                if (getResendInfo(ci.getUuid()) != null){
                    mcs.deleteMsgFailed(getUserId(info)[0], getUserId(info)[1], ci.getUuid());
                }
                observable.setChanged();
                observable.notifyObservers(2, type, ci);
            }else{
                LeChatTool.logbugkongbai("AbstractDataHelper updateStatus update failed id:"+ci.getUuid());
                if (getResendInfo(ci.getUuid()) == null){
                   mcs.storeMsgFailed(ci);
                }else{
                    mcs.update(ci);
                }
                observable.setChanged();
                observable.notifyObservers(1, type, ci);
            }
            
            refreshUi();
    }
    
    public void updateMsgLocalUrl(LeChatInfo info){
        
        LeChatInfo ci = getLstInfo(info);
        Log.d(TAG, "updateMsgLocalUrl newinfo" + info.toString());
        if(ci != null){
        Log.d(TAG, "updateMsgPlay oldinfo" + ci.toString());
        // Here the listed message is passed as the new info and the incoming one as the old, the
        // reverse of the order in updateSendResult; the cache is written only when this returns
        // true.
        if(updateStatus(ci, info)){
            mcs.updateLocalUrlAndStatus(getUserId(info)[0], getUserId(info)[1], ci.getServerid(),ci.getStoredURL(),ci.getMediaStatus(),ci.getType());
        }
        }
        else{
            Log.e(TAG, "updateMsgStatus error , list is null");
        }
        
        refreshUi();
    }
    
    public void updateMsgRead(LeChatInfo info){
        
        LeChatInfo ci = getLstInfo(info);
        Log.d(TAG, "updateMsgRead newinfo" + info.toString());
        if(ci != null){
        Log.d(TAG, "updateMsgPlay oldinfo" + ci.toString());
        if(updateStatus(ci, info)){
            // The cache call takes only the owner id, the contact id and the read value, with no
            // message id.
            mcs.updateIsRead(getUserId(info)[0], getUserId(info)[1], String.valueOf(info.getIsRead()));
        }
        }
        else{
            Log.e(TAG, "updateMsgStatus error , list is null");
        }
        
        refreshUi();
    }
    
    /**
     * Does not go through updateStatus: it copies the play flag, writes it to the cache by server
     * id, and returns true only when the message was found in the list.
     */
    public boolean updateMsgPlay(LeChatInfo info){
        boolean isSuccess = false;
        LeChatInfo ci = getLstInfo(info);
        Log.d(TAG, "updateMsgPlay newinfo" + info.toString());
        if(ci != null){
        Log.d(TAG, "updateMsgPlay oldinfo" + ci.toString());
            ci.setIsPlay(info.getIsPlay());
            mcs.updateIsPlay(getUserId(info)[0], getUserId(info)[1], info.getServerid(), info.getIsPlay());
            isSuccess = true;
        }
        else{
            Log.e(TAG, "updateMsgStatus error , list is null");
        }
        
        refreshUi();
        
        return isSuccess;
    }

    /**
     * Puts the message in the resend map before sending, so a later updateSendResult can tell it
     * is a resend; a refused send is stored as failed straight away.
     */
    public void resendInLst(LeChatInfo info){
       
        addInResendInfo(info);
        
        if(!sendMsg(info)){
            mcs.storeMsgFailed(info);
            Log.e(TAG, "resendInLst error , sendMsg return 0");
        }
        
    }
    
    /**
     * Returns the first listed message that shares a non-empty id, engine id, server id or uuid
     * with ci, and any one match is enough. Returns null when the contact has no list or nothing
     * matches.
     */
    private LeChatInfo getLstInfo(LeChatInfo ci){
        List<LeChatInfo> list = map.get(getUserId(ci)[1]);
        LeChatInfo info;
        if(list != null){
            Iterator<LeChatInfo> i = list.iterator();
            while(i.hasNext()){
                info = i.next();
                if((ci.getId() != null && !ci.getId().isEmpty() && ci.getId().equals(info.getId()))||
                    (ci.getEngineId() != null && !ci.getEngineId().isEmpty() && ci.getEngineId().equals(info.getEngineId()))||
                        (ci.getServerid() != null && !ci.getServerid().isEmpty() && ci.getServerid().equals(info.getServerid()))||
                        (ci.getUuid() != null && !ci.getUuid().isEmpty() && ci.getUuid().equals(info.getUuid()))){
                return info;
                }
            }
        }
        return null;
    
    }
    
    protected void addInResendInfo(LeChatInfo info){
        if (info != null){
        // Keyed by uuid, so a later message with the same uuid replaces the earlier entry.
        mapMsgResending.put(info.getUuid(), info);
        }
    }
    
    /**
     * The entry is removed when found, so a second call with the same id returns null.
     */
    protected LeChatInfo getResendInfo(String id){
        LeChatInfo info = null;
        
        if(mapMsgResending != null && mapMsgResending.containsKey(id)){
            info = mapMsgResending.get(id);
            mapMsgResending.remove(id);
        }
        
        return info;
    }
    
    /**
     * Groups in-flight messages by recipient id, with no check for duplicates.
     */
    protected void addSendInfo(LeChatInfo info){
        String to = info.getTo();
        if (mapMediaSending.get(to) == null){
            List<LeChatInfo> lst = new ArrayList<LeChatInfo>();
            lst.add(info);
            mapMediaSending.put(to, lst);
        }else{
            List<LeChatInfo> lst = mapMediaSending.get(to);
            lst.add(info);
        }
    }
    
    /**
     * Uses the latest server time the cache holds for this sender and recipient, or the message's
     * own time when the cache has none.
     */
    protected void makeLastSuccessTime(LeChatInfo info){
        if (info != null){
            Long lastSuccessTime = mcs.getLatestServerTime(info.getFrom(), info.getTo());
            if (lastSuccessTime != null){
                info.setLastSuccessTime(lastSuccessTime);
            }else{
                info.setLastSuccessTime(info.getMsgtime());
            }
        }
    }
    
    /**
     * Returns the live list from the map, or null when nothing is in flight for that recipient.
     */
    protected List<LeChatInfo> getSendInfo(String to){
        List<LeChatInfo> list = null;
        
        if(mapMediaSending != null && mapMediaSending.containsKey(to)){
            list = mapMediaSending.get(to);
        }
        return list;
    }
    /**
     * Removes at most one entry: the first that is the same object as leinfo or shares a non-empty
     * id, engine id, server id or uuid with it. Returning right after the remove means the
     * iterator is not used on the changed list, and the size check keeps the do-while from calling
     * next on an empty list.
     */
    protected void pickSendingInfo(LeChatInfo leinfo){
        List<LeChatInfo> lst = mapMediaSending.get(leinfo.getTo());
        if (lst != null && lst.size() > 0){
            Iterator<LeChatInfo> itr = lst.iterator();
            do{
            LeChatInfo nextObj = itr.next();
            if (nextObj == leinfo){
                LeChatTool.logbugkongbai("AbstractDataHelper pickSendingInfo nextObj == leinfo");
                lst.remove(nextObj);
                return ;
            }
           else if (nextObj.getId() != null && !nextObj.getId().isEmpty() &&  nextObj.getId().equals(leinfo.getId())){
               LeChatTool.logbugkongbai("AbstractDataHelper pickSendingInfo nextObj.id == leinfo.id:"+nextObj.getId());
                lst.remove(nextObj);
                return;
            }
           else if (nextObj.getEngineId() != null && !nextObj.getEngineId().isEmpty() && nextObj.getEngineId().equals(leinfo.getEngineId())){
               LeChatTool.logbugkongbai("AbstractDataHelper pickSendingInfo nextObj.getEngineId == leinfo.getEngineId:"+nextObj.getEngineId());
                lst.remove(nextObj);
                return;
            }
           else if (nextObj.getServerid() != null && !nextObj.getServerid().isEmpty() && nextObj.getServerid().equals(leinfo.getServerid())){
               LeChatTool.logbugkongbai("AbstractDataHelper pickSendingInfo nextObj.getServerid == leinfo.getServerid:"+nextObj.getServerid());
                lst.remove(nextObj);
                return;
            }
           else if (nextObj.getUuid() != null && !nextObj.getUuid().isEmpty() && nextObj.getUuid().equals(leinfo.getUuid())){
               LeChatTool.logbugkongbai("AbstractDataHelper pickSendingInfo nextObj.getUuid == leinfo.getUuid:"+nextObj.getUuid());
                lst.remove(nextObj);
                return;
            }
            }while(itr.hasNext());
            
        }
    }

    /**
     * [0] owner user id, [1] contact user id; swapped for incoming (opposing) messages
     * @param info
     * @return
     */
    protected String[] getUserId(LeChatInfo info){
    
        // Example: A sending to B gives [A, B]; B's reply to A is opposing, so from B and to A
        // also become [A, B], and both messages land in B's list.
        String[] userId = new String[2];
        info.getId();
        String ownerUserId = info.getFrom();
        String contactUserId = info.getTo();
        boolean isOpposing = info.isOpposing();
        if(isOpposing){
            ownerUserId = info.getTo();
            contactUserId = info.getFrom();
        }
        userId[0] = ownerUserId;
        userId[1] = contactUserId;
        return  userId;
    }
    
    public abstract boolean updateStatus(LeChatInfo newinfo, LeChatInfo oldinfo);
    
    /**
     * Returns false when no account is found; otherwise true whenever the sender differs from the
     * account's user id, including when the sender is null.
     */
    protected boolean isOpposing(LeChatInfo info){
        boolean result = false;
        AccountInfo account = new PhoneAccountUtil2(this.ctx).getAccount();
        if(account != null){
            String id = account.getUserId();
            if(info.getFrom() != null && info.getFrom().equals(id)){
                result = false;
            }else{
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Off the main thread the refresh is handed to updateLstROnMainThread, while on it updateLstR
     * runs directly; nothing happens when there is no view helper instance.
     */
    private void refreshUi()
    {
        if(Looper.myLooper()!= Looper.getMainLooper()){
            LeChatViewHelper lh = LeChatViewHelper.getInstance();
            if(lh != null){
                lh.updateLstROnMainThread();
            }
        }else{
            LeChatViewHelper lh = LeChatViewHelper.getInstance();
            if(lh != null){
                lh.updateLstR();
            }
        }
       
    }
}
