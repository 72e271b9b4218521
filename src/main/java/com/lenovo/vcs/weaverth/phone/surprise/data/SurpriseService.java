/*
 * Handles surprise group and single-surprise requests as a download service. onStartCommand queues
 * four public actions onto a background HandlerThread, where onHandleIntent queries the local
 * database and either answers at once (broadcast, addGroup, addChild) or restarts this service
 * with an internal action and a SurpriseDownloadData "downloadData" extra. Internal actions are
 * renamed to the base class resume action and handed to AbstractDownloadService, which reports
 * back through the DownloadCallback methods here. On success the archive is unzipped and the group
 * or child is registered; on failure a broadcast carries the data. Items unknown locally are
 * passed to server lookup ops submitted to ViewDealer together with the original intent.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.phone.service.download.AbstractDownloadService;
import com.lenovo.vcs.weaverth.phone.service.download.DownloadCallback;
import com.lenovo.vcs.weaverth.phone.service.download.DownloadUtil;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpGroup;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpMember;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SurpriseService extends
        AbstractDownloadService<SurpriseDownloadData> implements
        DownloadCallback<SurpriseDownloadData> {
    private static final String TAG = SurpriseService.class.getSimpleName();
    private static final String mName = TAG;
    /**
     * Both are created in onCreate and used from onStartCommand; the looper is quit in onDestroy,
     * which stops the handler thread.
     */
    private volatile ServiceHandler mServiceHandler;
    private volatile Looper mServiceLooper;
    /**
     * Latest startId seen, compared with a finished task's startId in onATaskFinish.
     */
    private int mLastStatId;

    public SurpriseService() {
        super(mName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service as the base class callback so download events reach
        // onDownloadStart, onDownloadSuccess and the other methods below.
        super.setCallback(this);
        // A separate thread keeps the database and file checks in onHandleIntent off the thread
        // that calls onStartCommand; messages are handled one at a time in arrival order.
        HandlerThread thread = new HandlerThread("HandlerThread" + TAG);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStatId = startId;
        Log.i(TAG, "onStartCommand, intent:" + intent + ",flags:" + flags
                + ",startId");
        // A null intent or one without an action is ignored, but START_NOT_STICKY is still
        // returned.
        if (intent != null && intent.getAction() != null) {
            if ("com.lenovo.vcs.weaverth.surprise.data.local.abilities".equals(intent
                    .getAction())) {
                // arg1 carries the startId so ServiceHandler can track pending commands; obj
                // carries the intent that handleMessage passes to onHandleIntent.
                Message msg = mServiceHandler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent;
                mServiceHandler.sendMessageCustom(msg);
            } else if ("com.lenovo.vcs.weaverth.surprise.data.local.abilities.partly"
                    .equals(intent.getAction())) {
                Message msg = mServiceHandler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent;
                mServiceHandler.sendMessageCustom(msg);
            } else if ("com.lenovo.vcs.weaverth.surprise.data.download.child.by.id"
                    .equals(intent.getAction())) {
                Message msg = mServiceHandler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent;
                mServiceHandler.sendMessageCustom(msg);
            } else if ("com.lenovo.vcs.weaverth.surprise.data.internal.download.child.by.data"
                    .equals(intent.getAction())) {
                // This action is produced by onHandleIntent, never by outside callers in the shown
                // code; the intent goes to the base class under the resume action with the
                // downloadData extra it already carries.
                intent.setAction("com.lenovo.vcs.weaverth.download.support.resume");
                super.onStartCommand(intent, flags, startId);
            } else if ("com.lenovo.vcs.weaverth.surprise.data.download.group"
                    .equals(intent.getAction())) {
                Message msg = mServiceHandler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent;
                mServiceHandler.sendMessageCustom(msg);
            } else if ("com.lenovo.vcs.weaverth.surprise.data.internal.download.group"
                    .equals(intent.getAction())) {
                intent.setAction("com.lenovo.vcs.weaverth.download.support.resume");
                super.onStartCommand(intent, flags, startId);
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any messages still queued, so pending commands are not handled
        // after destruction.
        mServiceLooper.quit();
    }

    @Override
    public void onDownloadStart(SurpriseDownloadData data) {
        Log.i(
                TAG,
                "onDownloadStart, data:"
                        + (data == null ? null : data.toString()));
    }

    @Override
    public void onDownloadSuccess(SurpriseDownloadData data,
            boolean isMd5Checked) {
        Log.i(TAG, "onDownloadSuccess, data:"
                + (data == null ? null : data.toString())
                + ", isMd5Checked:" + isMd5Checked);
        if (data == null) {
            Log.w(TAG, "onDownloadSuccess, but no callback info, return");
            return;
        }
        boolean suc = false;
        Context ctx = getApplicationContext();
        // Full path of the finished file, built from the same folder, name and suffix the download
        // record was stored with.
        String bigPath = DownloadUtil.getFileCompletePath(
                data.getStoreFolder(), data.getStoreName(),
                data.getStoreSuffix());
        // A group archive unzips into the folder derived from its own URL; a child archive unzips
        // into its group's folder (see the TYPE_CHILD branch).
        if (data.getType() == SurpriseDownloadData.TYPE_GROUP) {
            suc = SurpriseUtil.unZip(bigPath,
                    SurpriseUtil.getSpGroupUnZipPath(data.getUrl()));

            SurpriseGroup group = null;
            if (suc) {
                SurpriseDBService dbService = new SurpriseDBService(ctx);
                // For group records identityId is the group code: the group is marked downloaded,
                // reloaded with its surprises, and converted into the UI group given to addGroup.
                dbService.updateStatusToDownloaded(data.getIdentityId());
                group = dbService.queryGroupInfoByGroupCode(data.getUserId(),
                        data.getIdentityId());
                if (group != null && !TextUtils.isEmpty(group.getGroupCode())) {
                    List<Surprise> surprises = dbService.querySurprises(
                            data.getUserId(), new String[] { group
                                    .getGroupCode() });
                    SurpriseUtil.addGroup(ctx,
                            SurpriseUtil.convertToUIGroup(group, surprises));
                } else {
                    Log.w(TAG, "group or code null! what happened!"
                            + (group == null ? null : group.toString()));
                }
            } else {
                // group is always null on this path, so only the data is informative in this log.
                Log.w(TAG, "unzip fail, data:"
                        + (data == null ? null : data.toString())
                        + ", group:"
                        + (group == null ? null : group.toString()));
            }
        } else if (data.getType() == SurpriseDownloadData.TYPE_CHILD) {
            suc = SurpriseUtil.unZip(bigPath,
                    SurpriseUtil.getSpGroupUnZipPath(data.getGroupUrl()));
            if (suc) {
                SurpriseDBService dbService = new SurpriseDBService(ctx);
                // For child records identityId is the surprise id; the UI member is built from the
                // database row's own group URL.
                Surprise sp = dbService.querySurprise(data.getUserId(),
                        data.getIdentityId());
                if (sp != null) {
                    LeSpMember member = SurpriseUtil.convertToUIMember(
                            sp.getGroupUrl(), sp);
                    SurpriseUtil.addChild(ctx, member);
                } else {
                    Log.w(TAG,
                            "sp child download success but no data from db!! what happened!");
                }
            }
        } else {
            Log.w(TAG, "unknown type:" + data.getType());
        }
    }

    @Override
    public void onDownloadFail(SurpriseDownloadData data, String reason) {
        // The failed record is broadcast under the SG extra; the reason string is not forwarded.
        Intent i = new Intent(LeSurpriseMainReceiver.SP_DOWNLOAD_FAIL);
        i.putExtra(LeSurpriseMainReceiver.SG, data);
        sendBroadcast(i);
    }

    @Override
    public void onDownloadPercentage(SurpriseDownloadData data, int percentage) {
        Log.i(TAG, "percentage:" + percentage + ",data:" + data.toString());
    }

    @Override
    public void onATaskFinish(SurpriseDownloadData data) {
        if (data != null) {
            if (data.getStartId() > 0) {
                boolean needStop = false;
                if (mLastStatId == data.getStartId()) {
                    needStop = true;
                }
                if (needStop) {
                }
            }
        }
    }

    /**
     * Sends GET_FINISH; the SG extra is added only for a non-empty list, so receivers see no extra
     * for both null and empty results.
     */
    private void getLocalFinish(Context ct, ArrayList<LeSpGroup> groups) {
        Log.d(TAG, "getLocalFinish,ct:" + ct + ",groups:"
                + (groups == null ? null : groups.size()));
        if (ct != null) {
            Intent it = new Intent();
            it.setAction(LeSurpriseMainReceiver.GET_FINISH);
            if (groups != null && groups.size() > 0) {
                it.putParcelableArrayListExtra(LeSurpriseMainReceiver.SG, groups);
            }
            ct.sendBroadcast(it);
        }
    }

    /**
     * Same pattern with GET_PARTLY_FINISH and SG_CHILD; onHandleIntent always passes a non-null
     * list, so an empty result means the extra is absent.
     */
    private void getPartlyLocalFinish(Context ctx, ArrayList<LeSpMember> members) {
        Log.d(TAG, "getPartlyLocalFinish,ct:" + ctx + ",members:"
                + (members == null ? null : members.size()));
        if (ctx != null) {
            Intent it = new Intent();
            it.setAction(LeSurpriseMainReceiver.GET_PARTLY_FINISH);
            if (members != null && members.size() > 0) {
                it.putParcelableArrayListExtra(LeSurpriseMainReceiver.SG_CHILD, members);
            }
            ctx.sendBroadcast(it);
        }
    }

    /**
     * Runs on the handler thread for the four queued actions only; internal actions never reach
     * it.
     */
    protected void onHandleIntent(Intent intent) {
        Context ctx = getApplicationContext();
        if ("com.lenovo.vcs.weaverth.surprise.data.local.abilities"
                .equals(intent.getAction())) {
            List<LeSpGroup> ret = null;
            try {
                Log.i(TAG, "getLocalGroup.");
                // With no current account, a null userId is passed to every database query below.
                AccountDetailInfo info = new AccountServiceImpl(ctx)
                        .getCurrentAccount();
                SurpriseDBService dbService = new SurpriseDBService(ctx);
                List<SurpriseGroup> dbGroups = dbService
                        .queryGroups(info == null ? null : info.getUserId(),
                                null, true);
                if (dbGroups != null && dbGroups.size() > 0) {
                    ret = SurpriseUtil.convertToUIGroups(dbGroups);
                    if (ret != null && ret.size() > 0) {
                        Log.i(TAG, "getLocalGroup size:" + ret.size());
                        for (LeSpGroup g : ret) {
                            Log.i(TAG, "code:" + g.getId() + ",name:"
                                    + g.getName());
                        }
                    } else {
                        Log.i(TAG, "getLocalGroup null or empty:" + ret);
                    }
                } else {
                    Log.i(TAG, "getLocalGroup null");
                    ret = null;
                }
            } catch (Exception e) {
                Log.w(TAG, "getLocalGroup exception.", e);
            } finally {
                // Runs even after an exception, so the caller always gets a GET_FINISH broadcast;
                // ret stays null on failure, so no SG extra is attached.
                getLocalFinish(ctx, (ArrayList<LeSpGroup>) ret);
            }
        } else if ("com.lenovo.vcs.weaverth.surprise.data.local.abilities.partly"
                .equals(intent.getAction())) {
            // Created before the try block so the finally step always broadcasts a list, empty if
            // anything failed.
            ArrayList<LeSpMember> result = new ArrayList<LeSpMember>();
            try{
                AccountDetailInfo info = new AccountServiceImpl(ctx)
                    .getCurrentAccount();
                String userId = info == null ? null : info.getUserId();
                SurpriseDBService dbService = new SurpriseDBService(ctx);
                List<SurpriseGroup> fullSupportedSpGroups = dbService.queryGroups(
                        userId, null, true);
                List<Surprise> allSps = dbService.querySurprises(userId, null);
                if(allSps != null && allSps.size() > 0){
                    // Used as a set of the group codes returned with the true flag, which the
                    // check below treats as fully downloaded groups.
                    Map<String, String> map = new HashMap<String, String>();
                    if(fullSupportedSpGroups != null && fullSupportedSpGroups.size()>0) {
                        for (SurpriseGroup group : fullSupportedSpGroups) {
                            if (group == null || group.getGroupCode() == null)
                                continue;
                            map.put(group.getGroupCode(), group.getGroupCode());
                        }
                    }
                    // Iterating backwards lets remove(i) drop entries without shifting the ones
                    // still to be visited; result therefore lists surprises in reverse database
                    // order.
                    for (int i =  allSps.size()-1; i>=0; --i) {
                        Surprise sp = allSps.get(i);
                        if(sp == null || sp.getGroupCode() == null){
                            allSps.remove(i);
                            continue;
                        }
                        //exist in map means full group data has been download
                        if(map.containsKey(sp.getGroupCode())
                                || !SurpriseUtil.isSurpriseExist(sp.getGroupUrl(), sp.getCode())){
                            allSps.remove(i);
                            continue;
                        }
                        result.add(SurpriseUtil.convertToUIMember(sp.getGroupUrl(), sp));
                    }
                }
            }catch(Exception e){
                Log.w(TAG, "getPartlyLocal exception.", e);
            }finally{
                getPartlyLocalFinish(ctx, result);
            }
        } else if ("com.lenovo.vcs.weaverth.surprise.data.download.child.by.id".equals(intent
                .getAction())) {
            // An empty or missing "child" extra makes this branch do nothing and send no reply.
            String childId = intent
                    .getStringExtra("child");
            try {
                Log.i(TAG, "download surprise child,id:" + childId);
                if (!TextUtils.isEmpty(childId)) {
                    SurpriseDBService dbService = new SurpriseDBService(ctx);
                    AccountDetailInfo info = new AccountServiceImpl(ctx)
                            .getCurrentAccount();
                    String userId = info == null ? null : info.getUserId();
                    Surprise surprise = dbService
                            .querySurprise(userId, childId);
                    if (surprise != null) {
                        // Already on disk: the member is added directly. Otherwise its download
                        // record is attached and this service is restarted with the internal child
                        // action, which onStartCommand forwards to the base class.
                        if (SurpriseUtil.isSurpriseExist(surprise.getGroupUrl(), surprise.getCode())) {
                            SurpriseUtil
                                    .addChild(
                                            ctx,
                                            SurpriseUtil.convertToUIMember(
                                                    surprise.getGroupUrl(),
                                                    surprise));
                        } else {
                            intent.setAction("com.lenovo.vcs.weaverth.surprise.data.internal.download.child.by.data");
                            intent.putExtra("downloadData", SurpriseUtil.convertToSpDownloadData(surprise));
                            ctx.startService(intent);
                        }
                    } else {
                        // Not in the local database: a lookup op is submitted with the child id,
                        // account and original intent.
                        ViewDealer.getVD().submit(
                                new GetSurpriseDetailOp(ctx, childId,
                                        info, intent));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG,
                        "download surprise child,id:" + childId + ",exception",
                        e);
            }
        } else if ("com.lenovo.vcs.weaverth.surprise.data.download.group".equals(intent
                .getAction())) {
            try {
                LeSpGroup group = intent
                        .getParcelableExtra("group");
                if (group != null) {
                    SurpriseDBService dbService = new SurpriseDBService(ctx);
                    AccountDetailInfo info = new AccountServiceImpl(ctx)
                        .getCurrentAccount();
                    String userId = info == null ? null : info.getUserId();
                    List<SurpriseGroup> supported = dbService.queryGroups(userId,
                            new String[] { group.getId() }, true);
                    // The group is already available locally, so the first matching row and its
                    // surprises are reported through addGroup without downloading.
                    if (supported != null && supported.size() > 0) {
                        Log.i(TAG, "local sp group already supported, skip download, notify caller."
                                + supported.get(0).toString());
                        SurpriseUtil.addGroup(ctx, SurpriseUtil.convertToUIGroup(supported.get(0),
                                supported.get(0).getSurprises()));
                    } else {
                        SurpriseGroup groupInfo = dbService.queryGroupInfoByGroupCode(
                                userId, group.getId());
                        if (groupInfo != null) {
                            // The extra is attached before startService; the restart re-enters
                            // onStartCommand, which forwards this internal action to the base
                            // class.
                            intent.putExtra("downloadData", SurpriseUtil.convertToSpDownloadData(groupInfo));
                            intent.setAction("com.lenovo.vcs.weaverth.surprise.data.internal.download.group");
                            ctx.startService(intent);
                        } else {
                            Log.i(TAG, "No surprise group found, check from server");
                            // No local record of the group: a lookup op is submitted with the
                            // group id, account and original intent.
                            ViewDealer.getVD().submit(
                                    new GetSurpriseGroupDetailOp(ctx, group.getId(),
                                            info, intent));
                        }
                    }
                }
            } catch (Exception e) {
                // Failures in this branch are only logged; no broadcast tells the caller.
                Log.w(TAG, "", e);
            }
        }
    }

    private final class ServiceHandler extends Handler {
        /**
         * StartIds of commands queued but not yet handled; a concurrent map because entries are
         * added on the calling thread and removed on the handler thread.
         */
        private Map<Integer, Integer> commands = new ConcurrentHashMap<Integer, Integer>();

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        public boolean sendMessageCustom(Message msg) {
            commands.put(msg.arg1, msg.arg1);
            // uptimeMillis() + 0 schedules the message immediately; if queuing fails, the startId
            // is removed again so it is not counted as pending.
            boolean isSuccess = sendMessageAtTime(msg, SystemClock.uptimeMillis() + 0);
            if (!isSuccess) {
                commands.remove(msg.arg1);
                if (commands.size() <= 0) {
                    if (!isRunning()) {
                    }
                }
            }
            return isSuccess;
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
            // Removed only after onHandleIntent returns, so an empty map means no queued command
            // remains.
            commands.remove(msg.arg1);
            if (commands.size() <= 0) {
                if (!isRunning()) {
                }
            }
        }
    }

}
