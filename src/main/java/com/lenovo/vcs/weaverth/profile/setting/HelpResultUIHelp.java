/*
 * Keeps one shared instance that wires a layout row to open HelperActivity. Callers set the
 * context and, if they have one, the account before the row is clicked, and setHelper attaches the
 * click handler that reads both.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class HelpResultUIHelp {
	private static HelpResultUIHelp uihelp = new HelpResultUIHelp();
	private Context context = null;
	private RelativeLayout setFeedback = null;
	private RelativeLayout setHelper = null;
	private AccountInfo account = null;

	public static HelpResultUIHelp getHelpResultUIHelp() 
	{
		return uihelp;
	}
	
	public void setContent(Context context)
	{
		this.context = context;
	}
	public void setAccountInfo(AccountInfo account)
	{
		this.account = account;
	}

	public void setHelper(RelativeLayout setHelper) {
		this.setHelper = setHelper;
		setHelper.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Uses whatever context setContent stored at click time; FLAG_ACTIVITY_NEW_TASK
				 // lets a non-Activity context start the activity.
				 Intent intent = new Intent(context, HelperActivity.class);   
				  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  context.startActivity(intent);		
				  // The usage event is recorded only when an account has been set.
				  if (account != null) {
					  WeaverRecorder.getInstance(context).recordEvent(account.getUserId(), "E112", "PHONE", "SETING", true);
			      }
			}
	}));
	}		

}
