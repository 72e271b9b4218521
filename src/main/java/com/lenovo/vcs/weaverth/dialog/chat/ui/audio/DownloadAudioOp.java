/*
 * Downloads an audio message from its network URL into a new file under "audiosms/" and reports
 * the outcome to the chat data helper. exec does the download and sets mResult, localurl and
 * mSdcardFull; op reads those fields, so it only gives meaningful results after exec. When
 * playback was requested, op plays the local file on success. On failure it marks the message as
 * failed and refreshes the list view. A full SD card also refreshes the list and shows a short
 * toast.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.audio;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.audio.AudioManager;
import com.lenovo.vcs.weaverth.dialog.chat.audio.FileTool;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vcs.weaverth.dialog.chat.audio.play.AudioPlayerManager;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.io.File;
import java.io.IOException;

public class DownloadAudioOp extends AbstractCtxOp<Context> {

	private static String TAG = "DownloadAudioOp";

	private Context context;

	private boolean mResult = false;

	private String neturl = null;

	private String localurl = null;

	private boolean mPlayAfterDownload = false;

	private boolean mEarpieceMode = false;

	private ChatInfo info = null;

	private LeChatInfo mLeChatInfo = null;

	private boolean mSdcardFull = false;

	/**
	 * With playAfterDownload set, the URL comes from leChatInfo, which must therefore be non-null.
	 * That URL is also written into info's content, so op reports it. Without the flag, the URL is
	 * info's content and leChatInfo is not kept.
	 */
	public DownloadAudioOp(Context context, ChatInfo info,
			boolean playAfterDownload, boolean earpieceMode,
			LeChatInfo leChatInfo) {
		super(context);

		this.context = context.getApplicationContext();

		this.info = info;

		if (playAfterDownload) {
			mLeChatInfo = leChatInfo;
			neturl = mLeChatInfo.getNetURL();
			info.setContent(mLeChatInfo.getNetURL());
		} else {
			neturl = info.getContent();
		}

		mPlayAfterDownload = playAfterDownload;
		mEarpieceMode = earpieceMode;
	}

	@Override
	protected void exec() throws Exception {
		Log.w(TAG, "exec in DownloadAudioOp, net url:" + neturl);
		// mResult is reset so that an early exception leaves the download marked as failed.
		mResult = false;
		try {
			FileTool fileTool = new FileTool();
			String path = "audiosms/"
					+ String.valueOf(System.currentTimeMillis()) + ".weaver";
			String filePath = fileTool.open(path, true, false);
			fileTool.close();

			// A null or blank path from fileTool skips the download, and mResult stays false.
			if (filePath != null && filePath.trim().length() > 0) {
				localurl = filePath;
				mResult = AudioManager.getManagerInstance(context)
						.downloadAudio(neturl, new File(localurl));
				Log.w(TAG, "exec result:" + mResult);
			} else {
				mResult = false;
			}
		} catch (IOException ioe) {
			// There may be no enough space to create audio sms.
			Log.w(TAG, "IOException when save asms:", ioe);
			// The error text is lowercased before matching. "enospc" always marks the card full.
			// "enoent" does so only when the SD status is 2. In both cases localurl becomes an
			// empty string, which op then passes on.
			String message = ioe != null && ioe.getMessage() != null ? ioe.getMessage() : "";
			if (message.toLowerCase().contains("enospc")) {
				Log.w(TAG, "NOT ENOUGH space to create audio sms.");
				mSdcardFull = true;
				localurl = "";
			}
			if (message.toLowerCase().contains("enoent")) {
				byte sdstatus = Utility.getSDCardStatus();
				if (sdstatus == 2) {
					Log.w(TAG, "NOT ENOUGH space to create folder");
					mSdcardFull = true;
					localurl = "";
				}
			}
		} catch (Exception e) {
			// Any other exception leaves mResult false and mSdcardFull unchanged.
			Log.w(TAG, "exec failed e:" + e.toString());
			mResult = false;
		}

	}

	@Override
	protected void op() throws Exception {
		LeChatDataHelper dh = LeChatDataHelper.getInstance();
		if (dh != null) {
			Log.w(TAG, "op recvAudioMsg, ownerMobile:" + info.getToUser()
					+ ", contactMobile:" + info.getFromUser());
			// This is called whether or not the download succeeded. Owner and contact are info's
			// to user and from user, and mResult is passed along with the local path.
			dh.recvAudioMsg(info.getTid(), info.getContent(),
					info.getCreateAt(), info.getToUser(), info.getFromUser(),
					info.getLength(), localurl, mResult, mPlayAfterDownload);
		}

		Log.w(TAG, "op recvAudioMsg mResult:" + mResult
				+ "  mPlayAfterDownload:" + mPlayAfterDownload);

		if (mPlayAfterDownload && mResult) {
			// The local path is stored on the message before playback starts.
			mLeChatInfo.setStoredURL(localurl);
			// audio status 4: downloaded
			mLeChatInfo.setAudioStatus(4);
			AudioPlayerManager.getInstance(context).startLocalPlay(mLeChatInfo,
					mEarpieceMode, true);
		} else if (mPlayAfterDownload && !mResult) {
			// audio status 6: download failed
			mLeChatInfo.setAudioStatus(6);
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if (ch != null) {
				ch.updateLstR();
			}
		}

		// As in the branch above, the view helper is null-checked here.
		if (mSdcardFull) {
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if (ch != null) {
				ch.updateLstR();
			}
			// The toast uses the application context stored in the constructor.
			Toast.makeText(context,
					context.getString(R.string.chat_audio_download_sdcard_full),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

}
