/*
 * Singleton observable that keeps the current user's reminders in memory, sorted by creation time,
 * and keeps them in step with server and cache operations. Each asynchronous method first requires
 * a logged-in account and then submits an op to ViewDealer. The op's callback updates the shared
 * list under its lock and publishes a RemindCallbackModel to observers. For insert, update and
 * delete it also adjusts system alarms through RemindAlarmManager. Last, it posts the caller's
 * listener to the main thread. The synchronous lookups read the list or the alert cache directly,
 * and processLogout stops alarms and empties both.
 */
package com.lenovo.vcs.weaverth.remind.data;

import android.os.Handler;

import com.lenovo.vcs.weaverth.cache.service.AlertCacheService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.remind.alarm.RemindAlarmManager;
import com.lenovo.vcs.weaverth.remind.data.op.RemindGetOp;
import com.lenovo.vcs.weaverth.remind.data.op.RemindOperateOp;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

public class RemindManager extends Observable {
    public final static String tag = "RemindManagertestremind";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly built instance.
     */
    public volatile static RemindManager instance;
    /**
     * Every change happens inside synchronized(list). The field is never reassigned, so all
     * callers lock the same object.
     */
    private volatile List<AlertInfo> list = new ArrayList<AlertInfo>();
    private AlertCacheService alertCache;

    /**
     * The constructor is public, so a second instance built directly gets its own separate list
     * and cache service.
     */
    public RemindManager() {
        alertCache = new AlertCacheService(YouyueApplication.getYouyueAppContext());
    }

