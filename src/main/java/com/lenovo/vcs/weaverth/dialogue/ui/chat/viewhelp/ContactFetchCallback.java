/*
 * Completes the contact lookup that loadData starts with searchContactNet. The loading dialog is
 * dismissed either way. A success replaces the fragment's contact and runs initChat; a failure
 * logs and finishes the host activity.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

class ContactFetchCallback implements ResultCallback {
    final LeSingleChatView view;

    ContactFetchCallback(LeSingleChatView view) {
        this.view = view;
    }
    
	public void handleResult(boolean success, int errorCode, ContactDetailCloud detail) {
		if (view.progressDialog != null) {
		    view.progressDialog.dismiss();
		}
		if (success) {
		    view.contact = detail;
		    view.initChat();
		} else {
		    Logger.error(LeSingleChatView.TAG, "data is null");
		    view.getActivity().finish();
		}
	}

	@Override
	public void onResult(boolean success, int errorcode, Object data) {
		handleResult(success, errorcode, (ContactDetailCloud)data);
	};

}
