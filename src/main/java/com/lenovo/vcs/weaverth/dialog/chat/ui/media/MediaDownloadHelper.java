/*
 * Starts the download of one media entry and turns its callbacks into screen updates.
 * downLoadMedia builds a VideoFileInfo from the entry, sets the contact, attaches a UI listener
 * and passes the file to MediaControl.download with the current account's token. Progress updates
 * the download view's ring, and completion posts a switch to the shared play helper on the main
 * looper. Failure shows a toast and posts the redownload button. Except for publish_video entries,
 * success or failure is recorded through LeChatDataHelper. The entry's rate field persists across
 * callbacks and retries and filters out repeated or falling progress.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.os.Handler;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.MessageCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

public class MediaDownloadHelper {
	public static final String TAG = "MediaDownloadHelper";
	private MediaDownloadViewHelper mdvh;
	private AbstractActivity ctx;
	MessageCacheService mMsgDBService;

	public MediaDownloadHelper(AbstractActivity _ctx,
			MediaDownloadViewHelper _mdvh) {
		mdvh = _mdvh;
		ctx = _ctx;
		mMsgDBService = new CacheShell(_ctx).getMessageCache();
	}

	public void downLoadMedia(final MediaEntry info) {
		Log.w(TAG, "downLoadMedia");
		final VideoFileInfo vfidownload = new VideoFileInfo(
				info.getServerid(), info.getNetUrl());
		vfidownload.setTotalSize(info.getSize());
		vfidownload.setServerUrl(info.getNetUrl());
		// The contact is whichever side is not the current user: with from equal to the user id
		// the recipient is used, otherwise the sender; it stays unset if either side is null.
		if (info.getFrom() != null && info.getTo() != null) {
            if (info.getFrom().equals(getAccount().getUserId())) {
                vfidownload.setContctId(info.getTo());
            }else{
                vfidownload.setContctId(info.getFrom());
            }
        }
		vfidownload.registerUiListener(new IFileStateListener() {
			@Override
			public void handleFinish(String fileId, String fileName,
					String reason) {
				Log.w(TAG, "handleFinish downLoadMedia");
				// A non-null reason marks a failed download; the toast is shown directly, while
				// the button change is posted.
				if (reason != null) {
					Log.w(TAG + "zczctest", "handleFinish downLoadMedia reason:"
							+ reason);
					ToastUtil.showMessage(
							ctx,
							ctx.getString(R.string.chat_meida_download_failed));
					if(mdvh!=null){
                        // Posting to the main looper runs the view change on the UI thread
                        // whatever thread delivers the callback.
                        Handler handler = new Handler(ctx.getMainLooper()); 
                        handler.post(new Runnable() {
                            public void run() {
                                mdvh.showRedownload();
                            }
                        });
                    }
                    // Status is recorded only when a contact was set and the entry is not a
                    // publish_video one.
                    if(vfidownload.getContactId()!=null&&!info.getTo().toString().equals("publish_video")){
                        LeChatDataHelper dh=LeChatDataHelper.getInstance();
                        if(dh!=null){
                            dh.updateDownloadMediaStatus(vfidownload, 
                                    false, vfidownload.getServerId());
                        }
                    }
				}else{
				    Log.w(TAG, "handleFinish downLoadMedia success");
                }
			}

			@Override
			public void fileState(String fileId, String fileName, int percentage) {
				Log.w("zczctest", "fileState percentage:" + percentage);
				// Values 2 to 99 update the ring only when above the stored rate: with rate 40, a
				// 35 is ignored and a 45 sets rate and ring to 45; 0 and 1 are ignored.
				if (percentage > 1 && percentage < 100) {
					if (percentage > info.getRate()) {
						info.setRate(percentage);
						if (mdvh != null) {
							mdvh.updateDownloadRate(percentage);
						}
					}
				} else if (percentage == 100 && info.getRate() != 100) {
					info.setRate(100);
					final MediaPlayViewHelper mpvh = MediaPlayViewHelper
							.getInstance(ctx);
					if (mpvh != null) {

                        Handler handler = new Handler(ctx.getMainLooper()); 
                        handler.post(new Runnable() {
                            public void run() {
        					// The URL is swapped for the local file inside the posted task, just
        					// before the play helper takes over the download helper's root.
        					info.setUrl(vfidownload.getLocalUrl());
    						mpvh.enter(info, mdvh.root,
    								MediaConstants.MODE_MEDIA_PLAY,false);
    					}
                        });
					}
                    if(vfidownload.getContactId()!=null&&!info.getTo().toString().equals("publish_video")){
                        LeChatDataHelper dh=LeChatDataHelper.getInstance();
                        if(dh!=null){
                            dh.updateDownloadMediaStatus(vfidownload, 
                                    true, vfidownload.getServerId());
                        }
                    }
				}
			}
		});
		MediaControl control = new MediaControl(ctx);
		// false passes newFile as false to the download service.
		control.download(vfidownload, getAccount().getToken(), false);
	}

	/**
	 * Builds a new account service on each call; downLoadMedia calls this up to twice, for the
	 * user id and the token.
	 */
	public AccountDetailInfo getAccount() {
		IAccountService accountService = new AccountServiceImpl(ctx);
		Log.w(TAG, "accountService.getCurrentAccount():"+accountService.getCurrentAccount());
		return accountService.getCurrentAccount();
	}
}
