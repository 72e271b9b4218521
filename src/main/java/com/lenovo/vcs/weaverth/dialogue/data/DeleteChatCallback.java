/*
 * Finishes deleting a whole conversation once the server answers. On success with a signed-in
 * account it deletes all local messages between that account and otherUserId, and posts a type 15
 * event only if that local delete returns true; a false result is just logged. A failed server
 * response shows the delete-failed toast instead and leaves local data untouched.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class DeleteChatCallback implements IHttpCallback<Boolean> {
	final ChatDataManager manager;
	final String otherUserId;
	DeleteChatCallback(ChatDataManager manager, String otherUserId) {
		this.manager = manager;
		this.otherUserId = otherUserId;
	}
	@Override
	public void onResult(Response<List<Boolean>> response) {
		Logger.error("LeChatManagerdeleteChat",
				"deleteChatInfos response:" + response.toString());
		if (response.isSuccess()) {
			Logger.error("LeChatManagerdeleteChat", "deleteChatInfos response suc");
			// A success while no account is signed in does nothing locally and shows no toast.
			if (manager.getCurrentAccount() != null) {
				if (manager.chatDao.deleteAll(
						manager.getCurrentAccount().getUserId(), otherUserId)) {
					manager.postNotify(ChatDataEvent.create(
							15, manager
									.getCurrentAccount().getUserId(),
							otherUserId));
				} else {
					Logger.error("LeChatManagerdeleteChat", "deleteChatInfos error");
				}
			}
		} else {
			ToastUtil.showToast(manager.context, manager.context
					.getString(R.string.dialog_delete_fail));
		}
	}
}
