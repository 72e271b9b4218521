/*
 * Runs leave-message video downloads so that messages sharing a video URL share one download and
 * one set of listeners. startDownload registers a listener under the URL and, only for the first
 * listener of that URL, records the message as running and submits a download op through
 * ViewDealer. The download's callback fans progress, success and failure out to every listener
 * registered for that URL; on success it also marks the row downloaded in the content provider,
 * and on either outcome it drops the URL's entry. The shared collections are guarded by the single
 * instance's monitor, which the callbacks also take.
 */
package com.lenovo.vcs.weaverth.leavemsg;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.VideoDownloadHandler;
import com.lenovo.vcs.weaverth.feed.op.DownLoadVideoFeedOp;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashMap;
import java.util.Vector;

public class VideoDownloadSequencer implements VideoDownloadHandler<LeaveMessage> {

    private static final String TAG = "VideoDownloadSequencer";

    /**
     * Listeners keyed by video URL; while a key is present, even with an empty list, startDownload
     * treats that URL's download as started and will not submit another.
     */
    private HashMap<Object, Vector<ProgressChangedListener<LeaveMessage>>> listeners = new HashMap<Object, Vector<ProgressChangedListener<LeaveMessage>>>();
    /**
     * Maps each listener to the message it registered with, so a shared download reports each
     * listener's own message; e.g. A and B with the same URL get A and B back respectively.
     */
    private HashMap<ProgressChangedListener<LeaveMessage>, LeaveMessage> listener2FeedItem = new HashMap<ProgressChangedListener<LeaveMessage>, LeaveMessage>();
    /**
     * Holds only the message that started each download, not later joiners; notifyStatus uses it
     * to drop updates for downloads no longer tracked.
     */
    private Vector<LeaveMessage> runningItems = new Vector<LeaveMessage>();

    private static VideoDownloadSequencer inst = new VideoDownloadSequencer();

    public static VideoDownloadHandler<LeaveMessage> getHandler() {
        return inst;
    }

    /**
     * Always returns 1. Example: A then B with the same URL: A's call finds no list, creates it,
     * marks A running and calls loadVideo; B's call finds the list and only appends its listener.
     */
    @Override
    public int startDownload(LeaveMessage leaveMessage, ProgressChangedListener<LeaveMessage> listener) {
        Log.d(TAG, "startDownload:" + leaveMessage.getTid() + ", listener:" + listener);

        Object sharedId = getSharedId(leaveMessage);

        synchronized (this) {
            Vector<ProgressChangedListener<LeaveMessage>> list = listeners.get(sharedId);

            if (null == list) {
                list = new Vector<ProgressChangedListener<LeaveMessage>>();
                listeners.put(sharedId, list);

                // loadVideo runs while the lock is held, and the callbacks take the same lock, so
                // the list is registered before any callback can look it up.
                runningItems.add(leaveMessage);
                loadVideo(leaveMessage);
            }

            list.add(listener);

            listener2FeedItem.put(listener, leaveMessage);
            return 1;
        }
    }

    @Override
    public void clearDownload(LeaveMessage leaveMessage) {

    }

    @Override
    public void removeAllListener() {
        synchronized (this) {
            listeners.clear();
            runningItems.clear();
            listener2FeedItem.clear();
        }

    }

