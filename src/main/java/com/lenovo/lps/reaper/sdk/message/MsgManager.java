package com.lenovo.lps.reaper.sdk.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.task.MessageUploadTask;
import com.lenovo.lps.reaper.sdk.task.TaskHandler;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;
import com.lenovo.lps.reaper.sdk.util.SyncIntervals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class MsgManager {

    private ConcurrentLinkedQueue<Integer> handledIds; // messages history
    private ConcurrentLinkedQueue<MessageRecord> pending;
    private SharedPreferences prefs;
    private long lastActivityTime;
    private int backoffIndex;
    private Context context;
    private MessageCallback callback;
    private static MsgManager instance = new MsgManager();

    public MsgManager(){
        handledIds = new ConcurrentLinkedQueue<Integer>();
        pending = new ConcurrentLinkedQueue<MessageRecord>();
        backoffIndex = 0;
    }

    public static MsgManager getInstance(){
        return instance;
    }

    /**
     * Initialize pending message queue from shared preferences.
     */
    @SuppressWarnings("unchecked")
    public final void init(Context context){
        lastActivityTime = SystemClock.elapsedRealtime();
        backoffIndex = 0;
        prefs = context.getSharedPreferences("Msg", Context.MODE_PRIVATE);
        try{
            pending.clear();
            Map<String, Object> map = (Map<String, Object>)prefs.getAll();
            Set<Entry<String,Object>> entries =  map.entrySet();
            Iterator<Entry<String,Object>> iter = entries.iterator();
            Entry<String,Object> ent = null;
            while(iter.hasNext()){
                ent = iter.next();
                String msgId = ent.getKey();
                int id = Integer.valueOf(msgId);
                String value = ent.getValue().toString();
                String[] v = value.split("\u0001");
                String title = v[0];
                String subject = v[1];
                if(title!=null && subject!=null){
                    MessageRecord rec = new MessageRecord(id, title, subject);
                    pending.add(rec);
                }
            }
        }catch(Exception e){
            Logger.logWarn("MsgManager", e.getMessage());
        }
        this.context = context;
    }

    /**
     * Redirect push messages to local notification or message listener.
     */
    public final void onPushMessage(String messageType, String message){
        if(messageType==null||message==null)return;
        if(!"PushGlobalMessage".equals(messageType) && !"PushAppMessage".equals(messageType)) return;

        // Lower the sync backoff
        backoffIndex = 1;
        try{
            String[] msg = message.split("\u0001");
            int msgId = Integer.parseInt(msg[0]);
            if(handledIds.contains(msgId)){
                return;
            }else{
                handledIds.add(msgId);
                String title = "";
                String body = "";
                int id = 0;

                if("PushGlobalMessage".equals(messageType)){
                    // Global message
                    String actionType = "";
                    String actionUri = "";
                    msg = message.split("\u0001");
                    id = Integer.parseInt(msg[0]);
                    title = msg[1];
                    body = msg[2];
                    if(msg.length>3){
                        actionType = msg[3];
                    }
                    if(msg.length>4){
                        actionUri = msg[4];
                    }

                    NotificationTask nt = new NotificationTask(context, id, title, body, actionType, actionUri);
                    nt.show();
                } else {
                    // App message
                    msg = message.split("\u0001");
                    id = Integer.parseInt(msg[0]);
                    title = msg[1];
                    body = msg[2];
                    String channel = msg[3];

                    CallbackTask ct = new CallbackTask(callback, id, title, body, channel);
                    ct.dispatch();
                }
            }
        }catch(Exception e){
            Logger.logWarn("MsgManager", "message parse error. " + e.getMessage());
        }
    }

    /**
     * Remove messages when they are received by the listener locally.
     * 
     * @param list Messages to remove.
     */
    public final void removeMessages(List<MessageRecord> list){
        try{
            for(int i=0; i<list.size(); i++){
                pending.remove(list.get(i));
                prefs.edit().remove(String.valueOf(list.get(i).getId())).commit();
            }
        }catch(Exception e){
            Logger.logWarn("MsgManager", e.getMessage());
        }
    }

    /**
     * Upload messages which have been received locally to server.
     */
    public final void trySync(){
        boolean networkAvailable = NetworkState.isNetworkAvailable();
        if(networkAvailable){
            boolean enabled = ServerConfigStorage.getInstance().isMsgEnabled();
            if(enabled){
                boolean hasDelivery = callback!=null;
                if(hasPending()
                        || SystemClock.elapsedRealtime() >= ServerConfigStorage.getInstance().getMsgElapsedMillis()
                        && (SystemClock.elapsedRealtime() - lastActivityTime) / 1000L > SyncIntervals.INTERVALS[backoffIndex]
                        && hasDelivery){
                    TaskHandler.getInstance().dispatch(
                            2,
                            new MessageUploadTask(DeviceInfo2.getInstance(), hasDelivery));
                }
            }
        }
    }

    public final ConcurrentLinkedQueue<MessageRecord> getPending(){
        return pending;
    }

    /**
     * Increase the backoff time.
     */
    public final void increaseBackoff(){
        lastActivityTime = SystemClock.elapsedRealtime();
        backoffIndex++;
        int count = SyncIntervals.INTERVALS.length;
        if(backoffIndex >= count){
            backoffIndex = count - 1;
        }
    }

    /**
     * Whether there are pending messages which have been deliveried to the client locally.
     * 
     * @return return true if have pending messages.
     */
    public final boolean hasPending(){
        return !pending.isEmpty();
    }

}