    public static RemindManager getInstance() {
        if (instance == null) {
            synchronized (RemindManager.class) {
                if (instance == null) {
                    instance = new RemindManager();
                }
            }
        }
        return instance;
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set. Observers run on whatever thread calls this, usually the op's callback
     * thread. The single Object is wrapped by the varargs into a one-element array, so observers
     * read object[0], which can be null.
     */
    private void notifyObserver(int event_type, boolean bool, Object object) {
        RemindCallbackModel mode = new RemindCallbackModel(event_type, bool, object);
        this.setChanged();
        this.notifyObservers(mode);
    }

    /**
     * With no account it returns silently, and neither observers nor the listener hear anything.
     * The literal event codes 0, 1, 2, 3, 4 and 5 used below equal the EVENT_ constants.
     */
    public void insertRemind(final AlertInfo info, final YouyueRequestListener listener) {
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        if (accountInfo == null) {
            Log.e(tag, "account is logout");
            return;
        }
        RemindOperateOp op = new RemindOperateOp(YouyueApplication.getYouyueAppContext(), info, 0,
                new YouyueRequestListener() {
                    @Override
                    public void onRequestFinshed(final IYouyuerequest req) {
                        // The handler is bound to the main looper, so the caller's listener runs
                        // on the main thread. List updates and observer callbacks stay on the
                        // callback thread.
                        Handler mHandler = new Handler(YouyueApplication.getYouyueAppContext()
                                .getMainLooper());
                        if (req == null) {
                            Log.e(tag, "insert remind failed");
                            notifyObserver(0, false, null);
                        } else if (req.isSuccess()) {
                            synchronized (list) {
                                // The response object is stored, not the info argument. The list
                                // is re-sorted right away so it stays in ascending createAt order.
                                list.add((AlertInfo) req.getmResponse());
                                resortList(list);
                            }
                            notifyObserver(0, true, req.getmResponse());
                            // 开启闹钟
                            AlertInfo alertInfo = (AlertInfo) req.getmResponse();
                            // init is called before each use of RemindAlarmManager. The alarm is
                            // scheduled only after observers have been told.
                            RemindAlarmManager.getInstance().init(
                                    YouyueApplication.getYouyueAppContext());
                            RemindAlarmManager.getInstance().addAlarm(alertInfo);
                        } else {
                            Log.e(tag, "insert remind failed,error code:" + req.getErrorCode());
                            notifyObserver(0, false, req.getErrorCode());
                        }
                        // The listener is called for success and failure alike, and req may be
                        // null here.
                        if (listener != null)
                            mHandler.post(new Runnable() {
                                public void run() {
                                    listener.onRequestFinshed(req);
                                }
                            });
                    }

                }, true);
        ViewDealer.getVD().submit(op);
    }

    public void deleteRemind(final AlertInfo info, final YouyueRequestListener listener) {
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        if (accountInfo == null) {
            Log.e(tag, "account is logout");
            return;
        }
        RemindOperateOp op = new RemindOperateOp(YouyueApplication.getYouyueAppContext(), info, 2,
                new YouyueRequestListener() {
                    @Override
                    public void onRequestFinshed(final IYouyuerequest req) {
                        Handler mHandler = new Handler(YouyueApplication.getYouyueAppContext()
                                .getMainLooper());
                        if (req == null) {
                            Log.e(tag, "delete remind failed");
                            notifyObserver(2, false, null);
                        } else if (req.isSuccess()) {
                            int index = -1;
                            synchronized (list) {
                                for (int i = 0; i < list.size(); i++) {
                                    // The entry is matched by the argument's id. If none matches,
                                    // the list is left unchanged but success is still published
                                    // and the alarm is still deleted.
                                    if (list.get(i).getId() == info.getId()) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    list.remove(index);
                                }
                                resortList(list);
                            }
                            notifyObserver(2, true, req.getmResponse());
                            // 删除闹钟
                            AlertInfo alertInfo = (AlertInfo) req.getmResponse();
                            RemindAlarmManager.getInstance().init(
                                    YouyueApplication.getYouyueAppContext());
                            // The alarm is removed using the server's response, not the info
                            // argument.
                            RemindAlarmManager.getInstance().deleteAlarm(alertInfo);
                        } else {
                            Log.e(tag, "delete remind failed,error code:" + req.getErrorCode());
                            notifyObserver(2, false, req.getErrorCode());
                        }
                        if (listener != null)
                            mHandler.post(new Runnable() {
                                public void run() {
                                    listener.onRequestFinshed(req);
                                }
                            });
                    }
                }, true);
        ViewDealer.getVD().submit(op);
    }

    public void updateRemind(final AlertInfo info, final YouyueRequestListener listener) {
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        if (accountInfo == null) {
            Log.e(tag, "account is logout");
            return;
        }
        RemindOperateOp op = new RemindOperateOp(YouyueApplication.getYouyueAppContext(), info, 1, new YouyueRequestListener() {
            @Override
            public void onRequestFinshed(final IYouyuerequest req) {
                Handler mHandler = new Handler(YouyueApplication.getYouyueAppContext()
                        .getMainLooper());
                if (req == null) {
                    Log.e(tag, "update remind failed");
                    notifyObserver(1, false, null);
                } else if (req.isSuccess()) {
                    synchronized (list) {
                        for (AlertInfo tmp : list) {
                            // Only these six fields are copied into the cached entry in place.
                            // createAt is not touched, so the entry keeps its position, and the
                            // sort that follows leaves the order unchanged.
                            if (tmp.getId() == info.getId()) {
                                tmp.setAlertEarly(info.getAlertEarly());
                                tmp.setAlertFriend(info.getAlertFriend());
                                tmp.setAlertPeriod(info.getAlertPeriod());
                                tmp.setAlertRemark(info.getAlertRemark());
                                tmp.setAlertStart(info.getAlertStart());
                                tmp.setAlertTitle(info.getAlertTitle());
                                break;
                            }
                        }
                        resortList(list);
                    }
                    notifyObserver(1, true, req.getmResponse());
                    // 重新开启闹钟
                    AlertInfo alertInfo = (AlertInfo) req.getmResponse();
                    RemindAlarmManager.getInstance().init(YouyueApplication.getYouyueAppContext());
                    // The alarm is rebuilt from the server's response rather than from the updated
                    // list entry.
                    RemindAlarmManager.getInstance().updateAlarm(alertInfo);
                } else {
                    Log.e(tag, "update remind failed,error code:" + req.getErrorCode());
                    notifyObserver(1, false, req.getErrorCode());
                }
                if (listener != null)
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onRequestFinshed(req);
                        }
                    });
            }

        }, true);
        ViewDealer.getVD().submit(op);
    }

    public void getRemindListNet(final YouyueRequestListener listener) {
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        if (accountInfo == null) {
            Log.e(tag, "account is logout");
            return;
        }

        RemindGetOp op = new RemindGetOp(YouyueApplication.getYouyueAppContext(), new YouyueRequestListener() {
            @Override
            public void onRequestFinshed(final IYouyuerequest req) {
                Handler mHandler = new Handler(YouyueApplication.getYouyueAppContext()
                        .getMainLooper());
                if (req == null) {
                    Log.e(tag, "get remind net failed");
                    notifyObserver(4, false, null);
                } else if (req.isSuccess()) {
                    synchronized (list) {
                        // The list's contents are replaced, not merged. Sorting the response list
                        // as well means observers and the listener receive it in the same createAt
                        // order as the shared list.
                        list.clear();
                        list.addAll((List<AlertInfo>) req.getmResponse());
                        resortList((List<AlertInfo>) req.getmResponse());
                        resortList(list);
                    }
                    notifyObserver(4, true, req.getmResponse());
                } else {
                    Log.e(tag, "get remind net failed,error code:" + req.getErrorCode());
                    notifyObserver(4, false, req.getErrorCode());
                }
                if (listener != null)
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onRequestFinshed(req);
                        }
                    });
            }
        }, true);
        ViewDealer.getVD().submit(op);
    }

    public void getRemindListCache(final YouyueRequestListener listener) {
        // Unlike getRemindListNet, the handler is created before the account check, and the op is
        // built with false in place of true.
        final Handler mHandler = new Handler(YouyueApplication.getYouyueAppContext()
                .getMainLooper());
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        if (accountInfo == null) {
            Log.e(tag, "account is logout");
            return;
        }

        RemindGetOp op = new RemindGetOp(YouyueApplication.getYouyueAppContext(), new YouyueRequestListener() {
            @Override
            public void onRequestFinshed(final IYouyuerequest req) {
                if (req == null) {
                    Log.e(tag, "get remind cache failed");
                    notifyObserver(4, false, null);
                } else if (req.isSuccess()) {
                    synchronized (list) {
                        list.clear();
                        list.addAll((List<AlertInfo>) req.getmResponse());
                        resortList((List<AlertInfo>) req.getmResponse());
                        resortList(list);
                    }
                    // Success is published as code 3, and both failure branches here use code 4,
                    // the same code the net load uses.
                    notifyObserver(3, true, req.getmResponse());
                } else {
                    Log.e(tag, "get remind cache failed,error code:" + req.getErrorCode());
                    notifyObserver(4, false, req.getErrorCode());
                }
                if (listener != null)
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onRequestFinshed(req);
                        }
                    });
            }

        }, false);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Reads the cache on the calling thread and returns null when there is no account or user id.
     * It leaves the shared list unchanged. The 5 is the same value processLogout passes to
     * batchDelete.
     */
    public List<AlertInfo> getRemindListCacheSyn() {
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        List<AlertInfo> tempList = null;
        if (accountInfo == null || accountInfo.getUserId() == null) {
            Log.e(tag, "getRemindListCacheSyn error");
        } else {
            tempList = alertCache.query(5, accountInfo.getUserId());
        }
        return tempList;
    }

    /**
     * The op lists the cache, and the reminder of that id is picked from it: observers get
     * EVENT_SHOW (5) with it, and the listener a response holding it, null when none has the id.
     */
    public void getRemindByIdCache(final Long id, final YouyueRequestListener listener) {
        final Handler mHandler = new Handler(YouyueApplication.getYouyueAppContext()
                .getMainLooper());
        PhoneAccountUtil2 accountUtil = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountUtil.getAccount();
        if (accountInfo == null) {
            Log.e(tag, "account is logout");
            return;
        }

        RemindGetOp op = new RemindGetOp(YouyueApplication.getYouyueAppContext(), new YouyueRequestListener() {
            @Override
            public void onRequestFinshed(final IYouyuerequest req) {
                if (req == null) {
                    Log.e(tag, "get remind cache failed");
                    notifyObserver(5, false, null);
                } else if (req.isSuccess()) {
                    // The cached list is scanned without touching the shared in-memory list.
                    AlertInfo info = null;
                    for (AlertInfo temp : (List<AlertInfo>) req.getmResponse()) {
                        if (temp.getId() == id) {
                            info = temp;
                            break;
                        }
                    }
                    req.setmResponse(info);
                    notifyObserver(5, true, info);
                } else {
                    Log.e(tag, "get remind cache failed,error code:" + req.getErrorCode());
                    notifyObserver(5, false, req.getErrorCode());
                }
                if (listener != null)
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onRequestFinshed(req);
                        }
                    });
            }
        }, false);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Acts only when the in-memory list has entries. If nothing has been loaded, the alarms and
     * the cached rows for userId are left in place. Alarms are stopped before the list is cleared,
     * because stopAllAlart is given the list itself.
     */
    public void processLogout(String userId) {
        synchronized (list) {
            if (list != null && list.size() != 0) {
                // 关闭闹钟
                RemindAlarmManager.getInstance().init(YouyueApplication.getYouyueAppContext());
                RemindAlarmManager.getInstance().stopAllAlart(list);
                list.clear();
                alertCache.batchDelete(5, userId);
            } else {
                return;
            }
        }
    }

    /**
     * Searches only the in-memory list. It returns null when the id is absent or nothing has been
     * loaded yet.
     */
    public AlertInfo getRemindByIdCacheSyn(long id) {
        AlertInfo info = null;
        synchronized (list) {
            for (AlertInfo temp : list) {
                if (temp.getId() == id) {
                    info = temp;
                    break;
                }
            }
        }
        return info;
    }

    @SuppressWarnings("unused")
    private List<AlertInfo> getRemindList() {
        return list;
    }

    @SuppressWarnings("unused")
    private AlertInfo getRemindListById(Long id) {
        AlertInfo info = null;
        for (AlertInfo temp : list) {
            if (temp.getId() == id) {
                info = temp;
                break;
            }
        }
        return info;
    }

    /**
     * Sorts the given list in place by ascending createAt. For example, times 300, 100, 200 become
     * 100, 200, 300. Collections.sort is stable, so equal times keep their previous relative
     * order.
     */
    private void resortList(List<AlertInfo> list) {
        // 按创建时间升序
        Collections.sort(list, new Comparator<AlertInfo>() {

            @Override
            public int compare(AlertInfo lhs, AlertInfo rhs) {
                int result = 0;
                if (lhs.getCreateAt() > rhs.getCreateAt()) {
                    result = 1;
                } else if (lhs.getCreateAt() < rhs.getCreateAt()) {
                    result = -1;
                } else {
                    result = 0;
                }
                return result;
            }
        });
    }

}
