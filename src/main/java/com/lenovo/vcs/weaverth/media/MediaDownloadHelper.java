/*
 * Starts the download of a media entry's server file and shows the outcome in the UI.
 * downloadMedia builds a VideoFileInfo from the entry and sets its contact to whichever of sender
 * or recipient is not the current user. It then registers a TransferCallback and passes the info
 * and the current account token to VideoControl. The callback handles two cases. On failure it
 * shows a toast and posts showDownloadState to the main thread. On progress it records rising
 * values in the entry and the listener, and at 100 it posts the local file to MediaPlayViewHelper2
 * for playback.
 */
package com.lenovo.vcs.weaverth.media;

import android.os.Handler;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.media.op.VideoControl;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

public class MediaDownloadHelper {

    LeChatCacheService messageCache;
    AbstractActivity activity;

    /**
     * View helper that receives progress and failure updates; the progress and failure paths check
     * it for null before using it.
     */
    MediaDownloadViewHelper listener;

    public MediaDownloadHelper(AbstractActivity _activiy, MediaDownloadViewHelper mediaDownloadViewHelper) {
        listener = mediaDownloadViewHelper;
        activity = _activiy;
        messageCache = new CacheShell(_activiy).getMessageCache();
    }

    /**
     * A new account service is built on every call, so each call reads the current account fresh;
     * the result may be null, and the token lookup in downloadMedia allows for that.
     */
    public AccountDetailInfo getAccountInfo() {
        IAccountService accountService = new AccountServiceImpl(activity);
        Logger.debug("MediaDownloadHelper", "accountService.getCurrentAccount():" + accountService.getCurrentAccount());
        return accountService.getCurrentAccount();
    }

    public void downloadMedia(final MediaEntry entry) {
        Logger.debug("MediaDownloadHelper", "downLoadMedia");
        final VideoFileInfo info = new VideoFileInfo(entry.getServerid(), entry.getNetUrl());
        info.setTotalSize(entry.getSize());
        info.setServerUrl(entry.getNetUrl());
        // The contact is the other party in the conversation. For example, from=A (the current
        // user) and to=B gives contact B, while from=B gives contact B too. If either side is
        // null, no contact is set.
        if (entry.getFrom() != null && entry.getTo() != null) {
            if (entry.getFrom().equals(getAccountInfo().getUserId())) {
                info.setContctId(entry.getTo());
            } else {
                info.setContctId(entry.getFrom());
            }
        }

        info.registerUiListener(new TransferCallback() {

            @Override
            public void notifyMessage(String ownerId, String objectId, String message) {
                Logger.debug("MediaDownloadHelper", "handleFinish downLoadMedia");
                // A non-null message means the transfer failed; null means it finished.
                if (message != null) {
                    Logger.debug("MediaDownloadHelperkvkvtest", "handleFinish downLoadMedia reason:" + message);
                    ToastUtil.showToast(activity, activity.getString(R.string.chat_meida_download_failed));
                    if (listener != null) {
                        // Posted to the main looper so the view is touched on the UI thread.
                        new Handler(activity.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.showDownloadState();
                            }
                        });
                    }
                    if (null != info.getContactId() && !entry.getTo().toString().equals("publish_video")) {
                    }
                } else {
                    Logger.debug("MediaDownloadHelper", "handleFinish downLoadMedia success");
                }
            }

            @Override
            public void notifyStatus(String ownerId, String objectId, int progress) {
                Logger.debug("kvkvtest", "fileState percentage:" + progress);
                // Only reports strictly between 1 and 100 that exceed the stored rate are applied,
                // so the bar never moves backward. For example, with a stored rate of 40, a report
                // of 35 is ignored and a report of 55 sets both the rate and the bar to 55.
                if (progress > 1 && progress < 100) {
                    if (progress > entry.getRate()) {
                        entry.setRate(progress);

                        if (listener != null)
                            listener.setProgress(progress);
                    }
                } else if (progress == 100) {
                    // The rate check makes the completion step run once, even if 100 is reported
                    // again.
                    if (entry.getRate() != 100) {
                        entry.setRate(100);
                        final MediaPlayViewHelper2 medaiPlayViewHelper2 = MediaPlayViewHelper2.getInstance(activity);
                        if (medaiPlayViewHelper2 != null) {
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The entry's URL is switched to the downloaded file's local
                                    // path before playback starts in play mode.
                                    entry.setUrl(info.getLocalUrl());
                                    medaiPlayViewHelper2.enter(entry, listener.container, MediaConstants.MODE_MEDIA_PLAY, false);
                                }
                            });
                        }
                        if (null != info.getContactId() && !entry.getTo().toString().equals("publish_video")) {
                        }
                    }

                }
            }
        });
        // The download is started only after the callback is registered; with no current account
        // the token passed is null.
        VideoControl vc = new VideoControl(activity);
        AccountDetailInfo accountDetailInfo = getAccountInfo();
        String token = null == accountDetailInfo ? null : accountDetailInfo.getToken();
        vc.download(info, token, false);
    }

}
