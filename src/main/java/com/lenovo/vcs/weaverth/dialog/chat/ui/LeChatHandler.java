/*
 * Runs chat UI messages on the handler's thread against the shared helpers: what values 0, 1 and 2
 * all refresh the chat list, 9 turns a LePhotoInfo in obj into an image message and sends it, and
 * 10 shows the camera-failed toast. Values 3 and 4 and any other value change no state.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.ImageDataHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;

public class LeChatHandler extends Handler {

	private static String TAG = "LeChatHandler";

	/**
	 * Used only to look up the toast string for message 10.
	 */
	public Context ctx = null;

	public LeChatHandler(Context _ctx) {
		ctx = _ctx;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {

			LeChatViewHelper ch = LeChatViewHelper.getInstance();

			if (ch != null) {

				ch.updateLstR();

			}

		} else if (msg.what == 1) {

			LeChatViewHelper ch = LeChatViewHelper.getInstance();

			if (ch != null) {

				ch.updateLstR();

			}

		} else if (msg.what == 2) {

			LeChatViewHelper ch = LeChatViewHelper.getInstance();

			if (ch != null) {

				ch.updateLstR();

			}

		} else if (msg.what == 4) {

			// The volume passed in arg1 is only logged.
			int volume = msg.arg1;
			Log.w(TAG, "volume:" + volume);
			LeChatViewHelper.getInstance();

		} else if (msg.what == 3) {

			// nothing to do for this message

		} else if (msg.what == 9) {

			LeChatDataHelper lh = LeChatDataHelper.getInstance();

			if (lh != null) {

				LeChatViewHelper ch = LeChatViewHelper.getInstance();

				// obj must be a LePhotoInfo or null; null logs an error and nothing is sent,
				// otherwise the message uses the view helper's current sender and recipient with
				// the photo's URL, size and ratio.
				LePhotoInfo photoInfo = (LePhotoInfo) msg.obj;
				if (ch != null) {

					if (photoInfo != null) {

						LeChatInfo info = ImageDataHelper.makeInfo(
								ch.getFrom(), ch.getTo(), photoInfo.getUrl(),
								"", photoInfo.getSize(), photoInfo.getRatio(),
								"", TimeUtil.generateTime(), false);

						LeChatDataHelper ld = LeChatDataHelper.getInstance();
						if (ld != null) {

							ld.sendInfo(info);

						}
					} else {

						Log.e(TAG, "HANDLE_CHAT_IMAGE_THUMB_OK error , Queue is empty");

					}

				}

			}

		} else if (msg.what == 10) {

			LeChatViewHelper ch = LeChatViewHelper.getInstance();

			if (ch != null) {

				ch.showToast(ctx.getString(R.string.dialog_chat_camera_failed));

			}

		}
	}
}
