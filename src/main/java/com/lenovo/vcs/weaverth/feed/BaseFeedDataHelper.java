/*
 * Keeps the in-memory list of feed items behind a feed screen and links it to background
 * operations, app broadcasts and a UI helper. Operations are submitted to ViewDealer with this
 * helper passed in, and results that reach onFeedEvent are dispatched by event type to handlers.
 * Those handlers post list changes to the main-thread handler and then call refreshUi, which hands
 * feedList to the adapter and UI helper. A receiver registered in the constructor applies publish,
 * comment, delete and praise broadcasts to the same list. New text, picture and video feeds go
 * into sendingList first, so they show before the server answers, and video compression runs one
 * at a time under a semaphore. destroy unregisters the receiver and drops the list and adapter.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonFeedAdapter;
import com.lenovo.vcs.weaverth.anon.AnonListUIHelper;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentSentListener;
import com.lenovo.vcs.weaverth.feed.comment.FeedFileUtils;
import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.feed.op.CancelPraiseOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DeleteSendFailedFeedOp;
import com.lenovo.vcs.weaverth.feed.op.DoPraiseOP;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.feed.op.GetFeedsFromDB;
import com.lenovo.vcs.weaverth.feed.op.HandleCommentPushOp;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.feed.op.PublishVideoFeedOp;
import com.lenovo.vcs.weaverth.feed.ui.FeedListUIHelper;
import com.lenovo.vcs.weaverth.feed.ui.FeedProfileAdapter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.media.op.PicControl;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.MultiPicInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.Md5Util;
import com.zl.nuitest.demo.EditCallback;
import com.zl.nuitest.demo.VideoEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Abstract base for a feed screen's data. Subclasses supply the loading operation, the content
 * URI, the category, the feed type and the list key, and decide how pictures and videos are
 * attached to an item. The shared list handling, publishing, sharing and praise flows live here.
 */
public abstract class BaseFeedDataHelper implements CommentSentListener, FeedActionListener2, FeedEventListener {

    static final String TAG = BaseFeedDataHelper.class.getSimpleName();
    /**
     * Id of the current account, read in the constructor by loadUserId; fillUserId reads it again
     * when it is still empty at send time.
     */
    private String userId;

    /**
     * Static nested receiver that holds its helper explicitly and turns each registered action
     * into a change on that helper's list. Receivers registered without a handler get onReceive on
     * the main thread, so its direct list edits happen on the same thread as the mainHandler
     * posts.
     */
    static public class PushBroadcastReceiver extends BroadcastReceiver {

        final BaseFeedDataHelper helper;

