/*
 * Screen with a back button, an invite button and a quiz button. onCreate sets the layout, loads
 * the current account and then binds the buttons. The layout must be set before bindListeners,
 * because findViewById needs it. The account is read later when a WeChat invite title is
 * formatted. The invite button opens InviteMessageDialog, and the quiz button starts the
 * navigation activity through an intent action with tab extras.
 */
package com.lenovo.vcs.weaverth.score;

import android.content.Intent;
import android.os.Bundle;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

public class EarnScoreActivity extends YouyueAbstratActivity {


	final static String TAG = EarnScoreActivity.class.getSimpleName();
	AccountDetailInfo accountInfo = null;

	private void bindListeners(){
		findViewById(R.id.score_earn_title_back).setOnClickListener(new EarnScoreActivity$1(this));
		findViewById(R.id.score_earn_to_invite_btn).setOnClickListener(new EarnScoreActivity$2(this));
		findViewById(R.id.score_earn_to_quiz_btn).setOnClickListener(new EarnScoreActivity$3(this));
	}

	/**
	 * Starts the navigation activity by action name with extras that select a tab and switch
	 * pages; the current activity stays open.
	 */
	final void openNavigationTab(){
		Intent rosterintent;
		rosterintent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
		rosterintent.putExtra("change_page", true);
		rosterintent.putExtra("warn_photo", 4);
		rosterintent.putExtra("sel_tab", 2);
		startActivity(rosterintent);
	}

	/**
	 * Each call builds a new dialog and listener, so repeated taps can stack dialogs.
	 */
	protected void showInviteDialog() {
        Log.d(TAG, "showInviteDialog");
		InviteMessageDialog dialog = new InviteMessageDialog(this);
        EarnScoreActivity$4 l = new EarnScoreActivity$4(this);
        dialog.setListener(l);
        dialog.show();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_earn);

		accountInfo = new AccountServiceImpl(this).getCurrentAccount();
		
		bindListeners();

	}
	
	
	
}
