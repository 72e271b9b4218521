/*
 * Shows the current account's mobile number on either a first-setup or a rebind screen, chosen by
 * the boolean "BindingType" extra (default true). Tapping next opens BindingActivity with the same
 * flag and closes this screen. If there is no current account, the screen finishes at once.
 */
package com.lenovo.vcs.weaverth.profile.binding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class BindingAgainActivity extends MyBaseAbstractContactActivity {

	private TextView phoneText;
	private boolean isFirstSetup = true;
	final void openBindingActivity(){
		// Only the rebind path (isFirstSetup false) records this analytics event.
		if(!isFirstSetup)WeaverBiRecorder.getInstance(YouyueApplication.getContext()).recordSimpleAct("P1021", "E1141", "");
		Intent newIntent = new Intent(getApplicationContext(), BindingActivity.class);
		// REORDER_TO_FRONT brings an existing BindingActivity forward instead of stacking a second
		// one; NEW_TASK is needed because the intent is built on the application context.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Forwards the flag read in onCreate so BindingActivity knows which flow it is in.
		newIntent.putExtra("BindingType", isFirstSetup);
		startActivity(newIntent);	
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		notitle = true;
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent!=null){
			// A missing extra keeps the first-setup layout and title.
			isFirstSetup = intent.getBooleanExtra("BindingType", true);
		}
		
		if(isFirstSetup){
			setContentView(R.layout.binding_first_setup);
			initTitle(R.string.binding_title_new);
		}else{
			setContentView(R.layout.binding_again_setup);
			initTitle(R.string.binding_title_update);
		}
		((TextView) findViewById(R.id.tv_login)).setVisibility(View.INVISIBLE);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		
		AccountInfo account = getCurrentAccount();
		if(account!=null){
			phoneText.setText(account.getMobileNo());
			final Button nextButton = (Button) findViewById(R.id.bt_next);
			if(isFirstSetup){
				// Only the first-setup layout gets white button text.
				nextButton.setTextColor(getResources().getColor(R.color.white));
			}
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBindingActivity();
				}
			});
		}else{
			// No account means no number to show, so the screen closes before the button gets a
			// listener.
			finish();
		}
	}


}