    /**
     * Builds the transfer description from the message's tid, URL and size, registers a callback
     * bound to this message, and queues a DownLoadVideoFeedOp; the callback captures sharedId so
     * it finds the same listener list startDownload created.
     */
    private void loadVideo(final LeaveMessage feedItem) {
        Log.d(TAG, "removeListener:" + feedItem.getTid());
        final Object sharedId = getSharedId(feedItem);
        VideoFileInfo mVideoFileInfo = new VideoFileInfo(feedItem.getTid(), feedItem.getVideoUrl());
        String videoUrl = feedItem.getVideoUrl();

        mVideoFileInfo.setTotalSize(feedItem.getVideoSize());
        mVideoFileInfo.setServerUrl(videoUrl);
        final Context ctx = YouyueApplication.getYouyueAppContext();
        mVideoFileInfo.registerUiListener(new TransferCallback() {
            @Override
            public void notifyMessage(String videoId, String videoPath, String error) {
                // Locks on the sequencer so these blocks are serialized with startDownload and
                // removeListener.
                synchronized (VideoDownloadSequencer.this) {
                    Log.d("dl_trace", "download finsh... this = " + this);
                    if (error == null) {
                        // On success the in-memory message and its FeedList row are both marked
                        // downloaded with a null local path; the row is matched by the message's
                        // object id and the current account's user id.
                        feedItem.setIsVideoDownloaded(1);
                        feedItem.setVideoLocalPath(null);
                        Log.d("dl_trace", "download ok...");
                        AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
                        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
                        ContentValues values = new ContentValues();
                        values.put("video_is_downloaded", 1);
                        values.put("video_local_path", (String) null);
                        String where = "object_id =? AND account_id =?";
                        ctx.getContentResolver().update(FlashContent.FeedList.CONTENT_URI, values, where,
                                new String[] { String.valueOf(feedItem.getObjectId()), accountInfo.getUserId() });
                        Log.d("dl_trace", "download video success tid = " + feedItem.getTid());
                        // This nested block locks the callback object itself; exclusion with the
                        // sequencer's methods comes from the outer lock.
                        synchronized (this) {
                            Vector<ProgressChangedListener<LeaveMessage>> list = listeners.get(sharedId);

                            if (null != list && !list.isEmpty()) {
                                // Listeners are called on an array snapshot, so a listener that
                                // removes itself during the callback does not disturb the loop.
                                ProgressChangedListener<LeaveMessage>[] tmplist = list
                                        .toArray(new ProgressChangedListener[0]);

                                for (int i = 0; i < tmplist.length; i++) {
                                    ProgressChangedListener<LeaveMessage> listener = tmplist[i];
                                    LeaveMessage item = listener2FeedItem.get(listener);

                                    listener.onFinishedDownload(item);
                                }
                            }
                            // Dropping the URL's entry lets a later startDownload for the same URL
                            // start a fresh download.
                            listeners.remove(getSharedId(feedItem));
                        }
                    } else {
                        synchronized (this) {
                            Vector<ProgressChangedListener<LeaveMessage>> list = listeners.get(sharedId);

                            if (null != list && !list.isEmpty()) {
                                ProgressChangedListener<LeaveMessage>[] tmplist = list
                                        .toArray(new ProgressChangedListener[0]);

                                for (int i = 0; i < tmplist.length; i++) {
                                    ProgressChangedListener<LeaveMessage> listener = tmplist[i];
                                    LeaveMessage item = listener2FeedItem.get(listener);

                                    listener.onDownloadFailed(item);
                                }
                            }
                            listeners.remove(getSharedId(feedItem));
                        }
                        Log.d("dl_trace1", "download fail");
                    }
                    // Runs on both outcomes, so getDownloadingItems no longer lists the message
                    // and later notifyStatus calls for it are ignored.
                    runningItems.remove(feedItem);

                }

            }

            @Override
            public void notifyStatus(String videoId, String videoPath, int percentage) {
                synchronized (VideoDownloadSequencer.this) {
                    Log.d("dl_trace1", "download percentage = " + percentage + " currentProgress = "
                            + feedItem.getProgress());
                    // Progress only moves forward within 1 to 100: with stored progress 40, a
                    // report of 40 or 35 is dropped, while 55 is forwarded and stored.
                    if (runningItems.indexOf(feedItem) == -1 || percentage < 1 || percentage > 100
                            || percentage <= feedItem.getProgress()) {
                        // ignore and wait
                        return;
                    }
                    if (percentage == 100) {
                        Log.d("dl_trace1", "download percentage 100");
                    }
                    synchronized (this) {
                        Vector<ProgressChangedListener<LeaveMessage>> list = listeners.get(sharedId);
                        ProgressChangedListener<LeaveMessage>[] tmplist = list
                                .toArray(new ProgressChangedListener[0]);

                        for (int i = 0; i < tmplist.length; i++) {
                            ProgressChangedListener<LeaveMessage> listener = tmplist[i];
                            LeaveMessage item = listener2FeedItem.get(listener);

                            listener.onProgressChanged(item, percentage);
                        }
                    }
                    // Stored on the message that started the download, and only after all
                    // listeners are notified; listeners get the percentage as an argument.
                    feedItem.setProgress(percentage);
                }
            }

        });
        DownLoadVideoFeedOp op = new DownLoadVideoFeedOp(ctx, mVideoFileInfo);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Detaches one listener but keeps the URL's list even if empty, so while that entry remains a
     * new startDownload for the URL joins the running download instead of starting another.
     */
    @Override
    public void removeListener(LeaveMessage leaveMessage, ProgressChangedListener<LeaveMessage> listener) {
        Log.d(TAG, "removeListener:" + leaveMessage.getTid() + ", listener:" + listener);

        Object sharedId = getSharedId(leaveMessage);

        synchronized (this) {
            Vector<ProgressChangedListener<LeaveMessage>> list = listeners.get(sharedId);

            if (null != list) {
                list.remove(listener);

                listener2FeedItem.remove(listener);
            }
        }

    }

    /**
     * Detaches every listener of the message's URL and empties the list without removing it; the
     * download keeps running and its callbacks find no one to notify.
     */
    @Override
    public void removeListener(LeaveMessage leaveMessage) {
        Object sharedId = getSharedId(leaveMessage);

        synchronized (this) {
            Vector<ProgressChangedListener<LeaveMessage>> list = listeners.get(sharedId);

            if (!(null == list || list.isEmpty())) {

                for (ProgressChangedListener<LeaveMessage> item : list) {
                    listener2FeedItem.remove(item);
                }

                list.clear();
            }
        }
    }

    /**
     * Sharing is by URL equality, so distinct messages pointing at the same video share one
     * download.
     */
    private Object getSharedId(LeaveMessage leaveMessage) {
        return leaveMessage.getVideoUrl();
    }

    @Override
    public LeaveMessage[] getDownloadingItems() {
        return runningItems.toArray(new LeaveMessage[0]);
    }
}
