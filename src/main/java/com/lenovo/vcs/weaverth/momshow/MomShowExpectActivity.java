/*
 * A screen that shows only the activity_momshow_expect layout and closes when its back area is
 * tapped.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class MomShowExpectActivity extends YouyueAbstratActivity {

	private RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_momshow_expect);

		initBackButton();
	}

	/**
	 * The listener is attached after setContentView, because the back area only exists once the
	 * layout is inflated.
	 */
	private void initBackButton() {
		backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MomShowExpectActivity.this.finish();
			}
		});
	}
}