        public PushBroadcastReceiver(BaseFeedDataHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            Logger.d("devlog: ", "onReceive " + intent.getAction());
            if ("com.lenovo.vcs.weaverth.contacts.feed.publish_ok".equals(intent.getAction())) {
                final long id = intent.getLongExtra("id", -1);
                final String tid = intent.getStringExtra("tid");
                final long oid = intent.getLongExtra("oid", -1);
                Logger.d("devlog: ", "id: " + id);
                Logger.d("devlog: ", "tid: " + tid);
                Logger.d("devlog: ", "oid: " + oid);
                // updateByTid runs on the worker thread because it also writes the content
                // provider through updateFeedId; its UI callback is posted back to mainHandler
                // from there.
                helper.workerHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Logger.d("devlog: ", "befor updateByTid: ");
                        helper.updateByTid(tid, id, oid);
                    }
                });

            } else if ("com.lenovo.vcs.weaverth.contacts.push.comment".equals(intent.getAction())) {
                int feedpushtype = intent.getIntExtra("type", -1);
                // Only push types 2 and 7 are handled; any other type, including a missing one
                // (-1), is ignored.
                if (feedpushtype == 2 || feedpushtype == 7) {
                    final int count = intent.getIntExtra("count", 0);
                    final String headurl = intent.getStringExtra("headurl");
                    Logger.d(TAG, "receive new comment count = " + count);

                    // The new-comment broadcast goes out only when the intent has no needupdate
                    // extra, because getIntExtra then returns the default -1.
                    if (intent.getIntExtra("needupdate", -1) == -1) {
                        Intent intentNewCommentChanged = new Intent("com.lenovo.vctl.weaverth.action.newcommentchanged");
                        intentNewCommentChanged.putExtra("type", feedpushtype);
                        helper.activity.sendBroadcast(intentNewCommentChanged);
                    }

                    // The adapter that gets the count depends on both the push type and the
                    // adapter class: type 7 goes to an AnonFeedAdapter, type 2 to a
                    // FeedListAdapter, and either type to a FeedProfileAdapter. For example, type
                    // 7 with a FeedListAdapter matches no branch and updates nothing.
                    if (feedpushtype == 7 && helper.adapter instanceof AnonFeedAdapter) {
                        helper.mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                helper.adapter.updateItemStatus(count, headurl);
                                helper.refreshUi();
                            }
                        });
                    } else if (feedpushtype == 2 && helper.adapter instanceof FeedListAdapter) {
                        helper.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                helper.adapter.updateItemStatus(count, headurl);
                                helper.refreshUi();
                            }
                        });
                    } else if (helper.adapter instanceof FeedProfileAdapter) {
                        helper.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                helper.adapter.updateItemStatus(count, headurl);
                                helper.refreshUi();
                            }
                        });
                    }
                }

            } else if ("com.lenovo.vcs.weaverth.contacts.comment.ok".equals(intent.getAction())) {
                int feedpushtype = intent.getIntExtra("type", -1);
                if (feedpushtype == 2 || feedpushtype == 7) {
                    // The comment id, tid and object id go to HandleCommentPushOp with this helper
                    // as listener; a missing id or objid is passed as -1.
                    HandleCommentPushOp pushOp = new HandleCommentPushOp(helper.activity, intent.getStringExtra("tid"), intent.getLongExtra("id", -1),
                            intent.getLongExtra("objid", -1), helper, feedpushtype);
                    ViewDealer.getVD().submit(pushOp);
                }
            } else if ("com.lenovo.vcs.weaverth.contacts.delete.feed".equals(intent.getAction())) {
                // Deletes apply only when the broadcast's type equals this helper's feed type. An
                // unknown feed_id gives index -1, and then nothing is removed.
                if (intent.getIntExtra("type", -1) == helper.getFeedType()) {
                    int index = helper.indexOfId(intent.getLongExtra("feed_id", -1));
                    if (index != -1) {
                        helper.feedList.remove(index);
                        helper.adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.lenovo.vcs.weaverth.contacts.cancel.praise".equals(intent.getAction())) {
                // Reverses a praise in place: the count drops by one and the flag goes to 0. The
                // adapter is notified directly, without refreshUi.
                if (intent.getIntExtra("type", -1) == helper.getFeedType()) {
                    FeedItem feedItem = helper.findById(intent.getLongExtra("feed_id", -1));
                    if (feedItem != null) {
                        feedItem.setUserpraise(feedItem.getUserpraise() - 1);
                        feedItem.setHasPraised(0);
                        helper.adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.lenovo.vcs.weaverth.contacts.do.praise".equals(intent.getAction())) {
                if (intent.getIntExtra("type", -1) == helper.getFeedType()) {
                    FeedItem feedItem = helper.findById(intent.getLongExtra("feed_id", -1));
                    if (feedItem != null) {
                        feedItem.setUserpraise(feedItem.getUserpraise() + 1);
                        feedItem.setHasPraised(1);
                        helper.adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.lenovo.vcs.weaverth.profile.home.op.CheckConfigOp.refresh".equals(intent.getAction())) {
                Logger.d(TAG, "refresh feed data");
                // Loads only when nothing is shown yet, so a list already on screen is not
                // reloaded by this broadcast.
                if (helper.feedList == null || helper.feedList.isEmpty()) {
                    helper.loadFeeds();
                }
            } else if ("com.lenovo.vcs.weaverth.contacts.new.feed".equals(intent.getAction())) {
                // Counts the rows of the anonymous top-feed table and reports that count to the UI
                // as a position. The cursor is closed in finally even if the callback throws.
                ContentResolver resolver = ctxt.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(FlashContent.AnonymousTopFeedList.CONTENT_URI, null, null, null, null);
                    if (cursor != null) {
                        int count = cursor.getCount();
                        helper.uiListener.onPositionChanged(count);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

    };

    /**
     * One permit. sendVideo takes it before starting the shared VideoEditor, and onFinished
     * returns it, so a second sendVideo blocks its caller until the first compression ends.
     */
    Semaphore compressLock;

    /**
     * Only removals are made in this class: a failed send drops its item from this map.
     */
    HashMap<FeedItem, FeedItem> pendingItems;
    public YouyueAbstratActivity activity;
    public BaseFeedAdapter adapter;
    /**
     * The list the adapter shows. onFeedsResult replaces it with a new object and destroy sets it
     * to null, so code must read the field again rather than keep an old reference.
     */
    public List<FeedItem> feedList;
    protected Handler mainHandler;

    /**
     * Bound to handlerThread's looper; used by the receiver to run updateByTid off the main
     * thread.
     */
    Handler workerHandler;
    HandlerThread handlerThread;
    /**
     * Feeds created on this device and not yet confirmed. onFeedsResult puts them back at the top
     * on each full refresh, and removePending takes them out when a send ends.
     */
    public List<FeedItem> sendingList;
    protected VideoEditor videoCompressor;

    /**
     * Comments sent but still waiting for a server id, keyed by tid. onCommentSent fills it and
     * the ACTION_HANDLE_COMMENT_PUSH case empties it.
     */
    protected Hashtable<String, FeedComment> pendingComments;
    public FeedUiHelper uiListener;
    /**
     * Set only by destroy. onFeedEvent, refreshUi and the page-append runnable check it and stop
     * once it is true.
     */
    protected boolean destroyed;

    public List<FeedItem> feedItems;
    private BroadcastReceiver pushReceiver;

    /**
     * The receiver is registered on the application context, so it stays registered after the
     * activity goes until destroy or unregisterPushReceiver removes it.
     */
    public BaseFeedDataHelper(FeedUiHelper uiListener, YouyueAbstratActivity activity, BaseFeedAdapter adapter) {
        compressLock = new Semaphore(1);
        handlerThread = new HandlerThread("VideoControlerThread");
        pendingItems = new HashMap<FeedItem, FeedItem>();
        feedItems = new ArrayList<FeedItem>();

        this.activity = activity;
        this.adapter = adapter;
        mainHandler = new Handler(Looper.getMainLooper());
        this.uiListener = uiListener;
        feedList = new ArrayList<FeedItem>();
        sendingList = new ArrayList<FeedItem>();
        videoCompressor = new VideoEditor(activity);
        pendingComments = new Hashtable<String, FeedComment>();
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.feed.publish_ok");
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.delete.feed");
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.cancel.praise");
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.do.praise");
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.push.comment");
        pushFilter.addAction("com.lenovo.vcs.weaverth.profile.home.op.CheckConfigOp.refresh");
        pushFilter.addAction("com.lenovo.vcs.weaverth.contacts.new.feed");

        this.pushReceiver = new PushBroadcastReceiver(this);

        // From API 33 the receiver is registered as not exported, so only this app's own
        // broadcasts (and system ones) reach it; older platforms have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            YouyueApplication.getInstance().registerReceiver(pushReceiver, pushFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            YouyueApplication.getInstance().registerReceiver(pushReceiver, pushFilter);
        }

        // A HandlerThread's looper exists only after start, and getLooper waits until it is ready,
        // so start must come before workerHandler is built.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        loadUserId();
    }

    /**
     * When there is no current account, userId keeps its earlier value, which may be null.
     */
    private void loadUserId() {
        AccountDetailInfo currentAccount = new AccountServiceImpl(activity).getCurrentAccount();
        if (null != currentAccount) {
            this.userId = currentAccount.getUserId();
        }
    }

    /**
     * isSuccess 0 marks a good send; the upload callbacks set 0 when the server returned an id and
     * 1 otherwise. On success, shares run on the calling thread, the item leaves sendingList and
     * onItemSent runs. On failure, a subCode of 1 picks the sensitive-word message, and otherwise
     * transmit and publish get their own failure text.
     */
    private void onSendResult(final int eventType, final Object data, int subCode) {
        final FeedItem item = (FeedItem) data;
        if (0 == item.isSuccess()) {
            if (item.isWbShare()) {
                shareToWeibo(eventType, item);
            }
            if (item.isWxShare()) {
                shareToWeixin(eventType, item);
            }
            removePending(item);
            onItemSent(item);
        } else {
            final String message;
            if (subCode == 1) {
                message = activity.getResources().getString(R.string.feed_include_sensitive_word);
            } else {
                message = activity.getResources().getString(eventType == ActionConstants.ACTION_TANSMIT_FEED ? R.string.feed_video_transmit_fail
                        : R.string.feed_video_send_fail);
            }
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Only picture and text publishes switch the row to its resend view; a failed
                    // transmit just shows the message. The item leaves sendingList but stays in
                    // feedList.
                    if (eventType == ActionConstants.ACTION_PUBLISH_PIC_FEED || eventType == ActionConstants.ACTION_PUBLISH_FEED) {
                        uiListener.updateResendView((FeedItem) data);
                    }
                    pendingItems.remove(item);
                    removePending(item);
                    uiListener.onLoadFailed(message);
                }
            });
        }

    }

    /**
     * Removes only the first item with the id and refreshes only when one was found.
     */
    private void removeById(long id) {
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).getId() == id) {
                feedList.remove(i);
                refreshUi();
                break;
            }
        }
    }

    /**
     * publishText passes type 1 and publishPhotos type 2; sendVideo sets its type itself.
     */
    private void initItem(FeedItem feedItem, String content, int type) {
        feedItem.setContent(content);
        feedItem.setSendByMe(1);
        feedItem.setType(type);
    }

    /**
     * Reports to hideTipView a flag with three values: 1 when a non-empty page arrived, 0 for an
     * empty page and -1 for null data. Both runnables go to the same main looper, so hideTipView
     * always runs after the page is appended.
     */
    private void onListResult(Object data) {
        final int newhasfeed;
        if (data != null) {
            if (((List<FeedItem>) data).size() > 0) {
                final List<FeedItem> more = (List<FeedItem>) data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // the older page goes below the feeds shown
                        feedList.addAll(more);
                        refreshUi();
                    }

                });
                newhasfeed = 1;
            } else {
                newhasfeed = 0;
            }
        } else {
            newhasfeed = -1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uiListener.hideTipView(newhasfeed);
            }

        });

    }

    /**
     * Runs on the thread that delivers the event. It deletes provider rows whose is_success is not
     * 1, reads the remaining rows newest first, and bulk-inserts the server list only when
     * getCategory() is not 0. On the main thread the new order is sendingList, then the stored
     * rows, then the server list. For example, sending [s], stored [d1, d2] and server [a, b] give
     * [s, d1, d2, a, b].
     */
    private void onFeedsResult(Object data, int subCode) {
        if (data != null) {
            final List<FeedItem> list = (List<FeedItem>) data;
            Uri uri = getContentUri();
            activity.getContentResolver().delete(uri, "is_success !=? ", new String[] { String.valueOf(1) });
            final List<FeedItem> listFromDb = FeedStore.queryFeeds(activity, null, "is_success =? ",
                    new String[] { String.valueOf(1) }, "time_stamp DESC", uri);
            if (getCategory() != 0) {
                FeedStore.bulkInsert(activity, list, uri);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (feedList != null) {
                        // Clears the old list object before replacing the field, so anyone still
                        // holding the old list, such as the adapter, sees it empty until refreshUi
                        // passes the new one.
                        feedList.clear();
                    }
                    feedList = list;
                    if (listFromDb != null && !listFromDb.isEmpty()) {
                        feedList.addAll(0, listFromDb);
                    }
                    if (!sendingList.isEmpty()) {
                        feedList.addAll(0, sendingList);
                    }
                    refreshUi();
                }
            });
            // A non-empty server result clears the has-new-feed flag, both by broadcast and in the
            // feed_preference preferences.
            if (list != null && !list.isEmpty()) {
                Intent intent = new Intent("com.lenovo.vctl.weaverth.action.has.new.feed");
                intent.putExtra("has_new_feed", false);
                activity.sendBroadcast(intent);

                SharedPreferences sharelocal = YouyueApplication.getInstance().getSharedPreferences("feed_preference", YouyueAbstratActivity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharelocal.edit();
                editor.putBoolean("feed_has_new_feed", false);
                editor.apply();
            }
        }
        // Posted after the list swap, so it sees the new feedList. A subCode of 900 also shows the
        // network notice. Any code other than 200 with an empty list shows the plain list view,
        // and otherwise the list is reported as loaded. For example, 900 with stored rows gives
        // the notice plus the loaded list.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uiListener.saveLastUpdateTime();
                if (900 == subCode) {
                    uiListener.showNetworkDisabled();
                }
                if (subCode != 200 && (feedList == null || feedList.isEmpty())) {
                    uiListener.showListView();
                } else {
                    uiListener.onFeedListLoaded(feedList);
                }
            }
        });

    }

    /**
     * Runs on the worker thread and edits the first item whose tid matches in place, giving it the
     * server id and object id. It then posts the published callback with that position and writes
     * the new id to the provider. Items with a null tid are skipped, and nothing happens when no
     * tid matches.
     */
    private void updateByTid(String tid, long id, long oid) {
        Logger.d("devlog: ", "updateByTid--- tid: " + tid + " id: " + id + " oid: " + oid);
        for (int i = 0; i < feedList.size(); i++) {
            final FeedItem item = feedList.get(i);
            if (item.getTid() != null && item.getTid().equals(tid)) {
                item.setId(id);
                item.setObjectId(oid);
                item.setSendByMe(1);
                final int position = i;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiListener.onFeedPublished(item, position);
                    }
                });
                updateFeedId(tid, id);
                return;
            }

        }
    }

    /**
     * Returns the first item with the id, or null; the receiver's praise branches rely on that
     * null to skip.
     */
    private FeedItem findById(long id) {
        int size = feedList.size();
        FeedItem item = null;
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).getId() == id) {
                item = feedList.get(i);
                break;
            }
        }
        return item;
    }

    /**
     * The cached id is parsed as a long. If it is empty, the account is read once more; if still
     * empty, the item's user id is left unset.
     */
    private void fillUserId(FeedItem feedItem) {
        if (!TextUtils.isEmpty(userId)) {
            feedItem.setUserId(Long.valueOf(userId));
        } else {
            loadUserId();
            if (!TextUtils.isEmpty(userId)) {
                feedItem.setUserId(Long.valueOf(userId));
            }
        }
    }

    /**
     * When the account has no name, the name becomes the feed_user string followed by the user id.
     * The portrait is set only when a picture URL exists.
     */
    private void fillUserInfo(FeedItem feedItem) {
        // userinfo
        AccountDetailInfo accountDetailInfo = new AccountTokenHelper(activity).getCurrentAccount();
        String userName = TextUtils.isEmpty(accountDetailInfo.getName()) ? activity.getResources().getString(R.string.feed_user) + accountDetailInfo.getUserId() : accountDetailInfo.getName();
        String imageUrl = accountDetailInfo.getPictrueUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            feedItem.setPortraitUrl(imageUrl);
        }
        feedItem.setGender(accountDetailInfo.getGender());
        feedItem.setRealName(userName);
    }

    /**
     * Linear scan that returns the first matching position, or -1 when the id is absent.
     */
    public int indexOfId(long id) {
        int size = feedList.size();
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the local item with the current time, adds it to sendingList and the UI right away,
     * then submits PublishFeedTextOp with resend false. allowGender is set only for the exact
     * value "0". Unlike sendVideo, it calls refreshUi and the UI helper directly rather than
     * posting them.
     */
    public FeedItem publishText(String content, boolean balias, String aliasName, String allowGender) {
        FeedItem feedItem = new FeedItem();
        initItem(feedItem, content, 1);
        feedItem.setTimestap(System.currentTimeMillis());
        feedItem.setBalias(balias ? 1 : 0);
        if (balias) {
            feedItem.setBalias(1);
            feedItem.setAliasName(aliasName);
        }
        if (!TextUtils.isEmpty(allowGender) && allowGender.equals("0")) {
            feedItem.setAllowGender("0");
        }

        onItemAdded(feedItem);
        sendingList.add(feedItem);
        refreshUi();
        uiListener.scrollToTop();
        PublishFeedTextOp op = new PublishFeedTextOp(activity, feedItem, this, false, getCategory(), getContentUri());
        ViewDealer.getVD().submit(op);
        return feedItem;
    }

    /**
     * loadFeeds asks for an EMERGENCY operation when the list is empty and a USER one otherwise.
     */
    protected abstract IOperation createOperation(OperationClass clazz);

    /**
     * The default returns the given list itself, unfiltered.
     */
    protected List<FeedItem> filterFeeds(List<FeedItem> feedItems) {
        return feedItems;
    }

    /**
     * Negative indexes are ignored; an index past the end makes the list throw
     * IndexOutOfBoundsException.
     */
    public void removeAt(int index) {
        if (index >= 0) {
            feedList.remove(index);
            refreshUi();
        }
    }

    /**
     * Every result goes to the Weibo share handler first; only request code 29 also rebinds the
     * adapter to feedList.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdPartyShare.getInstance(activity).onWeiboActivityResult(requestCode, resultCode, data);
        if (requestCode == 29) {
            adapter.setFeedItems(feedList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Nothing is handled after destroy. Cases 27 and 28 share the refresh and load-more handlers.
     * Cases that change the list post to mainHandler, but the comment-push and cancel-praise cases
     * run on the calling thread.
     */
    @Override
    public void onFeedEvent(final int eventType, int subCode, final Object data) {
        if (!destroyed) {

            final FeedItem item;
            switch (eventType) {
                case ActionConstants.ACTION_REFRESH_FEED_LIST:
                case 27:
                    onFeedsResult(data, subCode);
                    break;
                case ActionConstants.ACTION_GET_MORE_FEED:
                case 28:
                    onListResult(data);
                    break;
                case ActionConstants.ACTION_PUBLISH_FEED:
                case ActionConstants.ACTION_TANSMIT_FEED:
                case ActionConstants.ACTION_PUBLISH_PIC_FEED:
                    onSendResult(eventType, data, subCode);
                    break;
                case ActionConstants.ACTION_DELETE__FEED:
                    onDeleteResult(data, subCode);
                    break;

                case ActionConstants.ACTION_DELETE_SEND_FAILED_FEED:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                // Removes by equals on the item the operation returned, then shows
                                // the delete-success message.
                                feedList.remove((FeedItem) data);
                                refreshUi();
                                uiListener.onLoadFailed(activity.getResources().getString(R.string.feed_delete_success));
                            }
                        }
                    });
                    break;
                case ActionConstants.ACTION_HANDLE_COMMENT_PUSH:
                    // The pending comment is the same object onCommentSent added to the item's
                    // comment list, so setting its server id here also updates the comment on
                    // screen.
                    FeedComment comment = (FeedComment) data;
                    FeedComment pendingComment = pendingComments.get(comment.getTid());

                    if (null != pendingComment) {
                        pendingComment.setCommentId(comment.getCommentId());
                        pendingComments.remove(comment.getTid());
                    }
                    break;
                case ActionConstants.ACTION_UPDATE_PROGRESS:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uiListener.updateFeedItemView((FeedItem) data);
                        }

                    });
                    break;
                case ActionConstants.ACTION_REFRESH_ADAPTER:
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            uiListener.refreshFeedItemView((FeedItem) data);
                        }
                    });
                    break;
                case ActionConstants.ACTION_CANCEL_PRAISE:
                    // Only a failed cancel is handled: the praised flag goes back to 1 and the row
                    // is rebound, while the praise count is left as it is.
                    if (subCode != 200) {
                        item = (FeedItem) data;
                        item.setHasPraised(1);
                        adapter.bindItem(item);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Positions outside the list are ignored. A missing has_praised extra becomes -1, and missing
     * counts become 0.
     */
    public void updateFromIntent(int pisition, Intent data) {
        if (adapter == null || feedList == null) {
            return;
        }
        if (pisition >= 0 && pisition < feedList.size()) {
            FeedItem item = feedList.get(pisition);
            item.setHasPraised(data.getIntExtra("has_praised", -1));
            item.setCommentCount(data.getIntExtra("comment_count", 0));
            item.setUserpraise(data.getIntExtra("praise_count", 0));
            item.setShareCount(data.getIntExtra("share_count", 0));
            refreshUi();
        }
    }

    /**
     * The index argument is not passed on; the operation finds the row from the item and the
     * content URI.
     */
    public void deleteFailedFeed(int index, FeedItem failedItem) {
        DeleteSendFailedFeedOp op = new DeleteSendFailedFeedOp(activity, this, failedItem, getContentUri());
        ViewDealer.getVD().submit(op);
    }

    /**
     * A failed item is deleted through DeleteSendFailedFeedOp using the item itself; a sent one
     * through DeleteFeedOp using its id and object id.
     */
    @Override
    public void onDeleteFeed(FeedItem feedItem, boolean failed, int position) {
        if (failed) {
            deleteFailedFeed(position, feedItem);
        } else {
            deleteFeed(feedItem.getId(), feedItem.getObjectId());
        }
    }

    @Override
    public void onReplyComment(FeedItem feedItem, FeedComment comment) {
        onCommentAdded(feedItem, comment);
    }

    public void deleteFeed(long id, long oid) {
        // The feed type goes with the request, matching the type check the delete broadcast uses.
        DeleteFeedOp deleteOp = new DeleteFeedOp(activity, id, this, oid, getFeedType());
        ViewDealer.getVD().submit(deleteOp);
    }

    /**
     * These setters only swap references; the receiver and handlers stay as they are.
     */
    public void setAdapter(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUiListener(FeedUiHelper uiListener) {
        this.uiListener = uiListener;
    }

    public void setActivity(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    /**
     * The comment is registered under its tid before the UI post, so a later
     * ACTION_HANDLE_COMMENT_PUSH can find it. The item's comment list is created if it is null,
     * and the new comment goes at its end.
     */
    @Override
    public void onCommentSent(FeedComment comment, FeedItem item) {
        pendingComments.put(comment.getTid(), comment);
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                List<FeedComment> comments = item.getCommentList();
                if (comments == null) {
                    comments = new ArrayList<FeedComment>();
                    item.setCommentList(comments);
                }
                comments.add(comment);
                uiListener.onCommentsLoaded(item, comments);
            }
        });
    }

    protected abstract void onItemAdded(FeedItem feedItem);

    @Override
    public void onItemProgress(FeedItem item, int progress) {
    }

    @Override
    public void onCommentAdded(FeedItem item, FeedComment comment) {
        uiListener.onCommentAdded(item, comment);
    }

    /**
     * A row opened its feed's comment page; the list's data needs nothing for it.
     */
    @Override
    public void onOpenComment(FeedItem item) {
    }

    /**
     * A row changed its comment order; the list keeps no order of its own.
     */
    @Override
    public void onSortChanged(boolean earlyFirst) {
    }

    /**
     * A row's dialog changed what the list shows (a report, a mask): the feeds are loaded again.
     */
    @Override
    public void onAction(FeedItem item, int action) {
        loadFeeds();
    }

    /**
     * The given intent wins; with a null intent, the item's bulletin intent is started instead.
     */
    @Override
    public void onGotoClick(FeedItem item, Intent intent) {
        activity.startActivity(intent != null ? intent : item.getBulletinInfo().getIntent());
    }

    /**
     * Called once for each picture by publishPhotos and onResend before the upload info is built.
     */
    protected abstract void attachPic(FeedItem item, PicFileInfo pic);

    /**
     * Called by sendVideo and onVideoResend before the video is compressed or published.
     */
    protected abstract void attachVideo(FeedItem item, VideoFileInfo video);

    /**
     * Starting a resend deletes the failed copy through DeleteSendFailedFeedOp; any other change
     * is passed to the UI helper as an item action.
     */
    @Override
    public void onSendStateChanged(FeedItem feedItem, boolean beginSend, int errorCode) {
        if (beginSend) {
            deleteFailedFeed(0, feedItem);
        } else {
            uiListener.onItemAction(feedItem);
        }
    }

    /**
     * The item is marked as uploading video and its category is fixed at 2. The row is redrawn on
     * the main thread, and then PublishVideoFeedOp is submitted with the resend flag passed
     * through.
     */
    public void publishVideo(VideoFileInfo videoInfo, final FeedItem videoFeed, boolean isResend, int category) {
        videoFeed.setUploadVideo(true);
        videoFeed.setCategory(2);
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                uiListener.updateFeedItemView(videoFeed);
            }
        });
        PublishVideoFeedOp op = new PublishVideoFeedOp(activity, videoInfo, videoFeed, this, isResend, getContentUri());
        ViewDealer.getVD().submit(op);
    }

    /**
     * Builds the local video item, posts its insertion at the top, parses the ratio, takes
     * compressLock and starts compression; publishVideo follows from onFinished. acquire blocks
     * the calling thread while another compression holds the permit.
     */
    public void sendVideo(VideoFileInfo videoInfo, boolean wxShare, boolean wbShare, final boolean useGivenTime, final long prefillTime, final int requestCode, int orientation,
                          final int category, final int zoomLevel, double latitude, double longitude, String mapDesc, String aliasName) {
        final FeedItem item = new FeedItem();

        item.setContent(videoInfo.getMessage());
        item.setId(-1L);

        attachVideo(item, videoInfo);
        // userinfo
        AccountDetailInfo accountDetailInfo = new AccountTokenHelper(activity).getCurrentAccount();
        String userName = TextUtils.isEmpty(accountDetailInfo.getName()) ? activity.getResources().getString(R.string.feed_user) + accountDetailInfo.getUserId() : accountDetailInfo
                .getName();
        item.setRealName(userName);
        String imageUrl = accountDetailInfo.getPictrueUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            item.setPortraitUrl(imageUrl);
        }

        if (videoInfo.getBalias() == 1) {
            item.setBalias(1);
            item.setAliasName(aliasName);
        }
        item.setGender(accountDetailInfo.getGender());
        item.setSendByMe(1);
        item.setEditId(requestCode);
        item.setWbShare(wbShare);
        item.setWxShare(wxShare);
        fillUserId(item);
        item.setFirstFrameLocalUrl(videoInfo.getFirstFrameLocalUrl());
        item.setVideoLocalPath(videoInfo.getLocalUrl());
        item.setType(9);
        item.setRatio(videoInfo.getRatio());
        item.setVideoSize(videoInfo.getTotalSize());
        item.setTiemLength(videoInfo.getTime());
        item.setZoomLevel(zoomLevel);
        item.setLatitude(latitude);
        item.setLongitude(longitude);
        item.setMapDesc(mapDesc);
        // resend time check
        if (!useGivenTime) {
            item.setTimestap(System.currentTimeMillis());
        } else {
            // With useGivenTime the item keeps prefillTime, and the same flag later reaches
            // publishVideo as its resend argument.
            item.setTimestap(prefillTime);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onItemAdded(item);
                sendingList.add(item);
                refreshUi();
                uiListener.scrollToTop();

            }
        });
        // ratio is stored as "width_height"
        String ratio = videoInfo.getRatio();
        // For example, "720_1280" gives split 3, width 720 and height 1280. A ratio without "_"
        // makes indexOf return -1, and substring then throws.
        int split = ratio.indexOf("_");
        int newWidth = Integer.valueOf(ratio.substring(0, split));
        int newHeight = Integer.valueOf(ratio.substring(split + 1, ratio.length()));
        // only one video is compressed at a time; released when compression finishes
        try {
            // If the wait is interrupted, the trace is printed and compression starts anyway
            // without the permit.
            compressLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The callback is set on the shared VideoEditor before each start and replaces the
        // previous one; holding the lock keeps only one callback in use at a time.
        videoCompressor.setCallback(new EditCallback() {

            @Override
            public void onPercent(final int percent) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        item.setSyntheticProgress(percent);
                        uiListener.updateFeedItemView(item);
                    }
                });
            }

            @Override
            public void onFinished(String outputPath) {
                File file = new File(outputPath);
                Logger.d(TAG, "outPutUrl = " + outputPath);
                // Publishing happens only when the output file exists, using its real size and
                // path. The permit is released either way, so a failed compression does not block
                // later sends.
                if (file.exists()) {
                    long totalSize = file.length();
                    item.setVideoSize(totalSize);
                    videoInfo.setTotalSize(totalSize);
                    item.setVideoLocalPath(outputPath);
                    videoInfo.setLocalUrl(outputPath);

                    publishVideo(videoInfo, item, useGivenTime, category);
                }
                compressLock.release();
            }
        });
        Logger.d(TAG, "local video url = " + videoInfo.getLocalUrl());
        // The editor gets the height before the width, in the order startVideoEdit takes them.
        videoCompressor.startVideoEdit(videoInfo.getLocalUrl(), orientation, newHeight, newWidth, requestCode);
    }

    /**
     * Writes the server id into feed_id of the provider row whose tid and account_id match the
     * current account.
     */
    protected void updateFeedId(String tid, long id) {
        Uri uri = getContentUri();
        ContentValues contentValues = new ContentValues();
        contentValues.put("feed_id", id);
        AccountDetailInfo currentAccount = new AccountServiceImpl(activity).getCurrentAccount();
        activity.getContentResolver().update(uri, contentValues, "tid =? AND account_id =?",
                new String[] { tid, currentAccount.getUserId() });
    }

    /**
     * The first photo's ratio, path and size stand for the whole item, and picUrl holds
     * PhotoTool's small-picture names for each path. Location is copied onto each picture only
     * when mapDesc is non-empty. The upload info takes its type, message, spec and location from
     * the first picture. An empty photo list makes get(0) throw.
     */
    public void publishPhotos(ArrayList<LePhotoInfo> photos, boolean updateCover, String content, int category, boolean wbShare, boolean wxShare, int zoomLevel, double latitude,
                              double longitude, String mapDesc, boolean balias, String aliasName, String allowGender) {
        List<PicFileInfo> pics = new ArrayList<PicFileInfo>();
        List<String> picLists = new ArrayList<String>();
        final FeedItem item = new FeedItem();
        for (int i = 0; i < photos.size(); i++) {
            LePhotoInfo photoInfo = photos.get(i);
            PicFileInfo pic = new PicFileInfo(photoInfo.getPath(), photoInfo.getSize(), null);
            pic.setRatio(photoInfo.getRatio());
            pic.setMessage(content);
            attachPic(item, pic);
            pics.add(pic);
            picLists.add(PhotoTool.getSmallPicName(photoInfo.getPath()));
        }

        initItem(item, content, 2);
        item.setCategory(2);
        item.setWbShare(wbShare);
        fillUserId(item);
        item.setWxShare(wxShare);
        item.setRatio(photos.get(0).getRatio());
        item.setFirstFrameLocalUrl(photos.get(0).getPath());
        item.setVideoSize(photos.get(0).getSize());

        item.setTimestap(System.currentTimeMillis());
        item.setZoomLevel(zoomLevel);
        item.setLatitude(latitude);
        item.setLongitude(longitude);
        item.setMapDesc(mapDesc);

        if (balias) {
            item.setBalias(1);
            item.setAliasName(aliasName);
        }
        Logger.d(TAG, "allowGender: " + allowGender);
        if (!TextUtils.isEmpty(allowGender) && allowGender.equals("0")) {
            item.setAllowGender("0");
        }

        Logger.d(TAG, "feedItem.getAllowGender(): " + item.getAllowGender());

        item.setPicUrl(picLists);
        fillUserInfo(item);

        // The item is shown before the upload starts; the callback later decides whether it
        // succeeded.
        sendingList.add(item);
        onItemAdded(item);
        refreshUi();
        uiListener.scrollToTop();

        if (item.getMapDesc() != null && !item.getMapDesc().isEmpty()) {
            for (int i = 0; i < pics.size(); i++) {
                pics.get(i).setZoomLevel(item.getZoomLevel());
                pics.get(i).setLatitude(item.getLatitude());
                pics.get(i).setLongitude(item.getLongitude());
                pics.get(i).setMapDesc(item.getMapDesc());
            }
        }

        List<String> filePahts = new ArrayList<String>();
        for (int i = 0; i < pics.size(); i++) {
            filePahts.add(pics.get(i).getLocalUrl());
        }
        MultiPicInfo mMultiPicInfo = new MultiPicInfo(filePahts);
        mMultiPicInfo.setType(pics.get(0).getType());
        mMultiPicInfo.setMessage(pics.get(0).getMessage());
        mMultiPicInfo.setSpec(pics.get(0).getSpec());
        mMultiPicInfo.setMapDesc(pics.get(0).getMapDesc());
        mMultiPicInfo.setLatitude(pics.get(0).getLatitude());
        mMultiPicInfo.setLongitude(pics.get(0).getLongitude());
        mMultiPicInfo.setSendBoth(updateCover);
        mMultiPicInfo.setBalias(balias ? 1 : 0);
        mMultiPicInfo.setAllowGender(item.getAllowGender());

        Logger.d(TAG, "mMultiPicInfo.getAllowGender(): " + mMultiPicInfo.getAllowGender());

        Logger.d("devlog: ", "--send pic before--");
        new PicControl(YouyueApplication.getInstance()).uploadMultiFile(mMultiPicInfo, new IHttpCallback<MultiPicInfo>() {
            @Override
            public void onResult(Response<List<MultiPicInfo>> response) {
                Logger.d("devlog: ", "--onResult--");
                Uri uri = getContentUri();
                if (response != null && response.result != null && response.result.size() != 0) {

                    MultiPicInfo multiPicInfo = response.result.get(0);
                    Logger.d("devlog: ", "multiPicInfo.toString(): " + multiPicInfo.toString());

                    // A non-empty server id counts as success (isSucess 0) and brings the tid,
                    // server URLs and creation time. The object id, when present, becomes both id
                    // and object id. A missing id or an empty response sets 1.
                    if (!TextUtils.isEmpty(multiPicInfo.getServerId())) {
                        item.setTid(multiPicInfo.getServerId());
                        item.setPicUrl(multiPicInfo.getServerUrlList());

                        item.setCreateAt(Long.valueOf(multiPicInfo.getCreateAt()));

                        Logger.d("devlog: ", "multiPicInfo.getObjId(): " + multiPicInfo.getObjId());
                        if (!TextUtils.isEmpty(multiPicInfo.getObjId())) {
                            item.setId(Long.valueOf(multiPicInfo.getObjId()));
                            item.setObjectId(Long.valueOf(multiPicInfo.getObjId()));
                        }
                        item.setIsSucess(0);
                    } else {
                        item.setIsSucess(1);
                    }
                } else {
                    item.setIsSucess(1);
                }

                // ERROR_00005 becomes subCode 1, which onSendResult shows as the sensitive-word
                // message; every other outcome passes 0.
                int ERROR_CODE = response != null && "ERROR_00005".equals(response.getErrorCode()) ? 1 : 0;

                item.setSendByMe(1);

                onFeedEvent(ActionConstants.ACTION_PUBLISH_PIC_FEED, ERROR_CODE, item);

                // The item is stored after the event is handled, whether or not the upload
                // succeeded.
                FeedStore.insert2(YouyueApplication.getInstance(), item, uri);

            }
        });

    }

    // Hook for subclasses; does nothing by default.
    public void onFeedsLoaded(List<FeedItem> feeds, boolean refresh, boolean hasMore) {
    }

    /**
     * Runs after a good send, once the item has left sendingList.
     */
    protected void onItemSent(FeedItem feedItem) {

    }

    /**
     * Every provider read, write and delete in this class goes through this URI.
     */
    public abstract Uri getContentUri();

    /**
     * The share form depends on item type. Type 1 shares text. Types 2 and 4 look up a cached copy
     * of the first picture at its small size. Type 3 uses the local first frame or a cached copy
     * of the raw first picture URL. The cache path is the picture cache directory, then the hash's
     * first character, then the hash; for a hash starting with "c", that is <cacheDir>/c/<hash>.
     */
    public void shareToWeibo(int position, FeedItem item) {
        if (item.getType() == 1) {
            // 微博分享方式
            ThirdPartyShare.getInstance(activity).shareWeiboText(item.getContent());
        } else if (item.getType() == 2) {
            if ((null == item.getPicUrl()) || (item.getPicUrl().size() == 0)) {
                return;
            }
            Environment.getExternalStorageDirectory();
            String fileImgUrl = item.getPicUrl().get(0);
            String feedPicUrl = Picture.getPictureUrl(fileImgUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);

            String fileImgMd5 = Md5Util.md5Hex(feedPicUrl, "UTF8");
            char first = fileImgMd5.toCharArray()[0];
            String subDir = String.valueOf(first);

            String localFilePath = StorageUtil.getPicCacheDir() + "/" + subDir + "/" + fileImgMd5;
            File file = new File(localFilePath);
            Bitmap bitmap = null;
            // Any decode error leaves bitmap null, and the app logo is then used instead.
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    bitmap = FeedFileUtils.decodeBitmap(is);
                } catch (Exception e) {
                }
            }

            if (null != bitmap) {
                bitmap = ThirdPartyShare.getInstance(activity).scaleBitmap(bitmap);
            }

            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(YouyueApplication.getInstance().getResources(), R.drawable.logo2);
            }

            ThirdPartyShare.getInstance(activity).shareWeiboImage(bitmap, fileImgUrl, item.getContent());
        } else if (item.getType() == 3) {
            String localFilePath = "";
            if (null != item.getFirstFrameLocalUrl()) {
                localFilePath = item.getFirstFrameLocalUrl();
            } else if ((null != item.getPicUrl()) && (item.getPicUrl().size() != 0)) {
                Environment.getExternalStorageDirectory();
                String fileImgMd5 = Md5Util.md5Hex(item.getPicUrl().get(0), "UTF_8");
                char first = fileImgMd5.toCharArray()[0];
                String subDir = String.valueOf(first);

                localFilePath = StorageUtil.getPicCacheDir() + "/" + subDir + "/" + fileImgMd5;
            }

            File file = new File(localFilePath);
            Bitmap bitmap = null;
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    bitmap = FeedFileUtils.decodeBitmap(is);
                } catch (Exception e) {
                }
            }

            if (null != bitmap) {
                bitmap = ThirdPartyShare.getInstance(activity).scaleBitmap(bitmap);
            }

            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(YouyueApplication.getInstance().getResources(), R.drawable.logo2);
            }

            // 分享URL
            String videoUrl = ConfigManager.getInstance(activity).buildUrl(ApiAction.SHAREPLAY);
            // When the share-play URL is empty it is left empty, without the query added.
            if (!TextUtils.isEmpty(videoUrl)) {
                videoUrl = videoUrl + "?category=2&uid=" + item.getUserId() + "&tid=" + item.getTid();
            }

            String content = "";
            if (null != item.getContent()) {
                content = item.getContent();
            }

            ThirdPartyShare.getInstance(activity).shareWeiboVideo(bitmap, videoUrl, content);
        } else if (item.getType() == 4) {
            if ((null == item.getPicUrl()) || (item.getPicUrl().size() == 0)) {
                return;
            }

            // The webpage share has no logo fallback, so the bitmap passed may be null. The
            // current account's id is appended to the link.
            Environment.getExternalStorageDirectory();
            String fileImgUrl = item.getPicUrl().get(0);
            String feedPicUrl = Picture.getPictureUrl(fileImgUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
            String fileImgMd5 = Md5Util.md5Hex(feedPicUrl, "UTF8");
            char first = fileImgMd5.toCharArray()[0];
            String subDir = String.valueOf(first);

            String localFilePath = StorageUtil.getPicCacheDir() + "/" + subDir + "/" + fileImgMd5;
            File file = new File(localFilePath);
            Bitmap bitmap = null;
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    bitmap = FeedFileUtils.decodeBitmap(is);
                } catch (Exception e) {
                }
            }

            if (null != bitmap) {
                bitmap = ThirdPartyShare.getInstance(activity).scaleBitmap(bitmap);
            }

            AccountDetailInfo accountDetailInfo = new AccountTokenHelper(activity).getCurrentAccount();
            String userId = null;
            if (null != accountDetailInfo) {
                userId = accountDetailInfo.getUserId();
            }

            ThirdPartyShare.getInstance(activity).shareWeiboWebpage(bitmap, item.getLinkUrl() + "?userid=" + userId, item.getContent(), item.getContent());
        }
    }

    /**
     * Records a BI event for feed types 2 and 600 only. It then marks the item praised before the
     * request runs. Type 19 items get their ids mapped back through BulletinInfo.restoreBullToId
     * in place and are praised as type 19 rather than this helper's feed type.
     */
    @Override
    public void onFeedItemAction(FeedItem item) {
        // 点赞_ACTION_ID
        switch (getFeedType()) {
            case 2:
                WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1055", "E1316", "");
                break;
            case 600:
                WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1054", "E1313", "");
                break;
            default:
                break;
        }

        item.setHasPraised(1);

        if (item.getType() == 19) {
            item.setObjectId(BulletinInfo.restoreBullToId(item.getObjectId()));
            item.setId(BulletinInfo.restoreBullToId(item.getId()));
            DoPraiseOP doPraiseOP = new DoPraiseOP(activity, item, this, 19);
            ViewDealer.getVD().submit(doPraiseOP);
        } else {
            DoPraiseOP doPraiseOP = new DoPraiseOP(activity, item, this, getFeedType());
            ViewDealer.getVD().submit(doPraiseOP);
        }

    }

    /**
     * Rebuilds the video info from the item's saved fields and publishes directly, with no
     * compression and the resend flag set.
     */
    @Override
    public void onVideoResend(FeedItem item) {
        final int category = getCategory();
        VideoFileInfo videoInfo = new VideoFileInfo(item.getVideoLocalPath());
        videoInfo.setFirstFrameLocalUrl(item.getFirstFrameLocalUrl());
        videoInfo.setTotalSize(item.getVideoSize());
        videoInfo.setTime(item.getTiemLength());
        videoInfo.setRatio(item.getRatio());
        videoInfo.setMessage(item.getContent());
        attachVideo(item, videoInfo);
        item.setIsSucess(0);
        item.setSendByMe(1);
        publishVideo(videoInfo, item, true, category);
    }

    /**
     * Passed to the list and publish operations; onFeedsResult bulk-inserts server results only
     * when it is not 0.
     */
    protected abstract int getCategory();

    /**
     * Follows the same type rules and cache-path lookup as shareToWeibo, using the WeChat calls.
     * Text and webpage shares pass 0 as their final argument.
     */
    public void shareToWeixin(int position, FeedItem item) {
        if (item.getType() == 1) {
            ThirdPartyShare.getInstance(activity).shareWeChatText(item.getContent(), 0);
        } else if (item.getType() == 2) {
            if ((null == item.getPicUrl()) || (item.getPicUrl().size() == 0)) {
                return;
            }

            Environment.getExternalStorageDirectory();
            String fileImgUrl = item.getPicUrl().get(0);
            String feedPicUrl = Picture.getPictureUrl(fileImgUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
            String fileImgMd5 = Md5Util.md5Hex(feedPicUrl, "UTF8");
            char first = fileImgMd5.toCharArray()[0];
            String subDir = String.valueOf(first);

            String localFilePath = StorageUtil.getPicCacheDir() + "/" + subDir + "/" + fileImgMd5;
            File file = new File(localFilePath);
            Bitmap bitmap = null;
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    bitmap = FeedFileUtils.decodeBitmap(is);
                } catch (Exception e) {
                }
            }

            if (null != bitmap) {
                bitmap = ThirdPartyShare.getInstance(activity).scaleBitmap(bitmap);
            }

            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(YouyueApplication.getInstance().getResources(), R.drawable.logo2);
            }

            ThirdPartyShare.getInstance(activity).shareWeChatImage(fileImgUrl, bitmap, item.getContent());
        } else if (item.getType() == 3) {

            // 分享URL
            String videoUrl;
            String serverVideoUrl = ConfigManager.getInstance(activity).buildUrl(ApiAction.SHAREPLAY);

            if (!TextUtils.isEmpty(serverVideoUrl)) {
                videoUrl = serverVideoUrl + "?category=2&uid=" + item.getUserId() + "&tid=" + item.getTid();
            } else {
                videoUrl = serverVideoUrl;
            }

            String localFilePath = "";
            if (null != item.getFirstFrameLocalUrl()) {
                localFilePath = item.getFirstFrameLocalUrl();
            } else if ((null != item.getPicUrl()) && (item.getPicUrl().size() != 0)) {
                Environment.getExternalStorageDirectory();
                String fileImgMd5 = Md5Util.md5Hex(item.getPicUrl().get(0), "UTF8");
                char first = fileImgMd5.toCharArray()[0];
                String subDir = String.valueOf(first);

                localFilePath = StorageUtil.getPicCacheDir() + "/" + subDir + "/" + fileImgMd5;
            }

            File file = new File(localFilePath);
            Bitmap bitmap = null;
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);

                    bitmap = FeedFileUtils.decodeBitmap(is);
                } catch (Exception e) {
                }
            }

            if (null != bitmap) {
                bitmap = ThirdPartyShare.getInstance(activity).scaleBitmap(bitmap);
            }

            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(YouyueApplication.getInstance().getResources(), R.drawable.logo2);
            }

            String content = "";
            if (null != item.getContent()) {
                content = item.getContent();
            }

            ThirdPartyShare.getInstance(activity).shareWeChatVideo(bitmap, videoUrl, content);
        } else if (item.getType() == 4) {
            if ((null == item.getPicUrl()) || (item.getPicUrl().size() == 0)) {
                return;
            }

            Environment.getExternalStorageDirectory();
            String fileImgUrl = item.getPicUrl().get(0);
            String feedPicUrl = Picture.getPictureUrl(fileImgUrl, Picture.PICTURE.PHONE_PIC_FEED_SMALL);
            String fileImgMd5 = Md5Util.md5Hex(feedPicUrl, "UTF8");
            char first = fileImgMd5.toCharArray()[0];
            String subDir = String.valueOf(first);

            String localFilePath = StorageUtil.getPicCacheDir() + "/" + subDir + "/" + fileImgMd5;
            File file = new File(localFilePath);
            Bitmap bitmap = null;
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    bitmap = FeedFileUtils.decodeBitmap(is);
                } catch (Exception e) {
                }
            }

            if (null != bitmap) {
                bitmap = ThirdPartyShare.getInstance(activity).scaleBitmap(bitmap);
            }

            AccountDetailInfo accountDetailInfo = new AccountTokenHelper(activity).getCurrentAccount();
            String userId = null;
            if (null != accountDetailInfo) {
                userId = accountDetailInfo.getUserId();
            }

            ThirdPartyShare.getInstance(activity).shareWeChatWebpageUrl(bitmap, item.getLinkUrl() + "?userid=" + userId, item.getContent(), null, 0);
        }
    }

    /**
     * Type 19 items get the same id mapping as in onFeedItemAction. The praised flag is not
     * changed here; the ACTION_CANCEL_PRAISE case restores it if the cancel fails.
     */
    @Override
    public void onCancelPraise(FeedItem item) {
        if (item.getType() == 19) {
            item.setObjectId(BulletinInfo.restoreBullToId(item.getObjectId()));
            item.setId(BulletinInfo.restoreBullToId(item.getId()));
            final CancelPraiseOp cancelPraiseOp = new CancelPraiseOp(activity, item, this, 19);
            ViewDealer.getVD().submit(cancelPraiseOp);
        } else {
            final CancelPraiseOp cancelPraiseOp = new CancelPraiseOp(activity, item, this, getFeedType());
            ViewDealer.getVD().submit(cancelPraiseOp);
        }
    }

    protected abstract int getFeedType();

    /**
     * A picture resend rebuilds one upload entry per URL in picUrl, each with the item's single
     * stored size. It always sends with sendBoth false and balias 0, then updates the provider row
     * whose time_stamp matches. Text items go back through PublishFeedTextOp with resend true. For
     * any other type only the send flags are reset.
     */
    @Override
    public void onResend(FeedItem feedItem) {
        final int category = getCategory();
        feedItem.setSendByMe(1);
        feedItem.setIsSucess(0);
        if (feedItem.getType() == 2) {
            List<PicFileInfo> pics = new ArrayList<PicFileInfo>();

            for (int i = 0; i < feedItem.getPicUrl().size(); i++) {
                PicFileInfo pic = new PicFileInfo(feedItem.getPicUrl().get(i), feedItem.getVideoSize(), null);
                pic.setRatio(feedItem.getRatio());
                pic.setMessage(feedItem.getContent());
                attachPic(feedItem, pic);
                pics.add(pic);
            }

            refreshUi();

            if (feedItem.getMapDesc() != null && !feedItem.getMapDesc().isEmpty()) {
                for (int i = 0; i < pics.size(); i++) {
                    pics.get(i).setZoomLevel(feedItem.getZoomLevel());
                    pics.get(i).setLatitude(feedItem.getLatitude());
                    pics.get(i).setLongitude(feedItem.getLongitude());
                    pics.get(i).setMapDesc(feedItem.getMapDesc());
                }
            }

            List<String> filePahts = new ArrayList<String>();
            for (int i = 0; i < pics.size(); i++) {
                filePahts.add(pics.get(i).getLocalUrl());
            }
            MultiPicInfo mMultiPicInfo = new MultiPicInfo(filePahts);
            mMultiPicInfo.setType(pics.get(0).getType());
            mMultiPicInfo.setMessage(pics.get(0).getMessage());
            mMultiPicInfo.setSpec(pics.get(0).getSpec());
            mMultiPicInfo.setMapDesc(pics.get(0).getMapDesc());
            mMultiPicInfo.setLatitude(pics.get(0).getLatitude());
            mMultiPicInfo.setLongitude(pics.get(0).getLongitude());
            mMultiPicInfo.setSendBoth(false);
            mMultiPicInfo.setBalias(0);
            mMultiPicInfo.setAllowGender(feedItem.getAllowGender());

            Logger.d("devlog: ", "--send pic before--");
            new PicControl(YouyueApplication.getInstance()).uploadMultiFile(mMultiPicInfo, new IHttpCallback<MultiPicInfo>() {
                @Override
                public void onResult(Response<List<MultiPicInfo>> response) {
                    Logger.d("devlog: ", "--onResult--");
                    Uri uri = getContentUri();
                    if (response != null && response.result != null && response.result.size() != 0) {

                        MultiPicInfo multiPicInfo = response.result.get(0);
                        Logger.d("devlog: ", "multiPicInfo.toString(): " + multiPicInfo.toString());

                        if (!TextUtils.isEmpty(multiPicInfo.getServerId())) {
                            feedItem.setTid(multiPicInfo.getServerId());
                            feedItem.setPicUrl(multiPicInfo.getServerUrlList());

                            feedItem.setCreateAt(Long.valueOf(multiPicInfo.getCreateAt()));

                            Logger.d("devlog: ", "multiPicInfo.getObjId(): " + multiPicInfo.getObjId());
                            if (!TextUtils.isEmpty(multiPicInfo.getObjId())) {
                                feedItem.setId(Long.valueOf(multiPicInfo.getObjId()));
                                feedItem.setObjectId(Long.valueOf(multiPicInfo.getObjId()));
                            }
                            feedItem.setIsSucess(0);
                        } else {
                            feedItem.setIsSucess(1);
                        }
                    } else {
                        feedItem.setIsSucess(1);
                    }

                    int ERROR_CODE = response != null && "ERROR_00005".equals(response.getErrorCode()) ? 1 : 0;

                    feedItem.setSendByMe(1);

                    onFeedEvent(ActionConstants.ACTION_PUBLISH_PIC_FEED, ERROR_CODE, feedItem);

                    FeedStore.update2(YouyueApplication.getInstance(), feedItem, "time_stamp =?", new String[] { String.valueOf(feedItem.getTimestap()) }, uri);

                }
            });

        } else if (feedItem.getType() == 1) {
            refreshUi();
            PublishFeedTextOp op = new PublishFeedTextOp(activity, feedItem, this, true, category, getContentUri());
            ViewDealer.getVD().submit(op);
        }
    }

    /**
     * Submits a USER-class list operation with the refresh flag on, passing category and list key.
     */
    public void refreshFeeds() {
        GetFeedListOp op = new GetFeedListOp(activity, this, true, OperationClass.USER, getCategory(), getListKey());
        ViewDealer.getVD().submit(op);
    }

    public List<FeedItem> getFeedList() {
        return feedList;
    }

    /**
     * Removes by equals; null items and an empty list are skipped.
     */
    protected void removePending(FeedItem feedItem) {
        if (sendingList != null && !sendingList.isEmpty() && feedItem != null) {
            sendingList.remove(feedItem);
        }
    }

    /**
     * When ViewDealer refuses the operation, the last update time is still saved on the main
     * thread.
     */
    public void loadFeeds() {
        if (feedList == null || feedList.isEmpty()) {
            if (!ViewDealer.getVD().submit(createOperation(OperationClass.EMERGENCY))) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiListener.saveLastUpdateTime();
                    }

                });
            }
        } else {
            if (!ViewDealer.getVD().submit(createOperation(OperationClass.USER))) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiListener.saveLastUpdateTime();
                    }

                });
            }
        }
    }

    /**
     * Reads stored feeds for this URI and feed type through GetFeedsFromDB.
     */
    public void loadFeedsFromDb() {
        GetFeedsFromDB op = new GetFeedsFromDB(activity, this, getContentUri(), getFeedType());
        ViewDealer.getVD().submit(op);
    }

    /**
     * After destroy() the receiver is gone, and feedList and adapter are null. Any runnable still
     * queued that calls refreshUi then does nothing there.
     */
    public void destroy() {
        destroyed = true;
        // The receiver goes first, so no later broadcast reaches a helper whose adapter and list
        // are null.
        unregisterPushReceiver();
        adapter = null;
        if (feedList != null) {
            feedList.clear();
            feedList = null;
        }
    }

    public void unregisterPushReceiver() {
        if (pushReceiver != null) {
            try {
                YouyueApplication.getInstance().unregisterReceiver(pushReceiver);
            } catch (Exception e) {
                // receiver not registered
            }
        }
        // The field is cleared even if unregistering failed, so a second call does nothing.
        pushReceiver = null;
    }

    /**
     * Only FeedListUIHelper and AnonListUIHelper get the list; any other UI helper only sees the
     * adapter update. The adapter receives feedList itself, not a copy.
     */
    public void refreshUi() {
        if (destroyed) {
            return;
        }
        if (uiListener instanceof FeedListUIHelper) {
            ((FeedListUIHelper) uiListener).onFeedListLoaded(feedList);
        } else if (uiListener instanceof AnonListUIHelper) {
            uiListener.onFeedListLoaded(feedList);
        }
        // Throws when adapter is null; after destroy() this method returns early.
        adapter.setFeedItems(feedList);
    }

    /**
     * On code 200 the data is the deleted feed's id, removed from the list on the main thread. Any
     * other code shows the delete-failure message and leaves the list as it is.
     */
    private void onDeleteResult(Object data, int subCode) {
        if (subCode == 200) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeById((Long) data);
                    uiListener.onLoadFailed(activity.getResources().getString(R.string.feed_delete_success));
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uiListener.onLoadFailed(activity.getResources().getString(R.string.feed_delete_fail));
                }
            });
        }
    }

    /**
     * Passed to GetFeedListOp by refreshFeeds.
     */
    protected abstract String getListKey();

}
