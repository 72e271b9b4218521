/*
 * Fetches the current account's Weibo relations and, when any come back, opens a following-list
 * screen with them. exec reads the account token from the local database and hands it, with the
 * Weibo token, to a relation task, storing the returned list in cclist. op then reads that field,
 * so it has nothing to show unless exec has already filled it.
 */
package com.lenovo.vcs.weaverth.contactlist;

import android.content.Intent;

import com.lenovo.vcs.weaverth.contactlist.commonactivity.WeiboFolowingActivity;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.task.GetWeiboRelationTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;

public class GetWeiboRelationOp extends AbstractOp<NavigationActivity> {
	
	private String weiboToken;
	private String uid;
	private ArrayList<ContactCloud> cclist;
	
	private NavigationActivity activity;
	
	public GetWeiboRelationOp(NavigationActivity aActivity, String weiboToken, String uid) {
		super(aActivity);
		this.activity = aActivity;
		this.weiboToken = weiboToken;
		this.uid = uid;
	}

	@Override
	protected void exec() throws Exception {
		String weaverToken = new PhoneAccountUtil2(this.activity).getTokenFromDB();
		GetWeiboRelationTask task = new GetWeiboRelationTask(this.activity, weaverToken, weiboToken, ApiAction.GETWEIBOUSER);
		// The task result is cast to ArrayList so the same object can be put into the Intent as
		// the "contacts" extra in op.
		cclist = (ArrayList<ContactCloud>)task.run();
	}

	@Override
	protected void op() throws Exception {
		// A null or empty result starts no screen, so an empty fetch leaves the user where they
		// are.
		if (cclist != null && cclist.size() != 0) {
			Intent intent = new Intent(activity, WeiboFolowingActivity.class);
			intent.putExtra("contacts", cclist);
			activity.startActivity(intent);
		}
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
