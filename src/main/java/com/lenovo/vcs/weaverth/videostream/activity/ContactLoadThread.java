/*
 * Background thread that resolves display names and portraits for the remote contact and the local
 * user and stores them in the activity's fields. It then posts ContactLoadUiRunnable to the main
 * handler to show them. The remote contact is looked up in the local database first and fetched
 * from the network only when that returns null.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.videostream.common.Utility;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class ContactLoadThread extends Thread {
	final InCallActivity activity;

	ContactLoadThread(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// get contact from local database
		String remoteAccount = activity.getLoader().getCurrentCallInfo()
				.getCallConfiguration().getRemoteAccountId();
		ContactCloud contact = Utility.getContactFromDB(activity, remoteAccount);
		if (contact != null) {
			activity.mRemoteContact = contact;
		} else {
			// get contact from network
			contact = Utility.getContactFromNet(activity, remoteAccount);
			if (contact != null) {
				activity.mRemoteContact = contact;
			} else {
				Log.e("JPA", "-----------null contact!");
			}
		}
		// The name falls back from alias to user name to account id, each step taken only when the
		// previous value is null or empty; e.g. an empty alias and a set user name give the user
		// name.
		if (activity.mRemoteContact != null) {
			activity.mContactName = activity.mRemoteContact.getAlias();
			if (activity.mContactName == null || "".equals(activity.mContactName)) {
				activity.mContactName = activity.mRemoteContact.getUserName();
			}
			if (activity.mContactName == null || "".equals(activity.mContactName)) {
				activity.mContactName = activity.mRemoteContact.getAccountId();
			}

			activity.mContactPortrait = activity.getPortrait(activity.mRemoteContact.getPictrueUrl(),
					activity.mRemoteContact.getGender());
		}

		activity.getLoader().getCurrentCallInfo().getCallConfiguration()
				.getLocalAccountId();
		AccountDetailInfo userContact = new AccountTokenHelper(
				activity).getCurrentAccount();
		if (userContact != null) {
			activity.mUserName = userContact.getName();
			activity.mUserPortrait = activity.getPortrait(userContact.getPictrueUrl(),
					userContact.getGender());
		}
		if (activity.mVideoView != null) {
			activity.mVideoView.setLocalName(activity.mUserName);
		}

		// Posted last so the UI runnable reads the fields after this thread has written them.
		activity.getMainHandler().post(new ContactLoadUiRunnable(this));
	}
}
