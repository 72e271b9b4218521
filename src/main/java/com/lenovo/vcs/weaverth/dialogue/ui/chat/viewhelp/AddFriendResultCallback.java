/*
 * Reports the outcome of a friend request as a toast. onResult casts the payload to ContactCloud
 * and handleResult picks the text; the contact itself is not read.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class AddFriendResultCallback implements ResultCallback {
    final LeSingleChatView view;

    AddFriendResultCallback(LeSingleChatView view) {
        this.view = view;
    }
    
	public void handleResult(boolean success, int errorcode, ContactCloud cloud) {
		// A failure defaults to add_friend_failed, and only error code 1000109 swaps in
		// add_no_weixin_friend. A success tells the user to wait for the other side to confirm.
		if (!success) {
			String showToast = view.getActivity()
					.getString(R.string.add_friend_failed);
			if (errorcode == 1000109) {
				showToast = view.getActivity().getString(R.string.add_no_weixin_friend);
			}
			ToastUtil.showToast(view.getActivity(),
					showToast);
		} else {
			ToastUtil
					.showToast(view.getActivity(),
							view.getActivity()
									.getString(R.string.wait_other_confirm));
		}
	}

	@Override
	public void onResult(boolean success, int errorcode, Object data) {
		handleResult(success, errorcode, (ContactCloud)data);
	};

}
