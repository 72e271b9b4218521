/*
 * Shows a two-line notice and turns either the Yes button or the back key into a logout. The two
 * texts arrive as intent extras under MSG1 and MSG2, the same keys ProfilePushManager puts in its
 * bundle. Whenever the screen pauses, it also finishes the main activity and every activity on the
 * shared ActivityStack.
 */
package com.lenovo.vcs.weaverth.profile.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.ArrayList;

public class MultAccountDialogActivity extends AbstractActivity {

	private static final String MSG1 = "MSG1";
	private static final String MSG2 = "MSG2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multacccount_dialog);

		Intent intent = getIntent();

		String sMsg1 = intent.getStringExtra(MSG1);
		String sMsg2 = intent.getStringExtra(MSG2);

		TextView tvMsg1 = (TextView) findViewById(R.id.tv_msg1);
		TextView tvMsg2 = (TextView) findViewById(R.id.tv_msg2);

		// A missing extra yields null, which leaves that text view empty.
		tvMsg1.setText(sMsg1);
		tvMsg2.setText(sMsg2);

		Button btYes = (Button) findViewById(R.id.bt_yes);
		btYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MultAccountDialogActivity.this.finish();
				sendLogoutBroadcast();
			}
		});
	}
	
    /**
     * Broadcasts the manual-logout start action; the Yes button and the back key both call it
     * right after finishing this dialog.
     */
    final void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.profile.login.mannuallylogout.start");
        sendBroadcast(intent);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		MultAccountDialogActivity.this.finish();
		sendLogoutBroadcast();
		Log.d("TMP", "++++++++++++++++++++++++++++++onBackPressed");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs on every pause, including the one caused by finishing the dialog, so the rest
		// of the app is closed however the dialog is left.
		closeMainActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			Log.d("TMP", ">>>>>>>>>>>>>>>>KeyEvent.KEYCODE_HOME<<<<<<<<<<<<<<<");
		}

		return super.onKeyDown(keyCode, event);
	}

	private void closeMainActivity() {
		final ActivityStack activityStack = ActivityStack.getInstance();

		ArrayList<Activity> activities = activityStack
				.getActivities("com.lenovo.vcs.weaverth.integration.MainActivity");

		// The first matching MainActivity is finished directly, and finishAll then closes whatever
		// is left on the stack.
		if (activities != null && !activities.isEmpty()) {
			Activity activity = activities.get(0);
			activity.finish();
		}

		activityStack.finishAll();
	}
}
