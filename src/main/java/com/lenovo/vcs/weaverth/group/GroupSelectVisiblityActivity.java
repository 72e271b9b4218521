/*
 * Lets the user pick whether a group is visible (0) or not visible (1) and hands the choice back
 * to the calling screen. onCreate wires the buttons, then reads the current value from the
 * "group_visiblity" extra and marks it. Each tap stores the value in visibility and redraws the
 * check mark. The confirm button returns the value under the same extra key with RESULT_OK.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * 圈子可见性设置页面
 *
 */
public class GroupSelectVisiblityActivity extends YouyueAbstratActivity {

	private RelativeLayout rlBack, rlConfirm;

	private TextView tvVisibleYes, tvVisibleNo;
	/**
	 * Fallback used when the extra is absent. It matches neither 0 nor 1, so refreshSelection
	 * marks no option, and returnResult sends this value back unchanged if nothing is tapped.
	 */
	private int defaultVisibility = -100;

	private int visibility;

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
		rlConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});

		tvVisibleYes = (TextView) findViewById(R.id.tv_group_visible_yes);
		tvVisibleYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(0);
			}
		});

		tvVisibleNo = (TextView) findViewById(R.id.tv_group_visible_no);
		tvVisibleNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(1);
			}
		});
	}

	final void setVisibility(int visibility) {
		this.visibility = visibility;
		refreshSelection();
	}

	/**
	 * Clears both check marks first so at most one option shows the icon; any value other than 0
	 * or 1 leaves both bare. onCreate also calls this, so an incoming 0 or 1 records the same
	 * event as a tap.
	 */
	private void refreshSelection() {
		Drawable drawSelect = getResources().getDrawable(R.drawable.select_icon);

		tvVisibleYes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvVisibleNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (visibility == 0) {
			// E1692    圈子可见选择
			WeaverBiRecorder.getInstance(this).recordSimpleAct("P1124", "E1692","");
			tvVisibleYes.setCompoundDrawablesWithIntrinsicBounds(null, null, drawSelect, null);
		} else if (visibility == 1) {
			// E1693    圈子不可见选择
			WeaverBiRecorder.getInstance(this).recordSimpleAct("P1124", "E1693","");
			tvVisibleNo.setCompoundDrawablesWithIntrinsicBounds(null, null, drawSelect, null);
		}
	}

	/**
	 * Uses the key onCreate reads, so the caller can pass the old value in and read the new one
	 * back with one key.
	 */
	final void returnResult() {
		Intent intent = (new Intent());
		intent.putExtra("group_visiblity", visibility);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_visiblity);
		initViews();
		Intent intent = getIntent();
		if (intent != null) {
			visibility = intent.getIntExtra("group_visiblity",defaultVisibility);
			refreshSelection();
		}
	}
}
