/*
 * Activity for a baby show screen. onCreate inflates its layout and then wires three controls: a
 * back control that closes the screen, an invite control that opens a share dialog, and a ticket
 * control that opens a configured web page.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class BabyRegularActivity extends YouyueAbstratActivity {
	
	private RelativeLayout backLayout;
	
	private TextView inviteDidiView;
	
	private TextView ticketView;
	
	
	private void initViews() {
		backLayout = (RelativeLayout)findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new BabyRegularActivity$1(this));
		
		inviteDidiView = (TextView)findViewById(R.id.tv_invite_didi);
		inviteDidiView.setOnClickListener(new BabyRegularActivity$2(this));
		
		ticketView = (TextView)findViewById(R.id.tv_ticket);
		ticketView.setOnClickListener(new BabyRegularActivity$3(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_regular);
		// initViews must follow setContentView, because findViewById searches the layout that was
		// just set.
		initViews();
	}

}
