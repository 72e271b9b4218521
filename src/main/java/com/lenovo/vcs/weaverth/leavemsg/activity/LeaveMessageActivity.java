/*
 * Hosts the leave-message list screen. It sets the layout, hands the container view to
 * LeaveMsgListUIHelper, and forwards new intents, activity results and destruction to that helper.
 * It cancels all animator toasts when stopped.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;

public class LeaveMessageActivity extends YouyueAbstratActivity{
	
	LeaveMsgListUIHelper mLeaveMsgUIHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavemsg_main);
		View leavemsgView = findViewById(R.id.discover_container);
		// The helper is created here, so every later callback relies on it being non-null.
		mLeaveMsgUIHelper = new LeaveMsgListUIHelper(this,leavemsgView);
	}



	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLeaveMsgUIHelper.onNewIntent(intent);
    }
	 
    @Override
    protected void onStop() {
        AnimatorToast.cancelAllAnimatorToast();
        super.onStop();
    }
	
	@Override
	protected void onDestroy() {
		mLeaveMsgUIHelper.onDestroy();
		super.onDestroy();
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        
	        mLeaveMsgUIHelper.onActivityResult(requestCode, resultCode, data);
	    }

}
