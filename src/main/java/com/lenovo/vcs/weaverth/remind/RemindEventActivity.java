/*
 * Edits the event text for RemindDetailActivity, starting from the "event" extra. Leaving through
 * back or the back row is refused with a toast while the text is empty. Otherwise the text goes
 * back as the "event" result with RESULT_OK.
 */
package com.lenovo.vcs.weaverth.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

public class RemindEventActivity extends YouyueAbstratActivity {
	private RelativeLayout rlBack;
	private EditText etEvent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_event);
		
		initView();
		
		Intent intent = getIntent();
		if (intent != null) {
			String event = intent.getStringExtra("event");
			if (event != null) {
				etEvent.setText(event);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back only proceeds when onActivityFinish accepted the text; otherwise the screen stays
		// open and the toast is shown.
		if (onActivityFinish()) {
			super.onBackPressed();
		}
	}
	
	private void initView() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onActivityFinish()) {
					finish();
				}
			}
		});
		
		etEvent = (EditText) findViewById(R.id.et_event);
	}
	
	/**
	 * Stores the result before the caller finishes, so RemindDetailActivity receives the text.
	 * Empty text leaves no result set and returns false.
	 */
	private boolean onActivityFinish() {
		boolean result = false;
		String event = etEvent.getText().toString();
		if (event.isEmpty() == true) {
			ToastUtil.showMessage(this, getString(R.string.remind_write_event));
		} else {
			result = true;
			
			Intent intent = new Intent();
			intent.putExtra("event", event);
			setResult(RESULT_OK, intent);
		}
		
		return result;
	}
}
