package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * The canvass rules page that the canvass list opens: its title under a back control.
 */
public class CanvassRegularActivity extends YouyueAbstratActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_canvass_regular);
		// The back control only closes this page, returning to the canvass list that opened it.
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
